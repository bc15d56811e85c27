/*
 * Handles duty scheduling: schedule lists, today's schedule, per-day team detail, batch save,
 * delete by time, and a user's duty dates. Each handler takes the tenant from a required header
 * and hands it to ScheduleService, which holds all the logic. Some handlers stamp the tenant into
 * the request DTO, while the rest pass it as an argument. Responses are wrapped in RestResultDTO,
 * and delete turns the service's boolean into either a success or a failure result.
 */
package com.valdanix.zhsw.xcgl.controller.patrol;

import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.xcgl.dto.query.patrol.ScheduleQueryInfoDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.ScheduleDeleteDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.ScheduleSaveUpdateDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.ScheduleInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.ScheduleTeamInfoDTO;
import com.valdanix.zhsw.xcgl.service.api.patrol.ScheduleService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/schedule")
@Tag(name = "排班")
public class ScheduleController {

    @Resource
    private ScheduleService scheduleService;

    /**
     * The tenant header overwrites any tenantId in the body before the query runs.
     */
    @Operation(summary = "获取排班列表")
    @PostMapping("getList")
    public RestResultDTO<List<ScheduleInfoDTO>> getList(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                                         @RequestBody ScheduleQueryInfoDTO req) {
        req.setTenantId(tenantId);
        return RestResultDTO.newSuccess(scheduleService.getList(req));
    }

    /**
     * Takes the same body and tenant stamping as getList, but routes to the service's separate
     * getListToday method.
     */
    @Operation(summary = "获取当日排班信息")
    @PostMapping("getListToday")
    public RestResultDTO<List<ScheduleInfoDTO>> getListToday(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                                               @RequestBody ScheduleQueryInfoDTO req) {
        req.setTenantId(tenantId);
        return RestResultDTO.newSuccess(scheduleService.getListToday(req));
    }

    /**
     * time and businessTypeId carry no annotation, so they bind as optional query parameters and
     * arrive as null when omitted. time is passed on as unparsed text.
     */
    @Operation(summary = "获取排班详情")
    @GetMapping("detail")
    public RestResultDTO<List<ScheduleTeamInfoDTO>> detail(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                                           @Parameter(description = "时间") String time,
                                                           @Parameter(description = "业务类型id") String businessTypeId) {
        return RestResultDTO.newSuccess(scheduleService.detail(tenantId, time, businessTypeId));
    }

    /**
     * Takes the same inputs as detail but is routed to detailRpc under its own path.
     */
    @Operation(summary = "获取排班详情(RPC)")
    @GetMapping("detailRpc")
    public RestResultDTO<List<ScheduleTeamInfoDTO>> detailRpc(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                                           @Parameter(description = "时间") String time,
                                                           @Parameter(description = "业务类型id") String businessTypeId) {
        return RestResultDTO.newSuccess(scheduleService.detailRpc(tenantId, time, businessTypeId));
    }

    /**
     * Saves or updates a batch in one call. The response is an empty success, and a failure
     * surfaces as an exception from the service.
     */
    @Operation(summary = "新增排班信息")
    @PostMapping("saveOrUpdateBatch")
    public RestResultDTO<?> saveOrUpdateBatch(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                                @RequestBody ScheduleSaveUpdateDTO req) {
        req.setTenantId(tenantId);
        scheduleService.saveOrUpdateBatchData(req);
        return RestResultDTO.newSuccess();
    }

    @Operation(summary = "批量删除排班信息")
    @PostMapping("deletedByTime")
    public RestResultDTO<?> deletedByTime(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                          @RequestBody ScheduleDeleteDTO deleteDTO) {
        // A false result from the service yields a failure result rather than an exception, so the
        // client gets a result object in both cases.
        if (scheduleService.deletedByTime(tenantId, deleteDTO)) {
            return RestResultDTO.newSuccess("删除成功");
        }
        return RestResultDTO.newFail("删除失败");
    }

    /**
     * The Java name getMap differs from the mapped path getDutyUserDutyTimeList. userId here is an
     * optional request parameter, not a header, and may be null when omitted.
     */
    @Operation(summary = "获取人员在值班日期列表")
    @PostMapping("getDutyUserDutyTimeList")
    public RestResultDTO<?> getMap(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                                               String userId) {
        return RestResultDTO.newSuccess(scheduleService.getDutyUserDutyTimeList(tenantId, userId));
    }
}
