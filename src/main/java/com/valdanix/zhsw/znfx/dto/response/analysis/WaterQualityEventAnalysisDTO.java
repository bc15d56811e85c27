/*
 * Response pairing a water-quality pollution event's facility with its downstream pipelines.
 */
package com.valdanix.zhsw.znfx.dto.response.analysis;

import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import lombok.Data;

@Schema(description="水质污染事件分析")
@Data
public class WaterQualityEventAnalysisDTO {

    /**
     * Holds the whole facility object, not only its id.
     */
    @Schema(description = "设施id")
    private FacilityDTO facility;

    @Schema(description = "下游管线")
    private List<PressureAnalysisDTO> lines;


}
