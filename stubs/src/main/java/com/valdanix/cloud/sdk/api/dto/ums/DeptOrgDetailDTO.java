// Stand-in for the UMS SDK DTO of a department/org with its parent and type.
package com.valdanix.cloud.sdk.api.dto.ums;

import lombok.Data;

@Data
public class DeptOrgDetailDTO {
    private String id;
    private String name;
    private String parentId;
    private String depType;
}
