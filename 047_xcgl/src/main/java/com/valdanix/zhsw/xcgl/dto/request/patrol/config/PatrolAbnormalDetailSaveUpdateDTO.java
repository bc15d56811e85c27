package com.valdanix.zhsw.xcgl.dto.request.patrol.config;

import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObjectType;
import java.util.List;
import lombok.Data;

import java.io.Serializable;

/**
 * PatrolAbnormalDetailSaveUpdateDTO
 */
@Data
public class PatrolAbnormalDetailSaveUpdateDTO implements Serializable {

    private List<PatrolJobObjectType> id;
    private CharSequence abnormalTypeId;
    private String tenantId;
    private List<PatrolJobObjectType> code;
}
