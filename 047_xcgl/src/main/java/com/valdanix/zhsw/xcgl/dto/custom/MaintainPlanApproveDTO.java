package com.valdanix.zhsw.xcgl.dto.custom;

import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObjectType;
import java.util.List;
import lombok.Data;

import java.io.Serializable;

/**
 * MaintainPlanApproveDTO
 */
@Data
public class MaintainPlanApproveDTO implements Serializable {

    private String operatorId;
    private String nodeType;
    private List<PatrolJobObjectType> id;
    private String operationResult;
}
