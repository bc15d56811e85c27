// Stand-in for the UMS SDK DTO of an organization (department/org) to add or update.
package com.valdanix.cloud.sdk.api.dto.ums;

import lombok.Data;

@Data
public class CloudOrganizationDTO {
    private String id;
    private String tenantId;
    private String departmentId;
    private String parentId;
    private String orgCode;
    private String orgName;
    private String depType;
}
