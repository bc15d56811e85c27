/*
 * Message query on BaseQuery; its own tenantId field shadows the base one through the generated
 * accessors.
 */
package com.valdanix.zhsw.xcgl.dto.query.message;

import com.valdanix.zhsw.xcgl.dto.query.BaseQuery;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * MessageQueryDTO
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class MessageQueryDTO extends BaseQuery {

    private String tenantId;
}
