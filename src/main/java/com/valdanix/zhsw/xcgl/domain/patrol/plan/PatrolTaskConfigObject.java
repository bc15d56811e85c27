/*
 * Maps one row of zhsw_patrol_task_config_object, tying a job object to a task-config form link id
 * and carrying form ids and check-item config ids for it. No constraint here makes any column
 * unique, so several rows may share one link id.
 */
package com.valdanix.zhsw.xcgl.domain.patrol.plan;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;

import javax.persistence.Column;
import javax.persistence.Entity;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.hibernate.annotations.Table;

/**
 * 巡检任务配置对象
 */
@Data
@Entity(name="zhsw_patrol_task_config_object")
@Table(appliesTo = "zhsw_patrol_task_config_object",comment = "巡检任务配置对象")
@TableName(value = PatrolTaskConfigObject.TABLE_NAME)
@EqualsAndHashCode(callSuper = true)
public class PatrolTaskConfigObject extends AbstractBaseDeleteModel {
    public static final String TABLE_NAME = "zhsw_patrol_task_config_object";

    /**
     * 任务配置对象类型关联表单id
     */
    @Column(columnDefinition = "varchar(50) comment '任务配置对象类型关联表单id'")
    private String taskConfigObjectTypeFormId;
    /**
     * 作业对象id
     */
    @Column(columnDefinition = "varchar(50) comment '作业对象id'")
    private String jobObjectId;
    /**
     * 表单ids
     */
    @Column(columnDefinition = "longtext comment '表单ids'")
    private String customIds;
    /**
     * 检查项配置Ids
     */
    @Column(columnDefinition = "longtext comment '检查项配置Ids'")
    private String configIds;

    private String jobObjectSetId;
}
