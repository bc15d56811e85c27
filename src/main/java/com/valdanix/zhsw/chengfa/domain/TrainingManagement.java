/*
 * Maps one training record to a single table through both JPA and MyBatis-Plus, with Lombok
 * generating the accessors and an equals/hashCode that also compares the superclass fields. Each
 * record holds its owning water company and managing unit, then two groups of columns. The planned
 * side has content, plan attachments, planned date, expected headcount and duration. The actual
 * side has the training date, real headcount and duration, an explanation, photos and attachments.
 * The status flag marks whether the record is archived, and its column defaults to 0.
 */
package com.valdanix.zhsw.chengfa.domain;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;

import javax.persistence.Column;
import javax.persistence.Entity;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.hibernate.annotations.Table;

/**
 * @desc 培训管理
 **/
@Data
@EqualsAndHashCode(callSuper = true)
@Entity(name = TrainingManagement.TABLE_NAME)
@TableName(TrainingManagement.TABLE_NAME)
@Table(appliesTo = TrainingManagement.TABLE_NAME, comment = "培训管理")
public class TrainingManagement extends AbstractBaseDeleteModel {
    /**
     * The JPA entity name, the MyBatis-Plus table and the Hibernate table comment all read this
     * constant, so changing it renames the table for all three mappings at once. It must stay a
     * compile-time constant to be usable inside those annotations.
     */
    public static final String TABLE_NAME = "zhsw_training_management";
    /**
     * 所属水司id
     **/
    @TableField("water_company_id")
    @Column(columnDefinition = "varchar(50) comment '水司id'")
    private String waterCompanyId;

    /**
     * 培训内容
     **/
    @TableField("content")
    @Column(columnDefinition = "varchar(500) comment '培训内容'")
    private String content;

    /**
     * 计划附件
     **/
    @TableField("plan_fields")
    @Column(columnDefinition = "varchar(500) comment '计划附件'")
    private String planFields;

    /**
     * 计划时间
     **/
    @Column(columnDefinition = "datetime comment '计划时间'")
    private java.time.LocalDate planDate;

    /**
     * 参与人数
     **/
    @Column(columnDefinition = "int comment '参与人数'")
    private Integer peopleCount;

    /**
     * 培训时长
     **/
    @Column(columnDefinition = "int comment '培训时长'")
    private Integer trainingDuration;
    /**
     * 管理单位
     **/
    @Column(columnDefinition = "varchar(50) comment '管理单位'")
    private String manageUnitId;
    /**
     * 备注
     **/
    @TableField("remark")
    @Column(columnDefinition = "varchar(500) comment '备注'")
    private String remark;

    /**
     * 是否归档(默认未归档false)
     **/
    @Column(columnDefinition = "bit not null default 0 comment '是否归档'")
    private Boolean status;

    /**
     * 培训时间
     **/
    @Column(columnDefinition = "datetime comment '培训时间'")
    private java.time.LocalDate trainingDate;

    /**
     * 实际参与人数
     **/
    @Column(columnDefinition = "int comment '实际参与人数'")
    private Integer realPeopleCount;

    /**
     * 实际培训时长
     **/
    @Column(columnDefinition = "int comment '实际培训时长'")
    private Integer realTrainingDuration;

    /**
     * 说明
     **/
    @Column(columnDefinition = "varchar(500) comment '说明'")
    private String explanation;

    /**
     * 培训照片
     **/
    @TableField("training_pics")
    @Column(columnDefinition = "varchar(500) comment '培训照片'")
    private String trainingPics;

    /**
     * 培训附件
     **/
    @TableField("training_fields")
    @Column(columnDefinition = "varchar(500) comment '培训附件'")
    private String trainingFields;

}
