/*
 * Tree query by tenant, user, a set of staff ids, status, staff name, job class and coordinate
 * type.
 */
package com.valdanix.zhsw.xcgl.dto.request.patrol.extend;

import java.util.Set;
import lombok.Data;

import java.io.Serializable;

/**
 * TreeQueryDTO
 */
@Data
public class TreeQueryDTO implements Serializable {

    private String tenantId;
    private String userId;
    private Set<String> staffIds;
    private String status;
    private String staffName;
    private String jobClass;
    private String coordType;
}
