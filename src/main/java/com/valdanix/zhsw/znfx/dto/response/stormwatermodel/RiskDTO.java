/*
 * Groups risk results into two lists, one for pipe points and one for pipe lines; either list may
 * be null.
 */
package com.valdanix.zhsw.znfx.dto.response.stormwatermodel;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.util.List;

@Data
public class RiskDTO {

    @Schema(description = "管点风险")
    private List<PointRiskDTO> pointRisk;

    @Schema(description = "管线风险")
    private List<LineRiskDTO> lineRisk;
}
