/*
 * Adds distance, burial depth, both end-point facilities and pipe age to a simple GIS facility
 * list entry.
 */
package com.valdanix.zhsw.znfx.dto.response.analysis;

import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityGisSimpleListDTO;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

@Data
public class DistanceFacilityDTO extends FacilityGisSimpleListDTO {
    @Schema(description = "距离")
    private Double distance;
    @Schema(description = "埋深")
    private Double deep;
    @Schema(description = "起点信息")
    private FacilityDTO startPoint;
    @Schema(description = "终点信息")
    private FacilityDTO endPoint;
    @Schema(description = "管龄")
    private Integer lineAge;
}
