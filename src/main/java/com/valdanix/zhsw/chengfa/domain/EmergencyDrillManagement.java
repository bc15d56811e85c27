/*
 * Persistent record of one emergency drill for a water company, mapped to the same table by both
 * MyBatis-Plus and JPA. It keeps the planned drill (content, attachment references, date,
 * headcount) beside what actually took place (date, headcount, explanation, photos, attachments).
 * A status flag, which the column definition calls archived, defaults to 0 in the database. Photo
 * and attachment fields are plain strings of up to 500 characters that the code does not parse.
 */
package com.valdanix.zhsw.chengfa.domain;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;

import javax.persistence.Column;
import javax.persistence.Entity;

import java.time.LocalDate;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Lombok generates the accessors, toString, equals and hashCode, and callSuper makes equality also
 * compare the fields inherited from AbstractBaseDeleteModel.
 */
@EqualsAndHashCode(callSuper = true)
@Data
@TableName(EmergencyDrillManagement.TABLE_NAME)
@Entity(name = EmergencyDrillManagement.TABLE_NAME)
public class EmergencyDrillManagement extends AbstractBaseDeleteModel {

    public static final String TABLE_NAME = "zhsw_emergency_drill_management";

    /**
     * Owning water company id, up to 50 characters, mapped by MyBatis-Plus to the explicit
     * water_company_id column.
     */
    @TableField("water_company_id")
    @Column(columnDefinition = "varchar(50) comment '水司id'")
    private String waterCompanyId;


    /**
     * 演练内容
     */
    @TableField("content")
    @Column(columnDefinition = "varchar(500) comment '演练内容'")
    private String content;

    /**
     * 演练计划附件
     */
    @TableField("plan_fields")
    @Column(columnDefinition = "varchar(500) comment '演练附件'")
    private String planFields;

    /**
     * 演练时间
     */
    @Column(columnDefinition = "datetime comment '演练时间'")
    private LocalDate planDate;


    /**
     * 参与人数
     */
    @Column(columnDefinition = "int comment '参与人数'")
    private Integer peopleCount;

    /**
     * 备注
     */
    @TableField("remark")
    @Column(columnDefinition = "varchar(500) comment '备注'")
    private String remark;

    /**
     * 是否归档
     */
    @Column(columnDefinition = "bit not null default 0 comment '是否归档'")
    private Boolean status;


    /**
     * 实际演练时间
     */
    @Column(columnDefinition = "datetime comment '实际演练时间'")
    private LocalDate trainingDate;



    /**
     * 实际参与人数
     */
    @Column(columnDefinition = "int comment '实际参与人数'")
    private Integer realPeopleCount;


    //说明
    @Column(columnDefinition = "varchar(500) comment '说明'")
    private String explanation;

    /**
     * 实际演练照片
     */
    @TableField("training_pics")
    @Column(columnDefinition = "varchar(500) comment '演练照片'")
    private String trainingPics;

    /**
     * 实际演练附件
     */
    @TableField("training_fields")
    @Column(columnDefinition = "varchar(500) comment '演练附件'")
    private String trainingFields;

}
