/*
 * Maps a row of the type-source table linking a job object type id to a source id; the Java field
 * is named formId though its column comment calls it the source id, and the shared TABLE_NAME
 * points both the JPA and MyBatis-Plus mappings at the same table.
 */
package com.valdanix.zhsw.xcgl.domain.patrol.config;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;

import javax.persistence.Column;
import javax.persistence.Entity;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * @Description 巡检对象类型来源
 */
@Entity(
        name = PatrolJobObjectTypeSource.TABLE_NAME
)
@org.hibernate.annotations.Table(
        appliesTo = PatrolJobObjectTypeSource.TABLE_NAME,
        comment = "巡检对象类型来源"
)
@TableName(
        value = PatrolJobObjectTypeSource.TABLE_NAME
)
@Data
@EqualsAndHashCode(callSuper = true)
public class PatrolJobObjectTypeSource extends AbstractBaseDeleteModel {
    public static final String TABLE_NAME = "zhsw_patrol_job_object_type_source";

    @Column(columnDefinition = "varchar(50) comment '作业对象类型id'")
    private String jobObjectTypeId;

    @Column(columnDefinition = "varchar(50) comment '来源id'")
    private String formId;
}
