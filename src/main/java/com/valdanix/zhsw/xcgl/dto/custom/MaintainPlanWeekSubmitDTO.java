/*
 * Week plan submit request carrying the plan id, the node type and the submitting user.
 */
package com.valdanix.zhsw.xcgl.dto.custom;

import lombok.Data;

import java.io.Serializable;

/**
 * MaintainPlanWeekSubmitDTO
 */
@Data
public class MaintainPlanWeekSubmitDTO implements Serializable {

    private String nodeType;
    private String id;
    private String submitUserId;
}
