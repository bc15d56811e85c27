// Stand-in for the SDK's base query of the facility v2 server: page, sort, the caller's tenant, user and permissions.
package com.valdanix.cloud.sdk.api.dto.zhswjcssv2;

import java.io.Serializable;
import java.util.Set;

import lombok.Data;

@Data
public class BaseQuery implements Serializable {
    private Integer size = 20;
    private Integer current = 1;
    private String sort;
    private Set<String> permissionDivisionIds;
    private Set<String> permissionDeptIds;
    private String tenantId;
    private String userId;
    private String loginUserId;
    private String businessTypeCode;
}
