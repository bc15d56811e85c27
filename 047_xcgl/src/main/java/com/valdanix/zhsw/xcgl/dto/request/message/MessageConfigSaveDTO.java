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
    private Object roleIds;
    private String id;
}
