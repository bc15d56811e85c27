/*
 * Serves the HTTP endpoints for one-click pump start/stop execution plans: paging, an area tree,
 * save, update, delete, execute, recover, and a list of operation logs shown during recovery. Each
 * handler takes the tenant and user from request headers and either stamps them onto the body DTO
 * or passes them as arguments. Required fields are checked with Spring Assert before the service
 * is called, so a failed check ends the request with an IllegalArgumentException. The service
 * result is wrapped in a RestResultDTO success envelope. The controller keeps no state of its own.
 */
package com.valdanix.zhsw.psfw.controller.pumpmachineoneclickstartstop;

import cn.hutool.core.collection.CollUtil;

import com.valdanix.cloud.sdk.api.dto.jcss.reborn.TreeDTO;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.psfw.dto.query.pumpmachineoneclickstartstop.PumpMachineExecutionPlanQueryDTO;
import com.valdanix.zhsw.psfw.dto.request.pumpmachineoneclickstartstop.PumpMachineExecuteDTO;
import com.valdanix.zhsw.psfw.dto.request.pumpmachineoneclickstartstop.PumpMachineExecutionPlanSaveDTO;
import com.valdanix.zhsw.psfw.dto.response.pumpmachinecommonoperatelog.PumpMachineCommonOperateLogDTO;
import com.valdanix.zhsw.psfw.dto.response.pumpmachineoneclickstartstop.PumpMachineExecutionPlanDTO;
import com.valdanix.zhsw.psfw.service.api.pumpmachineoneclickstartstop.IPumpMachineExecutionPlanService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.web.PageableDefault;
import org.springframework.util.Assert;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 泵机一键启停-执行预案相关接口
 *
 */
@RestController
@RequestMapping("/api/pumpMachineExecutionPlan")
@CrossOrigin
@Tag(name = "泵机一键启停-执行预案相关API")
public class PumpMachineExecutionPlanController {

    @Resource
    private IPumpMachineExecutionPlanService pumpMachineExecutionPlanService;

    @Operation(summary = "分页查询")
    @RequestMapping("/page")
    public RestResultDTO<DataStoreDTO<PumpMachineExecutionPlanDTO>> page(
            @Schema(description = "租户ID") @RequestHeader String tenantId,
            @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
            @PageableDefault(sort = "orderIndex", direction = Sort.Direction.ASC) Pageable pageable,
            @Parameter(description = "查询") @RequestBody PumpMachineExecutionPlanQueryDTO queryDTO) {
        // The header values replace any tenantId or userId sent in the body, so the service
        // filters by the caller's headers. The userId header is optional here, so it may be set to
        // null.
        queryDTO.setTenantId(tenantId);
        queryDTO.setUserId(userId);
        return RestResultDTO.newSuccess(pumpMachineExecutionPlanService.page(pageable, queryDTO));
    }

    /**
     * Both headers are optional on this endpoint, so the service can receive null for either of
     * them.
     */
    @Operation(description = "获取片区树信息")
    @RequestMapping("/getAreaTree")
    public RestResultDTO<TreeDTO> getAreaTree(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                              @Schema(description = "用户ID") @RequestHeader(required = false) String userId) {
        return RestResultDTO.newSuccess(pumpMachineExecutionPlanService.getAreaTree(tenantId, userId));
    }

    @Operation(summary = "保存")
    @PostMapping(value = "/save")
    public RestResultDTO<Object> save(@Schema(description = "租户ID") @RequestHeader String tenantId,
                                      @Schema(description = "用户ID") @RequestHeader String userId,
                                      @Parameter(description = "入参") @RequestBody PumpMachineExecutionPlanSaveDTO dto) {
        // The tenant comes from the required header and overrides any tenantId in the body before
        // the save is delegated. An empty success is returned, with no generated id in the
        // response.
        dto.setTenantId(tenantId);
        pumpMachineExecutionPlanService.save(dto);
        return RestResultDTO.newSuccess();
    }

    @Operation(summary = "编辑")
    @PostMapping(value = "/update")
    public RestResultDTO<Object> update(@Schema(description = "租户ID") @RequestHeader String tenantId,
                                      @Schema(description = "用户ID") @RequestHeader String userId,
                                      @Parameter(description = "入参") @RequestBody PumpMachineExecutionPlanSaveDTO dto) {
        // This is the same tenant stamping as save; what separates insert from update is decided
        // in the service.
        dto.setTenantId(tenantId);
        pumpMachineExecutionPlanService.update(dto);
        return RestResultDTO.newSuccess();
    }

    @Operation(summary = "删除")
    @PostMapping(value = "/delete")
    public RestResultDTO<Object> delete(@Parameter(description = "主键集合") @RequestBody List<String> ids) {
        // CollUtil.isNotEmpty is false for both null and empty lists, so either one fails here and
        // never reaches the service. No tenant header is read, so only the ids are passed on.
        Assert.isTrue(CollUtil.isNotEmpty(ids), "id不能为空");
        pumpMachineExecutionPlanService.delete(ids);
        return RestResultDTO.newSuccess();
    }

    @Operation(summary = "执行")
    @PostMapping(value = "/execute")
    public RestResultDTO<String> execute(@Schema(description = "租户ID") @RequestHeader String tenantId,
                                      @Schema(description = "用户ID") @RequestHeader String userId,
                                      @Parameter(description = "入参") @RequestBody PumpMachineExecuteDTO dto) {
        // Assert.hasText rejects null, empty and whitespace-only strings. Both the plan id and the
        // operation password must pass before execute is called, and the service's String result
        // becomes the response data.
        Assert.hasText(dto.getPlanId(), "预案id不能为空");
        Assert.hasText(dto.getPwd(), "操作密码不能为空");

        return RestResultDTO.newSuccess(pumpMachineExecutionPlanService.execute(tenantId, userId, dto));
    }

    @Operation(summary = "恢复")
    @PostMapping(value = "/recover")
    public RestResultDTO<String> recover(@Schema(description = "租户ID") @RequestHeader String tenantId,
                                      @Schema(description = "用户ID") @RequestHeader String userId,
                                      @Parameter(description = "入参") @RequestBody PumpMachineExecuteDTO dto) {
        // Recovery repeats the plan id and password checks used by execute.
        Assert.hasText(dto.getPlanId(), "预案id不能为空");
        Assert.hasText(dto.getPwd(), "操作密码不能为空");
        // Recovery also needs at least one execution-log id to act on; a null or empty list is
        // rejected before the service is called.
        Assert.isTrue(CollUtil.isNotEmpty(dto.getExecuteLogIds()), "恢复对应执行操作id不能为空");

        return RestResultDTO.newSuccess(pumpMachineExecutionPlanService.recover(tenantId, userId, dto));
    }

    @Operation(summary = "恢复操作列表-组装一些恢复操作时的展示信息")
    @GetMapping(value = "/listByRecover")
    public RestResultDTO<List<PumpMachineCommonOperateLogDTO>> listByRecover(@Schema(description = "租户ID") @RequestHeader String tenantId,
                                              @Schema(description = "用户ID") @RequestHeader String userId,
                                              @Parameter(description = "预案id") @RequestParam String planId) {
        // The planId query parameter is required by default, so Spring rejects a request without
        // it before this line runs.
        return RestResultDTO.newSuccess(pumpMachineExecutionPlanService.listByRecover(tenantId, userId, planId));
    }
}
