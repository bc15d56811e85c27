/*
 * Request body that binds staff to one facility, with the staff ids grouped by rainstorm signal
 * level.
 */
package com.valdanix.zhsw.mcdp.dto.request.flood;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import javax.validation.constraints.NotNull;

import lombok.Data;

@Data
public class FacilityStaffRelationBindDTO {
    @Schema(description = "租户id")
    private String tenantId;

    @Schema(description ="基础设施id")
    @NotNull(message = "基础设施id不能为空")
    private String facilityId;

    /**
     * Each entry pairs one signal level with its staff ids; no validation here rejects a null or
     * empty list.
     */
    @Schema(description ="信号人员")
    private List<FacilityStaffSignBindDTO> signStaffIds;
}
