/*
 * Links one patrol object to one object set as a pair of ids, one row per membership, stored
 * through JPA and MyBatis-Plus. No unique constraint covers the pair.
 */
package com.valdanix.zhsw.xcgl.domain.patrol.config;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * @Description 巡检养护对象集绑定实体
 */

@Entity(name = PatrolJobObjectSetBinding.TABLE_NAME)
@org.hibernate.annotations.Table(appliesTo = PatrolJobObjectSetBinding.TABLE_NAME, comment = "巡检养护对象集绑定")
@TableName(value = PatrolJobObjectSetBinding.TABLE_NAME)
@javax.persistence.Table(
    name = PatrolJobObjectSetBinding.TABLE_NAME, indexes = {
    @Index(name = "idx_job_object_set_id", columnList = "jobObjectSetId, deleted")
})
@Data
@EqualsAndHashCode(callSuper = true)
public class PatrolJobObjectSetBinding extends AbstractBaseDeleteModel {
    public static final String TABLE_NAME = "zhsw_patrol_job_object_set_binding";

    // Leads the index, followed by deleted, so listing a set's members by set id and deletion flag
    // can use it.
    @Column(columnDefinition = "varchar(50) comment '对象集id'")
    private String jobObjectSetId;

    // Not indexed here, so finding the sets an object belongs to gets no help from the index.
    @Column(columnDefinition = "varchar(50) comment '对象id'")
    private String jobObjectId;

}
