/*
 * Exposes HTTP endpoints under /api/taskObject for paging, listing, exporting, opening and filling
 * in patrol task objects, and hands the work for each request to PatrolTaskObjectService. Handlers
 * that receive a search or DTO object first stamp it with the tenantId header and, in several
 * cases, the optional userId header and a staff id resolved through BaseController.getStaffId,
 * then pass it on. Other handlers forward their header and query values to the service as plain
 * arguments. JSON results are wrapped by RestResultDTO.newSuccess, while the three export
 * endpoints return the generated file bytes directly in a ResponseEntity.
 */
package com.valdanix.zhsw.xcgl.controller.patrol.task;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.valdanix.cloud.sdk.api.dto.zhxt.CaseInfoVO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.cloud.vfs.lite.base.util.ExcelUtils;
import com.valdanix.zhsw.xcgl.controller.BaseController;
import com.valdanix.zhsw.xcgl.dto.request.patrol.record.PatrolStartDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.task.TaskRecordPageSearch;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.JobObjectTypeTreeDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.RunRecordDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.TaskObjectDetailDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.TaskObjectListDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.TaskObjectPageDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.TaskObjectRecordDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.TaskRecordFormDataDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.VerificationQcDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.ZhswWorkOrderReportDTO;
import com.valdanix.zhsw.xcgl.service.ExportService;
import com.valdanix.zhsw.xcgl.service.api.patrol.task.PatrolTaskObjectService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Resource;
import javax.validation.Valid;

import org.springdoc.api.annotations.ParameterObject;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.http.ResponseEntity;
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
 * 巡查任务对象关联表 前端控制器
 * <p>
 * 涉及查询工作对象的巡检情况
 */
@RestController
@RequestMapping("/api/taskObject")
@Tag(name = "任务作业对象关联")
public class PatrolTaskObjectController extends BaseController {

    @Resource
    private PatrolTaskObjectService patrolTaskObjectService;
    /**
     * Used only by the export endpoint, which builds its workbook here rather than through
     * ExcelUtils.
     */
    @Resource
    private ExportService exportService;

    @Operation(summary = "任务对象分页")
    @GetMapping({"page", "sdk/page"})
    public RestResultDTO<IPage<TaskObjectPageDTO>> page(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                                        @Parameter(description = "用户ID") @RequestHeader(required = false) String userId,
                                                        Pageable pageable,
                                                        @Parameter(description = "是否需要表单信息") @RequestParam(defaultValue = "false") Boolean needCustomForm,
                                                        @ParameterObject TaskRecordPageSearch search) {
        // This is set after the request has been bound, so the header value replaces any tenantId
        // that arrived as a query parameter on the search.
        search.setTenantId(tenantId);
        // 给到staffId
        search.setStaffId(super.getStaffId(tenantId, userId));
        // The userId header is optional, so the login user id may be null here. The same
        // possibly-null value was also passed to getStaffId above.
        search.setLoginUserId(userId);
        search.setPageable(pageable);
        return RestResultDTO.newSuccess(patrolTaskObjectService.getPage(search, needCustomForm));
    }

    /**
     * Unpaged form of page, also reachable as sdk/list. It takes a Sort instead of a Pageable and
     * stores it through setSortable, so the ordering still reaches the service while the whole
     * result set comes back as one list.
     */
    @Operation(summary = "任务对象列表")
    @GetMapping({"list", "sdk/list"})
    public RestResultDTO<List<TaskObjectPageDTO>> list(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                                  @Parameter(description = "用户ID") @RequestHeader(required = false) String userId,
                                                  @Parameter(description = "是否需要表单信息") @RequestParam(defaultValue = "false") Boolean needCustomForm,
                                                  Sort sort, TaskRecordPageSearch search) {
        search.setTenantId(tenantId);
        // 给到staffId
        final String staffId = super.getStaffId(tenantId, userId);
        search.setStaffId(staffId);
        search.setLoginUserId(userId);
        search.setSortable(sort);
        return RestResultDTO.newSuccess(patrolTaskObjectService.getList(search, needCustomForm));
    }

