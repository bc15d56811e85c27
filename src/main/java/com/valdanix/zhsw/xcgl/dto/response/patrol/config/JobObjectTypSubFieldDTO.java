/*
 * Describes a sub-field by code and name, with optional select choices; the nested class holds one
 * choice as an id and a value.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol.config;

import java.util.List;
import lombok.Data;

import java.io.Serializable;

/**
 * JobObjectTypSubFieldDTO
 */
@Data
@lombok.NoArgsConstructor
public class JobObjectTypSubFieldDTO implements Serializable {

    private String code;
    private String name;
    private List<JobObjectTypSubFieldSelectDTO> selectList;

    /**
     * Sets only code and name; selectList stays null until it is set.
     */
    public JobObjectTypSubFieldDTO(String code, String name) {
        this.code = code;
        this.name = name;
    }

    /**
     * Has both a no-argument and an (id, value) constructor, so the field order fixes the
     * constructor's argument order.
     */
    @Data
    @lombok.NoArgsConstructor
    @lombok.AllArgsConstructor
    public static class JobObjectTypSubFieldSelectDTO implements Serializable {
        private String id;
        private String value;
    }
}
