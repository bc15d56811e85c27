package com.valdanix.zhsw.xcgl.dto.custom;

import lombok.Data;

import java.io.Serializable;

/**
 * MaintainPlanNodeDTO
 */
@Data
public class MaintainPlanNodeDTO implements Serializable {

    private Object operationTime;
    private String nodeType;
    private String nodeTypeStr;
}