    /**
     * Only the tenant id and the sort are copied onto the search here. When the search reaches the
     * service it carries no staff id and no login user id, unlike the search built by the list and
     * page endpoints.
     */
    @Operation(summary = "重点排水户巡检覆盖率")
    @GetMapping("getIfImportantDrainageEntityPatrolRate")
    public RestResultDTO<Double> getIfImportantDrainageEntityPatrolRate(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                                              @Parameter(description = "用户ID") @RequestHeader(required = false) String userId,
                                                              Sort sort, TaskRecordPageSearch search) {
        search.setTenantId(tenantId);
        search.setSortable(sort);
        return RestResultDTO.newSuccess(patrolTaskObjectService.getIfImportantDrainageEntityPatrolRate(search));
    }

    /**
     * Loads the full unpaged list with needCustomForm passed as null, not the false default of the
     * list endpoint, and writes it through ExcelUtils. The extension defaults to xlsx, while the
     * two other export endpoints default to xls.
     */
    @Operation(summary = "导出")
    @PostMapping("exportExcel")
    public ResponseEntity<byte[]> exportExcel(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                              @Parameter(description = "用户ID") @RequestHeader(required = false) String userId,
                                                     Sort sort,
                                                     @ParameterObject TaskRecordPageSearch query,
                                                     @Schema(description = "文件扩展名") @RequestParam(required = false, defaultValue = "xlsx") String extension) {
        query.setTenantId(tenantId);
        // 给到staffId
        final String staffId = super.getStaffId(tenantId, userId);
        query.setStaffId(staffId);
        query.setLoginUserId(userId);
        query.setSortable(sort);
        List<TaskObjectPageDTO> list = patrolTaskObjectService.getList(query,null);
        // 这里处理下导出表头
        String columnJson = query.getColumnJson();
        // A caller-supplied column definition takes priority. StrUtil.isBlank treats null, "" and
        // whitespace-only text alike, so any of those falls back to the service's column JSON for
        // the query's job class.
        if (StrUtil.isBlank(columnJson)) {
            columnJson = patrolTaskObjectService.getColumnJson(query.getJobClass());
        }
        // The sheet is titled 任务记录, and the column JSON decides which fields of each
        // TaskObjectPageDTO become columns.
        return ExcelUtils.exportExcel("任务记录", extension,null, columnJson, list);
    }

    @Operation(summary = "根据巡检对象导出巡检记录")
    @PostMapping("exportExcelByObject")
    public ResponseEntity<byte[]> exportExcelByObject(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                                      @Parameter(description = "用户ID") @RequestHeader(required = false) String userId,
                                                     TaskRecordPageSearch query,
                                                     @Schema(description = "文件扩展名") @RequestParam(required = false, defaultValue = "xls") String extension) throws InstantiationException, IllegalAccessException {
        query.setTenantId(tenantId);
        // 给到staffId
        final String staffId = super.getStaffId(tenantId, userId);
        query.setStaffId(staffId);
        query.setLoginUserId(userId);
        return patrolTaskObjectService.exportExcelByObject(query, extension);
    }

    /**
     * Differs from exportExcel in three ways. The query arrives as a JSON body, no Sort is
     * applied, and the column JSON always comes from the service by job class, even if the body
     * carries its own columnJson.
     */
    @Operation(summary = "任务记录导出")
    @PostMapping("export")
    public ResponseEntity<byte[]> export(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                         @Parameter(description = "用户ID") @RequestHeader(required = false) String userId,
                                         @Parameter(description = "查询") @RequestBody TaskRecordPageSearch query,
                                         @Parameter(description = "文件扩展名") @RequestParam(required = false, defaultValue = "xls") String extension
    ) {
        query.setTenantId(tenantId);
        // 给到staffId
        final String staffId = super.getStaffId(tenantId, userId);
        query.setStaffId(staffId);
        query.setLoginUserId(userId);
        List<TaskObjectPageDTO> list = patrolTaskObjectService.getList(query,null);
        String columnJson = patrolTaskObjectService.getColumnJson(query.getJobClass());
        return exportService.exportExcel("任务记录",extension,columnJson , list, null);
    }

