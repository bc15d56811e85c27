/*
 * Exposes HTTP endpoints for weekly maintenance plans and the daily plans handled alongside them,
 * under api/maintain/plan/week. Each handler copies identity values from request headers (tenant,
 * user, system code) into the query or command object, then hands it to the single injected
 * MaintainPlanWeekService. Several endpoints share one service method and differ only in a fixed
 * key they stamp on the object first: submit, late submit and resubmit set different node types;
 * pass and reject do the same for approval; the week and day variants set a plan type. The two
 * Excel exports load the full sorted list, parse the requested columns from JSON and pass both to
 * ExcelUtil, returning the id it yields.
 */
package com.valdanix.zhsw.xcgl.controller.patrol.custom;

import com.alibaba.fastjson.JSON;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.cloud.vfs.lite.base.dto.excel.ExcelColumnDTO;
import com.valdanix.zhsw.xcgl.dto.common.SelectDTO;
import com.valdanix.zhsw.xcgl.dto.custom.MaintainLimitedSpaceWorkSubmitDTO;
import com.valdanix.zhsw.xcgl.dto.custom.MaintainPlanApproveDTO;
import com.valdanix.zhsw.xcgl.dto.custom.MaintainPlanDayDTO;
import com.valdanix.zhsw.xcgl.dto.custom.MaintainPlanDayFullDTO;
import com.valdanix.zhsw.xcgl.dto.custom.MaintainPlanDaySaveOrUpdateDTO;
import com.valdanix.zhsw.xcgl.dto.custom.MaintainPlanDaySearchDTO;
import com.valdanix.zhsw.xcgl.dto.custom.MaintainPlanWeekDTO;
import com.valdanix.zhsw.xcgl.dto.custom.MaintainPlanWeekFullDTO;
import com.valdanix.zhsw.xcgl.dto.custom.MaintainPlanWeekSearchDTO;
import com.valdanix.zhsw.xcgl.dto.custom.MaintainPlanWeekSubmitDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.JobObjectTypeFormInfoDTO;
import com.valdanix.zhsw.xcgl.enums.patrol.custom.MaintainLimitedSpaceWorkPlanTypeEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.custom.MaintainPlanNodeTypeEnum;
import com.valdanix.zhsw.xcgl.service.api.patrol.custom.MaintainPlanWeekService;
import com.valdanix.zhsw.xcgl.service.util.ExcelUtil;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.time.LocalDate;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.springdoc.api.annotations.ParameterObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.web.PageableDefault;
import org.springframework.data.web.SortDefault;
import org.springframework.format.annotation.DateTimeFormat;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * @Description 周-控制层
 */
@Tag(name = "MaintainPlanWeekController", description = "周养护")
@RestController
@RequestMapping(value = "api/maintain/plan/week", method = {RequestMethod.GET, RequestMethod.POST})
public class MaintainPlanWeekController {

    // Backs every endpoint; the controller keeps no state of its own beyond these two injected
    // collaborators.
    @Autowired
    private MaintainPlanWeekService maintainPlanWeekService;
    // Used only by the two export endpoints.
    @Autowired
    private ExcelUtil excelUtil;

    // With no paging parameters, PageableDefault yields page 0 of 10 rows sorted by createTime
    // descending, so the newest weekly plans come first.
    @Operation(summary = "周-分页")
    @RequestMapping(value = "planWeekPage")
    public RestResultDTO<DataStoreDTO<MaintainPlanWeekDTO>> planWeekPage(@ParameterObject @PageableDefault(sort = "createTime", direction = Sort.Direction.DESC) Pageable pageable,
                                                                         @Parameter(description = "系统编码") @RequestHeader(required = true) String systemCode,
                                                                         @Parameter(description = "租户ID") @RequestHeader(required = true) String tenantId,
                                                                         @Parameter(description = "用户ID") @RequestHeader(required = true) String userId,
                                                                         @ParameterObject MaintainPlanWeekSearchDTO query) {
        // Header values overwrite any tenantId, userId or systemCode the client put in the query
        // parameters, so filtering always uses the caller's headers.
        query.setTenantId(tenantId);
        query.setUserId(userId);
        query.setSystemCode(systemCode);
        return RestResultDTO.newSuccess(maintainPlanWeekService.planWeekPage(pageable, query));
    }

