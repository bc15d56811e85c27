/*
 * Holds work order counts for a response (total, pending, completion rate), each starting at zero
 * instead of null.
 */
package com.valdanix.zhsw.chengfa.dto.response.basic;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

@Data
@Schema(description = "详情dto")
public class WorkOrderStatistics {
    @Schema(description = "总条数")
    private Integer total = 0;
    @Schema(description = "待办")
    private Integer toDoTotal = 0;
    @Schema(description = "办结率")
    private Double completeRate = 0d;
}
