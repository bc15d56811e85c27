package com.valdanix.zhsw.xcgl.dto.custom;

import java.io.Serializable;
import lombok.Data;

import java.io.Serializable;

/**
 * MaintainPlanApproveDTO
 */
@Data
public class MaintainPlanApproveDTO implements Serializable {

    private String operatorId;
    private String nodeType;
    private Serializable id;
    private String operationResult;
}
