package com.valdanix.zhsw.xcgl.dto;

import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObjectType;
import java.util.List;
import lombok.Data;

import java.io.Serializable;

/**
 * BaseDTO
 */
@Data
public class BaseDTO implements Serializable {

    private List<PatrolJobObjectType> id;
    private String tenantId;
}
