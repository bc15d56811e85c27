/*
 * Flat set of counters for flood patrol tasks and reported events, with Lombok supplying
 * accessors. Every count is a boxed Integer, so an unset field stays null rather than zero.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol.task;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

/**
 * 防汛巡查-事件巡查数据DTO
 */
@Data
public class FloodPatrolStatisticDTO {
    @Schema(description = "巡查任务总量")
    private Integer taskTotal;
    @Schema(description = "人员派发任务数")
    private Integer sendCount;
    @Schema(description = "自动触发任务数")
    private Integer autoCount;
    @Schema(description = "按时完成任务数")
    private Integer onTimeCount;
    @Schema(description = "逾期完成任务数")
    private Integer outTimeCount;
    /**
     * The rate is held as a String rather than a number, so its format is decided wherever the
     * value is filled in.
     */
    @Schema(description = "及时完成率")
    private String finishRate;
    @Schema(description = "上报事件数量")
    private Integer eventCount;
    @Schema(description = "已办结数量")
    private Integer overEventCount;
    @Schema(description = "事件办结率")
    private String finishEventRate;

}
