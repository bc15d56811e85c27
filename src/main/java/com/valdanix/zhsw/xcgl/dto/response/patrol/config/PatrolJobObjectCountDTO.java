/*
 * The number of job objects of one small type; count is stored apart from jobObjectIds and is not
 * computed from the set's size.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol.config;

import java.util.Set;
import lombok.Data;

import java.io.Serializable;

/**
 * PatrolJobObjectCountDTO
 */
@Data
public class PatrolJobObjectCountDTO implements Serializable {

    private String smallTypeId;
    private String smallTypeName;
    private Integer count;
    private Set<String> jobObjectIds;
}
