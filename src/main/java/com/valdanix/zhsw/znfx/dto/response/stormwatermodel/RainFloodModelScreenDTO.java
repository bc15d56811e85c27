/*
 * Bundles the rain-flood model dashboard response: drainage results for each region, pipe network
 * capacity analysis, and lists of pipe point and pipe line objects grouped by string key.
 */
package com.valdanix.zhsw.znfx.dto.response.stormwatermodel;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.util.List;
import java.util.Map;

@Data
@Schema(description = "雨洪模型大屏")
public class RainFloodModelScreenDTO {

    @Schema(description = "片区排水能力")
    private List<RegionalImpactAnalysisDTO> regional;

    @Schema(description = "管网能力分析")
    private PipeCapacityAnalysisDTO pipeCapacityAnalysis;

    /**
     * Pipe point details are grouped by key here, and lineMap holds the matching groups for pipe
     * lines.
     */
    @Schema(description = "管点数据详情")
    private Map<String, List<ApiObjectDTO>> map;

    @Schema(description = "管线数据详情")
    private Map<String, List<ApiObjectDTO>> lineMap;
}
