/*
 * Routes commands to pump machines and queries the log of those commands. Endpoints cover reading
 * the highest batch number, listing and paging log entries, and executing, recovering and
 * resending commands. Others build display data for a recovery, check whether every sent command
 * has a result, and feed in a send result through a test hook. Every endpoint except
 * testNotifySendResult is reachable both at its plain path and under /sdk, and most require the
 * tenant header. Handlers check little beyond non-empty id lists, then pass tenant, user and body
 * to the injected service and wrap its result as a success.
 */
package com.valdanix.zhsw.psfw.controller.pumpmachinecommonoperatelog;

import cn.hutool.core.collection.CollUtil;

import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.psfw.dto.query.pumpmachinecommonoperatelog.PumpMachineCommonOperateLogQueryDTO;
import com.valdanix.zhsw.psfw.dto.request.pumpmachinecommonoperatelog.PumpMachineOperateDTO;
import com.valdanix.zhsw.psfw.dto.response.pumpmachinecommonoperatelog.PumpMachineCommonOperateLogDTO;
import com.valdanix.zhsw.psfw.service.api.pumpmachinecommonoperatelog.IPumpMachineCommonOperateLogService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.web.PageableDefault;
import org.springframework.util.Assert;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 泵机通用指令发送日志控制类
 * </p>
 */
@RestController
@RequestMapping("/api/pumpMachineCommonOperateLog")
@CrossOrigin
@Tag(name = "泵机通用指令发送日志相关API")
public class PumpMachineCommonOperateLogController {

    /**
     * Injected by name; the handlers only bind, check and delegate, so all command and log
     * behaviour lives behind this service.
     */
    @Resource
    private IPumpMachineCommonOperateLogService pumpMachineCommonOperateLogService;

    @PostMapping(value = {"/getMaxBatchNoByObjectId", "/sdk/getMaxBatchNoByObjectId"})
    @Operation(summary = "根据查询条件查询当前最大的批次版本号信息")
    public RestResultDTO<Integer> getMaxBatchNoByObjectId(
            @Schema(description = "租户ID") @RequestHeader String tenantId,
            @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
            @Parameter(description = "入参") @RequestBody PumpMachineCommonOperateLogQueryDTO queryDTO
    ) {
        // The tenant is written into the query DTO and also passed separately, so the service sees
        // it either way. Because this header is required, a request without it is rejected before
        // reaching here.
        queryDTO.setTenantId(tenantId);
        return RestResultDTO.newSuccess(pumpMachineCommonOperateLogService.getMaxBatchNoByObjectId(tenantId, userId, queryDTO));
    }

    @PostMapping(value = {"/list", "/sdk/list"})
    @Operation(summary = "列表")
    public RestResultDTO<List<PumpMachineCommonOperateLogDTO>> list(
            @Schema(description = "租户ID") @RequestHeader String tenantId,
            @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
            @Parameter(description = "入参") @RequestBody PumpMachineCommonOperateLogQueryDTO queryDTO
    ) {
        // Uses the same double hand-off of the tenant as getMaxBatchNoByObjectId before listing
        // the log entries.
        queryDTO.setTenantId(tenantId);
        return RestResultDTO.newSuccess(pumpMachineCommonOperateLogService.list(tenantId, userId, queryDTO));
    }

    @PostMapping(value = {"/execute", "/sdk/execute"})
    @Operation(summary = "执行")
    public RestResultDTO<List<PumpMachineCommonOperateLogDTO>> execute(
            @Schema(description = "租户ID") @RequestHeader String tenantId,
            @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
            @Parameter(description = "入参") @RequestBody PumpMachineOperateDTO pumpMachineOperateDTO
    ) {
        // Unlike the query endpoints, the operate DTO is not stamped with the tenant. Tenant and
        // user travel only as separate arguments, and the reply is a list of log entries.
        return RestResultDTO.newSuccess(pumpMachineCommonOperateLogService.execute(tenantId, userId, pumpMachineOperateDTO));
    }

