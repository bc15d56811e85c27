/*
 * Shift query on BaseQuery; its own tenantId shadows the base field through the generated
 * accessors.
 */
package com.valdanix.zhsw.xcgl.dto.request.patrol.shift;

import com.valdanix.zhsw.xcgl.dto.query.BaseQuery;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * ShiftInfoQueryDTO
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ShiftInfoQueryDTO extends BaseQuery {

    private String tenantId;
}
