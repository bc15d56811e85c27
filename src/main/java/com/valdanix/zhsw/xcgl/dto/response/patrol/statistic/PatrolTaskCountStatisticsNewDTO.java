/*
 * Response holder for patrol task count statistics. It carries the total, period-over-period and
 * year-over-year rates, completion and on-time rates, and counts of pending, overdue-pending,
 * on-time and late tasks.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol.statistic;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

@Schema(description = "巡查任务数量统计")
@Data
public class PatrolTaskCountStatisticsNewDTO {

    /**
     * Every field starts at zero, so a response with no matching data still returns numbers rather
     * than nulls.
     */
    @Schema(description = "任务数量")
    private Integer totalCount = 0;

    @Schema(description = "环比")
    private Double huanRate = 0.0D;

    @Schema(description = "同比")
    private Double tongRate = 0.0D;

    @Schema(description = "任务完成率")
    private Double overRate = 0.0D;

    @Schema(description = "待完成数量")
    private Integer unFinishCount = 0;

    @Schema(description = "待完成已超时数量")
    private Integer unFinishOutTimeCount = 0;

    @Schema(description = "按时完成数量")
    private Integer onTimeCount = 0;

    @Schema(description = "按时完成率")
    private Double onTimeRate = 0.0D;

    @Schema(description = "逾期完成数量")
    private Integer outTimeCount = 0;

    /**
     * Held as display text with a unit suffix rather than a number, so the default reads as zero
     * seconds.
     */
    @Schema(description = "平均超时")
    private String avgOutTimeValue = "0秒";
}
