/*
 * Maps one row of the sub-type table, linking a job object type id to a small-type id, for both
 * JPA/Hibernate and MyBatis-Plus; Lombok generates accessors, and equality also compares the
 * inherited base-model fields.
 */
package com.valdanix.zhsw.xcgl.domain.patrol.config;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;

import javax.persistence.Column;
import javax.persistence.Entity;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * @Description 巡检对象子类型
 */
@Entity(
        name = PatrolJobObjectSubType.TABLE_NAME
)
@org.hibernate.annotations.Table(
        appliesTo = PatrolJobObjectSubType.TABLE_NAME,
        comment = "巡检对象子类型"
)
@TableName(
        value = PatrolJobObjectSubType.TABLE_NAME
)
@Data
@EqualsAndHashCode(callSuper = true)
public class PatrolJobObjectSubType extends AbstractBaseDeleteModel {
    /**
     * All three class annotations read this constant, so changing it moves both the JPA and the
     * MyBatis-Plus mapping together.
     */
    public static final String TABLE_NAME = "zhsw_patrol_job_object_sub_type";

    @Column(columnDefinition = "varchar(50) comment '作业对象类型id'")
    private String jobObjectTypeId;

    @Column(columnDefinition = "varchar(50) comment '作业对象小类id'")
    private String jobObjectSmallTypeId;
}
