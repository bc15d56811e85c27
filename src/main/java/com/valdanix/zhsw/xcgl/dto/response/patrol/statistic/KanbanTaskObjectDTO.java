/*
 * Carries one task row for kanban statistics, linking a task configuration and record to a patrol
 * object or hazard id with its state, deadline, responsible staff and completion flags.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol.statistic;

import lombok.Data;

import java.time.LocalDateTime;

/**
 * Lombok generates the accessors, equals, hashCode and toString, and no field has a default, so
 * each starts null.
 */
@Data
public class KanbanTaskObjectDTO {
    /**
     * 任务配置id
     */
    private String taskConfigId;

    /**
     * 记录id
     */
    private String recordId;

    /**
     * 任务类型
     */
    private Integer type;

    /**
     * 巡查对象id / 隐患id
     */
    private String objId;

    /**
     * 状态
     */
    private Integer state;

    /**
     * 巡查对象类型id
     */
    private String businessTypeId;

    /**
     * 超时时间
     */
    private LocalDateTime overTime;

    /**
     * 负责人
     */
    private String staffIds;

    /**
     * 用户id
     */
    private String userId;

    /**
     * 是否超时
     */
    private Integer isOver;

    /**
     * 完成状态
     */
    private Integer overState;
}
