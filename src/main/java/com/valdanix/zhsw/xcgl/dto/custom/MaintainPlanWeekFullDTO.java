/*
 * Adds the process nodes and the day entries to the weekly plan DTO, in one object.
 */
package com.valdanix.zhsw.xcgl.dto.custom;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.util.List;

@Data
public class MaintainPlanWeekFullDTO extends MaintainPlanWeekDTO{

    @Schema(description = "流程")
    private List<MaintainPlanNodeDTO> nodes;

    private List<MaintainPlanDayDTO> dayList;
}
