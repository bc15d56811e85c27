// Stand-in for the UMS short form of a user with their staff member.
package com.valdanix.cloud.sdk.api.dto.ums;

import lombok.Data;

@Data
public class SimpleUserDTO {
    private String id;
    private String userName;
    private String staffId;
    private String staffName;
    private String orgId;
    private String orgName;
    private String departmentId;
}
