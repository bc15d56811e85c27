// Stand-in for the UMS binding of a user to a tenant role.
package com.valdanix.cloud.sdk.api.dto.ums;

import lombok.Data;

@Data
public class UserBindTenantRoleDTO {
    private String userId;
    private String roleId;
    private String roleCode;
    private String roleName;
}
