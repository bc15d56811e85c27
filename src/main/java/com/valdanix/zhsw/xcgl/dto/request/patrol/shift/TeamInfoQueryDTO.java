/*
 * Team query on BaseQuery; its own tenantId shadows the base field through the generated
 * accessors.
 */
package com.valdanix.zhsw.xcgl.dto.request.patrol.shift;

import com.valdanix.zhsw.xcgl.dto.query.BaseQuery;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * TeamInfoQueryDTO
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class TeamInfoQueryDTO extends BaseQuery {

    private String tenantId;
}
