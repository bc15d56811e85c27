package com.valdanix.zhsw.xcgl.dto.custom;

import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObjectType;
import java.util.List;
import lombok.Data;

import java.io.Serializable;

/**
 * MaintainPlanYearSubmitDTO
 */
@Data
public class MaintainPlanYearSubmitDTO implements Serializable {

    private String submitUserId;
    private String nodeType;
    private List<PatrolJobObjectType> id;
    private String files;
    private String memo;
}
