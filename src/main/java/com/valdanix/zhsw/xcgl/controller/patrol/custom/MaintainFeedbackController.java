/*
 * REST endpoints under api/maintain/feedback for daily maintenance feedback records: paging,
 * detail, Excel export, app submit and draft save, draft deletion, dropdowns, grouped counts for
 * charts, a content list and an object tree. Each handler reads the tenant and system code from
 * request headers. Where a query or body is present, it stamps the tenant onto it, then delegates
 * to MaintainFeedbackService, or to MaintainRepairService for the sub-object dropdown. Each
 * handler wraps the service result in RestResultDTO.newSuccess. No state is shared between calls
 * beyond the injected services.
 */
package com.valdanix.zhsw.xcgl.controller.patrol.custom;

import com.alibaba.fastjson.JSON;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.cloud.vfs.lite.base.dto.excel.ExcelColumnDTO;
import com.valdanix.zhsw.xcgl.dto.common.BaseChartDTO;
import com.valdanix.zhsw.xcgl.dto.common.CodeValueDTO;
import com.valdanix.zhsw.xcgl.dto.common.CountDTO;
import com.valdanix.zhsw.xcgl.dto.common.TreeDTO;
import com.valdanix.zhsw.xcgl.dto.custom.feedback.MaintainFeedbackDTO;
import com.valdanix.zhsw.xcgl.dto.custom.feedback.MaintainFeedbackSaveOrUpdateRequestDTO;
import com.valdanix.zhsw.xcgl.dto.custom.feedback.MaintainFeedbackSearchDTO;
import com.valdanix.zhsw.xcgl.enums.patrol.custom.MaintainStorageStatusEnum;
import com.valdanix.zhsw.xcgl.service.impl.patrol.custom.feedBack.MaintainFeedbackService;
import com.valdanix.zhsw.xcgl.service.impl.patrol.custom.repair.MaintainRepairService;
import com.valdanix.zhsw.xcgl.service.util.ExcelUtil;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;

import org.apache.commons.lang3.StringUtils;
import org.springdoc.api.annotations.ParameterObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.web.PageableDefault;
import org.springframework.data.web.SortDefault;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@Tag(name = "MaintainFeedbackController", description = "日常养护")
@RestController
@RequestMapping(value = "api/maintain/feedback", method = {RequestMethod.GET, RequestMethod.POST})
public class MaintainFeedbackController {

    // Used only by the export handler to turn the unpaged result list into a spreadsheet.
    @Autowired
    private ExcelUtil excelUtil;
    @Autowired
    private MaintainFeedbackService maintainFeedbackService;
    // Injected only for the sub-object dropdown, which this controller serves from the repair
    // service.
    @Autowired
    private MaintainRepairService maintainRepairService;

    // When the request carries no sort, the pageable defaults to createTime descending. All three
    // headers are marked required, so a request missing any of them is rejected during binding and
    // never reaches the service.
    @Operation(summary = "分页")
    @RequestMapping("page")
    public RestResultDTO<DataStoreDTO<? extends MaintainFeedbackDTO>> page(@ParameterObject @PageableDefault(sort = "createTime", direction = Sort.Direction.DESC) Pageable pageable,
                                                                           @Parameter(description = "系统编码") @RequestHeader(required = true) String systemCode,
                                                                           @Parameter(description = "租户ID") @RequestHeader(required = true) String tenantId,
                                                                           @Parameter(description = "用户ID") @RequestHeader(required = true) String userId,
                                                                           @ParameterObject MaintainFeedbackSearchDTO query) {

        // Overwrites any tenantId the client bound into the query from request parameters, so the
        // service filters by the header tenant; the same value is also passed as the first
        // argument.
        query.setTenantId(tenantId);
        return RestResultDTO.newSuccess(maintainFeedbackService.page(tenantId, systemCode, pageable, query));
    }

    @Operation(summary = "详情")
    @GetMapping("get")
    public RestResultDTO<? extends MaintainFeedbackDTO> get(@Parameter(description = "系统编码") @RequestHeader(required = true) String systemCode,
                                                            @Parameter(description = "租户ID") @RequestHeader(required = true) String tenantId,
                                                            @Parameter(description = "数据Id") @RequestParam(required = true) String id) {
        // The service looks the record up by id, scoped by the tenant and system code taken from
        // the headers.
        return RestResultDTO.newSuccess(maintainFeedbackService.get(tenantId, systemCode, id));
    }

