package com.valdanix.zhsw.xcgl.dto.request.patrol.config;

import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObjectType;
import java.util.Collection;
import java.util.List;
import lombok.Data;

import java.io.Serializable;

/**
 * PatrolAbnormalTypeSearchDTO
 */
@Data
public class PatrolAbnormalTypeSearchDTO implements Serializable {

    private String tenantId;
    private List<PatrolJobObjectType> code;
    private Integer name;
    private String parentId;
    private Collection<?> ids;
}
