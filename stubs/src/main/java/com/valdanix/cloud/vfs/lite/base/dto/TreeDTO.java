// Stand-in for the maker's framework tree node: key, title, node type, free attributes and children.
package com.valdanix.cloud.vfs.lite.base.dto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class TreeDTO {

    private String key;

    private String title;

    private String type;

    private Map<String, Object> attributes = new HashMap<>();

    private List<TreeDTO> children = new ArrayList<>();

    public TreeDTO(String key, String title, String type) {
        this.key = key;
        this.title = title;
        this.type = type;
    }
}
