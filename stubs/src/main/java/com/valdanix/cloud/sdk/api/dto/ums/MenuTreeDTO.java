// Stand-in for the UMS SDK DTO of a node of a system's menu tree (system, menu or function).
package com.valdanix.cloud.sdk.api.dto.ums;

import java.util.List;
import java.util.Map;

import lombok.Data;

@Data
public class MenuTreeDTO {
    private String key;
    private String name;
    /** "system", "menu" or "function". */
    private String type;
    private Map<String, Object> attributes;
    private List<MenuTreeDTO> children;
}
