/*
 * Holds filter sets of book numbers, facility ids and facility type codes, plus a tenant id, with
 * Lombok generating the accessors.
 */
package com.valdanix.zhsw.gsfw.dto.query.watermeter;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.util.Set;

@Data
public class BookNumberFacilityRelationQueryDTO {
    @Schema(description = "租户id")
    private String tenantId;

    @Schema(description = "表册号")
    private Set<String> bookNumbers;

    @Schema(description = "设施ids")
    private Set<String> facilityIds;

    @Schema(description = "设施类型")
    private Set<String> facilityTypeCodes;
}
