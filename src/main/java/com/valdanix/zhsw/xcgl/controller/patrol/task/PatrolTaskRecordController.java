/*
 * Exposes patrol task records over HTTP under /api/taskRecord, covering paging, lists, counts,
 * statistics, details, exports and changes such as submit, reassign, reschedule, delete and
 * terminate. Handlers read the tenant and user from request headers, write them, and often a staff
 * id resolved by the base controller, onto the incoming query or body object, then pass it to
 * PatrolTaskRecordService and wrap the result in RestResultDTO. The header values are written
 * before the service call, so a value sent in the query or body for the same field is replaced.
 * Export is the one handler that returns raw file bytes through ExcelUtils instead of a
 * RestResultDTO. Paths prefixed with sdk/ map to the same handlers as their plain forms, so remote
 * callers and the web client share one code path.
 */
package com.valdanix.zhsw.xcgl.controller.patrol.task;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.cloud.vfs.lite.base.util.ExcelUtils;
import com.valdanix.cloud.zhsw.jcss.dto.NameValueDTO;
import com.valdanix.zhsw.xcgl.controller.BaseController;
import com.valdanix.zhsw.xcgl.dto.request.patrol.task.NowPatrolQueryDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.task.PatrolTaskRecordUpdateDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.task.PatrolTaskRecordUpdateDateDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.task.PatrolTaskTodayCockpitStatisticsQueryDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.task.PatrolTransmitDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.task.TaskCountAndOrderCountQueryDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.task.TaskRecordByFacilityCodes;
import com.valdanix.zhsw.xcgl.dto.request.patrol.task.TaskRecordPageSearch;
import com.valdanix.zhsw.xcgl.dto.request.patrol.task.TaskRecordStateStatisticSearchDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.task.TaskRecordStatisticSearchDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.task.TimeFacilityIdDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.AddObjectWithPatrolDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.FloodPatrolStatisticDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.GenTaskRecordDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.PatrolCountDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.PatrolTaskRecordStateCountDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.PatrolTaskRecordStatisticsInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.PatrolTaskTodayCockpitStatisticsDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.ScanCodeDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.TaskDetailDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.TaskObjectGpsDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.TaskPageDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.TaskRecordCountByBusinessTypeCodeDTO;
import com.valdanix.zhsw.xcgl.enums.patrol.PatrolBusinessJobClassEnum;
import com.valdanix.zhsw.xcgl.service.api.patrol.task.PatrolTaskRecordService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.annotation.Resource;

import org.springdoc.api.annotations.ParameterObject;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.web.PageableDefault;
import org.springframework.data.web.SortDefault;
import org.springframework.http.ResponseEntity;
import org.springframework.util.Assert;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 任务记录表 前端控制器
 * </p>

 */
@RestController
@RequestMapping("/api/taskRecord")
@Tag(name = "任务记录表")
public class PatrolTaskRecordController extends BaseController {
    /**
     * The injected service is the controller's only field and is shared by every request, so
     * handlers keep all per-request data in their parameters and the DTOs they fill.
     */
    @Resource
    private PatrolTaskRecordService taskRecordService;

    @Operation(summary = "任务分页")
    @GetMapping(value = "page")
    public RestResultDTO<Page<TaskPageDTO>> page(
            @Parameter(description = "租户ID") @RequestHeader String tenantId,
            @Parameter(description = "用户ID") @RequestHeader(required = false) String userId,
            @PageableDefault(sort = "startTime", direction = Sort.Direction.DESC) Pageable pageable,
            @ParameterObject TaskRecordPageSearch search) {

        // The header tenant overwrites any tenantId sent as a query parameter, so the page is
        // always scoped to the header tenant.
        search.setTenantId(tenantId);
        // The staff id comes from the base controller using tenant and user; with no userId
        // header, a null user is passed in.
        search.setStaffId(super.getStaffId(tenantId, userId));
        search.setLoginUserId(userId);
        // The bound Pageable travels inside the search object because getPage takes that object as
        // its only argument.
        search.setPageable(pageable);
        return RestResultDTO.newSuccess(taskRecordService.getPage(search));
    }

