package com.valdanix.zhsw.xcgl.dto.common;

import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObjectType;
import java.util.List;
import lombok.Data;

import java.io.Serializable;

/**
 * CodeValueDTO
 */
@Data
public class CodeValueDTO implements Serializable {

    private List<PatrolJobObjectType> code;
    private Integer name;
}
