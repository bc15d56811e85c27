/*
 * Lombok @Data response DTO for patrol kanban statistics on tasks and work orders, with generated
 * getters, setters, equals, hashCode and toString. Counts, rates and average durations start at
 * zero, so an unset figure reads as 0 rather than null. The id strings, breakdown maps and user
 * ranking list stay null until assigned.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol.statistic;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.util.List;
import java.util.Map;

@Data
public class KanbanStatisticsTaskDTO {

    @Schema(description = "任务 - 任务ID")
    private String taskIds;

    @Schema(description = "任务 - 总数")
    private Integer totalTaskNum = 0;

    @Schema(description = "任务 - 按时完成数")
    private Integer onTimeTaskNum = 0;

    @Schema(description = "任务 - 按时完成率")
    private Double onTimeRate = 0.0;

    @Schema(description = "任务 - 未完成数")
    private Integer unFinishTaskNum = 0;

    @Schema(description = "任务 - 失效数")
    private Integer invalidTaskNum = 0;

    @Schema(description = "任务 - 巡查平均历时")
    private Double avgMin = 0.0;

    @Schema(description = "任务 - 巡查平均历时 - 环比")
    private Double hbAvgMin = 0.0;

    @Schema(description = "任务 - 巡查平均历时 - 同比")
    private Double tbAvgMin = 0.0;

    @Schema(description = "工单 - 总数")
    private Integer totalCaseNum = 0;

    @Schema(description = "工单 - 已结案数")
    private Integer finishCaseNum = 0;

    @Schema(description = "工单 - 业务ID")
    private String caseBusinessIds;

    /**
     * Maps a type key to a task count. It stays null, not empty, when no breakdown is set.
     */
    @Schema(description = "任务 - 按类型统计")
    private Map<String, Integer> typeMap;

    @Schema(description = "任务 - 按业务类型统计")
    private Map<String, Integer> businessTypeMap;

    @Schema(description = "任务 - 巡查人排名")
    private List<KanbanStatisticsCompleteDTO> userRank;
}
