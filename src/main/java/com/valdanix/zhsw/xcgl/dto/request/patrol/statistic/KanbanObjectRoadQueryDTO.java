package com.valdanix.zhsw.xcgl.dto.request.patrol.statistic;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 巡查养护看板对象路段排名查询DTO
 *
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class KanbanObjectRoadQueryDTO extends KanbanBaseQueryDTO {
    /**
     * 排序：1-完成数；2-完成率
     */
    @Schema(description = "排序：1-完成数；2-完成率")
    private Integer order;
    /**
     * 是否是正序排序
     */
    @Schema(description = "是否是正序排序")
    private Boolean asc;
}
