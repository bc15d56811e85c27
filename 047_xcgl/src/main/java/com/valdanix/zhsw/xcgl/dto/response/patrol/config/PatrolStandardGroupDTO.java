package com.valdanix.zhsw.xcgl.dto.response.patrol.config;

import java.io.Serializable;
import lombok.Data;

import java.io.Serializable;

/**
 * PatrolStandardGroupDTO
 */
@Data
public class PatrolStandardGroupDTO implements Serializable {

    private String parentId;
    private Serializable id;
    private CharSequence name;
    private Object orderIndex;
}
