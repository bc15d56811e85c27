/*
 * Serves the dashboard data behind /api/workbench: pending tasks, monitoring and report summaries,
 * statistics, and per-role or per-user module layouts. Each endpoint reads tenant and user
 * identity from request headers. It then either passes that identity to one of three injected
 * services as arguments or copies it into a query DTO first. Most headers are optional, but the
 * GET statistics endpoints declare them without required=false, so Spring rejects those requests
 * with a 400 when a header is missing. Results are wrapped in RestResultDTO, and only the two
 * module save endpoints build a failure result themselves.
 */
package com.valdanix.zhsw.chengfa.controller;

import com.valdanix.cloud.sdk.api.dto.base.DataStoreDTO;
import com.valdanix.cloud.sdk.api.dto.zhsw.cqaqsc.ReportFillInRecordDto;
import com.valdanix.cloud.sdk.api.dto.zhsw.cqaqsc.ScheduleRecordCountDto;
import com.valdanix.cloud.sdk.api.dto.zhsw.cqaqsc.ScheduleRecordDto;
import com.valdanix.cloud.sdk.api.dto.zhsw.cqaqsc.ScheduleRecordQueryDto;
import com.valdanix.cloud.sdk.api.dto.zhswjcssv2.WaterCompanyVO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.chengfa.dto.query.DayReportQueryDTO;
import com.valdanix.zhsw.chengfa.dto.query.ProductionReportQueryDTO;
import com.valdanix.zhsw.chengfa.dto.query.WaterQualityRealtimeQueryDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.PatrolOverviewDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.ProductionReportDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.WarnAnalysisDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.WaterQualityRealtimeDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.WorkBenchRoleModuleDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.WorkBenchUserModuleDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.WorkOrderStatistics;
import com.valdanix.zhsw.chengfa.dto.response.basic.WorkbenchToDo;
import com.valdanix.zhsw.chengfa.service.api.WorkBenchRoleService;
import com.valdanix.zhsw.chengfa.service.api.WorkBenchUserService;
import com.valdanix.zhsw.chengfa.service.api.WorkbenchService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.tags.Tag;

import javax.annotation.Resource;

import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.web.PageableDefault;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/***
 *
 * @描述 工作台相关接口
 */
@RestController
@RequestMapping("/api/workbench")
@CrossOrigin
@Tag(name="工作台")
public class WorkbenchController {
    /**
     * This service handles the to-do, lookup, report, statistics and shift-record endpoints,
     * meaning every endpoint except the module layouts.
     */
    @Resource
    private WorkbenchService workbenchService;

    /**
     * Used only by the per-user module save and list endpoints.
     */
    @Resource
    private WorkBenchUserService workBenchUserService;

    /**
     * Used only by the per-role module save and map endpoints.
     */
    @Resource
    private WorkBenchRoleService workBenchRoleService;

    /**
     * processDefinitionKey defaults to water_work_order, so omitting it returns that process's
     * to-dos. orgId may be null.
     */
    @Operation(summary = "工作台待办")
    @RequestMapping(value ="getWorkbenchToDo", method = {RequestMethod.POST,RequestMethod.GET})
    public RestResultDTO<WorkbenchToDo> getWorkbenchToDo(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                         @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                                                         @Parameter(description = "流程定义ID") @RequestParam(defaultValue = "water_work_order")String processDefinitionKey,
                                                         @Parameter(description = "组织机构id") @RequestParam(required = false)String orgId){
        // Identity and filters go to the service as separate arguments, not through a query
        // object.
        return RestResultDTO.newSuccess(workbenchService.getWorkbenchToDo(tenantId,userId,processDefinitionKey,orgId));
    }

    /**
     * orgId is optional and is passed on as null when the request omits it.
     */
    @Operation(summary = "工作台水司下拉选")
    @RequestMapping(value ="getWaterCompanyVO", method = {RequestMethod.POST,RequestMethod.GET})
    public RestResultDTO<List<WaterCompanyVO>> getWaterCompanyVO(@Schema(description = "租户ID")@RequestHeader(required = false)String tenantId,
                                                                 @Schema(description = "用户ID")@RequestHeader(required = false)String userId,
                                                                 @Parameter(description = "组织机构id") @RequestParam(required = false)String orgId){
        // The service receives tenant, user and org as plain arguments and returns the list that
        // is wrapped unchanged.
        return RestResultDTO.newSuccess(workbenchService.getWaterCompanyVO(tenantId,userId,orgId));
    }

