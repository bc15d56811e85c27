/*
 * Persists one form submission for a patrol task object: the form id and name, the data JSON, and
 * the job object, maintenance unit and form type that it refers to. It is mapped for Hibernate and
 * MyBatis-Plus in the same way as its sibling entity.
 */
package com.valdanix.zhsw.xcgl.domain.patrol.task;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;

import javax.persistence.Column;
import javax.persistence.Entity;

import lombok.Data;
import lombok.EqualsAndHashCode;
import org.hibernate.annotations.Table;

@Data
@Entity(name = "zhsw_patrol_task_object_form")
@Table(appliesTo = PatrolTaskObjectForm.TABLE_NAME, comment = "巡检任务对象表单" )
@EqualsAndHashCode(callSuper = true)
@TableName(PatrolTaskObjectForm.TABLE_NAME)
public class PatrolTaskObjectForm extends AbstractBaseDeleteModel {

    public static final String TABLE_NAME = "zhsw_patrol_task_object_form";

    /**
     * The column comment describes this as the id of the task object record that the form belongs
     * to.
     */
    @Column(columnDefinition = "varchar(50) comment '任务对象记录表id'")
    private String taskObjectId;

    @Column(columnDefinition = "varchar(50) comment '表单id'")
    private String customId;

    @Column(columnDefinition = "longtext comment '数据json'")
    private String dataJson;

    @Column(columnDefinition = "varchar(50) comment '表单名称'")
    private String customName;

    private String date;

    private java.lang.String jobObjectId;

    private java.lang.String maintainUnitId;

    private java.lang.String customType;
}
