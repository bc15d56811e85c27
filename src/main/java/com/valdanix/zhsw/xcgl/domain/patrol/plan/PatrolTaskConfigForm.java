/*
 * Maps one row of the zhsw_patrol_task_config_form table, pairing a task-config form link id with
 * a form id, and is annotated for both JPA/Hibernate and MyBatis-Plus. Lombok @Data generates the
 * accessors, and equals/hashCode also compare the inherited fields.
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
 * 巡检任务配置表单
 */
@Data
@Entity(name="zhsw_patrol_task_config_form")
@Table(appliesTo = "zhsw_patrol_task_config_form",comment = "巡检任务配置表单")
@TableName(value = PatrolTaskConfigForm.TABLE_NAME)
@EqualsAndHashCode(callSuper = true)
public class PatrolTaskConfigForm extends AbstractBaseDeleteModel {
    public static final String TABLE_NAME = "zhsw_patrol_task_config_form";

    /**
     * 任务配置对象类型关联表单id
     */
    @Column(columnDefinition = "varchar(50) comment '任务配置对象类型关联表单id'")
    private String taskConfigObjectTypeFormId;

    /**
     * 表单id
     */
    @Column(columnDefinition = "varchar(50) comment '表单id'")
    private String customId;

}
