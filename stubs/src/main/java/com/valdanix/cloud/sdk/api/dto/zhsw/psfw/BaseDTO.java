// Stand-in for the SDK's base DTO of the drainage server (id and tenant).
package com.valdanix.cloud.sdk.api.dto.zhsw.psfw;

import lombok.Data;

@Data
public class BaseDTO {
    private String id;
    private String tenantId;
}
