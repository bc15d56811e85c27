package com.valdanix.zhsw.xcgl.dto.common;

import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObjectType;
import java.util.List;
import lombok.Data;

import java.io.Serializable;

/**
 * SelectDTO
 */
@Data
public class SelectDTO implements Serializable {

    private Integer name;
    private List<PatrolJobObjectType> id;
}
