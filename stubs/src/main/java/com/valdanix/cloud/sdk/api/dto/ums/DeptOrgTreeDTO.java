// Stand-in for the UMS tree node of departments and orgs.
package com.valdanix.cloud.sdk.api.dto.ums;

import java.util.List;
import java.util.Map;

import lombok.Data;

@Data
public class DeptOrgTreeDTO {
    private String key;
    private String name;
    private String type;
    private Map<String, Object> attributes;
    private List<DeptOrgTreeDTO> children;
}
