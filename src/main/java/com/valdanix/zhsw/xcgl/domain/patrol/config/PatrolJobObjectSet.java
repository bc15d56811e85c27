/*
 * Defines a named patrol object set classified by a big and a small type id, stored in one table
 * through both JPA and MyBatis-Plus; its members are linked by separate binding rows.
 */
package com.valdanix.zhsw.xcgl.domain.patrol.config;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;

import javax.persistence.Column;
import javax.persistence.Entity;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * @Description 巡检对象集实体
 */

@Entity(name = PatrolJobObjectSet.TABLE_NAME)
@org.hibernate.annotations.Table(appliesTo = PatrolJobObjectSet.TABLE_NAME, comment = "巡检养护对象集")
@TableName(value = PatrolJobObjectSet.TABLE_NAME)
@Data
@EqualsAndHashCode(callSuper = true)
public class PatrolJobObjectSet extends AbstractBaseDeleteModel {
    /**
     * Also serves as the table name, since no javax.persistence.Table annotation overrides the
     * entity name.
     */
    public static final String TABLE_NAME = "zhsw_patrol_job_object_set";

    @Column(columnDefinition = "varchar(50) comment '名称'")
    private String name;

    @Column(columnDefinition = "varchar(50) comment '对象大类id'")
    private String bigTypeId;

    @Column(columnDefinition = "varchar(50) comment '对象小类id'")
    private String smallTypeId;

}
