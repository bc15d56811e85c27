// Stand-in for the UMS SDK DTO of a staff member (and the user account opened for it).
package com.valdanix.cloud.sdk.api.dto.ums;

import lombok.Data;

@Data
public class CloudStaffDTO {
    private String id;
    private String tenantId;
    private String departmentId;
    private String orgId;
    private String orgName;
    private String code;
    private String name;
    private String userName;
    private String gender;
    private String phone;
    private String workTypeCode;
    /** "yes" opens a user account (login name userName) for the staff member. */
    private String openUser;
}
