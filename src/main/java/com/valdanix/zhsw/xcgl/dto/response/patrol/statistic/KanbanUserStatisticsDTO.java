/*
 * Holds per-user kanban counts of patrol tasks by progress, the on-time completion rate, and
 * finished versus total patrol objects.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol.statistic;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

@Data
public class KanbanUserStatisticsDTO {
    /**
     * Each counter starts at zero, so a user with no tasks reports zeros rather than nulls unless
     * a setter assigns null.
     */
    @Schema(description = "巡查任务总数量")
    private Integer totalTaskNum = 0;

    @Schema(description = "待完成任务数量")
    private Integer dwcTaskNum = 0;

    @Schema(description = "进行中任务数量")
    private Integer jxzTaskNum = 0;

    @Schema(description = "已完成任务数量")
    private Integer ywcTaskNum = 0;

    @Schema(description = "按时完成率")
    private Double rate = 0.0;

    @Schema(description = "已完成巡查对象数量")
    private Integer finishTaskObjectNum = 0;

    @Schema(description = "巡查对象总数量")
    private Integer totalTaskObjectNum = 0;
}
