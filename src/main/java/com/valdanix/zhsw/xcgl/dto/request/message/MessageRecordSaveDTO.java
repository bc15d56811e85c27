/*
 * Save payload for one message record: type, business id, target object type, id and name, content
 * and tenant.
 */
package com.valdanix.zhsw.xcgl.dto.request.message;

import lombok.Data;

import java.io.Serializable;

/**
 * MessageRecordSaveDTO
 */
@Data
public class MessageRecordSaveDTO implements Serializable {

    private Integer messageType;
    private String businessId;
    private Integer objectType;
    private String objectId;
    private String tenantId;
    private String objectName;
    private String messageContent;
}
