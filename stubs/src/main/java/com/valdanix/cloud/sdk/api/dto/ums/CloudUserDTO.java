// Stand-in for the UMS SDK DTO of a user account.
package com.valdanix.cloud.sdk.api.dto.ums;

import lombok.Data;

@Data
public class CloudUserDTO {
    private String id;
}
