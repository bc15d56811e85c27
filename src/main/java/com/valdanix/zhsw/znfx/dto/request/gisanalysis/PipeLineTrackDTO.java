/*
 * Holds the upstream and downstream pipes from a pipe-line trace analysis, each as a list of
 * WaterPipe, with Lombok generating accessors.
 */
package com.valdanix.zhsw.znfx.dto.request.gisanalysis;

import com.valdanix.zhsw.znfx.dto.response.gisanalysis.WaterPipe;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
@Schema(description = "管线追踪分析")
public class PipeLineTrackDTO implements Serializable {

    @Schema(description = "上游管线")
    private List<WaterPipe> upstreamLine;

    @Schema(description = "下游管线")
    private List<WaterPipe> downstreamLine;
}
