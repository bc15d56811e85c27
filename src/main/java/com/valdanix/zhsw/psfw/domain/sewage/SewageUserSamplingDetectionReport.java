/*
 * Maps the detection report for a sampling record to its own table, linked back through
 * samplingDetectionId, with the same dual MyBatis-Plus and JPA annotations as the sampling entity.
 * None of its columns use a NEVER update strategy, so every mapped field can be changed by an
 * update. The qualified column is declared not null, so a report whose Boolean is left null cannot
 * be written. The standard item list is transient and excluded from the table, so it must be
 * assembled by callers alongside the report.
 */
package com.valdanix.zhsw.psfw.domain.sewage;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;
import com.valdanix.zhsw.psfw.dto.response.sewage.SamplingDetectionStandardItemDTO;

import java.time.LocalDateTime;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Transient;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * 排水量监测-排水户取样检测报告
 */
@Data
@EqualsAndHashCode(callSuper = true)
@Builder
@NoArgsConstructor
@AllArgsConstructor
@ToString
@TableName(SewageUserSamplingDetectionReport.TABLE_NAME)
@Entity(name = SewageUserSamplingDetectionReport.TABLE_NAME)
public class SewageUserSamplingDetectionReport extends AbstractBaseDeleteModel {
    /**
     * Shared by the TableName and Entity annotations so both mappings name the same report table.
     */
    public static final String TABLE_NAME = "zhsw_sewage_user_sampling_detection_report";

    /**
     * 取样检测id
     */
    @TableField("sampling_detection_id")
    @Column(columnDefinition = "varchar(50) comment '取样检测id'")
    private String samplingDetectionId;

    /**
     * 检测时间
     */
    @TableField("detection_time")
    @Column(columnDefinition = "datetime comment '检测时间'")
    private LocalDateTime detectionTime;

    /**
     * 检测人员id
     */
    @TableField("detection_personnel")
    @Column(columnDefinition = "varchar(50) comment '检测人员id'")
    private String detectionPersonnel;

    /**
     * 检测标准id
     */
    @TableField("detection_standard_id")
    @Column(columnDefinition = "varchar(50) comment '检测标准id'")
    private String detectionStandardId;

    /**
     * 性状描述
     */
    @TableField("character_description")
    @Column(columnDefinition = "varchar(100) comment '性状描述'")
    private String characterDescription;

    /**
     * 检测结果
     */
    @TableField("qualified")
    @Column(columnDefinition = "bit not null comment '检测结果'")
    private Boolean qualified;

    /**
     * 备注
     */
    @TableField("memo")
    @Column(columnDefinition = "varchar(100) comment '备注'")
    private String memo;

    /**
     * 检测标准子项
     */
    @TableField(exist = false)
    @Transient
    private List<SamplingDetectionStandardItemDTO> items;
}