    /**
     * Unlike page, no Pageable is bound here and setPageable is never called; the search object
     * reaches objectPage with tenant, staff and login user filled in.
     */
    @Operation(summary = "任务对象分页")
    @GetMapping(value = "objectPage")
    public RestResultDTO<Page<TaskPageDTO>> objectPage(
            @Parameter(description = "租户ID") @RequestHeader String tenantId,
            @Parameter(description = "用户ID") @RequestHeader(required = false) String userId,
            TaskRecordPageSearch search) {
        search.setTenantId(tenantId);
        search.setStaffId(super.getStaffId(tenantId, userId));
        search.setLoginUserId(userId);
        return RestResultDTO.newSuccess(taskRecordService.objectPage(search));
    }

    /**
     * Accepts GET and POST on both the plain and the sdk path. search is bound from query
     * parameters and body from an optional JSON body, and the list is sorted by descending
     * startTime unless a sort is given.
     */
    @Operation(summary = "任务列表")
    @RequestMapping(value = {"list", "sdk/list"}, method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<List<TaskPageDTO>> list(
            @SortDefault(sort = "startTime", direction = Sort.Direction.DESC) Sort sort,
            @Parameter(description = "租户ID") @RequestHeader(required = false) String tenantId,
            @Parameter(description = "用户ID") @RequestHeader(required = false) String userId,
            TaskRecordPageSearch search,
            @RequestBody(required = false) TaskRecordPageSearch body) {
        // the sdk clients post the conditions as the body
        search = body != null ? body : search;
        // The header tenant wins whenever it is present; a tenantId carried in the search survives
        // only if the header is absent. Example: body tenantId t1 with no header keeps t1, but a
        // header of t2 replaces it with t2.
        if (Objects.isNull(search.getTenantId()) || Objects.nonNull(tenantId)) {
            search.setTenantId(tenantId);
        }
        // A staffId already supplied by the caller is kept, and one is resolved from the headers
        // only when none was given.
        if (Objects.isNull(search.getStaffId())) {
            search.setStaffId(super.getStaffId(tenantId, userId));
        }
        // Always overwritten, so a missing userId header leaves loginUserId null even if the body
        // set it.
        search.setLoginUserId(userId);
        return RestResultDTO.newSuccess(taskRecordService.getList(sort, search));
    }

    @Operation(summary = "任务列表")
    @GetMapping(value = {"getScanCodeList", "sdk/getScanCodeList"})
    public RestResultDTO<List<ScanCodeDTO>> getScanCodeList(
            @Parameter(description = "租户ID") @RequestHeader String tenantId,
            String facilityId) {
        // facilityId is bound from the query parameter of the same name and is null if the
        // parameter is absent.
        return RestResultDTO.newSuccess(taskRecordService.getScanCodeList(facilityId));
    }

    @Operation(summary = "任务数量")
    @GetMapping(value = "count")
    public RestResultDTO<Integer> count(
            @Parameter(description = "租户ID") @RequestHeader String tenantId,
            @Parameter(description = "用户ID") @RequestHeader(required = false) String userId,
            TaskRecordPageSearch search) {
        // Fills the same three fields as page but carries no paging, and returns a single Integer
        // total.
        search.setStaffId(super.getStaffId(tenantId, userId));
        search.setTenantId(tenantId);
        search.setLoginUserId(userId);
        return RestResultDTO.newSuccess(taskRecordService.count(search));
    }

    @Operation(summary = "任务详情")
    @GetMapping(value = {"detail", "sdk/detail"})
    public RestResultDTO<TaskDetailDTO> detail(
            @Parameter(description = "租户ID") @RequestHeader String tenantId,
            @Parameter(description = "任务id") String id,
            @Parameter(description = "地图类型") @RequestParam(required = false, defaultValue = "wgs84") String coordType) {
        // coordType defaults to wgs84 when the parameter is omitted and is passed on with the
        // tenant and task id.
        return RestResultDTO.newSuccess(taskRecordService.getDetail(tenantId, id, coordType));
    }


    /**
     * Uses the same parameters and coordType default as detail but returns the task's object track
     * data.
     */
    @Operation(summary = "获取任务对象轨迹数据")
    @GetMapping(value = {"getTaskObjectGpsData", "sdk/getTaskObjectGpsData"})
    public RestResultDTO<TaskObjectGpsDTO> getTaskObjectGpsData(
            @Parameter(description = "租户ID") @RequestHeader String tenantId,
            @Parameter(description = "任务id") String id,
            @Parameter(description = "地图类型") @RequestParam(required = false, defaultValue = "wgs84") String coordType) {
        return RestResultDTO.newSuccess(taskRecordService.getTaskObjectGpsData(tenantId, id, coordType));
    }

    /**
     * Both headers are required, so Spring rejects a request missing either one before this method
     * runs, even though the mapping is GET.
     */
    @Operation(summary = "任务提交")
    @GetMapping(value = "putData")
    public RestResultDTO<Void> putData(
            @Parameter(description = "租户ID") @RequestHeader(required = true) String tenantId,
            @Parameter(description = "用户ID") @RequestHeader(required = true) String userId,
            @Parameter(description = "任务id") String recordId,
            @Parameter(description = "地址") String address) {
        // Assert.isTrue throws IllegalArgumentException with the given message for a null
        // recordId; an empty string passes this check. address may be null.
        Assert.isTrue(recordId != null, "任务id不能为空");
        taskRecordService.putData(tenantId, userId, recordId, address);
        // The success result carries no data, only the message.
        return RestResultDTO.newSuccess(null, "提交成功");
    }

    @Operation(summary = "不同时间维度下巡查任务统计")
    @RequestMapping(value = "/nowPatrol", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<List<PatrolCountDTO>> nowPatrol(
            @Parameter(description = "租户ID") @RequestHeader String tenantId,
            @Parameter(description = "用户ID") @RequestHeader(required = false) String userId,
            @ParameterObject NowPatrolQueryDTO queryDTO) {
        // The DTO's userId slot receives the resolved staff id, not the raw userId header value.
        queryDTO.setUserId(super.getStaffId(tenantId, userId));
        return RestResultDTO.newSuccess(taskRecordService.nowPatrol(queryDTO));
    }

    @Operation(summary = "不同时间维度下巡查任务趋势")
    @RequestMapping(value = "/patrolTrend", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<List<PatrolCountDTO>> patrolTrend(
            @Parameter(description = "租户ID") @RequestHeader String tenantId,
            @Parameter(description = "用户ID") @RequestHeader(required = false) String userId,
            @ParameterObject NowPatrolQueryDTO queryDTO) {
        // Fills the same staff id slot as nowPatrol but asks the service for the trend series.
        queryDTO.setUserId(super.getStaffId(tenantId, userId));
        return RestResultDTO.newSuccess(taskRecordService.patrolTrend(queryDTO));
    }


    /**
     * The search is bound from request parameters, not a body, even though the mapping is POST.
     * columnJson is required, extension defaults to xlsx, and rows are sorted by descending
     * startTime unless a sort is given.
     */
    @Operation(summary = "任务记录导出")
    @PostMapping(value = "export")
    public ResponseEntity<byte[]> export(
            @SortDefault(sort = "startTime", direction = Sort.Direction.DESC) Sort sort,
            @Parameter(description = "租户ID") @RequestHeader String tenantId,
            @Parameter(description = "用户ID") @RequestHeader(required = false) String userId,
            @Parameter(description = "查询") TaskRecordPageSearch query,
            @Parameter(description = "导出列JSON") @RequestParam(required = true) String columnJson,
            @Parameter(description = "文件扩展名") @RequestParam(required = false, defaultValue = "xlsx") String extension,
            @Parameter(description = "导出文件名") @RequestParam(defaultValue = "任务记录") String fileName) {
        // Applies the same tenant, staff and login user rules as page, so the export holds the
        // rows list would return for the same filters.
        query.setTenantId(tenantId);
        query.setStaffId(super.getStaffId(tenantId, userId));
        query.setLoginUserId(userId);
        List<TaskPageDTO> results = this.taskRecordService.getList(sort, query);
        // The file name is the job class label from PatrolBusinessJobClassEnum followed by
        // fileName. The true flag makes StrUtil.concat treat a null label as empty, so an unmapped
        // jobClass gives just fileName.
        return ExcelUtils.exportExcel(StrUtil.concat(true, PatrolBusinessJobClassEnum.getValueByKey(query.getJobClass()), fileName), extension, null, columnJson, results);
    }

    @GetMapping("getRecordByDeviceId")
    @Operation(summary = "维养记录")
    public RestResultDTO<List<TaskDetailDTO>> getRecordByDeviceId(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                                                  @Parameter(description = "设备id") String deviceId) {
        // deviceId is bound from the query parameter and passed on with the header tenant; no user
        // header is read.
        return RestResultDTO.newSuccess(taskRecordService.getRecordByDeviceId(tenantId, deviceId));
    }

    @GetMapping("getRecordByFacilityId")
    @Operation(summary = "维养记录根据设施id")
    public RestResultDTO<List<TaskDetailDTO>> getRecordByFacilityId(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                                                    @Parameter(description = "设施id") String facilityId) {
        // Same as the device lookup but keyed by the facility id query parameter.
        return RestResultDTO.newSuccess(taskRecordService.getRecordByFacilityId(tenantId, facilityId));
    }

    @GetMapping("getRecordPageByFacilityId")
    @Operation(summary = "维养记录根据设施id(分页)")
    public RestResultDTO<Page<TaskDetailDTO>> getRecordPageByFacilityId(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                                                        TimeFacilityIdDTO query) {
        // The time and facility filters are bound from query parameters into TimeFacilityIdDTO,
        // and the tenant is passed as a separate argument.
        return RestResultDTO.newSuccess(taskRecordService.getRecordPageByFacilityId(tenantId, query));
    }

    @RequestMapping(value = {"genTaskRecord", "sdk/genTaskRecord"}, method = {RequestMethod.POST, RequestMethod.GET})
    @Operation(summary = "新增任务记录")
    public RestResultDTO<Void> genTaskRecordByDto(
            @Parameter(description = "租户ID") @RequestHeader(required = true) String tenantId,
            @Parameter(description = "用户ID") @RequestHeader(required = true) String userId,
            @RequestBody GenTaskRecordDTO taskRecord) {
        // The header tenant and user overwrite any tenantId or createBy in the body, so the record
        // is stamped with the caller's identity.
        taskRecord.setTenantId(tenantId);
        taskRecord.setCreateBy(userId);
        taskRecordService.genTaskRecordByDto(taskRecord);
        return RestResultDTO.newSuccess(null, "新增成功");
    }

    @PostMapping(value = "floodPatrol")
    @Operation(summary = "防汛运维巡查")
    public RestResultDTO<FloodPatrolStatisticDTO> floodPatrol(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                                              @RequestBody NowPatrolQueryDTO query) {
        // Takes the same NowPatrolQueryDTO as nowPatrol, but from a JSON body and with the tenant
        // set instead of a staff id.
        query.setTenantId(tenantId);
        return RestResultDTO.newSuccess(this.taskRecordService.floodPatrol(query));
    }

    @PostMapping(value = "transmit")
    @Operation(summary = "转派/增派")
    public RestResultDTO<TaskDetailDTO> transmit(
            @Parameter(description = "租户ID") @RequestHeader(required = true) String tenantId,
            @Parameter(description = "用户ID") @RequestHeader(required = true) String userId,
            @RequestBody PatrolTransmitDTO transmitInfo) {
        // The tenant is written onto the DTO and also passed on its own with the user id; the
        // service returns the resulting task detail.
        transmitInfo.setTenantId(tenantId);
        return RestResultDTO.newSuccess(this.taskRecordService.transmit(tenantId, userId, transmitInfo));
    }

    @Operation(summary = "查询基础设施的待完成任务")
    @PostMapping("/sdk/getTaskRecordByFacilityIds")
    public RestResultDTO<List<TaskPageDTO>> getTaskRecordByFacilityIds(
            @Parameter(description = "租户ID") @RequestHeader String tenantId,
            @RequestBody NowPatrolQueryDTO query) {
        // Only the tenant is overwritten; facility ids and other filters arrive unchanged in the
        // JSON body.
        query.setTenantId(tenantId);
        return RestResultDTO.newSuccess(this.taskRecordService.getTaskRecordByFacilityIds(query));
    }

    @Operation(summary = "污水大屏统计今日养护")
    @PostMapping("/sdk/patrolTaskTodayCockpitStatistics")
    public RestResultDTO<List<PatrolTaskTodayCockpitStatisticsDTO>> patrolTaskTodayCockpitStatistics(
            @Parameter(description = "租户ID") @RequestHeader String tenantId,
            @RequestBody PatrolTaskTodayCockpitStatisticsQueryDTO query) {
        // Only the start and end times are taken from the body and passed with the header tenant;
        // other body fields are ignored here.
        return RestResultDTO.newSuccess(this.taskRecordService.patrolTaskTodayCockpitStatistics(tenantId,
                query.getStartTime(), query.getEndTime()));
    }

    @Operation(summary = "根据基础设施id获取任务数量")
    @GetMapping("/getCountByFacilityId")
    public RestResultDTO<Map<String, Integer>> getCountByFacilityId(
            @Parameter(description = "租户ID") @RequestHeader String tenantId,
            @RequestParam String facilityId,
            @RequestParam(required = false) String startTime,
            @RequestParam(required = false) String endTime) {
        // startTime and endTime stay raw strings and may be null, so any parsing or open-ended
        // range handling happens in the service.
        return RestResultDTO.newSuccess(this.taskRecordService.getCountByFacilityId(tenantId, facilityId, startTime, endTime));
    }

    @Operation(summary = "获取任务数量")
    @GetMapping("sdk/getTaskRecordCount")
    public RestResultDTO<Integer> getTaskRecordCountSdk(@Parameter(description = "租户id") @RequestHeader String tenantId,
                                                        @Parameter(description = "开始时间") LocalDateTime startTime,
                                                        @Parameter(description = "结束时间") LocalDateTime endTime,
                                                        @Parameter(description = "是否为自动触发") Boolean isAuto) {
        // startTime, endTime and isAuto are bound from query parameters by name, and any of them
        // is null when omitted.
        return RestResultDTO.newSuccess(this.taskRecordService.getTaskRecordCountSdk(tenantId, startTime, endTime, isAuto));

    }

    @Operation(summary = "获取实到人数")
    @GetMapping("sdk/getRealPeopleCount")
    public RestResultDTO<Integer> getRealPeopleCount(@Parameter(description = "租户id") @RequestHeader String tenantId,
                                                     @Parameter(description = "开始时间") LocalDateTime startTime,
                                                     @Parameter(description = "结束时间") LocalDateTime endTime,
                                                     @Parameter(description = "是否为自动触发") Boolean isAuto) {
        // Takes the same parameters as getTaskRecordCountSdk and passes them unchanged to the
        // people count query.
        return RestResultDTO.newSuccess(this.taskRecordService.getRealPeopleCount(tenantId, startTime, endTime, isAuto));
    }

    @Operation(summary = "获取巡查任务和设备单各模块代办数量")
    @PostMapping("/getTaskCountAndOrderCount")
    public RestResultDTO<Map<String, Long>> getTaskCountAndOrderCount(
            @Parameter(description = "租户ID") @RequestHeader String tenantId,
            @Parameter(description = "用户ID") @RequestHeader(required = false) String userId,
            @RequestBody List<TaskCountAndOrderCountQueryDTO> query) {
        // The body is a list of query items; both the resolved staff id and the raw user id go to
        // the service, which returns counts keyed by name.
        return RestResultDTO.newSuccess(this.taskRecordService.getTaskCountAndOrderCount(tenantId, super.getStaffId(tenantId, userId), userId, query));
    }

    @Operation(summary = "根据设施id获取各种任务数量、各种状态任务数量")
    @GetMapping("/getTaskCountByFacilityId")
    public RestResultDTO<Map<String, Long>> getTaskCountByFacilityId(
            @Parameter(description = "租户ID") @RequestHeader String tenantId,
            @RequestParam String facilityId,
            @RequestParam(required = false) String startTime,
            @RequestParam(required = false) String endTime) {
        // Same inputs as getCountByFacilityId but returns Long counts by task kind and state.
        return RestResultDTO.newSuccess(this.taskRecordService.getTaskCountByFacilityId(tenantId, facilityId, startTime, endTime));
    }

    @Operation(summary = "根据基础设施codes获取各部门任务数量")
    @PostMapping("/getOrgTaskRecordCountByFacilityCodes")
    public RestResultDTO<List<NameValueDTO>> getOrgTaskRecordCountByFacilityCodes(
            @Parameter(description = "租户ID") @RequestHeader String tenantId,
            @RequestBody TaskRecordByFacilityCodes search) {
        // Only the tenant is overwritten; facility codes and other filters come from the JSON
        // body.
        search.setTenantId(tenantId);
        return RestResultDTO.newSuccess(this.taskRecordService.getOrgTaskRecordCountByFacilityCodes(search));
    }

    @Operation(summary = "巡查中新增对象")
    @RequestMapping(value = "addObjectWithPatrol", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<?> addObjectWithPatrol(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                @RequestBody AddObjectWithPatrolDTO dto) {
        // The body DTO is passed on unchanged, and the success result carries no data.
        taskRecordService.addObjectWithPatrol(dto);
        return RestResultDTO.newSuccess();
    }

    @Operation(summary = "获取任务数量--按时间")
    @PostMapping("/getTaskRecordCountByTime")
    public RestResultDTO<List<NameValueDTO>> getTaskRecordCountByTime(
            @Parameter(description = "租户id") @RequestHeader String tenantId,
            @Parameter(description = "用户ID") @RequestHeader(required = false) String userId,
            @RequestBody TaskRecordByFacilityCodes search) {
        // The header tenant and user overwrite the body's fields before the time-bucketed count is
        // built.
        search.setTenantId(tenantId);
        search.setLoginUserId(userId);
        return RestResultDTO.newSuccess(this.taskRecordService.getTaskRecordCountByTime(search));
    }

    @Operation(summary = "根据业务类型编号获取各设施任务数量")
    @PostMapping("/getTaskRecordCountByBusinessTypeCode")
    public RestResultDTO<List<TaskRecordCountByBusinessTypeCodeDTO>> getTaskRecordCountByBusinessTypeCode(
            @Parameter(description = "租户id") @RequestHeader String tenantId,
            @Parameter(description = "用户ID") @RequestHeader(required = false) String userId,
            @RequestBody TaskRecordByFacilityCodes search) {
        // Filled the same way as getTaskRecordCountByTime, but the result is grouped per facility
        // for a business type code.
        search.setTenantId(tenantId);
        search.setLoginUserId(userId);
        return RestResultDTO.newSuccess(taskRecordService.getTaskRecordCountByBusinessTypeCode(search));
    }

    @Operation(summary = "按状态计数")
    @RequestMapping(value = "countByState", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<PatrolTaskRecordStateCountDTO> countByState(
            @Parameter(description = "租户ID") @RequestHeader String tenantId,
            @Parameter(description = "用户ID") @RequestHeader(required = false) String userId,
            @ParameterObject TaskRecordPageSearch search) {
        // Uses the same search type and header rules as page, without paging, and returns counts
        // grouped by state.
        search.setTenantId(tenantId);
        search.setStaffId(super.getStaffId(tenantId, userId));
        search.setLoginUserId(userId);
        PatrolTaskRecordStateCountDTO countDTO = taskRecordService.countByState(search);
        return RestResultDTO.newSuccess(countDTO);
    }

    @Operation(summary = "删除任务记录")
    @PostMapping(value = "deleteBatch")
    public RestResultDTO<Void> deleteBatch(
            @Parameter(description = "租户ID") @RequestHeader(required = true) String tenantId,
            @Parameter(description = "用户ID") @RequestHeader(required = true) String userId,
            @Parameter(description = "任务ids") @RequestBody Set<String> ids) {
        // The ids come from a JSON array bound into a Set, so duplicate ids collapse to one before
        // the service sees them.
        taskRecordService.deleteBatch(tenantId, userId, ids);
        return RestResultDTO.newSuccess(null, "删除成功");

    }

    @PostMapping("updateRecord")
    @Operation(summary = "重派")
    public RestResultDTO<Void> updateRecord(
            @Parameter(description = "租户ID") @RequestHeader(required = true) String tenantId,
            @Parameter(description = "用户ID") @RequestHeader(required = true) String userId,
            @RequestBody PatrolTaskRecordUpdateDTO updateDTO) {
        // The tenant goes onto the DTO, while the acting user is passed as a separate argument.
        updateDTO.setTenantId(tenantId);
        taskRecordService.updateRecord(userId, updateDTO);
        return RestResultDTO.newSuccess(null, "重派成功");
    }

    @PostMapping("updateDate")
    @Operation(summary = "改期")
    public RestResultDTO<Void> updateDate(
            @Parameter(description = "租户ID") @RequestHeader(required = true) String tenantId,
            @Parameter(description = "用户ID") @RequestHeader(required = true) String userId,
            @RequestBody PatrolTaskRecordUpdateDateDTO updateDTO) {
        // Follows the same pattern as updateRecord, but with the rescheduling DTO and its own
        // service call.
        updateDTO.setTenantId(tenantId);
        taskRecordService.updateDate(userId, updateDTO);
        return RestResultDTO.newSuccess(null, "改期成功");
    }

    @Operation(summary = "按状态计数")
    @RequestMapping(value = "countByStates", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<List<Map<String, Object>>> countByStates(
            @Parameter(description = "租户ID") @RequestHeader String tenantId,
            @Parameter(description = "用户ID") @RequestHeader(required = false) String userId,
            @ParameterObject TaskRecordStateStatisticSearchDTO search) {
        // Fills a TaskRecordStateStatisticSearchDTO with the same three fields, and the result is
        // a list of maps.
        search.setTenantId(tenantId);
        search.setStaffId(super.getStaffId(tenantId, userId));
        search.setLoginUserId(userId);
        List<Map<String, Object>> resultMap = taskRecordService.countByStates(search);
        return RestResultDTO.newSuccess(resultMap);
    }

    @Operation(summary = "巡查养护统计")
    @RequestMapping(value = "statistic", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<PatrolTaskRecordStatisticsInfoDTO> statistic(
            @Parameter(description = "租户ID") @RequestHeader String tenantId,
            @Parameter(description = "用户ID") @RequestHeader(required = false) String userId,
            @ParameterObject TaskRecordStatisticSearchDTO search) {
        // Same header handling as countByStates; the service builds the patrol and maintenance
        // statistics object.
        search.setTenantId(tenantId);
        search.setStaffId(super.getStaffId(tenantId, userId));
        search.setLoginUserId(userId);
        return RestResultDTO.newSuccess(taskRecordService.statistic(search));
    }

    @Operation(summary = "根据基础设施类型查询任务列表(远程调用)")
    @PostMapping("sdk/basicList")
    public RestResultDTO<List<TaskPageDTO>> basicList(
            @Parameter(description = "租户ID") @RequestHeader String tenantId,
            @RequestBody TaskRecordPageSearch search) {
        // The search is a JSON body, only the tenant is overwritten, and no staff or login user is
        // set.
        search.setTenantId(tenantId);
        return RestResultDTO.newSuccess(this.taskRecordService.basicList(search));
    }

    /**
     * The default sort is the column-qualified name re.start_time, not the property name startTime
     * used by page.
     */
    @Operation(summary = "查询设备关联的任务列表")
    @GetMapping(value = "getDeviceTaskRecordPage")
    public RestResultDTO<Page<TaskPageDTO>> getDeviceTaskRecordPage(
            @Parameter(description = "租户ID") @RequestHeader String tenantId,
            @Parameter(description = "用户ID") @RequestHeader(required = false) String userId,
            @PageableDefault(sort = "re.start_time", direction = Sort.Direction.DESC) Pageable pageable,
            @ParameterObject TaskRecordPageSearch search) {
        // The Pageable is stored on the search, as in page, before the service runs.
        search.setTenantId(tenantId);
        search.setStaffId(super.getStaffId(tenantId, userId));
        search.setPageable(pageable);
        return RestResultDTO.newSuccess(taskRecordService.getDeviceTaskRecordPage(search));
    }

    @PostMapping("updateRunningState")
    @Operation(summary = "终止")
    public RestResultDTO<Void> updateRunningState(@Parameter(description = "记录ID") @RequestParam String id,
                                                  @Parameter(description = "终止原因") @RequestParam String endReason) {
        taskRecordService.updateRunningState(id, endReason);
        return RestResultDTO.newSuccess(null, "操作成功");
    }

    @PostMapping("updateReceive")
    @Operation(summary = "确定接单")
    public RestResultDTO<Void> updateReceive(@Parameter(description = "任务ID") @RequestParam String id) {
        // Only the record id is passed on, with no tenant or user, and the success result carries
        // no data.
        taskRecordService.updateReceive(id);
        return RestResultDTO.newSuccess(null, "接单成功");
    }

}
