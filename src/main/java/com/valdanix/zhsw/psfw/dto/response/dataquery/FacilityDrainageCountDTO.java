/*
 * Holds two facility lists for a detail response: facilities with an expired drainage permit and
 * facilities with an expired sewage discharge permit.
 */
package com.valdanix.zhsw.psfw.dto.response.dataquery;

import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import lombok.Data;

@Data
@Schema(description = "设施详情")
public class FacilityDrainageCountDTO {

    @Schema(description = "排水许可证过期")
    private List<FacilityDTO> drainageExpiredList;

    @Schema(description = "排污许可证过期")
    private List<FacilityDTO> sewageExpiredList;
}
