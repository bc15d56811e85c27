// Stand-in for the jcss client library's data-permission holder: a user and the departments and divisions they may see.
package com.valdanix.cloud.zhsw.jcss.dto.response;

import java.util.Set;

import lombok.Data;

@Data
public class PermissionDTO {
    private String userId;
    private Set<String> permissionDeptIds;
    private Set<String> permissionDivisionIds;
}
