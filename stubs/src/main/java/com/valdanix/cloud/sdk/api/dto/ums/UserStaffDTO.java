// Stand-in for the UMS user with their staff member.
package com.valdanix.cloud.sdk.api.dto.ums;

import lombok.Data;

@Data
public class UserStaffDTO {
    private String userId;
    private String userName;
    private String staffId;
    private String staffName;
    private String phone;
}
