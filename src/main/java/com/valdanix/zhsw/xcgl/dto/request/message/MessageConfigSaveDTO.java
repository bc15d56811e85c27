/*
 * Save payload for a message configuration that links a message type and facility to a list of
 * role ids.
 */
package com.valdanix.zhsw.xcgl.dto.request.message;

import lombok.Data;

import java.io.Serializable;

/**
 * MessageConfigSaveDTO
 */
@Data
public class MessageConfigSaveDTO implements Serializable {

    private Integer messageType;
    private String facilityId;
    private java.util.List<String> roleIds;
    private String id;
    private String tenantId;
}
