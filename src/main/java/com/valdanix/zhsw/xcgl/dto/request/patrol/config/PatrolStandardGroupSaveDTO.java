/*
 * Save payload for a patrol standard group under a config, with name, id, parent, tenant and order
 * index.
 */
package com.valdanix.zhsw.xcgl.dto.request.patrol.config;

import lombok.Data;

import java.io.Serializable;

/**
 * PatrolStandardGroupSaveDTO
 */
@Data
public class PatrolStandardGroupSaveDTO implements Serializable {

    private String name;
    private String id;
    private String parentId;
    private String configId;
    private String tenantId;
    private Integer orderIndex;
}
