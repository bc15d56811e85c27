// Stand-in for the UMS SDK VO of a user's data permission (orgs and divisions the user may see).
package com.valdanix.cloud.sdk.api.dto.ums;

import java.util.HashSet;
import java.util.Set;

import lombok.Data;

@Data
public class UserDataPermissionVO {
    private String deptOrgScope;
    private Set<String> deptOrgIds = new HashSet<>();
    private Set<String> divisionIds = new HashSet<>();
}
