/*
 * Adds ring pipe network analysis results to the inherited network-type fields; equality and
 * hashing include those inherited fields because callSuper is true.
 */
package com.valdanix.zhsw.znfx.dto.response.gisanalysis;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

/**
 * @description 环状管网DTO
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class RingPipeNetworkDTO extends GisAnalysisNetTypeDTO {

    @Schema(description = "分析结果")
    private List<ClosedLoopDataDto> analysisData;

}
