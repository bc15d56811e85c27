/*
 * Query filter for facility–staff relations that combines tenant, user, staff and facility ids
 * with whatever BaseQuery adds.
 */
package com.valdanix.zhsw.mcdp.dto.query;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import javax.validation.constraints.NotNull;

import lombok.Data;

@Data
public class FacilityStaffRelationQueryDTO extends BaseQuery {

    @Schema(description = "租户id")
    private String tenantId;

    @Schema(description ="用户id")
    private String userId;

    @Schema(description ="人员id")
    private String staffId;

    @Schema(description ="设施id")
    private String facilityId;

    @Schema(description ="基础设施类型code  FacilityTypeEnum 易涝点 waterlog  泵站 pump_station")
    @NotNull(message = "基础设施类型code不为空")
    private String typeCode;

    /**
     * Holds a batch of facility ids alongside the single facilityId, and has no description in the
     * generated schema.
     */
    private List<String> facilityIds;
}
