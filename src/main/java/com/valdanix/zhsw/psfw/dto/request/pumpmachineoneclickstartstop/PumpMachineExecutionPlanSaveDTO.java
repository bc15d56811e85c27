/*
 * Carries a one-click start/stop plan to save, with its code, name, order and detail lines. The
 * current user's id and name travel with it, and id holds the primary key.
 */
package com.valdanix.zhsw.psfw.dto.request.pumpmachineoneclickstartstop;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import lombok.Data;

/**
 * 一键启停计划保存
 */
@Data
public class PumpMachineExecutionPlanSaveDTO {

    @Schema(description = "主键")
    private String id;

    @Schema(description = "租户id")
    private String tenantId;

    @Schema(description = "当前用户id")
    private String curUserId;

    @Schema(description = "当前用户名称")
    private String curUserName;

    @Schema(description = "计划编码")
    private String planCode;

    @Schema(description = "计划名称")
    private String planName;

    @Schema(description = "排序")
    private Integer orderIndex;

    @Schema(description = "计划明细")
    private List<PumpMachineExecutionPlanDetailSaveDTO> details;
}
