// Stand-in for the jcss client library: base of the paged queries (page, permissions, tenant and user).
package com.valdanix.cloud.zhsw.jcss.dto.query;

import lombok.Data;

import java.io.Serializable;
import java.util.Set;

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
}
