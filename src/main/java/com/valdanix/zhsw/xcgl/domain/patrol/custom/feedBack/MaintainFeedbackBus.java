/*
 * Maps a bus-stop maintenance feedback record to its own table, adding stop-specific fields to the
 * shared MaintainFeedback base. One table name drives the JPA entity name, the Hibernate table
 * comment and the MyBatis-Plus mapping, and the Lombok equals and hashCode also compare inherited
 * fields.
 */
package com.valdanix.zhsw.xcgl.domain.patrol.custom.feedBack;

import com.baomidou.mybatisplus.annotation.TableName;

import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.hibernate.annotations.Table;

/**
 * 公交站
 */
@Data
@EqualsAndHashCode(callSuper = true)
@Entity(name = MaintainFeedbackBus.TABLE_NAME)
@Table(appliesTo = MaintainFeedbackBus.TABLE_NAME, comment = "养护反馈-公交站")
@TableName(MaintainFeedbackBus.TABLE_NAME)
public class MaintainFeedbackBus extends MaintainFeedback {

    /**
     * All three class annotations read this value, so changing it renames the table for JPA and
     * MyBatis-Plus together.
     */
    public static final String TABLE_NAME = "zhsw_custom_maintain_feedback_bus";

    @Column(columnDefinition = "varchar(500) comment '修复对象'")
    private String subJobObjects;

    @Column(columnDefinition = "varchar(500) comment '修复对象'")
    private String subJobObjectNames;

    /**
     * Personnel ids are stored as plain text in longtext columns, so their list format is set by
     * whatever code writes them.
     */
    @Column(columnDefinition = "longtext comment '现场负责人'")
    private String safetyManagerIds;

    @Column(columnDefinition = "longtext comment '现场安全员'")
    private String safetyOfficerIds;

    @Column(columnDefinition = "longtext comment '带班人员'")
    private String maintainStaffIds;

    @Column(columnDefinition = "longtext comment '投入人员'")
    private String inputStaffIds;

    @Column(columnDefinition = "int comment '数量'")
    private Integer count;

    @Column(columnDefinition = "varchar(500) comment '机械'")
    private String machinery;

    @Column(columnDefinition = "datetime comment '修补时间'")
    private LocalDateTime repairTime;

    @Column(columnDefinition = "longtext comment '施工影像照片'")
    private String photos;

    @Column(columnDefinition = "longtext comment '养护单位记录情况'")
    private String recordDescription;

    @Column(columnDefinition = "longtext comment '养护单位监督情况'")
    private String superviseDescription;


}
