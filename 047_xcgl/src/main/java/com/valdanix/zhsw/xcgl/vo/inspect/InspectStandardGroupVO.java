package com.valdanix.zhsw.xcgl.vo.inspect;

import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObjectType;
import java.util.List;
import lombok.Data;

import java.io.Serializable;

/**
 * InspectStandardGroupVO
 */
@Data
public class InspectStandardGroupVO implements Serializable {

    private String parentId;
    private List<PatrolJobObjectType> id;
    private Integer name;
    private Object orderIndex;
}
