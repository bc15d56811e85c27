package com.valdanix.zhsw.xcgl.dto.request.patrol.config;

import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObjectType;
import java.util.List;
import lombok.Data;

import java.io.Serializable;

/**
 * PatrolStandardOptionSaveUpdateDTO
 */
@Data
public class PatrolStandardOptionSaveUpdateDTO implements Serializable {

    private List<PatrolJobObjectType> id;
    private List<PatrolJobObjectType> code;
    private Integer name;
    private Object orderIndex;
}
