package com.valdanix.zhsw.xcgl.dto.request.message;

import java.io.Serializable;
import lombok.Data;

import java.io.Serializable;

/**
 * MessageConfigSaveDTO
 */
@Data
public class MessageConfigSaveDTO implements Serializable {

    private Integer messageType;
    private CharSequence facilityId;
    private Object roleIds;
    private Serializable id;
}
