package com.valdanix.zhsw.xcgl.dto.custom;

import java.io.Serializable;
import java.util.List;
import lombok.Data;

import java.io.Serializable;

/**
 * MaintainPlanYearFullDTO
 */
@Data
public class MaintainPlanYearFullDTO implements Serializable {

    private Serializable id;
    private List<MaintainPlanNodeDTO> nodes;
}
