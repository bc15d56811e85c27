/*
 * Maps one row of zhsw_patrol_target_detail, linking a target id to a job small-type id and an
 * object id. Unlike the other entities, it extends AbstractBaseModel rather than the delete
 * variant. Nothing here makes targetId unique, so several detail rows can share one target.
 */
package com.valdanix.zhsw.xcgl.domain.patrol.target;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseModel;

import javax.persistence.Column;
import javax.persistence.Entity;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.hibernate.annotations.Table;

/**
 *
 * 巡检目标详情
 */

@Data
@Entity(name = "zhsw_patrol_target_detail")
@Table(appliesTo = "zhsw_patrol_target_detail", comment = "巡检目标详情")
@TableName(value = PatrolTargetDetail.TABLE_NAME)
@EqualsAndHashCode(callSuper = true)
public class PatrolTargetDetail extends AbstractBaseModel {
    public static final String TABLE_NAME = "zhsw_patrol_target_detail";


    /**
     * 目标Id
     */
    @Column(columnDefinition = "varchar(50) comment '目标Id'")
    private String targetId;

    /**
     * 作业小类Id
     */
    @Column(columnDefinition = "varchar(50) comment '作业小类Id'")
    private String smallTypeId;

    /**
     * 对象Id
     */
    @Column(columnDefinition = "varchar(50) comment '对象Id'")
    private String objectId;


}
