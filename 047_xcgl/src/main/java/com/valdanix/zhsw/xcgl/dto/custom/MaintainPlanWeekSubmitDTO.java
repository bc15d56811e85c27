package com.valdanix.zhsw.xcgl.dto.custom;

import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObjectType;
import java.util.List;
import lombok.Data;

import java.io.Serializable;

/**
 * MaintainPlanWeekSubmitDTO
 */
@Data
public class MaintainPlanWeekSubmitDTO implements Serializable {

    private String nodeType;
    private List<PatrolJobObjectType> id;
    private String submitUserId;
}
