// Stand-in for the facility SDK tree node.
package com.valdanix.cloud.sdk.api.dto.jcss.reborn;

import java.util.List;
import java.util.Map;

import lombok.Data;

@Data
public class TreeDTO {
    private String key;
    private String name;
    private String type;
    private Map<String, Object> attributes;
    private List<TreeDTO> children;
}
