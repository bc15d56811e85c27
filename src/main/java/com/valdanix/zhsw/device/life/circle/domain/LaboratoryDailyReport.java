/*
 * A daily water-quality monitoring record for a water plant, mapped to one table for both
 * MyBatis-Plus (@TableName, @TableField) and JPA (@Entity, @Column). Each row holds the plant id,
 * the monitoring date, an uploaded file id, microscopic-examination text, a remark, and the
 * recorder and reviewer as names rather than ids. Common columns come from
 * AbstractBaseDeleteModel. Because equality includes the superclass fields, two records with
 * identical own fields but different inherited columns are not equal. Lombok generates the
 * accessors.
 */
package com.valdanix.zhsw.device.life.circle.domain;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;

import javax.persistence.Column;
import javax.persistence.Entity;

import java.time.LocalDate;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 水质日常监测记录
 *
 */
@TableName(LaboratoryDailyReport.TABLE_NAME)
@Entity(name = LaboratoryDailyReport.TABLE_NAME)
@Data
@EqualsAndHashCode(callSuper = true)
public class LaboratoryDailyReport extends AbstractBaseDeleteModel {

    public static final String TABLE_NAME = "zhsw_laboratory_daily_report";

    /**
     * 水厂id
     */
    @TableField(value = "water_plant_id")
    @Column(columnDefinition = "varchar(50) comment '水厂id'")
    private String waterPlantId;

    /**
     * 监测日期
     */
    @TableField(value = "monitor_date")
    @Column(columnDefinition = "date comment '监测日期'")
    private LocalDate monitorDate;

    /**
     * 上传文件id
     */
    @TableField(value = "file_id")
    @Column(columnDefinition = "varchar(50) comment '上传文件id'")
    private String fileId;

    /**
     * 镜检
     */
    @TableField(value = "microscopic_examination")
    @Column(columnDefinition = "varchar(1000) comment '镜检'")
    private String microscopicExamination;

    /**
     * 备注
     */
    @TableField(value = "remark")
    @Column(columnDefinition = "varchar(1000) comment '备注'")
    private String remark;

    /**
     * 记录人
     */
    @TableField(value = "record_user_name")
    @Column(columnDefinition = "varchar(50) comment '记录人'")
    private String recordUserName;

    /**
     * 复核人
     */
    @TableField(value = "review_user_name")
    @Column(columnDefinition = "varchar(50) comment '复核人'")
    private String reviewUserName;
}
