package com.valdanix.zhsw.xcgl.dto.custom.feedback;

import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

import java.time.LocalDate;
import java.util.Set;

import org.springframework.format.annotation.DateTimeFormat;

/**
* 模块功能:分页查询dto   <br>
*/
@Data
public class MaintainFeedbackSearchDTO {
    // 租户id
    private String tenantId;

    // 系统code
    private String systemCode;

    // 任务记录Id
    @Schema(description = "任务记录Id")
    private String taskRecordId;

    // 设施名称
    @Schema(description = "设施名称")
    private String jobObjectName;


    // 养护单位
    @Schema(description = "养护单位")
    private String maintainUnitId;

    // 养护单位
    @Schema(description = "养护单位")
    private Set<String> maintainUnitIds;

    // 开始日期
    @Schema(description = "开始日期")
    @JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    private LocalDate startDate;

    // 结束日期
    @Schema(description = "结束日期")
    @JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    private LocalDate endDate;

    // 养护作业类别
    @Schema(description = "养护作业类别")
    private String feedbackType;

    // 养护作业类别
    @Schema(description = "养护作业类别")
    private Set<String> feedbackTypes;

    // 状态
    @Schema(description = "状态")
    private String submitStatus;

    // 状态
    @Schema(description = "状态")
    private Set<String> submitStatuses;


    // 作业对象类型codes
    @Schema(description = "作业对象类型codes")
    private Set<String> jobObjectTypeCodes;

    // 作业对象类型id
    @Schema(description = "作业对象类型id")
    private String jobObjectTypeId;

    // 作业对象类型ids
    @Schema(description = "作业对象类型id")
    private Set<String> jobObjectTypeIds;

    // 作业对象类型名称
    @Schema(description = "作业对象类型名称")
    private String jobObjectTypeName;

    // 数据Ids
    @Schema(description = "数据Ids")
    private Set<String> ids;

    //保养内容
    @Schema(description = "保养内容")
    private Set<String> maintainContents;



}
