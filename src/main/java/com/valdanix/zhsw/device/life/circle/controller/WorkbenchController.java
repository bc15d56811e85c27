/*
 * A REST controller under /api/workbench serves the workbench dashboard: work order statistics,
 * patrol overview, alarm statistics, shift-handover counts and a paged list of handover records.
 * Each endpoint reads the tenant, and for some the user, from request headers and binds the other
 * inputs from request parameters. It passes them to WorkbenchService and wraps the result with
 * RestResultDTO.newSuccess. The controller keeps no state apart from the injected service, and its
 * endpoints need no call order. All endpoints accept GET only, except page, which also accepts
 * POST.
 */
package com.valdanix.zhsw.device.life.circle.controller;

import com.valdanix.cloud.sdk.api.dto.base.DataStoreDTO;
import com.valdanix.cloud.sdk.api.dto.zhsw.cqaqsc.ScheduleRecordCountDto;
import com.valdanix.cloud.sdk.api.dto.zhsw.cqaqsc.ScheduleRecordDto;
import com.valdanix.cloud.sdk.api.dto.zhsw.cqaqsc.ScheduleRecordQueryDto;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.device.life.circle.dto.response.basic.PatrolOverviewDTO;
import com.valdanix.zhsw.device.life.circle.dto.response.basic.WarnAnalysisDTO;
import com.valdanix.zhsw.device.life.circle.dto.response.basic.WorkOrderStatistics;
import com.valdanix.zhsw.device.life.circle.service.api.WorkbenchService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.tags.Tag;

import javax.annotation.Resource;

import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.web.PageableDefault;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * 工作台controller
 */
@RestController
@RequestMapping("/api/workbench")
@CrossOrigin
@Tag(name = "工作台")
public class WorkbenchController {

    /**
     * The only collaborator. Every endpoint is a single delegation to this service.
     */
    @Resource
    private WorkbenchService workbenchService;

    /**
     * Both headers use the default required flag, so a request missing tenantId or userId is
     * rejected by Spring before this method runs.
     */
    @Operation(summary = "工单总览")
    @RequestMapping(value = "getWorkOrderStatistics", method = RequestMethod.GET)
    public RestResultDTO<WorkOrderStatistics> getWorkOrderStatistics(@Schema(description = "租户ID") @RequestHeader String tenantId,
                                                                     @Schema(description = "用户ID") @RequestHeader String userId,
                                                                     @Parameter(description = "开始时间") String startTime,
                                                                     @Parameter(description = "结束") String endTime,
                                                                     @Parameter(description = "工单类型") String processDefinitionKey) {
        // The time range and work order type are passed through as raw strings. Any parsing and
        // any handling of empty values is done by the service.
        return RestResultDTO.newSuccess(workbenchService.getWorkOrderStatistics(tenantId, userId, startTime, endTime, processDefinitionKey));
    }

    /**
     * Unlike the work order overview, this endpoint takes no userId header, so the service
     * receives only the tenant, the time range and the jobClass filter.
     */
    @Operation(summary = "巡查总览")
    @RequestMapping(value = "getPatrolOverview", method = RequestMethod.GET)
    public RestResultDTO<PatrolOverviewDTO> getPatrolOverview(@Schema(description = "租户ID") @RequestHeader String tenantId,
                                                              @Parameter(description = "开始时间") String startTime,
                                                              @Parameter(description = "结束") String endTime,
                                                              @Parameter(description = "业务类型") String jobClass) {
        // Exceptions thrown by the service are not caught here. They leave the controller instead
        // of being wrapped as a failed result.
        return RestResultDTO.newSuccess(workbenchService.getPatrolOverview(tenantId, startTime, endTime, jobClass));
    }

    /**
     * Only the tenant header is required, and the time bounds pass through as strings.
     */
    @Operation(summary = "报警统计")
    @RequestMapping(value = "getWarnAnalysis", method = RequestMethod.GET)
    public RestResultDTO<WarnAnalysisDTO> getWarnAnalysis(@Schema(description = "租户ID") @RequestHeader String tenantId,
                                                          @Parameter(description = "开始时间") String startTime,
                                                          @Parameter(description = "结束") String endTime) {
        return RestResultDTO.newSuccess(workbenchService.getWarnAnalysis(tenantId, startTime, endTime));
    }

    /**
     * The query has no binding annotation, so Spring builds a new ScheduleRecordQueryDto from
     * request parameters. It is therefore non-null even when no parameters are sent.
     */
    @Operation(summary = "我的交接班")
    @RequestMapping(value = "getScheduleRecordCount", method = RequestMethod.GET)
    public RestResultDTO<ScheduleRecordCountDto> getScheduleRecordCount(@Schema(description = "租户ID") @RequestHeader String tenantId,
                                                                        @Schema(description = "用户ID") @RequestHeader String userId,
                                                                        @Parameter(description = "查询") ScheduleRecordQueryDto query) {
        // Only the tenant is written into the query. The user travels as a separate argument, so
        // the query's own user fields stay as the client bound them.
        query.setTenantId(tenantId);
        // The count and the page endpoint both call the service with userId and a query carrying
        // the header tenant, so they see the same scoping.
        return RestResultDTO.newSuccess(workbenchService.getScheduleRecordCount(userId, query));
    }

    @Operation(summary = "分页查询")
    @RequestMapping(value = "page", method = {RequestMethod.POST, RequestMethod.GET})
    public RestResultDTO<DataStoreDTO<ScheduleRecordDto>> page(
            @Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
            @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
            @PageableDefault(sort = {"create_time"}, direction = Sort.Direction.DESC) Pageable pageable,
            @Parameter(description = "查询") ScheduleRecordQueryDto query
    ) {
        // The header tenant overwrites any tenant parameter on the query.
        query.setTenantId(tenantId);
        // The user is passed separately from the query, as in the count endpoint. The default
        // order is newest create_time first.
        return RestResultDTO.newSuccess(workbenchService.getScheduleRecords(userId, pageable, query));
    }

}
