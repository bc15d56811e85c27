package com.valdanix.zhsw.xcgl.dto.request.patrol.config;

import java.util.List;
import lombok.Data;

import java.io.Serializable;

/**
 * JobObjectTypeDTO
 */
@Data
public class JobObjectTypeDTO implements Serializable {

    private String name;
    private String parentId;
    private String id;
    private List<String> fromId;
    private Object fromType;
    private CharSequence subFieldCode;
    private CharSequence subFieldSelect;
    private List<String> jobObjectSmallTypeIds;
}
