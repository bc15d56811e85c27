/*
 * Search criteria for patrol standards by group id, a set of group ids, an id list, a collection
 * of config ids, Boolean state and tenant.
 */
package com.valdanix.zhsw.xcgl.dto.request.patrol.config;

import java.util.ArrayList;
import java.util.Set;
import lombok.Data;

import java.io.Serializable;

/**
 * PatrolStandardSearchDTO
 */
@Data
public class PatrolStandardSearchDTO implements Serializable {

    private String groupId;
    private Set<String> groupIdsForGroupId;
    private ArrayList<String> ids;
    private java.util.Collection<String> configIds;
    private Boolean state;
    private String tenantId;
}
