package com.valdanix.zhsw.xcgl.dto.request.patrol.config;

import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObjectType;
import java.util.List;
import lombok.Data;

import java.io.Serializable;

/**
 * PatrolStandardGroupSaveDTO
 */
@Data
public class PatrolStandardGroupSaveDTO implements Serializable {

    private Integer name;
    private List<PatrolJobObjectType> id;
    private String parentId;
    private String configId;
    private String tenantId;
}
