/*
 * Carries the result of a pressure analysis as the list of connected pipe lines, each a
 * ConcatLineDTO.
 */
package com.valdanix.zhsw.znfx.dto.response.analysis;

import com.valdanix.zhsw.znfx.dto.response.gisanalysis.ConcatLineDTO;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.util.List;

/**
 * @description 压力分析返回值
 **/
@Data
@Schema(description = "压力分析")
public class PressureAnalysisDTO {

    @Schema(description = "连通管线")
    private List<ConcatLineDTO> lines;
}
