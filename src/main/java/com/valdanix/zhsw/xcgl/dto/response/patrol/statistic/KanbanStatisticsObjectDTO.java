/*
 * Per-object kanban counts for completed, completed-on-time and total items, each a nullable
 * Integer that callers set.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol.statistic;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

@Data
public class KanbanStatisticsObjectDTO {
    private String objId;
    @Schema(description = "已完成数量")
    private Integer num;
    @Schema(description = "按时完成数量")
    private Integer onTimeNum;
    @Schema(description = "总数量")
    private Integer totalNum;
}
