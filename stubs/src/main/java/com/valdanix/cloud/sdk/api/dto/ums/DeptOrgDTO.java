// Stand-in for the UMS SDK DTO of a department/org list entry (id and display text).
package com.valdanix.cloud.sdk.api.dto.ums;

import lombok.Data;

@Data
public class DeptOrgDTO {
    private String id;
    private String text;
}
