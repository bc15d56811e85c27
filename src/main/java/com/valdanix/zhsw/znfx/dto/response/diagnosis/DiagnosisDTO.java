/*
 * Response body grouping pipe-segment diagnosis results into five categories, each a list of
 * DiagnosisDetailsDTO entries rather than a number; Lombok @Data generates the accessors and
 * @Schema documents each field.
 */
package com.valdanix.zhsw.znfx.dto.response.diagnosis;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.util.List;

@Schema(description = "管段诊断详情dto")
@Data
public class DiagnosisDTO {

    @Schema(description = "孤立区域个数")
    private List<DiagnosisDetailsDTO> isolatedArea;

    @Schema(description = "环状管网个数")
    private List<DiagnosisDetailsDTO> ringPipeNetwork;

    @Schema(description = "逆坡个数")
    private List<DiagnosisDetailsDTO> inverseSlopeAnalyse;

    @Schema(description = "流向异常个数")
    private List<DiagnosisDetailsDTO> abnormalFlow;

    @Schema(description = "大管套小管个数")
    private List<DiagnosisDetailsDTO> largeTube;
}
