/*
 * Approval request for a plan: the plan id, the node type being acted on, the operator and the
 * result of the operation.
 */
package com.valdanix.zhsw.xcgl.dto.custom;

import lombok.Data;

import java.io.Serializable;

/**
 * MaintainPlanApproveDTO
 */
@Data
public class MaintainPlanApproveDTO implements Serializable {

    private String operatorId;
    private String nodeType;
    private String id;
    private String operationResult;
}
