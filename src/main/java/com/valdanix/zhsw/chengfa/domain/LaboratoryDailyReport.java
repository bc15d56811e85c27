/*
 * Persistent daily laboratory report for one water plant and monitoring date, holding an uploaded
 * file id, microscopic examination text, a remark, and the recorder and reviewer names.
 * MyBatis-Plus maps each field to an explicitly named column, while JPA maps the same table under
 * its own entity name.
 */
package com.valdanix.zhsw.chengfa.domain;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import java.time.LocalDate;

import lombok.Data;
import lombok.EqualsAndHashCode;

@EqualsAndHashCode(callSuper = true)
@Data
@TableName(LaboratoryDailyReport.TABLE_NAME)
@Entity(name = "ChengfaLaboratoryDailyReport")
@Table(name = LaboratoryDailyReport.TABLE_NAME)
public class LaboratoryDailyReport extends AbstractBaseDeleteModel {

    public static final String TABLE_NAME = "zhsw_laboratory_daily_report";

    /**
     * Owning water plant id, stored as a string of up to 50 characters.
     */
    @TableField("water_plant_id")
    @Column(columnDefinition = "varchar(50) comment '水厂id'")
    private String waterPlantId;

    /**
     * 监测日期
     */
    @TableField("monitor_date")
    @Column(columnDefinition = "date comment '监测日期'")
    private LocalDate monitorDate;

    /**
     * 上传文件id
     */
    @TableField("file_id")
    @Column(columnDefinition = "varchar(50) comment '上传文件id'")
    private String fileId;

    /**
     * 镜检
     */
    @TableField("microscopic_examination")
    @Column(columnDefinition = "varchar(1000) comment '镜检'")
    private String microscopicExamination;


    /**
     * 备注
     */
    @TableField("remark")
    @Column(columnDefinition = "varchar(1000) comment '备注'")
    private String remark;


    /**
     * 记录人
     */
    @TableField("record_user_name")
    @Column(columnDefinition = "varchar(50) comment '记录人'")
    private String recordUserName;


    /**
     * 复核人
     */
    @TableField("review_user_name")
    @Column(columnDefinition = "varchar(50) comment '复核人'")
    private String reviewUserName;




}
