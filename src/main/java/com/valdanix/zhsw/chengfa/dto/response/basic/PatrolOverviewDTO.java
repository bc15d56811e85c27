/*
 * Summarizes patrol tasks as a total, pending and completed counts, a completion rate and per-type
 * counts keyed by string. The counters start at zero, while the map stays null until set.
 */
package com.valdanix.zhsw.chengfa.dto.response.basic;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Map;

import lombok.Data;

@Data
@Schema(description = "详情dto")
public class PatrolOverviewDTO {
    @Schema(description = "巡查任务数")
    private Integer        planCount = 0;

    @Schema(description = "待完成")
    private Integer        toBeCompleted = 0;

    @Schema(description = "已完成")
    private Integer        completed = 0;

    @Schema(description = "完成百分比")
    private Double completeRate = 0D;

    @Schema(description = "类型个数")
    private Map<String,Integer> map;
}
