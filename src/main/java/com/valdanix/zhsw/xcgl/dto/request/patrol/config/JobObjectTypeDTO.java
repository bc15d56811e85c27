/*
 * Job object type payload with name, numeric type, code, shape type, parent and id, plus source
 * ids and source type, sub-field settings and a list of small-type ids.
 */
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
    private Integer type;
    private String code;
    private String shapeType;
    private String parentId;
    private String id;
    private List<String> fromId;
    private Integer fromType;
    private String subFieldCode;
    private String subFieldSelect;
    private List<String> jobObjectSmallTypeIds;
}
