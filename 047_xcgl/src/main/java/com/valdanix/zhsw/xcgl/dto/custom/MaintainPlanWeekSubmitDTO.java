package com.valdanix.zhsw.xcgl.dto.custom;

import java.io.Serializable;
import lombok.Data;

import java.io.Serializable;

/**
 * MaintainPlanWeekSubmitDTO
 */
@Data
public class MaintainPlanWeekSubmitDTO implements Serializable {

    private String nodeType;
    private Serializable id;
    private String submitUserId;
}
