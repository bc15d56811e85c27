package com.valdanix.zhsw.xcgl.dto.request.patrol.config;

import java.io.Serializable;
import lombok.Data;

import java.io.Serializable;

/**
 * PatrolAbnormalDetailSaveUpdateDTO
 */
@Data
public class PatrolAbnormalDetailSaveUpdateDTO implements Serializable {

    private Serializable id;
    private CharSequence abnormalTypeId;
    private String tenantId;
    private String code;
}
