// Stand-in for the UMS SDK DTO of a tenant role.
package com.valdanix.cloud.sdk.api.dto.ums;

import lombok.Data;

@Data
public class TenantRoleDTO {
    private String id;
    private String tenantId;
    private String groupId;
    private String code;
    private String name;
    private Integer orderIndex;
}
