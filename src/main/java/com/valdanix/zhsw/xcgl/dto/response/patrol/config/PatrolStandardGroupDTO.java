/*
 * One group in a hierarchy of standard groups, linked by parentId, ordered by orderIndex, and tied
 * to a config and a tenant.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol.config;

import lombok.Data;

import java.io.Serializable;

/**
 * PatrolStandardGroupDTO
 */
@Data
public class PatrolStandardGroupDTO implements Serializable {

    private String parentId;
    private String id;
    private String name;
    private Integer orderIndex;
    private String configId;
    private String tenantId;
}
