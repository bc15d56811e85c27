package com.valdanix.zhsw.xcgl.vo.inspect;

import java.io.Serializable;
import lombok.Data;

import java.io.Serializable;

/**
 * InspectStandardGroupVO
 */
@Data
public class InspectStandardGroupVO implements Serializable {

    private String parentId;
    private Serializable id;
    private CharSequence name;
    private Object orderIndex;
}
