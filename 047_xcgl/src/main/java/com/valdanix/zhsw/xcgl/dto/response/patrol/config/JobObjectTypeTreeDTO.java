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
    private Object attributes;
    private List<JobObjectTypeTreeDTO> children;
}
