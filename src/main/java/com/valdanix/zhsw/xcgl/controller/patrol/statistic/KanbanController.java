/*
 * Serves the patrol dashboard statistics as HTTP endpoints under /api/patrol/kanban. The
 * class-level mapping lists GET and POST and the method mappings name no method, so every endpoint
 * answers both. Each handler binds its query object from request parameters and overwrites its
 * tenant with the tenantId header. It then passes the query to KanbanService and wraps whatever
 * comes back in a success RestResultDTO. The controller keeps no state beyond the injected
 * service, so all filtering and aggregation happen there.
 */
package com.valdanix.zhsw.xcgl.controller.patrol.statistic;

import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.KanbanBaseQueryDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.KanbanObjectRoadQueryDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.KanbanTaskBusinessTypeQueryDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.KanbanTaskOrgQueryDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.KanbanTaskStateQueryDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.KanbanRealtimeDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.KanbanStatisticsCompleteDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.KanbanStatisticsNumDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.KanbanStatisticsTaskDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.KanbanUserStatisticsDTO;
import com.valdanix.zhsw.xcgl.service.api.patrol.statistic.KanbanService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;

import org.springdoc.api.annotations.ParameterObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * 巡养看板
 */
@RestController
@RequestMapping(path = "/api/patrol/kanban", method = {RequestMethod.GET, RequestMethod.POST})
@CrossOrigin
@Tag(name = "巡养看板")
public class KanbanController {

    // Field-injected by Spring; the handlers below hand it all counting, rate calculation and data
    // access.
    @Autowired
    private KanbanService kanbanService;

    @Operation(summary = "巡养分析 - 根据任务状态汇总任务数量")
    @RequestMapping("taskState")
    public RestResultDTO<List<KanbanStatisticsNumDTO>> taskState(@Parameter(description = "租户ID") @RequestHeader String tenantId, @ParameterObject KanbanTaskStateQueryDTO query) {
        // The tenant is set after binding, so a tenantId sent as a query or form parameter is
        // replaced by the header value before the service sees it. The header is required by
        // default, so a request without it fails with 400 before this method runs.
        query.setTenantId(tenantId);
        // The service result is returned as it is, an empty list included, and any exception from
        // the service propagates out of this method.
        return RestResultDTO.newSuccess(kanbanService.taskState(query));
    }

    @Operation(summary = "巡养分析 - 根据业务类型汇总任务数量")
    @RequestMapping("taskBusinessType")
    public RestResultDTO<List<KanbanStatisticsNumDTO>> taskBusinessType(@Parameter(description = "租户ID") @RequestHeader String tenantId, @ParameterObject KanbanTaskBusinessTypeQueryDTO query) {
        query.setTenantId(tenantId);
        return RestResultDTO.newSuccess(kanbanService.taskBusinessType(query));
    }

    // Unlike the two count endpoints above, this returns per-road completion figures in
    // KanbanStatisticsCompleteDTO, as taskOrg does per department.
    @Operation(summary = "巡养分析 - 根据道路汇总任务对象完成率")
    @RequestMapping("objectRoad")
    public RestResultDTO<List<KanbanStatisticsCompleteDTO>> objectRoad(@Parameter(description = "租户ID") @RequestHeader String tenantId, @ParameterObject KanbanObjectRoadQueryDTO query) {
        query.setTenantId(tenantId);
        return RestResultDTO.newSuccess(kanbanService.objectRoad(query));
    }


    @Operation(summary = "巡养分析 - 根据部门汇总任务完成率")
    @RequestMapping("taskOrg")
    public RestResultDTO<List<KanbanStatisticsCompleteDTO>> taskOrg(@Parameter(description = "租户ID") @RequestHeader String tenantId, @ParameterObject KanbanTaskOrgQueryDTO query) {
        query.setTenantId(tenantId);
        return RestResultDTO.newSuccess(kanbanService.taskOrg(query));
    }

    // This is the only endpoint here that reads the caller's user id, and that header is optional.
    @Operation(summary = "在线巡查 - 巡查任务统计")
    @RequestMapping("taskStatistics")
    public RestResultDTO<KanbanStatisticsTaskDTO> taskStatistics(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                                                 @Parameter(description = "用户ID") @RequestHeader(required = false) String userId,
                                                                 @ParameterObject KanbanBaseQueryDTO query) {
        query.setTenantId(tenantId);
        // When the userId header is absent, loginUserId is set to null, and the service receives
        // the query that way.
        query.setLoginUserId(userId);
        return RestResultDTO.newSuccess(kanbanService.taskStatistics(query));
    }

    @Operation(summary = "在线巡查 - 当前正在巡查的任务")
    @RequestMapping("realtime")
    public RestResultDTO<List<KanbanRealtimeDTO>> realtime(@Parameter(description = "租户ID") @RequestHeader String tenantId, @ParameterObject KanbanBaseQueryDTO query) {
        // Uses the same base query type as taskStatistics but passes no user id, so the service
        // gets only the tenant and the bound filters.
        query.setTenantId(tenantId);
        return RestResultDTO.newSuccess(kanbanService.realtime(query));
    }

    @Operation(summary = "在线巡查 - 根据巡查人统计")
    @RequestMapping("userStatistics")
    public RestResultDTO<KanbanUserStatisticsDTO> userStatistics(@Parameter(description = "租户ID") @RequestHeader String tenantId, @ParameterObject KanbanBaseQueryDTO query) {
        query.setTenantId(tenantId);
        return RestResultDTO.newSuccess(kanbanService.userStatistics(query));
    }
}