    @PostMapping(value = {"/recover", "/sdk/recover"})
    @Operation(summary = "恢复")
    public RestResultDTO<List<PumpMachineCommonOperateLogDTO>> recover(
            @Schema(description = "租户ID") @RequestHeader String tenantId,
            @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
            @Parameter(description = "入参") @RequestBody PumpMachineOperateDTO pumpMachineOperateDTO
    ) {
        // Takes the same operate DTO as execute and forwards it the same way, with tenant and user
        // as separate arguments.
        return RestResultDTO.newSuccess(pumpMachineCommonOperateLogService.recover(tenantId, userId, pumpMachineOperateDTO));
    }

    @PostMapping(value = {"/listByRecover", "/sdk/listByRecover"})
    @Operation(summary = "恢复操作列表-组装一些恢复操作时的展示信息")
    public RestResultDTO<List<PumpMachineCommonOperateLogDTO>> listByRecover(
            @Schema(description = "租户ID") @RequestHeader String tenantId,
            @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
            @Parameter(description = "恢复操作对应的执行操作id") @RequestBody List<String> executeLogIds
    ) {
        // A null or empty id array fails here with an IllegalArgumentException carrying the
        // message, so the service is never called with nothing to look up.
        Assert.isTrue(CollUtil.isNotEmpty(executeLogIds), "对应执行操作id不能为空");
        return RestResultDTO.newSuccess(pumpMachineCommonOperateLogService.listByRecover(tenantId, userId, executeLogIds));
    }

    @PostMapping(value = {"/resend", "/sdk/resend"})
    @Operation(summary = "重新发送")
    public RestResultDTO<List<PumpMachineCommonOperateLogDTO>> resend(
            @Schema(description = "租户ID") @RequestHeader String tenantId,
            @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
            @Parameter(description = "入参") @RequestBody PumpMachineOperateDTO pumpMachineOperateDTO
    ) {
        // Follows the same argument pattern as execute and recover, and also returns a list of log
        // entries.
        return RestResultDTO.newSuccess(pumpMachineCommonOperateLogService.resend(tenantId, userId, pumpMachineOperateDTO));
    }

    @PostMapping(value = {"/checkSendEnd", "/sdk/checkSendEnd"})
    @Operation(summary = "判断泵机发送指令是否都收到发送结果")
    public RestResultDTO<Boolean> checkSendEnd(
            @Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
            @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
            @Parameter(description = "入参") @RequestBody List<String> deviceIds
    ) {
        // Only the device ids reach the service; the tenant and user headers are optional here and
        // are not forwarded. A missing or empty list is rejected with an IllegalArgumentException
        // before the check runs.
        Assert.isTrue(CollUtil.isNotEmpty(deviceIds), "设备id信息不能为空");
        return RestResultDTO.newSuccess(pumpMachineCommonOperateLogService.checkSendEnd(deviceIds));
    }

    @PostMapping("/testNotifySendResult")
    @Operation(summary = "测试-暂时模拟接收指令发送结果")
    public RestResultDTO<Object> testNotifySendResult(
            @Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
            @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
            @Parameter(description = "入参") @RequestBody Map<String, Object> sendResult
    ) {
        // This endpoint has no /sdk path and hands over the raw JSON map unchanged. The reply
        // carries no data.
        pumpMachineCommonOperateLogService.testNotifySendResult(sendResult);
        return RestResultDTO.newSuccess();
    }

    @PostMapping(value = {"/pageDto", "/sdk/pageDto"})
    @Operation(summary = "列表")
    public RestResultDTO<DataStoreDTO<PumpMachineCommonOperateLogDTO>> pageDto(
            @Schema(description = "租户ID") @RequestHeader String tenantId,
            @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
            @PageableDefault(sort = "createTime", direction = Sort.Direction.DESC) Pageable pageable,
            @Parameter(description = "入参") @RequestBody PumpMachineCommonOperateLogQueryDTO queryDTO
    ) {
        queryDTO.setTenantId(tenantId);
        // Paging comes from query parameters (page, size, sort), while filters come from the JSON
        // body. Without a sort parameter the entries are ordered by createTime, newest first.
        DataStoreDTO<PumpMachineCommonOperateLogDTO> dataStoreDTO = pumpMachineCommonOperateLogService.pageDto(tenantId, userId, pageable, queryDTO);
        return RestResultDTO.newSuccess(dataStoreDTO);
    }
}
