/*
 * Message-config query on BaseQuery, adding facility and message-type filters.
 */
package com.valdanix.zhsw.xcgl.dto.query.message;

import com.valdanix.zhsw.xcgl.dto.query.BaseQuery;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * MessageConfigQueryDTO
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class MessageConfigQueryDTO extends BaseQuery {

    /**
     * tenantId and loginUserId are redeclared, so the generated accessors here use these fields,
     * not the private ones in BaseQuery.
     */
    private String tenantId;
    private String loginUserId;
    private String facilityId;
    private Integer messageType;
}
