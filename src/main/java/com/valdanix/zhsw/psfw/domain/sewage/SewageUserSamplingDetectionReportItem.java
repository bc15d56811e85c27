/*
 * Persists the measured value of one detection item in a sewage user's sampling detection report.
 * detectionReportId links the row to its report, and standardItemId links it to the standard's
 * item. Because callSuper is true, equality also takes in the inherited base-model fields.
 */
package com.valdanix.zhsw.psfw.domain.sewage;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;

import javax.persistence.Column;
import javax.persistence.Entity;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 排水量监测-排水户取样检测报告的检测项结果
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName(SewageUserSamplingDetectionReportItem.TABLE_NAME)
@Entity(name = SewageUserSamplingDetectionReportItem.TABLE_NAME)
public class SewageUserSamplingDetectionReportItem extends AbstractBaseDeleteModel {
    public static final String TABLE_NAME = "zhsw_sewage_user_sampling_detection_report_item";

    @TableField("detection_report_id")
    @Column(columnDefinition = "varchar(50) comment '检测报告id'")
    private String detectionReportId;

    @TableField("standard_item_id")
    @Column(columnDefinition = "varchar(50) comment '检测项id'")
    private String standardItemId;

    /**
     * A boxed Double, so a missing measurement stays null rather than becoming 0.
     */
    @TableField("detection_value")
    @Column(columnDefinition = "double comment '检测值'")
    private Double detectionValue;
}