    /**
     * Passes every value straight to the service. Note the argument order: districtId is handed
     * over before jobClass, although the handler declares jobClass first, so any change to the
     * service signature must keep these positions aligned. coordType defaults to wgs84, and
     * showStandardInfos defaults to false.
     */
    @Operation(summary = "根据任务id和作业对象id获取表单信息")
    @GetMapping("getTaskObjectInfo")
    public RestResultDTO<TaskObjectDetailDTO> getTaskObjectInfo(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                                                @Parameter(description = "用户ID") @RequestHeader(required = false) String userId,
                                                        @Parameter(description = "任务id") String taskRecordId,
                                                        @Parameter(description = "作业对象id") String jobObjectId,
                                                        @Parameter(description = "业务类型") String jobClass,
                                                        @Parameter(description = "片区id") String districtId,
                                                        @Parameter(description = "坐标系")@RequestParam(required = false, defaultValue = "wgs84") String coordType,
                                                        @Parameter(description = "是否显示巡检项") @RequestParam(required = false, defaultValue = "false") Boolean showStandardInfos) {
        return RestResultDTO.newSuccess(patrolTaskObjectService.getTaskObjectInfo(tenantId,userId, taskRecordId, jobObjectId,  districtId, jobClass,coordType,showStandardInfos));
    }


    /**
     * Same contract as getTaskObjectInfo, but keyed by a job object set id and returning one
     * detail per member. The same districtId-before-jobClass argument order applies when calling
     * the service.
     */
    @Operation(summary = "根据任务id和作业对象集id获取表单信息")
    @GetMapping("getTaskObjectSetInfo")
    public RestResultDTO<List<TaskObjectDetailDTO>> getTaskObjectSetInfo(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                                        @Parameter(description = "用户ID") @RequestHeader(required = false) String userId,
                                                        @Parameter(description = "任务id") String taskRecordId,
                                                        @Parameter(description = "作业对象id") String jobObjectSetId,
                                                        @Parameter(description = "业务类型") String jobClass,
                                                        @Parameter(description = "片区id") String districtId,
                                                        @Parameter(description = "坐标系")@RequestParam(required = false, defaultValue = "wgs84") String coordType,
                                                        @Parameter(description = "是否显示巡检项") @RequestParam(required = false, defaultValue = "false") Boolean showStandardInfos) {
        return RestResultDTO.newSuccess(patrolTaskObjectService.getTaskObjectSetInfo(tenantId, userId,taskRecordId, jobObjectSetId,  districtId, jobClass,coordType,showStandardInfos));
    }

    /**
     * On this GET, PatrolStartDTO is bound from query parameters, then stamped with the tenant id,
     * the login user id and the resolved staff id before the service starts the patrol. The detail
     * it returns is the result of the start call.
     */
    @Operation(summary = "开始巡检")
    @GetMapping("start")
    public RestResultDTO<TaskObjectDetailDTO> start(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                                    @Parameter(description = "用户ID") @RequestHeader(required = false) String userId,
                                                 @Parameter(description = "开始DTO") PatrolStartDTO startDTO) {
        startDTO.setTenantId(tenantId);
        startDTO.setLoginUserId(userId);
        // 给到staffId
        final String staffId = super.getStaffId(tenantId, userId);
        startDTO.setStaffId(staffId);
        return RestResultDTO.newSuccess(patrolTaskObjectService.start(startDTO));
    }

    @Operation(summary = "表单提交")
    @PostMapping("putFormData")
    public RestResultDTO<Boolean> putFormData(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                              @RequestBody @Valid TaskRecordFormDataDTO req) {
        req.setTenantId(tenantId);
        return RestResultDTO.newSuccess(patrolTaskObjectService.putFormData(req));
    }

