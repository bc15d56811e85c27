/*
 * Carries one hydrant row of a hydrant analysis response, with every value held as a string.
 */
package com.valdanix.zhsw.znfx.dto.response.analysis;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

@Data
@Schema(description = "消防栓分析返回dto")
public class HydrantAnalysisDTO {

    @Schema(description = "编码")
    private String code;

    @Schema(description = "离中心点距离（m）")
    private String distance;

    @Schema(description = "口径（mm）")
    private String ds;

    @Schema(description = "压力是否正常")
    private String pressureNormal;

    /**
     * Named as a work order id, but documented as the hydrant's operating status.
     */
    @Schema(description = "运行情况")
    private String workOrderId;

    @Schema(description = "所在道路")
    private String roadName;


}
