/*
 * Carries one detail line of a one-click start/stop plan: the device to act on, its area and pump
 * station, and the operation type.
 */
package com.valdanix.zhsw.psfw.dto.request.pumpmachineoneclickstartstop;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

/**
 * 一键启停计划明细保存
 */
@Data
public class PumpMachineExecutionPlanDetailSaveDTO {

    @Schema(description = "主键")
    private String id;

    @Schema(description = "片区id")
    private String areaId;

    @Schema(description = "片区名称")
    private String areaName;

    @Schema(description = "片区全称")
    private String areaAllLevelName;

    @Schema(description = "泵站id")
    private String facilityId;

    @Schema(description = "泵站名称")
    private String facilityName;

    @Schema(description = "设备id")
    private String deviceId;

    @Schema(description = "设备名称")
    private String deviceName;

    /**
     * The operation type is sent both as a key and as display text, and nothing here keeps the two
     * in step.
     */
    @Schema(description = "操作类型key")
    private Integer operateTypeKey;

    @Schema(description = "操作类型")
    private String operateTypeValue;
}
