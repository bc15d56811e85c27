/*
 * Adds the plan's flow nodes to MaintainPlanYearDTO. equals and hashCode include the parent's
 * fields because callSuper is true.
 */
package com.valdanix.zhsw.xcgl.dto.custom;

import io.swagger.v3.oas.annotations.media.Schema;
import java.util.List;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 年度养护计划详情：计划及其报送、审批节点
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class MaintainPlanYearFullDTO extends MaintainPlanYearDTO {

    @Schema(description = "节点")
    private List<MaintainPlanNodeDTO> nodes;
}