    /**
     * This endpoint accepts POST only and needs a JSON body, unlike the endpoints that also accept
     * GET.
     */
    @Operation(summary = "实时水质")
    @RequestMapping(value ="waterQualityRealtimeList", method = {RequestMethod.POST})
    public RestResultDTO<List<WaterQualityRealtimeDTO>> waterQualityRealtimeList(@Schema(description = "租户ID")@RequestHeader(required = false)String tenantId,
                                                                                  @Schema(description = "用户ID")@RequestHeader(required = false)String userId,
                                                                                  @RequestBody WaterQualityRealtimeQueryDTO waterQualityRealtimeQueryDTO){
        // Header values replace any tenantId or userId in the body. When an optional header is
        // absent, the replacement is null.
        waterQualityRealtimeQueryDTO.setTenantId(tenantId);
        waterQualityRealtimeQueryDTO.setUserId(userId);
        return RestResultDTO.newSuccess(workbenchService.waterQualityRealtimeList(waterQualityRealtimeQueryDTO));
    }

    /**
     * POST only; the query arrives as a required JSON body.
     */
    @Operation(summary = "生产运营日报")
    @RequestMapping(value ="getProductionReportList", method = {RequestMethod.POST})
    public RestResultDTO<List<ProductionReportDTO>> getProductionReportList(@Schema(description = "租户ID")@RequestHeader(required = false)String tenantId,
                                                                            @Schema(description = "用户ID")@RequestHeader(required = false)String userId,
                                                                            @RequestBody ProductionReportQueryDTO productionReportQueryDTO){
        // As in waterQualityRealtimeList, the headers overwrite the body's identity fields before
        // the service call.
        productionReportQueryDTO.setTenantId(tenantId);
        productionReportQueryDTO.setUserId(userId);
        return RestResultDTO.newSuccess(workbenchService.getProductionReportList(productionReportQueryDTO));
    }

    /**
     * POST only; the query arrives as a required JSON body.
     */
    @Operation(summary = "日报填写情况")
    @RequestMapping(value ="reportFillInRecordList", method = {RequestMethod.POST})
    public RestResultDTO<List<ReportFillInRecordDto>> reportFillInRecordList(@Schema(description = "租户ID")@RequestHeader(required = false)String tenantId,
                                                                             @Schema(description = "用户ID")@RequestHeader(required = false)String userId,
                                                                             @RequestBody DayReportQueryDTO dayReportQueryDTO){
        // The headers overwrite the body's tenantId and userId, even with null, before the call.
        dayReportQueryDTO.setTenantId(tenantId);
        dayReportQueryDTO.setUserId(userId);
        return RestResultDTO.newSuccess(workbenchService.reportFillInRecordList(dayReportQueryDTO));
    }

    /**
     * roleId is a required request parameter, the module list is the JSON body, and tenantId comes
     * from the optional header.
     */
    @Operation(summary = "角色模块新增")
    @RequestMapping(value ="saveOrUpdateWorkBenchRoleModule", method = {RequestMethod.POST})
    public RestResultDTO<String> saveOrUpdateWorkBenchRoleModule(@Schema(description = "租户ID")@RequestHeader(required = false)String tenantId,
                                                                 @RequestParam String roleId,
                                                                 @RequestBody List<WorkBenchRoleModuleDTO> workBenchRoleModuleDTOList){
        // The service receives the whole list together with tenant and role; the controller does
        // no per-item handling.
        Boolean b = workBenchRoleService.saveOrUpdateWorkBenchRoleModule(workBenchRoleModuleDTOList,tenantId,roleId);
        // A true result produces a success response carrying 成功; a false result falls through to
        // the failure response below.
        if(b){
            return RestResultDTO.newSuccess("成功");
        }
        // A false result becomes a failure response rather than an exception, so clients must
        // check the result flag.
        return RestResultDTO.newFail("失败");
    }

    @Operation(summary = "角色模块列表")
    @RequestMapping(value ="getBenchRoleModuleMap", method = {RequestMethod.POST,RequestMethod.GET})
    public RestResultDTO<Map<String,List<WorkBenchRoleModuleDTO>>> getBenchRoleModuleMap(@Schema(description = "租户ID")@RequestHeader(required = false)String tenantId){
        // Returns the tenant's role modules grouped in a map with String keys, as built by the
        // service.
        return RestResultDTO.newSuccess(workBenchRoleService.getBenchRoleModuleMap(tenantId));
    }

    /**
     * Unlike the role variant, the owner here is the userId header rather than a request
     * parameter, so a missing header passes null to the service.
     */
    @Operation(summary = "用户模块新增")
    @RequestMapping(value ="saveOrUpdateWorkBenchUserModule", method = {RequestMethod.POST})
    public RestResultDTO<String> saveOrUpdateWorkBenchUserModule(@Schema(description = "租户ID")@RequestHeader(required = false)String tenantId, @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                                                                 @RequestBody List<WorkBenchUserModuleDTO> workBenchUserModuleDTOList){
        // The service receives the list together with tenant and user, and its Boolean result
        // selects the response.
        Boolean b = workBenchUserService.saveOrUpdateWorkBenchUserModule(workBenchUserModuleDTOList,tenantId,userId);
        // true gives a success response carrying 成功; any other result reaches the failure response
        // below.
        if(b){
            return RestResultDTO.newSuccess("成功");
        }
        // Save failures reported by the service come back as a failure result, not an exception.
        return RestResultDTO.newFail("失败");
    }

