/*
 * Maps a link row that ties a task configuration id, a job object type id and a form id together,
 * so a task's object type can point at a form. JPA/Hibernate and MyBatis-Plus both map it. Lombok
 * generates accessors, and equals/hashCode also compare the inherited base-model fields. Each id
 * is a varchar(50) string, and no index or foreign key is declared here.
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
 * @Description 任务配置对象类型关联表单
 **/
@Data
@EqualsAndHashCode(callSuper = true)
@Entity(name = PatrolTaskConfigObjectTypeForm.TABLE_NAME)
@Table(appliesTo = PatrolTaskConfigObjectTypeForm.TABLE_NAME, comment = "任务配置对象类型关联表单")
@TableName(PatrolTaskConfigObjectTypeForm.TABLE_NAME)
public class PatrolTaskConfigObjectTypeForm extends AbstractBaseDeleteModel {

    /**
     * One constant feeds the JPA entity name, the Hibernate table comment and the MyBatis-Plus
     * mapping, so a rename changes all three together.
     */
    public final static String TABLE_NAME = "zhsw_patrol_task_config_object_type_form";

    /**
     * 任务id
     */
    @Column(columnDefinition = "varchar(50) comment '任务id'")
    private String taskConfigId;

    /**
     * 作业对象类型id
     */
    @Column(columnDefinition = "varchar(50) comment '作业对象类型id'")
    private String jobObjectTypeId;

    /**
     * 表单id
     */
    @Column(columnDefinition = "varchar(50) comment '表单id'")
    private String formId;
}