    // Looks up one weekly plan by record id; the systemCode header is passed along with the id.
    @Operation(summary = "周-查看")
    @RequestMapping(value = "planWeekGet")
    public RestResultDTO<MaintainPlanWeekFullDTO> planWeekGet(@Parameter(description = "系统编码") @RequestHeader String systemCode,
                                                              @Parameter(description = "记录ID") @RequestParam(required = true) String id) {
        return RestResultDTO.newSuccess(maintainPlanWeekService.planWeekGet(systemCode, id));
    }

    // Submit, late submit and resubmit all go through the same service submit call; only the node
    // type key set here tells the service which action it is.
    @Operation(summary = "周-报送")
    @PostMapping(value = "submit")
    public RestResultDTO<Void> submit(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                      @Parameter(description = "用户ID") @RequestHeader String userId,
                                      @RequestBody MaintainPlanWeekSubmitDTO dto) {
        // The submitter comes from the userId header, not from the request body; the tenantId
        // header is accepted but not copied into the DTO.
        dto.setSubmitUserId(userId);
        // BS is the node type key for a normal submission; the service decides the workflow step
        // from this value.
        dto.setNodeType(MaintainPlanNodeTypeEnum.BS.getKey());
        maintainPlanWeekService.submit(dto);
        return RestResultDTO.newSuccess();
    }

    @Operation(summary = "补报")
    @PostMapping(value = "afterSubmit")
    public RestResultDTO<Void> afterSubmit(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                           @Parameter(description = "用户ID") @RequestHeader String userId,
                                           @RequestBody MaintainPlanWeekSubmitDTO dto) {
        dto.setSubmitUserId(userId);
        // Same flow as submit, but tagged with the BB key so the service records a late
        // submission.
        dto.setNodeType(MaintainPlanNodeTypeEnum.BB.getKey());
        maintainPlanWeekService.submit(dto);
        return RestResultDTO.newSuccess();
    }

    @Operation(summary = "重报")
    @PostMapping(value = "reSubmit")
    public RestResultDTO<Void> reSubmit(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                        @Parameter(description = "用户ID") @RequestHeader String userId,
                                        @RequestBody MaintainPlanWeekSubmitDTO dto) {
        dto.setSubmitUserId(userId);
        // Same flow again, tagged with the CB key for a resubmission.
        dto.setNodeType(MaintainPlanNodeTypeEnum.CB.getKey());
        maintainPlanWeekService.submit(dto);
        return RestResultDTO.newSuccess();
    }

    // Pass and reject share the service approve call; the node type set below is the only
    // difference between them.
    @Operation(summary = "审批通过")
    @PostMapping(value = "approvePass")
    public RestResultDTO<Void> approvePass(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                           @Parameter(description = "用户ID") @RequestHeader String userId,
                                           @RequestBody MaintainPlanApproveDTO dto) {
        // The approver recorded is the userId header, overwriting any operatorId in the body.
        dto.setOperatorId(userId);
        // TG marks the approval as passed.
        dto.setNodeType(MaintainPlanNodeTypeEnum.TG.getKey());
        maintainPlanWeekService.approve(dto);
        return RestResultDTO.newSuccess();
    }

    @Operation(summary = "审批驳回")
    @PostMapping(value = "approveNoPass")
    public RestResultDTO<Void> approveNoPass(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                             @Parameter(description = "用户ID") @RequestHeader String userId,
                                             @RequestBody MaintainPlanApproveDTO dto) {
        dto.setOperatorId(userId);
        // BH marks the approval as rejected.
        dto.setNodeType(MaintainPlanNodeTypeEnum.BH.getKey());
        maintainPlanWeekService.approve(dto);
        return RestResultDTO.newSuccess();
    }

