/*
 * Pairs a completion state with its display name and the number of executions in that state.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol.statistic;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

@Data
public class PatrolTimesStatisticsDTO {
    @Schema(description = "是否完成 枚举类 0、未完成 1、完成 2、执行中")
    private Integer isOver;

    /**
     * Display text for isOver, drawn from the same codes: 0 unfinished, 1 finished, 2 in progress.
     */
    @Schema(description = "是否完成 枚举类 0、未完成 1、完成 2、执行中")
    private String isOverName;

    @Schema(description = "执行次数")
    private Integer count;

}
