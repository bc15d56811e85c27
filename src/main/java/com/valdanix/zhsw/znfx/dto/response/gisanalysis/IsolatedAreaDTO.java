/*
 * Carries an isolated-area analysis result on top of the inherited net-type fields.
 */
package com.valdanix.zhsw.znfx.dto.response.gisanalysis;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

/**
 * Equality and hash code include the superclass fields, not only this list.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class IsolatedAreaDTO extends GisAnalysisNetTypeDTO{

    @Schema(description = "分析结果")
    private List<List<ConcatAnalyseLineListDto>> analysisData;

}
