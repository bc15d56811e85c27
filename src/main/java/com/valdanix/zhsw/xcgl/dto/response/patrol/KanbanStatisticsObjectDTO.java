/*
 * Per-object kanban counts of completed, on-time and total tasks, with Lombok @Data accessors.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

/**
 * 看板按对象统计的完成数量
 */
@Data
public class KanbanStatisticsObjectDTO {

    private String objId;

    /**
     * Boxed Integers stay null, not zero, when unset.
     */
    @Schema(description = "已完成数量")
    private Integer num;

    @Schema(description = "按时完成数量")
    private Integer onTimeNum;

    @Schema(description = "总数量")
    private Integer totalNum;
}
