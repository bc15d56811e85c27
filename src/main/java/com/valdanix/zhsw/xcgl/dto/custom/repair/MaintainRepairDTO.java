/*
 * Repair response DTO tied to a task record and task object. It includes service type, maintain
 * type, source, submit status and status, each as a stored code plus a display string. It also
 * holds the maintain unit, job object, parent facility, planned repair date, amount, and submit
 * and operation times with the operator. Tenant fields come from AbstractBaseTenantDTO.
 */
package com.valdanix.zhsw.xcgl.dto.custom.repair;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.valdanix.cloud.vfs.lite.base.dto.AbstractBaseTenantDTO;
import io.swagger.v3.oas.annotations.media.Schema;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import lombok.Data;

/**
 * <p>维修返回dto</p>
 */
@Data
public class MaintainRepairDTO extends AbstractBaseTenantDTO<MaintainRepairDTO> {

    @Schema(description = "任务id")
    private String taskRecordId;
    @Schema(description = "任务对象记录表id")
    private String taskObjectId;
    /**
     * Each code field is followed by a same-named Str field for display. Filling the display text
     * is left to the code that builds this DTO.
     */
    @Schema(description = "服务类型")
    private String serviceType;
    @Schema(description = "服务类型")
    private String serviceTypeStr;
    @Schema(description = "维修类型")
    private String maintainType;
    @Schema(description = "维修类型")
    private String maintainTypeStr;
    @Schema(description = "来源")
    private String source;
    @Schema(description = "来源")
    private String sourceStr;
    @Schema(description = "养护单位")
    private String maintainUnitId;
    @Schema(description = "养护单位")
    private String maintainUnitName;
    @Schema(description = "作业对象类型Id")
    private String jobObjectTypeId;
    @Schema(description = "作业对象类型编码")
    private String jobObjectTypeCode;
    @Schema(description = "作业对象类型name")
    private String jobObjectTypeName;
    @Schema(description = "作业对象id")
    private String jobObjectId;
    @Schema(description = "作业对象name")
    private String jobObjectName;
    @Schema(description = "父级设施Id")
    private String parentFacilityId;
    @Schema(description = "父级设施名称")
    private String parentFacilityName;
    /**
     * Sub job object ids and names are single strings kept in parallel, as with the staff fields
     * below.
     */
    @Schema(description = "小类-作业对象")
    private String subJobObjects;
    @Schema(description = "小类-作业对象name")
    private String subJobObjectNames;
    /**
     * Written and read as year-month-day only.
     */
    @Schema(description = "计划维修时间")
    @JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
    private LocalDate planRepairDate;
    @Schema(description = "备注")
    private String memo;
    @Schema(description = "提交状态")
    private String submitStatus;
    @Schema(description = "提交状态")
    private String submitStatusStr;
    @Schema(description = "状态")
    private String status;
    @Schema(description = "状态")
    private String statusStr;
    @Schema(description = "投入人员")
    private String inputStaffIds;
    @Schema(description = "投入人员")
    private String inputStaffNames;
    @Schema(description = "照片")
    private String photos;
    @Schema(description = "描述")
    private String description;
    /**
     * amount is a BigDecimal, so sums keep exact decimal values; comparisons need compareTo.
     */
    @Schema(description = "维修金额")
    private BigDecimal amount;
    /**
     * Timestamps use year-month-day hour:minute:second text, while operationDate below is
     * date-only.
     */
    @Schema(description = "提交时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime submitTime;
    @Schema(description = "操作时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime operationTime;
    @Schema(description = "操作日期")
    @JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
    private LocalDate operationDate;
    @Schema(description = "操作人")
    private String operatorUserId;
    @Schema(description = "操作人")
    private String operatorUserName;
}
