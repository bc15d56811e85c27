/*
 * Query for job object sets by tenant, an id set, name, and big and small type ids.
 */
package com.valdanix.zhsw.xcgl.dto.request.patrol.config;

import java.util.Set;
import lombok.Data;

import java.io.Serializable;

/**
 * PatrolJobObjectSetQueryDTO
 */
@Data
public class PatrolJobObjectSetQueryDTO implements Serializable {

    private String tenantId;
    private Set<String> ids;
    private String name;
    private String bigTypeId;
    private String smallTypeId;
}
