package com.valdanix.zhsw.xcgl.dto.custom;

import java.util.List;
import lombok.Data;

import java.io.Serializable;

/**
 * MaintainPlanYearFullDTO
 */
@Data
public class MaintainPlanYearFullDTO implements Serializable {

    private String id;
    private List<MaintainPlanNodeDTO> nodes;
}