    /**
     * Resolves the staff id inline and passes it alongside the raw userId header and the
     * coordinate system, which defaults to wgs84, instead of stamping them onto a search object.
     */
    @GetMapping("verificationRecord")
    @Operation(summary = "是否有结束的巡查")
    public RestResultDTO<List<RunRecordDTO>> verificationRecord(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                                                @Parameter(description = "用户ID") @RequestHeader(required = false) String userId,
                                                                @Parameter(description = "坐标系")@RequestParam(required = false, defaultValue = "wgs84") String coordType){
        return RestResultDTO.newSuccess(patrolTaskObjectService.verificationRecord(tenantId,userId,super.getStaffId(tenantId, userId),coordType));
    }

    @Operation(summary = "验证二维码信息获取表单")
    @PostMapping("verificationQc")
    public RestResultDTO<TaskObjectDetailDTO> verificationQc(@Parameter(description = "租户ID") @RequestHeader String tenantId, @RequestBody VerificationQcDTO req) {
        return RestResultDTO.newSuccess(patrolTaskObjectService.verificationQc(tenantId,req));
    }

    /**
     * Exposed only under the sdk/ path and filtered by tenant alone. It returns the ids of job
     * objects that belong to unfinished tasks.
     */
    @GetMapping("sdk/getUnfinishObject")
    @Operation(summary = "获取未完成任务的作业对象id(sdk)")
    public RestResultDTO<List<String>> getUnfinishObject(@Parameter(description = "租户ID") @RequestHeader String tenantId) {
        return RestResultDTO.newSuccess(patrolTaskObjectService.getUnfinishObject(tenantId));
    }

    @Operation(summary = "上报(智慧水务)")
    @RequestMapping(value = "zhsw/caseReport", method = RequestMethod.POST)
    public RestResultDTO<CaseInfoVO> zhswCaseReport(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                                    @Parameter(description = "用户ID") @RequestHeader(required = false) String userId,
                                                    @RequestBody @Valid ZhswWorkOrderReportDTO dto) {
        dto.setTenantId(tenantId);
        dto.setUserId(userId);
        return RestResultDTO.newSuccess(patrolTaskObjectService.zhswCaseReport(dto));
    }

    /**
     * The service takes jobClass first and tenantId second, which is the reverse of the argument
     * order used by most calls in this controller.
     */
    @Operation(summary = "根据巡检或者养护获取小类")
    @GetMapping("getSmallTypeObject")
    public RestResultDTO<List<JobObjectTypeTreeDTO>> getSmallTypeObject(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                                                        @Parameter(description = "类型") String jobClass) {
        return RestResultDTO.newSuccess(patrolTaskObjectService.getSmallTypeObject(jobClass,tenantId));
    }

    /**
     * Exposed only under the sdk/ path. Returning a Set means each work order id appears at most
     * once in the result.
     */
    @GetMapping("sdk/getPatrolWorkOrderIds")
    @Operation(summary = "获取巡查工单ids")
    public RestResultDTO<Set<String>> getPatrolWorkOrderIds(@Parameter(description = "租户ID") @RequestHeader String tenantId) {
        return RestResultDTO.newSuccess(patrolTaskObjectService.getPatrolWorkOrderIds(tenantId));
    }

    /**
     * facilityId is optional and reaches the service as null when it is absent. The map values are
     * lists of strings keyed by string.
     */
    @GetMapping("sdk/getPatrolWorkOrderMap")
    @Operation(summary = "获取基础设施巡查工单Map")
    public RestResultDTO<Map<String, List<String>>> getPatrolWorkOrderMap(@Parameter(description = "租户ID") @RequestHeader String tenantId, @RequestParam(required = false) String facilityId) {
        return RestResultDTO.newSuccess(patrolTaskObjectService.getPatrolWorkOrderMap(tenantId, facilityId));
    }

