package com.valdanix.zhsw.xcgl.dto.common;

import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObjectType;
import java.util.List;
import lombok.Data;

import java.io.Serializable;

/**
 * CountDTO
 */
@Data
public class CountDTO implements Serializable {

    private List<PatrolJobObjectType> code;
    private Integer name;
    private Object count;
}