    // Unlike the paged endpoint, this export takes only a Sort (createTime descending by default)
    // and exports every matching row, not a single page.
    @Operation(summary = "周-导出")
    @RequestMapping(value = "planWeekExportExcel")
    public RestResultDTO<String> export(@ParameterObject @SortDefault(sort = "createTime", direction = Sort.Direction.DESC) Sort sort,
                                        @Parameter(description = "系统编码") @RequestHeader(required = false) String systemCode,
                                        @Parameter(description = "租户ID") @RequestHeader String tenantId,
                                        @Parameter(description = "userId") @RequestHeader(required = false) String userId,
                                        @ParameterObject MaintainPlanWeekSearchDTO query,
                                        @Parameter(description = "导出列JSON") @RequestParam(required = true) String columnJson,
                                        @Parameter(description = "文件名") @RequestParam(required = true) String fileName,
                                        @Parameter(description = "页面的唯一标识") @RequestParam(required = true) String uniqueKey,
                                        @Parameter(description = "文件扩展名") @RequestParam(required = false, defaultValue = "xls") String extension,
                                        HttpServletResponse response) {
        // Falls back to an empty search object so the header values below can still be set.
        if (null == query) {
            query = new MaintainPlanWeekSearchDTO();
        }
        // tenantId and userId are always copied, even when userId is absent and therefore null,
        // since that header is optional here.
        query.setTenantId(tenantId);
        query.setUserId(userId);
        // systemCode is optional for export; it replaces any query value only when the header is
        // non-empty, so a blank header leaves the client's own systemCode filter in place.
        if (StringUtils.isNotEmpty(systemCode)) {
            query.setSystemCode(systemCode);
        }
        // Fetches the full unpaged list with the same filters the page endpoint uses.
        List<MaintainPlanWeekDTO> results = maintainPlanWeekService.planWeekList(sort, query);
        String  fieldId = null;
        // columnJson must be a JSON array of ExcelColumnDTO objects; fastjson turns it into the
        // column list that selects and labels the exported fields.
        List<ExcelColumnDTO> columnList = JSON.parseArray(columnJson, ExcelColumnDTO.class);
        // ExcelUtil receives the rows plus tenant, user, page key, file name, extension ("xls" by
        // default) and columns, and returns an id string.
        fieldId = excelUtil.exportExcel(results, tenantId, userId, uniqueKey, fileName, extension, columnList);
        // The id is returned together with the message saying the export is in progress, so the
        // client uses it to follow up on the file.
        return RestResultDTO.newSuccess(fieldId, "正在导出中");
    }

    // Shares the limited-space work submit with the daily endpoint; the plan type key set here
    // marks the data as belonging to a weekly plan.
    @Operation(summary = "周-有限空间作业补报")
    @PostMapping(value = "weekMaintainLimitedSpaceWorkSubmit")
    public RestResultDTO<Void> weekMaintainLimitedSpaceWorkSubmit(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                                                  @Parameter(description = "用户ID") @RequestHeader String userId,
                                                                  @RequestBody MaintainLimitedSpaceWorkSubmitDTO dto) {
        dto.setTenantId(tenantId);
        dto.setOperatorId(userId);
        // WEEK key; the daily endpoint sends the DAY key to the same service method.
        dto.setPlanType(MaintainLimitedSpaceWorkPlanTypeEnum.WEEK.getKey());
        maintainPlanWeekService.maintainLimitedSpaceWorkSubmit(dto);
        return RestResultDTO.newSuccess();
    }

    // Creates or updates a daily plan; the service decides which from the DTO contents.
    @Operation(summary = "日-保存或更新")
    @PostMapping(value = "saveOrUpdatePlanDay")
    public RestResultDTO<Void> saveOrUpdatePlanDay(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                                   @Parameter(description = "用户ID") @RequestHeader String userId,
                                                   @RequestBody MaintainPlanDaySaveOrUpdateDTO dto) {
        // Only tenantId is stamped from headers; userId is accepted but not passed on.
        dto.setTenantId(tenantId);
        maintainPlanWeekService.saveOrUpdatePlanDay(dto);
        return RestResultDTO.newSuccess();
    }

