/*
 * Gives, for one diagnosis type, the affected line length in kilometres for sewage, rainwater and
 * combined networks, alongside the matching line codes.
 */
package com.valdanix.zhsw.znfx.dto.response.gisanalysis;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * 各个水网类型分析的统计结果
 */
@Data
public class GisAnalysisStatisticDTO implements Serializable {

    @Schema(description = "诊断类型")
    private String type;

    /**
     * Boxed Double with no default, so a network type that was never set reads as null, not 0.
     */
    @Schema(description = "污水（km）")
    private Double wsLength;

    @Schema(description = "雨水（km）")
    private Double ysLength;

    @Schema(description = "雨污合流（km）")
    private Double ywLength;

    /**
     * Codes of the lines found, per network type.
     */
    @Schema(description = "污水诊断结果")
    private List<String> wsAnalysisDTO;
    @Schema(description = "雨水诊断结果")
    private List<String> ysAnalysisDTO;
    @Schema(description = "雨污合流诊断结果")
    private List<String> ywAnalysisDTO;
}