    @Operation(summary = "用户模块列表")
    @RequestMapping(value ="getWorkBenchUserModule", method = {RequestMethod.POST,RequestMethod.GET})
    public RestResultDTO<List<WorkBenchUserModuleDTO>> getWorkBenchUserModule(@Schema(description = "租户ID")@RequestHeader(required = false)String tenantId,
                                                                              @Schema(description = "用户ID")@RequestHeader(required = false)String userId){
        // Both identity values may be null because their headers are optional.
        return RestResultDTO.newSuccess(workBenchUserService.getWorkBenchUserModule(tenantId,userId));
    }

    /**
     * Both headers are required here, so a missing one fails the request before this method runs.
     * The time range and work order type are optional request parameters, passed as unparsed
     * strings.
     */
    @Operation(summary = "工单总览")
    @RequestMapping(value ="getWorkOrderStatistics", method = RequestMethod.GET)
    public RestResultDTO<WorkOrderStatistics> getWorkOrderStatistics(@ Schema(description = "租户ID") @RequestHeader String tenantId, @Schema(description = "用户ID")  @RequestHeader String userId, @Parameter(description = "开始时间") String startTime,@Parameter(description = "结束") String endTime, @Parameter(description = "工单类型") String processDefinitionKey) {
        // The time range strings go to the service as given; any parsing or validation of them
        // happens there.
        return RestResultDTO.newSuccess(workbenchService.getWorkOrderStatistics(tenantId,userId,startTime,endTime,processDefinitionKey));
    }

    /**
     * Only the tenant header is read, so the patrol overview is not narrowed by user here.
     * jobClass selects the business type.
     */
    @Operation(summary = "巡查总览")
    @RequestMapping(value ="getPatrolOverview", method = RequestMethod.GET)
    public RestResultDTO<PatrolOverviewDTO> getPatrolOverview(@ Schema(description = "租户ID") @RequestHeader String tenantId, @Parameter(description = "开始时间") String startTime,@Parameter(description = "结束") String endTime, @Parameter(description = "业务类型") String jobClass) {
        // startTime, endTime and jobClass are passed through as raw strings and may be null.
        return RestResultDTO.newSuccess(workbenchService.getPatrolOverview(tenantId,startTime,endTime,jobClass));
    }

    /**
     * Only the tenant header is required; the alarm statistics take a time range and no user.
     */
    @Operation(summary = "报警统计")
    @RequestMapping(value ="getWarnAnalysis", method = RequestMethod.GET)
    public RestResultDTO<WarnAnalysisDTO> getWarnAnalysis(@ Schema(description = "租户ID") @RequestHeader String tenantId, @Parameter(description = "开始时间") String startTime,@Parameter(description = "结束") String endTime) {
        // The time range strings go to the service unparsed and may be null.
        return RestResultDTO.newSuccess(workbenchService.getWarnAnalysis(tenantId,startTime,endTime));
    }

    /**
     * Both headers are required. query is bound from request parameters, so it exists even when
     * none are sent.
     */
    @Operation(summary = "我的交接班")
    @RequestMapping(value ="getScheduleRecordCount", method = RequestMethod.GET)
    public RestResultDTO<ScheduleRecordCountDto> getScheduleRecordCount(@ Schema(description = "租户ID") @RequestHeader String tenantId,@ Schema(description = "用户ID") @RequestHeader String userId,@Parameter(description = "查询") ScheduleRecordQueryDto query) {
        // Only tenantId is written into the query; userId travels as a separate argument to the
        // service.
        query.setTenantId(tenantId);
        // The service combines the user id with the tenant-scoped query to build the
        // shift-handover counts.
        return RestResultDTO.newSuccess(workbenchService.getScheduleRecordCount( userId,query));
    }

    /**
     * Served at /api/workbench/page and returns paged shift-handover records in the sdk
     * DataStoreDTO, not the lite base type used elsewhere. When page, size or sort are omitted it
     * defaults to page 0 of size 10, sorted by create_time descending.
     */
    @Operation(summary = "分页查询")
    @RequestMapping(value ="page", method = {RequestMethod.POST,RequestMethod.GET})
    public RestResultDTO<DataStoreDTO<ScheduleRecordDto>> page(@Schema(description = "租户ID")@RequestHeader(required = false)String tenantId,
                                                               @Schema(description = "用户ID")@RequestHeader(required = false)String userId,
                                                               @PageableDefault(sort = "create_time", direction = Sort.Direction.DESC) Pageable pageable,
                                                               @Parameter(description = "查询") ScheduleRecordQueryDto query){
        // As in getScheduleRecordCount, only tenantId goes into the query. Here the header is
        // optional, so tenantId may be set to null.
        query.setTenantId(tenantId);
        // userId, the pageable and the query are passed separately. The service decides how the
        // user narrows the records.
        return RestResultDTO.newSuccess(workbenchService.getScheduleRecords(userId,pageable,query));
    }
}
