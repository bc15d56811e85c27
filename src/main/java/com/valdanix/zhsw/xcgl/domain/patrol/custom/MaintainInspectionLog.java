/*
 * Maps one patrol inspection log record to the zhsw_custom_maintain_inspection_log table for both
 * JPA/Hibernate and MyBatis-Plus, carrying task, weather, maintenance scope, staff, vehicle and
 * submission details. Lombok generates the accessors, and most references are stored as id and
 * display-name column pairs.
 */
package com.valdanix.zhsw.xcgl.domain.patrol.custom;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;

import java.time.LocalDate;
import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;

import lombok.Data;
import lombok.EqualsAndHashCode;
import org.hibernate.annotations.Table;

/**
 * Because callSuper is true, equals and hashCode compare the inherited fields as well as every
 * field declared here.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@Entity(name = MaintainInspectionLog.TABLE_NAME)
@Table(appliesTo = MaintainInspectionLog.TABLE_NAME, comment = "巡查日志")
@TableName(MaintainInspectionLog.TABLE_NAME)
public class MaintainInspectionLog extends AbstractBaseDeleteModel {
    /**
     * 表名
     */
    public static final String TABLE_NAME = "zhsw_custom_maintain_inspection_log";

    @Column(columnDefinition = "varchar(50) comment '任务名称'")
    private String taskName;

    /**
     * Each id column sits beside a name column holding the matching display text, so a query can
     * show names without a join.
     */
    @Column(columnDefinition = "varchar(50) comment '业务类型id'")
    private String businessTypeId;

    @Column(columnDefinition = "varchar(50) comment '业务类型d'")
    private String businessTypeName;

    @Column(columnDefinition = "date comment '日期'")
    private LocalDate date;

    @Column(columnDefinition = "varchar(50) comment '天气'")
    private String weather;

    /**
     * Integer rather than int lets the temperature column stay null when it is not recorded.
     */
    @Column(columnDefinition = "int comment '温度'")
    private Integer temperature;

    @Column(columnDefinition = "varchar(500) comment '设备'")
    private String device;

    @Column(columnDefinition = "longtext comment '养护范围'")
    private String jobObjects;

    @Column(columnDefinition = "longtext comment '养护范围'")
    private String jobObjectNames;

    @Column(columnDefinition = "varchar(50) comment '养护单位'")
    private String maintainUnitId;

    @Column(columnDefinition = "varchar(50) comment '养护单位'")
    private String maintainUnitName;

    @Column(columnDefinition = "varchar(500) comment '巡查问题'")
    private String problem;

    @Column(columnDefinition = "varchar(500) comment '处理结果'")
    private String result;

    /**
     * These plural id and name fields each hold many entries in a single longtext string.
     */
    @Column(columnDefinition = "longtext comment '带班人员'")
    private String maintainStaffIds;

    @Column(columnDefinition = "longtext comment '带班人员'")
    private String maintainStaffNames;

    @Column(columnDefinition = "longtext comment '现场负责人'")
    private String safetyManagerIds;

    @Column(columnDefinition = "longtext comment '现场负责人'")
    private String safetyManagerNames;

    /**
     * time is a datetime column, while date above is a date-only column.
     */
    @Column(columnDefinition = "datetime comment '时间'")
    private LocalDateTime time;

    @Column(columnDefinition = "longtext comment '照片'")
    private String photos;

    @Column(columnDefinition = "varchar(50) comment '巡查车辆'")
    private String inspectionCarId;

    @Column(columnDefinition = "varchar(50) comment '巡查车辆'")
    private String inspectionCarCode;

    @Column(columnDefinition = "varchar(50) comment '巡查人员'")
    private String inspectionUserId;

    @Column(columnDefinition = "varchar(50) comment '巡查人员'")
    private String inspectionUserName;

    @Column(columnDefinition = "varchar(50) comment '提交状态'")
    private String submitStatus;
}
