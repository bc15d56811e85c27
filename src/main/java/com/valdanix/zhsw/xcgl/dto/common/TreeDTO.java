/*
 * Recursive tree node in which children are nodes of the same type, so a whole tree serializes as
 * one nested object. Both constructors leave the attribute map and child list empty but present.
 */
package com.valdanix.zhsw.xcgl.dto.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;

/**
 * TreeDTO: 树节点（key、名称、节点类型、属性、子节点）
 */
@Data
@NoArgsConstructor
public class TreeDTO implements Serializable {

    private String key;
    private String name;
    private String type;
    /**
     * These collections start empty under either constructor, so callers can add to them without
     * null checks. A setter can still replace them with null.
     */
    private Map<String, Object> attributes = new HashMap<>();
    private List<TreeDTO> children = new ArrayList<>();

    /**
     * Sets only the three scalar fields; attributes and children keep their empty initial values.
     */
    public TreeDTO(String key, String name, String type) {
        this.key = key;
        this.name = name;
        this.type = type;
    }
}
