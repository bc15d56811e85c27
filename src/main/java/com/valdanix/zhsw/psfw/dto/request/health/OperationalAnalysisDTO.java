/*
 * Holds six operational analysis values, split into a water-level group and a flow group. Each
 * Double starts at 0 instead of null, so an unset field reads as zero.
 */
package com.valdanix.zhsw.psfw.dto.request.health;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

@Data
@Schema(description = "运行分析dto")
public class OperationalAnalysisDTO {

    @Schema(description = "管道堵塞（水位）")
    private Double blockWaterLevel = 0D;

    @Schema(description = "入流入渗（水位）")
    private Double infiltrationWaterLevel = 0D;

    @Schema(description = "水位异常")
    private Double waterLevelAnomaly = 0D;

    @Schema(description = "管道堵塞（流量）")
    private Double blockFlow = 0D;

    @Schema(description = "入流入渗（流量）")
    private Double infiltrationFlow = 0D;

    @Schema(description = "流量异常")
    private Double flowAnomaly = 0D;
}
