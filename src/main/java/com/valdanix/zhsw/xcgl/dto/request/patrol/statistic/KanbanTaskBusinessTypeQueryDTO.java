package com.valdanix.zhsw.xcgl.dto.request.patrol.statistic;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 看板任务业务类型查询DTO
 *
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class KanbanTaskBusinessTypeQueryDTO extends KanbanBaseQueryDTO {
}
