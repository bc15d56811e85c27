package com.valdanix.zhsw.device.life.circle.dto.response.basic;

import lombok.Data;

/**
 * 工单总览：总数、待办数、完成率（%）
 */
@Data
public class WorkOrderStatistics {
    /** 工单总数 */
    private Integer total;
    /** 待办数 */
    private Integer toDoTotal;
    /** 完成率（%） */
    private Double completeRate;
}
