/*
 * Maps a row of the type-form table that associates a job object type id with a form id and a
 * business type id, all kept as plain strings with no declared relation; the shared TABLE_NAME
 * keeps the JPA and MyBatis-Plus mappings on one table, and Lombok generates accessors and a
 * superclass-aware equality.
 */
package com.valdanix.zhsw.xcgl.domain.patrol.config;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;

import javax.persistence.Column;
import javax.persistence.Entity;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * @Description 巡检对象类型表单
 */
@Entity(
        name = PatrolJobObjectTypeForm.TABLE_NAME
)
@org.hibernate.annotations.Table(
        appliesTo = PatrolJobObjectTypeForm.TABLE_NAME,
        comment = "巡检对象类型表单"
)
@TableName(
        value = PatrolJobObjectTypeForm.TABLE_NAME
)
@Data
@EqualsAndHashCode(callSuper = true)
public class PatrolJobObjectTypeForm extends AbstractBaseDeleteModel {
    public static final String TABLE_NAME = "zhsw_patrol_job_object_type_form";

    @Column(columnDefinition = "varchar(50) comment '作业对象类型id'")
    private String jobObjectTypeId;

    @Column(columnDefinition = "varchar(50) comment '表单id'")
    private String formId;

    @Column(columnDefinition = "varchar(50) comment '业务类型id'")
    private String businessTypeId;
}
