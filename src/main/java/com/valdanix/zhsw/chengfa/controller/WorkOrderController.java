/*
 * Exposes work-order and case operations over HTTP as six POST endpoints under one path prefix,
 * each a thin adapter onto the injected WorkOrderService. Every handler reads the tenant and user
 * ids from request headers and a JSON body, then passes all three unchanged to a single service
 * method. It wraps that method's return in RestResultDTO.newSuccess. Any Exception from the
 * service is logged with its stack trace and turned into RestResultDTO.newFail, whose message is a
 * fixed prefix plus the exception's message, so a failure reaches the caller inside the result
 * body instead of leaving the handler as an exception.
 */
package com.valdanix.zhsw.chengfa.controller;

import com.valdanix.cloud.sdk.api.dto.zhxt.CaseInfoDTO;
import com.valdanix.cloud.sdk.api.dto.zhxt.CaseInfoQueryDTO;
import com.valdanix.cloud.vfs.data.dto.DataStore;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.chengfa.dto.query.WorkOrderQueryDTO;
import com.valdanix.zhsw.chengfa.dto.response.workorder.WorkOrderSummaryResponseDTO;
import com.valdanix.zhsw.chengfa.dto.response.workorder.WorkOrderVO;
import com.valdanix.zhsw.chengfa.service.api.WorkOrderService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Slf4j
@RestController
@RequestMapping("/api/workOrder")
@Tag(name = "工单管理")
public class WorkOrderController {
    /**
     * This injected service is the controller's only collaborator, so any business rule, tenant
     * scoping or paging happens behind it and not here.
     */
    @Autowired
    private WorkOrderService workOrderService;

    /**
     * Returns the whole case list without paging. Both headers are required by default, so Spring
     * rejects a request that lacks either one before this method runs.
     */
    @PostMapping("/allCaseList")
    @Operation(summary = "获取所有案件列表")
    public RestResultDTO<List<WorkOrderVO>> getAllCaseList(
            @RequestHeader("tenantId") String tenantId,
            @RequestHeader("userId") String userId,
            @Parameter(description = "入参") @RequestBody CaseInfoQueryDTO params) {
        try {
            List<WorkOrderVO> result = workOrderService.getAllCaseList(tenantId, userId, params);
            return RestResultDTO.newSuccess(result);
        } catch (Exception e) {
            log.error("获取所有案件列表失败", e);
            return RestResultDTO.newFail("获取所有案件列表失败: " + e.getMessage());
        }
    }

    /**
     * Submits a new case described by a CaseInfoDTO and returns the single WorkOrderVO the service
     * builds for it.
     */
    @Operation(summary = "获取所有案件列表")
    @PostMapping("/caseReport")
    public RestResultDTO<WorkOrderVO> caseReport(
            @RequestHeader("tenantId") String tenantId,
            @RequestHeader("userId") String userId,
            @Parameter(description = "入参") @RequestBody CaseInfoDTO dto) {
        try {
            WorkOrderVO result = workOrderService.reportCase(tenantId, userId, dto);
            return RestResultDTO.newSuccess(result);
        } catch (Exception e) {
            log.error("案件上报失败", e);
            return RestResultDTO.newFail("案件上报失败: " + e.getMessage());
        }
    }

    /**
     * This endpoint and getAllCasePage return the same summary DTO type from the same query DTO,
     * and differ only in which service method they call.
     */
    @PostMapping("/getGroupWorkOrdersPage")
    @Operation(summary = "获取集团工单记录/我的关注/我的批注/我的催办-分页查询")
    public RestResultDTO<WorkOrderSummaryResponseDTO> getGroupWorkOrdersPage(
            @RequestHeader("tenantId") String tenantId,
            @RequestHeader("userId") String userId,
            @Parameter(description = "入参") @RequestBody WorkOrderQueryDTO params) {
        try {
            WorkOrderSummaryResponseDTO result = workOrderService.getGroupWorkOrdersPage(tenantId, userId, params);
            return RestResultDTO.newSuccess(result);
        } catch (Exception e) {
            log.error("获取集团工单记录失败", e);
            return RestResultDTO.newFail("获取集团工单记录失败: " + e.getMessage());
        }
    }

    @PostMapping("/getAllCasePage")
    @Operation(summary = "历史工单/我的关注-分页查询")
    public RestResultDTO<WorkOrderSummaryResponseDTO> getAllCasePage(
            @RequestHeader("tenantId") String tenantId,
            @RequestHeader("userId") String userId,
            @Parameter(description = "入参") @RequestBody WorkOrderQueryDTO params) {
        try {
            WorkOrderSummaryResponseDTO result = workOrderService.getAllCasePage(tenantId, userId, params);
            return RestResultDTO.newSuccess(result);
        } catch (Exception e) {
            log.error("分页查询所有案件失败", e);
            return RestResultDTO.newFail("分页查询所有案件失败: " + e.getMessage());
        }
    }

    /**
     * The to-do and done endpoints return a DataStore page of WorkOrderVO directly rather than a
     * summary DTO.
     */
    @PostMapping("/caseUnFinishPage")
    @Operation(summary = "待办工单-分页查询")
    public RestResultDTO<DataStore<WorkOrderVO>> caseUnFinishPage(
            @RequestHeader("tenantId") String tenantId,
            @RequestHeader("userId") String userId,
            @Parameter(description = "入参") @RequestBody WorkOrderQueryDTO params) {
        try {
            DataStore<WorkOrderVO> result = workOrderService.caseUnFinishPage(tenantId, userId, params);
            return RestResultDTO.newSuccess(result);
        } catch (Exception e) {
            log.error("分页查询所有案件失败", e);
            return RestResultDTO.newFail("分页查询所有案件失败: " + e.getMessage());
        }
    }

    @PostMapping("/caseFinishPage")
    @Operation(summary = "已办工单-分页查询")
    public RestResultDTO<DataStore<WorkOrderVO>> caseFinishPage(
            @RequestHeader("tenantId") String tenantId,
            @RequestHeader("userId") String userId,
            @Parameter(description = "入参") @RequestBody WorkOrderQueryDTO params) {
        // This handler uses the same failure text as getAllCasePage and caseUnFinishPage, so the
        // logged stack trace is what tells these three apart.
        try {
            DataStore<WorkOrderVO> result = workOrderService.caseFinishPage(tenantId, userId, params);
            return RestResultDTO.newSuccess(result);
        } catch (Exception e) {
            log.error("分页查询所有案件失败", e);
            return RestResultDTO.newFail("分页查询所有案件失败: " + e.getMessage());
        }
    }

}
