package com.valdanix.zhsw.xcgl.dto.response.patrol.config;

import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObjectType;
import java.util.List;
import lombok.Data;

import java.io.Serializable;

/**
 * PatrolStandardGroupDTO
 */
@Data
public class PatrolStandardGroupDTO implements Serializable {

    private String parentId;
    private List<PatrolJobObjectType> id;
    private Integer name;
    private Object orderIndex;
}
