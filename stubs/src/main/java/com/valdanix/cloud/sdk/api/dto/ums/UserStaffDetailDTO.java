// Stand-in for the UMS SDK DTO of a user account joined with its staff member.
package com.valdanix.cloud.sdk.api.dto.ums;

import lombok.Data;

@Data
public class UserStaffDetailDTO {
    /** user id */
    private String id;
    private String userName;
    private String staffId;
    private String staffName;
    private String orgId;
    private String orgName;
    private String departmentId;
    private String phone;
}
