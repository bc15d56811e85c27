/*
 * Search criteria for abnormal types by tenant, code, name, parent and a collection of ids of any
 * element type.
 */
package com.valdanix.zhsw.xcgl.dto.request.patrol.config;

import java.util.Collection;
import lombok.Data;

import java.io.Serializable;

/**
 * PatrolAbnormalTypeSearchDTO
 */
@Data
public class PatrolAbnormalTypeSearchDTO implements Serializable {

    private String tenantId;
    private String code;
    private String name;
    private String parentId;
    private Collection<?> ids;
}