    // Builds the full filtered list with no paging, ordered by createTime descending unless a sort
    // is given. It parses the requested columns and hands both to ExcelUtil, then returns the
    // string ExcelUtil produces as the result data, with the message "正在导出中".
    @Operation(summary = "导出")
    @RequestMapping("exportExcel")
    public RestResultDTO<String> export(@ParameterObject @SortDefault(sort = "createTime", direction = Sort.Direction.DESC) Sort sort,
                                        @Parameter(description = "系统编码") @RequestHeader(required = false) String systemCode,
                                        @Parameter(description = "租户ID") @RequestHeader String tenantId,
                                        @Parameter(description = "userId") @RequestHeader(required = false) String userId,
                                        @ParameterObject MaintainFeedbackSearchDTO query,
                                        @Parameter(description = "导出列JSON") @RequestParam(required = true) String columnJson,
                                        @Parameter(description = "文件名") @RequestParam(required = true) String fileName,
                                        @Parameter(description = "页面的唯一标识") @RequestParam(required = true) String uniqueKey,
                                        @Parameter(description = "文件扩展名") @RequestParam(required = false, defaultValue = "xls") String extension,
                                        HttpServletResponse response) {
        // Ensures setTenantId below has an object to write to, so the export still runs with only
        // the tenant filter when no query is bound.
        if (null == query) {
            query = new MaintainFeedbackSearchDTO();
        }
        query.setTenantId(tenantId);
        // The systemCode header is optional here. A null or empty header falls back to the query's
        // own systemCode: for example, if the header is absent and the query holds "A", the list
        // is built for "A".
        List<?> results = maintainFeedbackService.list(tenantId, StringUtils.isNotEmpty(systemCode) ? systemCode : query.getSystemCode(), sort, query);
        String fieldId = null;

        // columnJson must be a JSON array whose elements map onto ExcelColumnDTO; malformed JSON
        // makes fastjson throw here, before ExcelUtil is called.
        List<ExcelColumnDTO> columnList = JSON.parseArray(columnJson, ExcelColumnDTO.class);
        fieldId = excelUtil.exportExcel(results, tenantId, userId, uniqueKey, fileName, extension, columnList);

        return RestResultDTO.newSuccess(fieldId, "正在导出中");
    }


    // Saves the record as final. It shares saveOrUpdate with the draft path below; the only
    // differences are the PERMANENT status and the operator user id stamped from the header.
    @Operation(summary = "APP--提交")
    @PostMapping("app/submit")
    public RestResultDTO<String> appSubmit(@Parameter(description = "系统编码") @RequestHeader(required = true) String systemCode,
                                           @Parameter(description = "租户ID") @RequestHeader String tenantId,
                                           @Parameter(description = "用户ID") @RequestHeader String userId,
                                           @RequestBody @Valid MaintainFeedbackSaveOrUpdateRequestDTO dto) {
        // The tenantId header is required but may arrive as an empty string. Only a non-empty
        // header replaces the tenant in the body, so an empty header leaves the body's own value
        // in place.
        if (StringUtils.isNotEmpty(tenantId)) {
            dto.setTenantId(tenantId);
        }
        // Only the submit path records the operator; the draft path leaves operatorUserId as the
        // body sent it.
        dto.setOperatorUserId(userId);
        dto.setSubmitStatus(MaintainStorageStatusEnum.PERMANENT.getKey());
        return RestResultDTO.newSuccess(maintainFeedbackService.saveOrUpdate(tenantId, systemCode, dto));
    }

    @Operation(summary = "APP--暂存")
    @PostMapping("app/temporarySave")
    public RestResultDTO<String> appTemporarySave(@Parameter(description = "系统编码") @RequestHeader(required = true) String systemCode,
                                                  @Parameter(description = "租户ID") @RequestHeader String tenantId,
                                                  @Parameter(description = "用户ID") @RequestHeader String userId,
                                                  @RequestBody @Valid MaintainFeedbackSaveOrUpdateRequestDTO dto) {
        if (StringUtils.isNotEmpty(tenantId)) {
            dto.setTenantId(tenantId);
        }
        // Marks the record as a draft; the status is forced here, so any submitStatus sent by the
        // app is overwritten.
        dto.setSubmitStatus(MaintainStorageStatusEnum.TEMPORARY.getKey());
        return RestResultDTO.newSuccess(maintainFeedbackService.saveOrUpdate(tenantId, systemCode, dto));
    }

    // The ids parameter binds into a Set, so repeated or comma-separated ids collapse to distinct
    // values before the service deletes them.
    @Operation(summary = "APP--清除草稿箱")
    @RequestMapping("app/temporaryDelete")
    public RestResultDTO<Void> appTemporaryDelete(@Parameter(description = "系统编码") @RequestHeader(required = true) String systemCode,
                                                  @Parameter(description = "租户ID") @RequestHeader String tenantId,
                                                  @Parameter(description = "数据Ids") @RequestParam(required = true) Set<String> ids) {
        maintainFeedbackService.temporaryDelete(tenantId, systemCode, ids);
        return RestResultDTO.newSuccess(null, "操作成功");
    }

