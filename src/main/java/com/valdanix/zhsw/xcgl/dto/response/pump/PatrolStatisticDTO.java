/*
 * Holds pump-station patrol statistics for one time label: total, finished, overdue, on-time and
 * pending task counts plus a completion rate, with accessors generated by Lombok.
 */
package com.valdanix.zhsw.xcgl.dto.response.pump;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

@Data
@Schema(description = "泵站巡查统计DTO")
public class PatrolStatisticDTO {

    @Schema(description = "时间")
    private String time;

    @Schema(description = "巡查任务总数")
    private Integer taskCount;

    @Schema(description = "完成数量")
    private Integer finishCount;

    @Schema(description = "超时完成数量")
    private Integer outTimeFinishCount;

    @Schema(description = "待完成数量")
    private Integer unFinishCount;

    @Schema(description = "按时完成数量")
    private Integer onTimeFinishCount;

    /**
     * Kept as text rather than a number; nothing here derives it from the counts.
     */
    @Schema(description = "完成率")
    private String finishRate;

}
