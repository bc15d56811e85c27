/*
 * One flow node of a plan. It records the node type, when the operation happened (as a timestamp
 * and as a date), who performed it, the operator's unit and the result.
 */
package com.valdanix.zhsw.xcgl.dto.custom;

import lombok.Data;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.LocalDateTime;

/**
 * MaintainPlanNodeDTO: 计划流转节点
 */
@Data
public class MaintainPlanNodeDTO implements Serializable {

    private String id;
    private String planId;
    /**
     * nodeType is the stored code and nodeTypeStr its display text; only the code is needed when
     * saving.
     */
    private String nodeType;
    private String nodeTypeStr;
    private LocalDateTime operationTime;
    private LocalDate operationDate;
    private String operatorId;
    private String operatorName;
    private String operatorUnitId;
    private String operatorUnitName;
    private String operationResult;
}
