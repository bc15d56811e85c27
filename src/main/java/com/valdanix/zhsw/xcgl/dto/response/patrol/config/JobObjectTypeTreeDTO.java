/*
 * A recursive tree node: each node may hold child nodes of the same type, plus free-form
 * attributes.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol.config;

import java.util.List;
import lombok.Data;

import java.io.Serializable;

/**
 * JobObjectTypeTreeDTO
 */
@Data
public class JobObjectTypeTreeDTO implements Serializable {

    private Integer type;
    private String id;
    private String name;
    private String code;
    /**
     * Starts as an empty HashMap, so a new node can take attributes at once, while children starts
     * as null.
     */
    private java.util.Map<String, Object> attributes = new java.util.HashMap<>();
    private List<JobObjectTypeTreeDTO> children;
}
