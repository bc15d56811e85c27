// Stand-in for the SDK's base query of the facility v2 server (tenant, user, page).
package com.valdanix.cloud.sdk.api.dto.zhswjcssv2;

import lombok.Data;

@Data
public class BaseQuery {
    private String tenantId;
    private String userId;
    private Integer page;
    private Integer size;
}
