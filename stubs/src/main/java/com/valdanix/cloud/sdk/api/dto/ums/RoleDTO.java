// Stand-in for the UMS role of a user.
package com.valdanix.cloud.sdk.api.dto.ums;

import lombok.Data;

@Data
public class RoleDTO {
    private String id;
    private String code;
    private String name;
}
