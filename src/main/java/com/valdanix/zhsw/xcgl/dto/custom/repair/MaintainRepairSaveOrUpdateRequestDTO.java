/*
 * Carries the fields of a repair-record save or update request as entries of an ordered map with
 * string keys. Each explicit setter writes its argument into the map under the matching property
 * name and leaves the declared field untouched, so the map, not the fields, holds what the setters
 * receive. Entries keep the order in which their setters are first called.
 */
package com.valdanix.zhsw.xcgl.dto.custom.repair;

import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.LocalDate;
import java.util.LinkedHashMap;

import lombok.Data;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * Request body that is itself a map: the setters store each value under its
 * property name in the map instead of assigning the field.
 */
@Data
public class MaintainRepairSaveOrUpdateRequestDTO extends LinkedHashMap<String, Object> {

    private String id;
    private String tenantId;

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

    @Schema(description = "小类-作业对象id")
    private String subJobObjects;

    @Schema(description = "小类-作业对象name")
    private String subJobObjectNames;
    @Schema(description = "数量")
    private Integer count;
    /**
     * Spring binding reads this value with the yyyy-MM-dd pattern, and JSON uses the same pattern.
     * The setter stores the LocalDate object itself in the map, not its text.
     */
    @Schema(description = "计划维修时间")
    @DateTimeFormat( pattern = "yyyy-MM-dd")
    @JsonFormat( pattern = "yyyy-MM-dd",timezone="GMT+8")
    private LocalDate planRepairDate;

    @Schema(description = "备注")
    private String memo;

    @Schema(description = "提交状态")
    private String submitStatus;

    @Schema(description = "状态")
    private String status;

    @Schema(description = "操作人")
    private String operatorUserId;

    /**
     * Each key literal must equal the property name, or the value is stored under a different key.
     * A null argument still creates an entry, with a null value.
     */
    public void setId(String id) {
        put("id", id);
    }

    public void setTenantId(String tenantId) {
        put("tenantId", tenantId);
    }

    public void setTaskRecordId(String taskRecordId) {
        put("taskRecordId", taskRecordId);
    }

    public void setTaskObjectId(String taskObjectId) {
        put("taskObjectId", taskObjectId);
    }

    public void setServiceType(String serviceType) {
        put("serviceType", serviceType);
    }

    public void setMaintainType(String maintainType) {
        put("maintainType", maintainType);
    }

    public void setSource(String source) {
        put("source", source);
    }

    public void setMaintainUnitId(String maintainUnitId) {
        put("maintainUnitId", maintainUnitId);
    }

    public void setJobObjectId(String jobObjectId) {
        put("jobObjectId", jobObjectId);
    }

    public void setJobObjectName(String jobObjectName) {
        put("jobObjectName", jobObjectName);
    }

    public void setSubJobObjectNames(String subJobObjectNames) {
        put("subJobObjectNames", subJobObjectNames);
    }

    /**
     * The boxed Integer goes into the map as it is, so a null count stays a null entry rather than
     * becoming zero.
     */
    public void setCount(Integer count) {
        put("count", count);
    }

    public void setPlanRepairDate(LocalDate planRepairDate) {
        put("planRepairDate", planRepairDate);
    }

    public void setMemo(String memo) {
        put("memo", memo);
    }

    public void setSubmitStatus(String submitStatus) {
        put("submitStatus", submitStatus);
    }

    public void setStatus(String status) {
        put("status", status);
    }

    /**
     * Setting a property again replaces its value, but the key keeps the position of its first
     * insertion, because the map is ordered by first insertion.
     */
    public void setSubJobObjects(String subJobObjects) {
        put("subJobObjects", subJobObjects);
    }

    /**
     * Like the other setters, this one only changes the map entry and leaves the operatorUserId
     * field unset.
     */
    public void setOperatorUserId(String operatorUserId) {
        put("operatorUserId", operatorUserId);
    }
}
