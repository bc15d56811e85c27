// Stand-in for the UMS SDK DTO of an administrative division.
package com.valdanix.cloud.sdk.api.dto.ums;

import lombok.Data;

@Data
public class DivisionDTO {
    private String id;
    private String parentId;
    private String name;
    private Integer level;
    private String scope;
    /** "true" for the tenant's root division, else "false" */
    private String isRoot;
}
