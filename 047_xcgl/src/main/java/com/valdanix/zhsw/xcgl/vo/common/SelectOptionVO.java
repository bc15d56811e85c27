package com.valdanix.zhsw.xcgl.vo.common;

import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObjectType;
import java.util.List;
import lombok.Data;

import java.io.Serializable;

/**
 * SelectOptionVO
 */
@Data
public class SelectOptionVO implements Serializable {

    private List<PatrolJobObjectType> key;
    private String value;
}
