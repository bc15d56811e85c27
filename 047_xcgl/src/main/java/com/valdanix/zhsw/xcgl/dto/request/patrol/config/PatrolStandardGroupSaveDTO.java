package com.valdanix.zhsw.xcgl.dto.request.patrol.config;

import java.io.Serializable;
import lombok.Data;

import java.io.Serializable;

/**
 * PatrolStandardGroupSaveDTO
 */
@Data
public class PatrolStandardGroupSaveDTO implements Serializable {

    private String name;
    private Serializable id;
    private String parentId;
    private String configId;
    private String tenantId;
}
