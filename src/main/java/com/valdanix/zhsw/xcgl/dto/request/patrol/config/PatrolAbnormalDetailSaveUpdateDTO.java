/*
 * Save-or-update payload for an abnormal detail, tied to an abnormal type by abnormalTypeId, with
 * tenant and code.
 */
package com.valdanix.zhsw.xcgl.dto.request.patrol.config;

import lombok.Data;

import java.io.Serializable;

/**
 * PatrolAbnormalDetailSaveUpdateDTO
 */
@Data
public class PatrolAbnormalDetailSaveUpdateDTO implements Serializable {

    private String id;
    private String abnormalTypeId;
    private String tenantId;
    private String code;
}