    @Operation(summary = "养护类别下拉")
    @RequestMapping("feedbackTypeSelect")
    public RestResultDTO<List<CodeValueDTO>> feedbackTypeSelect(@Parameter(description = "系统编码") @RequestHeader(required = true) String systemCode,
                                                                @Parameter(description = "租户ID") @RequestHeader String tenantId,
                                                                @Parameter(description = "参数") @RequestParam(required = false) String parameter) {
        // parameter is optional and is passed through unchanged, including null when absent.
        return RestResultDTO.newSuccess(maintainFeedbackService.feedbackTypeSelect(tenantId, systemCode, parameter), "操作成功");
    }

    @Operation(summary = "作业对象下拉")
    @RequestMapping("subObjectSelect")
    public RestResultDTO<List<CodeValueDTO>> subObjectSelect(@Parameter(description = "系统编码") @RequestHeader(required = true) String systemCode,
                                                             @Parameter(description = "租户ID") @RequestHeader String tenantId,
                                                             @Parameter(description = "对象ID") @RequestParam(required = false) String jobObjectId) {
        // jobObjectId is optional and is forwarded as-is, null when not supplied.
        return RestResultDTO.newSuccess(maintainRepairService.subObjectSelect(tenantId, systemCode, jobObjectId), "操作成功");
    }

    // Returns one count entry per feedback type. It uses the same tenant-stamped query as the
    // paging endpoint, so the pie reflects the same filters.
    @Operation(summary = "按养护作业类别分组计数饼图")
    @RequestMapping("feedbackTypePie")
    public RestResultDTO<List<CountDTO>> feedbackTypePie(@Parameter(description = "系统编码") @RequestHeader(required = true) String systemCode,
                                                         @Parameter(description = "租户ID") @RequestHeader String tenantId,
                                                         @Parameter(description = "用户ID") @RequestHeader String userId,
                                                         @ParameterObject MaintainFeedbackSearchDTO query) {
        query.setTenantId(tenantId);
        return RestResultDTO.newSuccess(maintainFeedbackService.feedbackTypePie(tenantId, systemCode, query), "操作成功");
    }

    // Same grouping as the pie endpoint, but shaped as a BaseChartDTO keyed by String with Integer
    // values for axis-style charts.
    @Operation(summary = "按养护作业类别分组计数")
    @RequestMapping("feedbackTypeChart")
    public RestResultDTO<BaseChartDTO<String, Integer>> feedbackTypeChart(@Parameter(description = "系统编码") @RequestHeader(required = true) String systemCode,
                                                         @Parameter(description = "租户ID") @RequestHeader String tenantId,
                                                         @Parameter(description = "用户ID") @RequestHeader String userId,
                                                         @ParameterObject MaintainFeedbackSearchDTO query) {
        query.setTenantId(tenantId);
        return RestResultDTO.newSuccess(maintainFeedbackService.feedbackTypeChart(tenantId, systemCode, query), "操作成功");
    }

    @Operation(summary = "管廊--保养内容列表")
    @RequestMapping("pipeMaintainContentList")
    public RestResultDTO<List<CodeValueDTO>> pipeMaintainContentList(@Parameter(description = "系统编码") @RequestHeader(required = true) String systemCode,
                                                                     @Parameter(description = "租户ID") @RequestHeader String tenantId,
                                                                     @Parameter(description = "用户ID") @RequestHeader String userId,
                                                                     @Parameter(description = "保养类型") @RequestParam(required = true) String maintainFeedbackTypeCode) {
        // Only the type code reaches the service; the tenant, system code and user headers are
        // read but not forwarded, so the result depends only on maintainFeedbackTypeCode.
        return RestResultDTO.newSuccess(maintainFeedbackService.pipeMaintainContentList(maintainFeedbackTypeCode), "操作成功");
    }

    @Operation(summary = "园林--作业对象树")
    @RequestMapping("gardenSubObjectTree")
    public RestResultDTO<TreeDTO> gardenSubObjectTree(@Parameter(description = "系统编码") @RequestHeader(required = true) String systemCode,
                                                      @Parameter(description = "租户ID") @RequestHeader String tenantId) {
        // No request value is passed to the service; the headers are required for the call to bind
        // but do not influence the returned tree.
        return RestResultDTO.newSuccess(maintainFeedbackService.gardenSubObjectTree(), "操作成功");
    }
}
