/*
 * One message record: its message and object types, the object and business it concerns with their
 * names, the message text, a user id and the creation time.
 */
package com.valdanix.zhsw.xcgl.dto.response.message;

import com.valdanix.cloud.sdk.api.dto.ums.UserStaffDetailDTO;
import lombok.Data;

import java.io.Serializable;

/**
 * MessageRecordDTO
 */
@Data
public class MessageRecordDTO implements Serializable {

    private String id;
    private String tenantId;
    private Integer messageType;
    private Integer objectType;
    private String objectId;
    private String objectName;
    private String businessId;
    private String businessName;
    private String messageContent;
    private String userId;
    private java.time.LocalDateTime createTime;
    /**
     * Kept apart from userId; nothing here fills it from userId, so it stays null until it is set.
     */
    private UserStaffDetailDTO userDetail;
}
