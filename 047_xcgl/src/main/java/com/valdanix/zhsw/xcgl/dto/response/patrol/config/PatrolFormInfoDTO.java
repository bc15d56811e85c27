package com.valdanix.zhsw.xcgl.dto.response.patrol.config;

import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObjectType;
import java.util.List;
import lombok.Data;

import java.io.Serializable;

/**
 * PatrolFormInfoDTO
 */
@Data
public class PatrolFormInfoDTO implements Serializable {

    private List<PatrolJobObjectType> formId;
    private String formName;
}
