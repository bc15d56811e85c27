/*
 * Holds one inspection log entry as a request body, with Lombok-generated accessors and Bean
 * Validation constraints that reject a missing date or blank job objects when validation runs.
 * Several fields come in pairs, an id or code beside a name or display string, each pair sharing
 * one schema label.
 */
package com.valdanix.zhsw.xcgl.dto.custom;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.valdanix.cloud.vfs.lite.base.dto.AbstractBaseTenantDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.LocalDate;
import java.time.LocalDateTime;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@EqualsAndHashCode(callSuper = false)
@ToString
public class MaintainInspectionLogSaveOrUpdateDTO extends AbstractBaseTenantDTO<MaintainInspectionLogSaveOrUpdateDTO> {

    @Schema(description = "业务类型id")
    private String businessTypeId;

    @Schema(description = "业务类型")
    private String businessTypeName;

    /**
     * Required, and read and written as day-only year-month-day text.
     */
    @NotNull
    @Schema(description = "日期")
    @JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
    private LocalDate date;

    @Schema(description = "天气")
    private String weather;

    @Schema(description = "天气")
    private String weatherStr;

    @Schema(description = "温度")
    private Integer temperature;

    @Schema(description = "设备")
    private String device;

    /**
     * NotBlank rejects null, empty and whitespace-only text, which is stricter than the NotNull on
     * date.
     */
    @NotBlank
    @Schema(description = "养护范围")
    private String jobObjects;

    @Schema(description = "养护范围")
    private String jobObjectNames;

    @Schema(description = "养护单位")
    private String maintainUnitId;

    @Schema(description = "养护单位")
    private String maintainUnitName;

    @Schema(description = "巡查问题")
    private String problem;

    @Schema(description = "处理结果")
    private String result;

    @Schema(description = "带班人员")
    private String maintainStaffIds;

    @Schema(description = "带班人员")
    private String maintainStaffNames;

    @Schema(description = "现场负责人")
    private String safetyManagerIds;

    @Schema(description = "现场负责人")
    private String safetyManagerNames;

    @Schema(description = "时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime time;

    @Schema(description = "照片")
    private String photos;

    @Schema(description = "巡查车辆")
    private String inspectionCarId;

    @Schema(description = "巡查车辆")
    private String inspectionCarCode;

    @Schema(description = "巡查人员")
    private String inspectionUserId;

    @Schema(description = "巡查人员")
    private String inspectionUserName;

    @Schema(description = "提交状态")
    private String submitStatus;

    @Schema(description = "提交状态")
    private String submitStatusStr;

}
