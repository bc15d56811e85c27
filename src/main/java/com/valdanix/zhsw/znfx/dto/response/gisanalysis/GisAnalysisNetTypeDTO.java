/*
 * Holds diagnosis totals for one water network type and the identifiers of the diagnosed items.
 */
package com.valdanix.zhsw.znfx.dto.response.gisanalysis;

import com.valdanix.zhsw.znfx.dto.response.IdCodeDTO;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.io.Serializable;
import java.util.Set;

/**
 * 水网类型下的分析
 */
@Data
public class GisAnalysisNetTypeDTO implements Serializable {

    @Schema(description = "诊断数量")
    private Integer diagnosesCount;

    @Schema(description = "管线数量")
    private Integer lineCount;

    /**
     * Defaults to 0 while the other fields start null, so a fresh object reports zero length.
     */
    @Schema(description = "管线长度（km）")
    private Double lineLength = 0d;

    /**
     * As a Set, entries that IdCodeDTO treats as equal appear only once.
     */
    @Schema(description = "诊断结果")
    private Set<IdCodeDTO> analysisDTO;
}
