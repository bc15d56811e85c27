/*
 * Maps rows that assign a staff member, with the staff's unit id and a phone number, to a patrol
 * task configuration. The JPA table declaration adds a composite index on taskConfigId followed by
 * deleted, where deleted is a column from the inherited base model. That index suits queries that
 * filter by configuration id and the deleted flag together. The phone column is capped at
 * varchar(20).
 */
package com.valdanix.zhsw.xcgl.domain.patrol.plan;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;

import lombok.Data;
import lombok.EqualsAndHashCode;
import org.hibernate.annotations.Table;

/**
 * @Description 巡查配置人员关联表
 **/
@Data
@EqualsAndHashCode(callSuper = true)
@Entity(name = PatrolTaskConfigStaffRelation.TABLE_NAME)
@Table(appliesTo = PatrolTaskConfigStaffRelation.TABLE_NAME, comment = "巡查配置人员关联表")
@TableName(PatrolTaskConfigStaffRelation.TABLE_NAME)
@javax.persistence.Table(name = PatrolTaskConfigStaffRelation.TABLE_NAME,
        indexes = {
                @Index(name = "idx_task_config_id", columnList = "taskConfigId, deleted")
        })
public class PatrolTaskConfigStaffRelation extends AbstractBaseDeleteModel {

    // Used by four annotations, including the JPA table that carries the index, so the ORM
    // mappings and the indexed table name always match.
    public final static String TABLE_NAME = "zhsw_patrol_task_config_staff_relation";

    /**
     * 任务配置id
     */
    @Column(columnDefinition = "varchar(50) comment '任务配置id'")
    private String taskConfigId;

    /**
     * 巡查人员id
     */
    @Column(columnDefinition = "varchar(50) comment '巡查人员id'")
    private String staffId;

    /**
     * 所属单位
     */
    @Column(columnDefinition = "varchar(50) comment '所属单位'")
    private String unitId;

    /**
     * 联系方式
     */
    @Column(columnDefinition = "varchar(20) comment '联系方式'")
    private String phone;
}
