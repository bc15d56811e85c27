/*
 * Serves dashboard statistics under /kanban, each endpoint requiring a tenantId header and
 * forwarding it with the other inputs to KanbanService before wrapping the result in
 * RestResultDTO. The three statistic endpoints take a JSON body and stamp the tenant onto it; the
 * cockpit endpoints take plain request parameters and pass the tenant as a separate argument.
 */
package com.valdanix.zhsw.chengfa.controller;

import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.chengfa.dto.query.KanbanComprehensiveStatisticQueryDTO;
import com.valdanix.zhsw.chengfa.dto.query.KanbanOnDutyQueryDTO;
import com.valdanix.zhsw.chengfa.dto.query.KanbanStatisticQueryDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.KanbanAlarmDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.KanbanMaintainDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.KanbanOnDutyStatisticDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.KanbanOrderDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.KanbanSewagePlantListDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.KanbanStatisticDTO;
import com.valdanix.zhsw.chengfa.service.api.KanbanService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.tags.Tag;

import javax.annotation.Resource;

import java.util.List;

import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@Tag(name = "KanbanSummaryController", description = "看板相关接口")
@CrossOrigin
@RestController
@RequestMapping("/kanban")
public class KanbanSummaryController {

    @Resource
    private KanbanService kanbanService;

    /**
     * POST only with a required JSON body; the header tenant replaces any tenantId sent in the
     * body.
     */
    @Operation(summary = "看板统计")
    @RequestMapping(value = "kanbanStatistic", method = RequestMethod.POST)
    public RestResultDTO<KanbanStatisticDTO> kanbanStatistic(
            @Parameter(description = "租户ID") @RequestHeader String tenantId,
            @RequestBody KanbanStatisticQueryDTO kanbanStatisticQueryDTO
    ) {
        kanbanStatisticQueryDTO.setTenantId(tenantId);
        return RestResultDTO.newSuccess(kanbanService.kanbanStatistic(kanbanStatisticQueryDTO));
    }

    /**
     * Returns the same KanbanStatisticDTO type as kanbanStatistic but sends the comprehensive
     * query to its own service method.
     */
    @Operation(summary = "看板综合统计")
    @RequestMapping(value = "kanbanComprehensiveStatistic", method = RequestMethod.POST)
    public RestResultDTO<KanbanStatisticDTO> kanbanComprehensiveStatistic(
            @Parameter(description = "租户ID") @RequestHeader String tenantId,
            @RequestBody KanbanComprehensiveStatisticQueryDTO kanbanComprehensiveStatisticQueryDTO
    ) {
        kanbanComprehensiveStatisticQueryDTO.setTenantId(tenantId);
        return RestResultDTO.newSuccess(kanbanService.kanbanComprehensiveStatistic(kanbanComprehensiveStatisticQueryDTO));
    }

    /**
     * The tenant is stamped on the body and the service's list is returned as is.
     */
    @Operation(summary = "看板值班统计")
    @RequestMapping(value = "getKanbanOnDutyStatistic", method = RequestMethod.POST)
    public RestResultDTO<List<KanbanOnDutyStatisticDTO>> getKanbanOnDutyStatistic(
            @Parameter(description = "租户ID") @RequestHeader String tenantId,
            @RequestBody KanbanOnDutyQueryDTO kanbanOnDutyQueryDTO
    ) {
        kanbanOnDutyQueryDTO.setTenantId(tenantId);
        return RestResultDTO.newSuccess(kanbanService.getKanbanOnDutyStatistic(kanbanOnDutyQueryDTO));
    }

    /**
     * The tenant header is the only input, so the result can vary only by tenant.
     */
    @Operation(summary = "总部驾驶舱")
    @RequestMapping(value = "getKanbanSewagePlant", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<KanbanSewagePlantListDTO> getKanbanSewagePlant(
            @Parameter(description = "租户ID") @RequestHeader String tenantId
    ) {
        return RestResultDTO.newSuccess(kanbanService.getKanbanSewagePlantList(tenantId));
    }

    /**
     * type and waterCompanyId are unannotated simple parameters, so they are optional and arrive
     * as null when omitted; a missing type is null, not 0.
     */
    @Operation(summary = "驾驶舱维修保养统计")
    @RequestMapping(value = "getKanbanMaintain", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<KanbanMaintainDTO> getKanbanMaintain(
            @Parameter(description = "租户ID") @RequestHeader String tenantId,
            @Parameter(description = "type") Integer type,
            @Parameter(description = "waterCompanyId") String waterCompanyId) {
        return RestResultDTO.newSuccess(kanbanService.getKanbanMaintain(tenantId, type, waterCompanyId));
    }

    /**
     * Besides the tenant, a userId header is required here; processDefinitionKey and
     * waterCompanyId are optional request parameters that may be null.
     */
    @Operation(summary = "驾驶舱工单统计")
    @RequestMapping(value = "getKanbanOrder", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<KanbanOrderDTO> getKanbanOrder(
            @Parameter(description = "租户ID") @RequestHeader String tenantId,
            @Parameter(description = "用户ID") @RequestHeader String userId,
            @Parameter(description = "processDefinitionKey") String processDefinitionKey,
            @Parameter(description = "waterCompanyId") String waterCompanyId
    ) {
        return RestResultDTO.newSuccess(kanbanService.getKanbanOrder(tenantId, userId, processDefinitionKey, waterCompanyId));
    }

    /**
     * waterCompanyId is optional and passed to the service as null when it is not sent.
     */
    @Operation(summary = "驾驶舱报警统计")
    @RequestMapping(value = "getKanbanAlarm", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<KanbanAlarmDTO> getKanbanAlarm(
            @Parameter(description = "租户ID") @RequestHeader String tenantId,
            @Parameter(description = "waterCompanyId") String waterCompanyId
    ) {
        return RestResultDTO.newSuccess(kanbanService.getKanbanAlarm(tenantId, waterCompanyId));
    }
}
