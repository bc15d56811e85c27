/*
 * Holds the topology found for a facility looked up by point number: its upstream and downstream
 * pipelines and points, and the affected towns and streets.
 */
package com.valdanix.zhsw.znfx.dto.response;

import com.valdanix.zhsw.znfx.dto.response.analysis.DivisionDetailDTO;
import com.valdanix.zhsw.znfx.dto.response.gisanalysis.WaterPipe;
import com.valdanix.zhsw.znfx.dto.response.gisanalysis.WaterPoint;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

import java.util.List;
import java.util.Set;

/**
 * @Description 根据点号基础设施获取拓扑信息的返回对象
 */
@Data
public class TopollogyByPointNoDTO {
    @Schema(description = "上游管线")
    private List<WaterPipe> upstreamPipeLine;
    /**
     * Points are kept in a Set, so a point reached through several pipes appears only once, as
     * judged by WaterPoint's equals and hashCode. Pipes stay in a List.
     */
    @Schema(description = "上游管点")
    private Set<WaterPoint> upstreamPoint;
    @Schema(description = "下游管线")
    private List<WaterPipe> downstreamPipeLine;
    @Schema(description = "下游管点")
    private Set<WaterPoint> downstreamPoint;
    @Schema(description = "影响镇街")
    private Set<DivisionDetailDTO> streets;

}
