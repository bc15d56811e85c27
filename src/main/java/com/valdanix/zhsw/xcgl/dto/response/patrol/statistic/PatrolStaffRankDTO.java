/*
 * Holds one staff member's task counts and on-time rate for a ranking response, with
 * Lombok-generated accessors.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol.statistic;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

@Data
@Schema(description = "巡查人员排名")
public class PatrolStaffRankDTO {

    @Schema(description = "人员id")
    private String staffId;

    @Schema(description = "人员名称")
    private String staffName;

    @Schema(description = "完成数量")
    private Integer overCount;

    @Schema(description = "任务总数")
    private Integer taskCount;

    /**
     * Set by the caller; nothing here computes it from overCount or taskCount.
     */
    @Schema(description = "按时完成率")
    private Double onTimeOverRate;
}
