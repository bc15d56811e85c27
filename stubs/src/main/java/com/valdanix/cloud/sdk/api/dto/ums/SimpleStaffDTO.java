// Stand-in for the UMS short form of a staff member.
package com.valdanix.cloud.sdk.api.dto.ums;

import lombok.Data;

@Data
public class SimpleStaffDTO {
    private String id;
    private String name;
    private String orgId;
}
