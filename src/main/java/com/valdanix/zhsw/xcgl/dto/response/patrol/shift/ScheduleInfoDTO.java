/*
 * Scheduling payload carrying team schedule entries for one time and business type, along with the
 * ids of schedule entries to delete; other fields are inherited from BaseDTO.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol.shift;

import com.valdanix.zhsw.xcgl.dto.BaseDTO;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.util.List;

@Data
public class ScheduleInfoDTO extends BaseDTO {

    @Schema(description = "排班信息")
    private List<ScheduleTeamInfoDTO> scheduleTeamInfo;

    @Schema(description = "时间")
    private String time;

    @Schema(description = "删除的排班ids")
    private List<String> removeIds;

    @Schema(description = "业务类型id")
    private String businessTypeId;
}
