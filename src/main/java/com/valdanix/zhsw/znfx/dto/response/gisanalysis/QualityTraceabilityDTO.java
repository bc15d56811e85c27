/*
 * Pairs the pipe lines found as pollution sources with the facilities returned along the traced
 * path.
 */
package com.valdanix.zhsw.znfx.dto.response.gisanalysis;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.util.List;

/**
 * @description 水质溯源返回对象
 */
@Data
public class QualityTraceabilityDTO {

    @Schema(description = "污染源管线列表")
    private List<ConcatAnalyseLineListDto> lines;

    @Schema(description = "链路返回的设施")
    private List<QualityTraceFacilityDTO>  traceList;

}