    /**
     * Takes no tenant header. Spring binds the required patrolRecordIds from repeated or
     * comma-separated query values into a Set, so duplicate ids collapse, for example ids=a,a,b
     * yields {a, b}. The second service argument is always Boolean.TRUE here.
     */
    @GetMapping("handleCalculateCoverRate")
    @Operation(summary = "手动计算覆盖率")
    public RestResultDTO<Map<String, String>> handleCalculateCoverRate(@Parameter(description = "巡检记录IDs") @RequestParam Set<String> patrolRecordIds) {
        return RestResultDTO.newSuccess(patrolTaskObjectService.handleCalculateCoverRate(patrolRecordIds,Boolean.TRUE));
    }

    /**
     * facilityId is optional and reaches the service as null when it is absent. The tenant id is
     * always required.
     */
    @Operation(summary = "获取最近巡检养护记录")
    @GetMapping("getLatestPatrolRecord")
    public RestResultDTO<List<TaskObjectRecordDTO>> getLatestPatrolRecord(@Parameter(description = "租户ID") @RequestHeader String tenantId
    , @Parameter(description = "设施ID") @RequestParam(required = false) String facilityId){
        return RestResultDTO.newSuccess(patrolTaskObjectService.getLatestPatrolRecord(tenantId,facilityId));
    }


    /**
     * Accepts both GET and POST. taskRecordId and objectId are both required, so Spring rejects a
     * request that lacks either one before the service is called. objectId may hold either an
     * object id or an object set id.
     */
    @Operation(summary = "查询对象小类-对象列表(APP端)")
    @RequestMapping(value = "getTaskObjectList",method = {RequestMethod.GET,RequestMethod.POST})
    public RestResultDTO<List<TaskObjectListDTO>> getTaskObjectList(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                                                    @Parameter(description = "任务ID") @RequestParam String taskRecordId,
                                                                    @Parameter(description ="对象ID/对象集ID") @RequestParam String objectId){
        return RestResultDTO.newSuccess(patrolTaskObjectService.getTaskObjectList(tenantId,taskRecordId,objectId));
    }

    /**
     * jobObjectIds is a required Set, so repeated ids are merged before the lookup. The result is
     * a list of details, each one built for the same task record and the same coordinate system.
     */
    @Operation(summary = "根据任务id和作业对象ids获取表单巡检项信息")
    @GetMapping("getTaskObjectInfoList")
    public RestResultDTO<List<TaskObjectDetailDTO>> getTaskObjectInfoList(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                                        @Parameter(description = "用户ID") @RequestHeader(required = false) String userId,
                                                        @Parameter(description = "任务id") @RequestParam String taskRecordId,
                                                        @Parameter(description = "作业对象id集合") @RequestParam Set<String> jobObjectIds,
                                                        @Parameter(description = "坐标系")@RequestParam(required = false, defaultValue = "wgs84") String coordType) {
        return RestResultDTO.newSuccess(patrolTaskObjectService.getTaskObjectInfoList(tenantId,userId,taskRecordId, jobObjectIds, coordType));
    }

    /**
     * The JSON array body is read into a Set, so repeated ids collapse. No tenant header is read.
     * The response carries null data and the message 删除成功 once the service call returns.
     */
    @Operation(summary = "删除巡检养护记录")
    @PostMapping("deleteBatch")
    public RestResultDTO<Void> deleteBatch(@Parameter(description = "记录ids")@RequestBody Set<String> ids){
        patrolTaskObjectService.deleteBatch(ids);
        return RestResultDTO.newSuccess(null,"删除成功");
    }


    /**
     * Accepts both GET and POST with two required parameters, and returns the service's map
     * unchanged. The value type is Object, so the map entries are not typed here.
     */
    @Operation(summary = "实时获取时长里程覆盖率(APP端)")
    @RequestMapping(value = "getRealTimeData", method = {
            RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<Map<String, Object>> getRealTimeData(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                                  @Parameter(description = "任务ID") @RequestParam String taskRecordId,
                                                  @Parameter(description ="对象ID") @RequestParam String jobObjectId){
        return RestResultDTO.newSuccess(patrolTaskObjectService.getRealTimeData(tenantId,taskRecordId,jobObjectId));
    }

}
