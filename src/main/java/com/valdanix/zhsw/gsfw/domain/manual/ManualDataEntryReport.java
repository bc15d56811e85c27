package com.valdanix.zhsw.gsfw.domain.manual;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.valdanix.zhsw.gsfw.domain.AbstractBaseModel;
import lombok.Data;

import java.time.LocalDateTime;

/**
 * description: 手工录入-报告
 *
 */
@Data
@TableName("zhsw_manual_data_entry_report")
public class ManualDataEntryReport extends AbstractBaseModel {

    // 設備id
    @TableField("facility_id")
    private String facilityId;

    // 設備類型
    @TableField("facility_type")
    private String facilityType;

    // 录入人id
    @TableField("create_user_id")
    private String createUserId;

    // 检测时间
    @TableField("monitor_time")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime monitorTime;

    // 报告名称
    @TableField("report_name")
    private String reportName;

    // 管理单位
    @TableField("manage_dept")
    private String manageDept;

    // 文件夹id
    @TableField("cloud_file_id")
    private String cloudFileId;

}