    // Returns the full sorted list of daily plans, createTime descending by default, with no
    // paging.
    @Operation(summary = "日-列表")
    @PostMapping(value = "planDayList")
    public RestResultDTO<List<MaintainPlanDayDTO>> planDayList(@ParameterObject @SortDefault(sort = "createTime", direction = Sort.Direction.DESC) Sort sort,
                                                               @Parameter(description = "系统编码") @RequestHeader String systemCode,
                                                               @Parameter(description = "租户ID") @RequestHeader String tenantId,
                                                               @Parameter(description = "用户ID") @RequestHeader String userId,
                                                               @ParameterObject MaintainPlanDaySearchDTO dto) {
        // Only systemCode is taken from headers; tenant and user filtering relies on whatever the
        // query DTO already carries.
        dto.setSystemCode(systemCode);
        return RestResultDTO.newSuccess(maintainPlanWeekService.planDayList(sort, dto));
    }

    // Looks up one daily plan by record id, with the systemCode header passed along.
    @Operation(summary = "日-查看")
    @RequestMapping(value = "planDayGet")
    public RestResultDTO<MaintainPlanDayFullDTO> planDayGet(@Parameter(description = "系统编码") @RequestHeader String systemCode,
                                                            @Parameter(description = "记录ID") @RequestParam(required = true) String id) {
        return RestResultDTO.newSuccess(maintainPlanWeekService.planDayGet(systemCode, id));
    }

    // Deletes a daily plan by id; no header values are read, and the response body carries no
    // data.
    @Operation(summary = "日-删除")
    @RequestMapping(value = "planDayDelete")
    public RestResultDTO<MaintainPlanDayFullDTO> planDayDelete(@Parameter(description = "记录ID") @RequestParam(required = true) String id) {
        // The service receives the id alone.
        maintainPlanWeekService.planDayDelete(id);
        return RestResultDTO.newSuccess();
    }

    // Exports daily plans with the same column-JSON and ExcelUtil flow as the weekly export.
    @Operation(summary = "日-导出")
    @RequestMapping(value = "planDayExportExcel")
    public RestResultDTO<String> planDayExportExcel(@ParameterObject @SortDefault(sort = "createTime", direction = Sort.Direction.DESC) Sort sort,
                                                    @Parameter(description = "系统编码") @RequestHeader(required = false) String systemCode,
                                                    @Parameter(description = "租户ID") @RequestHeader String tenantId,
                                                    @Parameter(description = "userId") @RequestHeader(required = false) String userId,
                                                    @ParameterObject MaintainPlanDaySearchDTO query,
                                                    @Parameter(description = "导出列JSON") @RequestParam(required = true) String columnJson,
                                                    @Parameter(description = "文件名") @RequestParam(required = true) String fileName,
                                                    @Parameter(description = "页面的唯一标识") @RequestParam(required = true) String uniqueKey,
                                                    @Parameter(description = "文件扩展名") @RequestParam(required = false, defaultValue = "xls") String extension,
                                                    HttpServletResponse response) {
        // Creates an empty search object if none was bound, so systemCode can be set.
        if (null == query) {
            query = new MaintainPlanDaySearchDTO();
        }
        // Unlike the weekly export, only systemCode is copied into the query; tenantId and userId
        // go only to ExcelUtil.
        if (StringUtils.isNotEmpty(systemCode)) {
            query.setSystemCode(systemCode);
        }
        // Reuses the same unpaged service method as the daily list endpoint.
        List<MaintainPlanDayDTO> results = maintainPlanWeekService.planDayList(sort, query);
        String  fieldId = null;
        // Same column JSON format as the weekly export.
        List<ExcelColumnDTO> columnList = JSON.parseArray(columnJson, ExcelColumnDTO.class);
        // The returned id lets the client follow the export, as with the weekly export.
        fieldId = excelUtil.exportExcel(results, tenantId, userId, uniqueKey, fileName, extension, columnList);
        return RestResultDTO.newSuccess(fieldId, "正在导出中");
    }

