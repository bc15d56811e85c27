/*
 * Save-or-update payload for an abnormal type with id, tenant, code and parent id.
 */
package com.valdanix.zhsw.xcgl.dto.request.patrol.config;

import lombok.Data;

import java.io.Serializable;

/**
 * PatrolAbnormalTypeSaveUpdateDTO
 */
@Data
public class PatrolAbnormalTypeSaveUpdateDTO implements Serializable {

    private String id;
    private String tenantId;
    private String code;
    private String parentId;
}
