package com.valdanix.zhsw.device.life.circle.dto.response.basic;

import lombok.Data;

/**
 * 巡查总览：任务数、待完成、已完成、完成率（%）
 */
@Data
public class PatrolOverviewDTO {
    /** 巡查任务数 */
    private Integer planCount;
    /** 待完成 */
    private Integer toBeCompleted;
    /** 已完成 */
    private Integer completed;
    /** 完成率（%） */
    private Double completeRate;
}
