/*
 * Carries the data a client submits to save or update a repair record: task and job-object
 * references, repair classification, the planned date and status fields. Tenant-level fields come
 * from the generic base DTO, parameterized on this class, and Lombok @Data generates the
 * accessors, equals, hashCode and toString, so the class holds no logic.
 */
package com.valdanix.zhsw.xcgl.dto.custom.repair;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.valdanix.cloud.vfs.lite.base.dto.AbstractBaseTenantDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.LocalDate;

import lombok.Data;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * <p>维修保存或更新dto</p>
 */
@Data
public class MaintainRepairSaveOrUpdateDTO extends AbstractBaseTenantDTO<com.valdanix.zhsw.xcgl.dto.custom.repair.MaintainRepairSaveOrUpdateDTO> {

    @Schema(description = "任务id")
    private String taskRecordId;

    @Schema(description = "任务对象记录表id")
    private String taskObjectId;

    @Schema(description = "服务类型")
    private String serviceType;

    @Schema(description = "维修类型")
    private String maintainType;

    @Schema(description = "来源")
    private String source;

    @Schema(description = "养护单位")
    private String maintainUnitId;

    @Schema(description = "作业对象id")
    private String jobObjectId;

    @Schema(description = "作业对象name")
    private String jobObjectName;

    /**
     * Holds the sub-category job objects as a single String, paired with the names field below.
     */
    @Schema(description = "小类-作业对象")
    private String subJobObjects;

    @Schema(description = "小类-作业对象name")
    private String subJobObjectNames;

    /**
     * Parsed and written as "yyyy-MM-dd" both when bound from request parameters and when read or
     * written as JSON.
     */
    @Schema(description = "计划维修时间")
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    @JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
    private LocalDate planRepairDate;

    @Schema(description = "备注")
    private String memo;

    @Schema(description = "提交状态")
    private String submitStatus;

    @Schema(description = "状态")
    private String status;

    @Schema(description = "操作人")
    private String operatorUserId;

}
