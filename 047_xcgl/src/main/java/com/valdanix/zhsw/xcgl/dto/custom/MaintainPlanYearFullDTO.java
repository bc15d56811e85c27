package com.valdanix.zhsw.xcgl.dto.custom;

import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObjectType;
import java.util.List;
import lombok.Data;

import java.io.Serializable;

/**
 * MaintainPlanYearFullDTO
 */
@Data
public class MaintainPlanYearFullDTO implements Serializable {

    private List<PatrolJobObjectType> id;
    private List<MaintainPlanNodeDTO> nodes;
}
