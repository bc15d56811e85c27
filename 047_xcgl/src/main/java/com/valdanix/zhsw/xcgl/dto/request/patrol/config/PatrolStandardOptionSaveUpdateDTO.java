package com.valdanix.zhsw.xcgl.dto.request.patrol.config;

import lombok.Data;

import java.io.Serializable;

/**
 * PatrolStandardOptionSaveUpdateDTO
 */
@Data
public class PatrolStandardOptionSaveUpdateDTO implements Serializable {

    private String id;
    private String code;
    private String name;
    private Integer orderIndex;
}
