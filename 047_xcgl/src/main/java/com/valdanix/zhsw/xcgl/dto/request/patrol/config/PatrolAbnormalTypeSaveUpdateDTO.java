package com.valdanix.zhsw.xcgl.dto.request.patrol.config;

import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObjectType;
import java.util.List;
import lombok.Data;

import java.io.Serializable;

/**
 * PatrolAbnormalTypeSaveUpdateDTO
 */
@Data
public class PatrolAbnormalTypeSaveUpdateDTO implements Serializable {

    private List<PatrolJobObjectType> id;
    private String tenantId;
    private List<PatrolJobObjectType> code;
    private String parentId;
}
