/*
 * Request body for saving schedules. It holds a list of team schedule entries, a date, the ids of
 * schedules to remove and a business type id, on top of BaseDTO. Lombok builds the accessors, and
 * callSuper makes equals and hashCode include BaseDTO's state.
 */
package com.valdanix.zhsw.xcgl.dto.request.patrol.shift;

import com.valdanix.zhsw.xcgl.dto.BaseDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.shift.ScheduleTeamInfoDTO;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.time.LocalDate;
import java.util.List;

@Schema(description = "排班保存dto")
@Data
@EqualsAndHashCode(callSuper = true)
public class ScheduleSaveUpdateDTO extends BaseDTO {

    @Schema(description = "排班信息")
    private List<ScheduleTeamInfoDTO> scheduleTeamInfo;

    @Schema(description = "时间")
    private LocalDate time;

    @Schema(description = "删除的排班ids")
    private List<String> removeIds;

    @Schema(description = "业务类型id")
    private String businessTypeId;

}
