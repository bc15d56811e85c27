// Stand-in for the UMS tenant.
package com.valdanix.cloud.sdk.api.dto.ums;

import lombok.Data;

@Data
public class TenantDTO {
    private String tenantId;
    private String tenantCode;
    private String tenantName;
}
