package com.valdanix.zhsw.znfx.dto.response.gisanalysis;

import com.valdanix.zhsw.znfx.dto.response.IdCodeDTO;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.io.Serializable;
import java.util.Set;

/**
 * 各个水网类型分析的统计结果
 */
@Data
public class GisAnalysisStatisticDTO implements Serializable {

    @Schema(description = "诊断类型")
    private String type;

    /**
     * Lengths are in kilometres, matching lineLength elsewhere; each stays null until filled,
     * unlike lineLength.
     */
    @Schema(description = "污水（km）")
    private Double wsLength;

    @Schema(description = "雨水（km）")
    private Double ysLength;

    @Schema(description = "雨污合流（km）")
    private Double ywLength;

    /**
     * Sets drop equal results, so their sizes can be smaller than the raw diagnosis count for each
     * network type.
     */
    @Schema(description = "污水诊断结果")
    private Set<IdCodeDTO> wsAnalysisDTO;
    @Schema(description = "雨水诊断结果")
    private Set<IdCodeDTO> ysAnalysisDTO;
    @Schema(description = "雨污合流诊断结果")
    private Set<IdCodeDTO> ywAnalysisDTO;
}