    // Same service call as the weekly limited-space submit, distinguished only by plan type.
    @Operation(summary = "日-有限空间作业填报")
    @PostMapping(value = "dayMaintainLimitedSpaceWorkSubmit")
    public RestResultDTO<Void> dayMaintainLimitedSpaceWorkSubmit(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                                                 @Parameter(description = "用户ID") @RequestHeader String userId,
                                                                 @RequestBody MaintainLimitedSpaceWorkSubmitDTO dto) {
        dto.setTenantId(tenantId);
        dto.setOperatorId(userId);
        // DAY key routes the submission to daily-plan handling in the service.
        dto.setPlanType(MaintainLimitedSpaceWorkPlanTypeEnum.DAY.getKey());
        maintainPlanWeekService.maintainLimitedSpaceWorkSubmit(dto);
        return RestResultDTO.newSuccess();
    }

    // Triggers creation of weekly plans for a tenant; the date parameter is optional and, when
    // given, must match yyyy-MM-dd.
    @Operation(summary = "周-生成")
    @PostMapping(value = "generatePlanWeek")
    public RestResultDTO<Void> generatePlanWeek(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                                @Parameter(description = "日期") @RequestParam(required = false)
                                                    @DateTimeFormat(pattern = "yyyy-MM-dd") LocalDate date) {
        // A missing date reaches the service as null; any default date is chosen there.
        maintainPlanWeekService.generatePlanWeek(tenantId, date);
        return RestResultDTO.newSuccess();
    }

    // Lists the forms bound for the caller's system and tenant; jobObjectTypeId is optional and
    // passed as null when absent.
    @Operation(summary = "获取表单")
    @RequestMapping(value = "getBindForms")
    public RestResultDTO<List<JobObjectTypeFormInfoDTO>> getBindForms(@Parameter(description = "系统编码") @RequestHeader String systemCode,
                                                                      @Parameter(description = "租户ID") @RequestHeader String tenantId,
                                                                      @Parameter(description = "养护对象类型id") @RequestParam(required = false) String jobObjectTypeId) {
        // All three values go straight to the service, which applies any filtering by object type.
        return RestResultDTO.newSuccess(maintainPlanWeekService.getBindForms(systemCode, tenantId, jobObjectTypeId));
    }

    // Returns select options for the objects bound to a plan, with the plan read as a weekly plan.
    @Operation(summary = "周-获取绑定的对象")
    @RequestMapping(value = "weekGetBindObjectList")
    public RestResultDTO<List<SelectDTO>> weekGetBindObjectList(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                                                @Parameter(description = "计划Id") @RequestParam String planId) {
        // The WEEK key tells the shared service method how to interpret planId.
        return RestResultDTO.newSuccess(maintainPlanWeekService.getBindObjectList(tenantId, planId, MaintainLimitedSpaceWorkPlanTypeEnum.WEEK.getKey()));
    }

    // Same lookup as the weekly version, but planId is read as a daily plan.
    @Operation(summary = "日-获取绑定的对象")
    @RequestMapping(value = "dayGetBindObjectList")
    public RestResultDTO<List<SelectDTO>> dayGetBindObjectList(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                                                @Parameter(description = "计划Id") @RequestParam String planId) {
        // The DAY key is the only difference from the weekly call.
        return RestResultDTO.newSuccess(maintainPlanWeekService.getBindObjectList(tenantId, planId, MaintainLimitedSpaceWorkPlanTypeEnum.DAY.getKey()));
    }

    // Returns the available week periods as plain strings for the given system and tenant.
    @Operation(summary = "获取周期")
    @RequestMapping(value = "listWeek")
    public RestResultDTO<List<String>> listWeek(@Parameter(description = "系统编码") @RequestHeader String systemCode,
                                                                         @Parameter(description = "租户ID") @RequestHeader String tenantId) {
        // The list comes back from the service unchanged, wrapped in a success result.
        return RestResultDTO.newSuccess(maintainPlanWeekService.listWeek(systemCode, tenantId));
    }
}
