package com.valdanix.zhsw.xcgl.dto.response.patrol.config;

import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObjectType;
import java.util.List;
import lombok.Data;

import java.io.Serializable;

/**
 * JobObjectTypeTreeDTO
 */
@Data
public class JobObjectTypeTreeDTO implements Serializable {

    private List<PatrolJobObjectType> type;
    private List<PatrolJobObjectType> id;
    private Integer name;
    private List<PatrolJobObjectType> code;
    private Object attributes;
    private List<JobObjectTypeTreeDTO> children;
}
