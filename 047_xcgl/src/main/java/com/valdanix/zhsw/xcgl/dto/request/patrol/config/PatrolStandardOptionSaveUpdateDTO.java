package com.valdanix.zhsw.xcgl.dto.request.patrol.config;

import java.io.Serializable;
import lombok.Data;

import java.io.Serializable;

/**
 * PatrolStandardOptionSaveUpdateDTO
 */
@Data
public class PatrolStandardOptionSaveUpdateDTO implements Serializable {

    private Serializable id;
    private String code;
    private CharSequence name;
    private Object orderIndex;
}
