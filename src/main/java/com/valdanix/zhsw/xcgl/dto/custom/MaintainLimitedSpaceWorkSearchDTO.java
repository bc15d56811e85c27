/*
 * Search filter for limited-space work by tenant, user, system code and ids.
 */
package com.valdanix.zhsw.xcgl.dto.custom;

import java.util.HashSet;
import java.util.Set;
import lombok.Data;

import java.io.Serializable;

/**
 * MaintainLimitedSpaceWorkSearchDTO
 */
@Data
public class MaintainLimitedSpaceWorkSearchDTO implements Serializable {

    private String tenantId;
    private String userId;
    private String systemCode;
    private Set<String> ids;
    /**
     * The permission sets hold manage unit and business type ids as Strings. Sets drop duplicate
     * ids.
     */
    private Set<String> permissionManageUnitIds;
    private Set<String> permissionBusinessTypeIds;
}
