/*
 * Per-date response row with counts of completed inspections and maintenance jobs.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

/**
 * @description: 巡护记录返回体
 **/
@Data
public class PatrolYearStatisticsDTO {

    /**
     * A String, so whoever fills it sets its format.
     */
    @Schema(description = "日期")
    private String date;
    @Schema(description = "已巡检次数")
    private Integer xjCount;
    @Schema(description = "已养护次数")
    private Integer yhCount;
}
