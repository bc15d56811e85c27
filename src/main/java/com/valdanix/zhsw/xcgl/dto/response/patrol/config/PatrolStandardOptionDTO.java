/*
 * One option of a standard, identified by standardId, with a code, a name and an orderIndex for
 * sorting.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol.config;

import lombok.Data;

import java.io.Serializable;

/**
 * PatrolStandardOptionDTO
 */
@Data
public class PatrolStandardOptionDTO implements Serializable {

    private String id;
    private String standardId;
    private String code;
    private String name;
    private Integer orderIndex;


}
