/*
 * One row of patrol task counts for a single time value, split into cycle, temporary and daily
 * tasks. Lombok generates accessors and both constructors.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol.statistic;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class PatrolTaskCountStatisticsDTO {

    /**
     * Held as a plain string, so its format is whatever the code filling this row supplies.
     */
    @Schema(description = "时间")
    private String time;

    @Schema(description = "循环任务个数")
    private Integer cycleRecordCount;

    @Schema(description = "临时任务个数")
    private Integer tempRecordCount;

    @Schema(description = "日常任务个数")
    private Integer dailyRecordCount;

}
