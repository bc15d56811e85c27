/*
 * Carries a one-click start/stop execution or restore request: the tenant, the current user, the
 * plan, the operation password and, for a restore, the ids of the execution logs to restore.
 */
package com.valdanix.zhsw.psfw.dto.request.pumpmachineoneclickstartstop;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import lombok.Data;

/**
 * 一键启停执行/恢复
 */
@Data
public class PumpMachineExecuteDTO {

    @Schema(description = "租户id")
    private String tenantId;

    @Schema(description = "当前用户id")
    private String curUserId;

    @Schema(description = "当前用户名称")
    private String curUserName;

    @Schema(description = "计划id")
    private String planId;

    @Schema(description = "操作密码")
    private String pwd;

    @Schema(description = "恢复对应的执行记录id")
    private List<String> executeLogIds;
}
