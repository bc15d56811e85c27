/*
 * Engineering management query filter by tenant and user id, plus the inherited page size and
 * number; equals and hashCode include those inherited fields.
 */
package com.valdanix.zhsw.gcgl.dto.query.engineering;

import com.valdanix.zhsw.gcgl.dto.query.BaseQuery;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
@Schema(description = "工程管理查询")
public class EngineeringManagementQueryDTO extends BaseQuery {

    @Schema(description = "租户id")
    private String tenantId;

    @Schema(description = "用户id")
    private String userId;
}
