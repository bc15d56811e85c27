/*
 * Holds one legend label and its count for the chart of key drainage users.
 */
package com.valdanix.zhsw.psfw.dto.response.sewage;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

@Data
@Schema(description = "排水户GIS一张图 重点排水户统计")
public class SewageUserChartDTO {

    @Schema(description = "图例")
    private String legend;

    /**
     * Boxed Integer, so the count is null when unset.
     */
    @Schema(description = "数量")
    private Integer num;

}
