/*
 * Maps one lighting maintenance feedback record to a database table, adding lighting-specific
 * columns to those inherited from MaintainFeedback. The same table is declared for both
 * JPA/Hibernate and MyBatis-Plus, so either framework can read and write these rows. The fields
 * hold who took part (staff ID text), the machinery and materials used, the repair time, before
 * and after photos, and one integer column for each type of lamp post, lamp, cabinet, cable, bolt
 * and manhole task. Lombok generates the accessors. The generated equals and hashCode include the
 * superclass fields because callSuper is true. The generated toString lists only the fields
 * declared here, because it does not set callSuper.
 */
package com.valdanix.zhsw.xcgl.domain.patrol.custom.feedBack;

import com.baomidou.mybatisplus.annotation.TableName;

import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import org.hibernate.annotations.Table;

/**
 * @ClassName MaintainFeedbackLighting.java
 * @Description 养护反馈-照明
 */
@Entity(name = MaintainFeedbackLighting.TABLE_NAME)
@TableName(value = MaintainFeedbackLighting.TABLE_NAME)
@Table(appliesTo = MaintainFeedbackLighting.TABLE_NAME, comment = "养护反馈-照明")
@Data
@EqualsAndHashCode(callSuper = true)
@ToString
public class MaintainFeedbackLighting extends MaintainFeedback {
    /**
     * The JPA entity name, the MyBatis-Plus table name and the Hibernate table comment target all
     * read this one constant, so the three mappings stay on the same table. Changing it renames
     * the table for every mapping at once. It must stay a compile-time constant because annotation
     * attributes only accept constant expressions.
     */
    public static final String TABLE_NAME = "zhsw_custom_maintain_feedback_lighting";

    /**
     * 修复对象
     */
    @Column(columnDefinition = "varchar(500) comment '修复对象'")
    private String subJobObjects;

    /**
     * 修复对象名称
     */
    @Column(columnDefinition = "varchar(500) comment '修复对象'")
    private String subJobObjectNames;

    /**
     * 现场安全员
     */
    @Column(columnDefinition = "longtext comment '现场安全员'")
    private String safetyOfficerIds;

    /**
     * 养护作业人员
     */
    @Column(columnDefinition = "longtext comment '养护作业人员'")
    private String maintainStaffIds;

    /**
     * 投入人员
     */
    @Column(columnDefinition = "longtext comment '投入人员'")
    private String inputStaffIds;


    /**
     * 机械
     */
    @Column(columnDefinition = "varchar(500) comment '机械'")
    private String machinery;

    /**
     * 材料
     */
    @Column(columnDefinition = "varchar(500) comment '材料'")
    private String material;

    /**
     * 修补时间
     */
    @Column(columnDefinition = "datetime comment '修补时间'")
    private LocalDateTime repairTime;

    /**
     * 整改前照片
     */
    @Column(columnDefinition = "longtext comment '整改前照片'")
    private String beforePhotos;

    /**
     * 整改后照片
     */
    @Column(columnDefinition = "longtext comment '整改后照片'")
    private String afterPhotos;

    /**
     * 描述
     */
    @Column(columnDefinition = "longtext comment '描述'")
    private String description;

    /**
     * 灯杆-扶正
     */
    @Column(columnDefinition = "int comment '灯杆-扶正'")
    private Integer stemRighting;

    /**
     * 灯杆-保洁
     */
    @Column(columnDefinition = "int comment '灯杆-保洁'")
    private Integer stemCleaning;

    /**
     * 灯杆-修补油漆
     */
    @Column(columnDefinition = "int comment '灯杆-修补油漆'")
    private Integer stemRepairPaint;

    /**
     * 灯杆-整根刷漆
     */
    @Column(columnDefinition = "int comment '灯杆-整根刷漆'")
    private Integer stemWholePaint;

    /**
     * 灯杆-更换号码牌
     */
    @Column(columnDefinition = "int comment '灯杆-更换号码牌'")
    private Integer stemReplaceNumber;

    /**
     * 灯具-矫正
     */
    @Column(columnDefinition = "int comment '灯具-矫正'")
    private Integer lampRectify;

    /**
     * 配电柜-检修
     */
    @Column(columnDefinition = "int comment '配电柜-检修'")
    private Integer powerCabinetMaintain;

    /**
     * 电缆-更换
     */
    @Column(columnDefinition = "int comment '电缆-更换'")
    private Integer cableReplace;

    /**
     * 杆内设施-螺栓保养
     */
    @Column(columnDefinition = "int comment '杆内设施-螺栓保养'")
    private Integer boltMaintain;

    /**
     * 窨井盖-修复检修井
     */
    @Column(columnDefinition = "int comment '窨井盖-修复检修井'")
    private Integer manholeWellRepair;

    /**
     * 窨井盖-修补检修口
     */
    @Column(columnDefinition = "int comment '窨井盖-修补检修口'")
    private Integer accessHoleRepair;

    /**
     * 作业内容
     */
    @Column(columnDefinition = "varchar(2000) comment '作业内容'")
    private String workContent;

}
