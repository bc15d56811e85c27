/*
 * Holds the tenant, department and grid identifiers for a staff tree search; none of them has a
 * default or validation here.
 */
package com.valdanix.zhsw.xcgl.dto.request.patrol.task;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;
import lombok.EqualsAndHashCode;

@EqualsAndHashCode
@Data
public class PatrolTaskStaffTreeSearchDTO {

    @Schema(description = "租户Id")
    private String tenantId;

    @Schema(description = "部门Id")
    private String orgId;
    @Schema(description = "网格id")
    private String gridId;

}
