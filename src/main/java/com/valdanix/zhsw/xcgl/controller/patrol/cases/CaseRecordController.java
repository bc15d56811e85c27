/*
 * Serves HTTP endpoints for case report records, wrapping each service result in a RestResultDTO.
 * Most handlers copy the tenant ID, and often the user ID, from request headers into the bound
 * query or body object, then delegate to CaseRecordService. Paging, listing and export sort by
 * patrolTime, newest first, unless the caller gives a sort. Feedback goes through the same service
 * update as a normal update, but first forces the case status to the YWJ key. Export runs the same
 * list query as the list endpoint, then passes the rows and the parsed column definitions to
 * ExcelUtil and returns the identifier it gets back.
 */
package com.valdanix.zhsw.xcgl.controller.patrol.cases;

import com.alibaba.fastjson.JSON;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.cloud.vfs.lite.base.dto.excel.ExcelColumnDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.cases.CaseRecordDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.cases.CaseRecordQueryDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.cases.CaseRecordVO;
import com.valdanix.zhsw.xcgl.enums.patrol.PatrolCaseStatusEnum;
import com.valdanix.zhsw.xcgl.service.api.patrol.cases.CaseRecordService;
import com.valdanix.zhsw.xcgl.service.util.ExcelUtil;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletResponse;

import org.springdoc.api.annotations.ParameterObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.web.PageableDefault;
import org.springframework.data.web.SortDefault;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Description: 案件-上报记录 前端控制器
 */
@Tag(name = "案件上报记录")
@Validated
@RestController
@RequestMapping("api/cases/record")
public class CaseRecordController {

    /**
     * All endpoints delegate to this service; the controller itself keeps no per-request state.
     */
    @Autowired
    private CaseRecordService caseRecordService;

    /**
     * Only the export endpoint uses this.
     */
    @Autowired
    private ExcelUtil excelUtil;

    @Operation(summary = "分页")
    @RequestMapping(value = "page", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<DataStoreDTO<CaseRecordVO>> page(@ParameterObject @PageableDefault(sort = "patrolTime", direction = Sort.Direction.DESC) Pageable pageable,
                                                          @Parameter(description = "租户ID") @RequestHeader String tenantId,
                                                          @Parameter(description = "userId") @RequestHeader String userId,
                                                          @ParameterObject CaseRecordQueryDTO queryDTO) {
        // The header values are set after binding, so they replace any tenantId or userId the
        // client sent as query parameters.
        queryDTO.setTenantId(tenantId);
        queryDTO.setUserId(userId);
        // With no page or sort parameters, the Pageable falls back to Spring's default page size,
        // sorted by patrolTime descending.
        return RestResultDTO.newSuccess(caseRecordService.page(pageable, queryDTO));
    }

    @Operation(summary = "列表")
    @RequestMapping(value = "list", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<List<CaseRecordVO>> list(@ParameterObject @SortDefault(sort = "patrolTime", direction = Sort.Direction.DESC) Sort sort,
                                                  @Parameter(description = "租户ID") @RequestHeader String tenantId,
                                                  @Parameter(description = "userId") @RequestHeader String userId,
                                                  @ParameterObject CaseRecordQueryDTO queryDTO) {
        queryDTO.setTenantId(tenantId);
        queryDTO.setUserId(userId);
        // Same filtering as page, but unpaged, so every matching record is returned in one list.
        return RestResultDTO.newSuccess(caseRecordService.list(sort, queryDTO));
    }

    @Operation(summary = "查看")
    @RequestMapping(value = "get", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<CaseRecordVO> get(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                           @Parameter(description = "id") @RequestParam String id,
                                           @Parameter(description = "坐标类型") @RequestParam(required = false, defaultValue = "bd09") String coorType) {
        // If coorType is omitted it is "bd09"; the value is passed through unchanged for the
        // service to use.
        return RestResultDTO.newSuccess(caseRecordService.get(tenantId, id, coorType));
    }

    @Operation(summary = "新增")
    @RequestMapping(value = "save", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<Void> save(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                    @Parameter(description = "userId") @RequestHeader String userId,
                                    @RequestBody @Validated CaseRecordDTO dto) {
        // @Validated checks the body before this method runs, so an invalid DTO never reaches the
        // service. The tenant goes both onto the DTO and into the call, while userId is passed
        // only as an argument.
        dto.setTenantId(tenantId);
        caseRecordService.save(tenantId, userId, dto);
        return RestResultDTO.newSuccess();
    }

    @Operation(summary = "更新")
    @RequestMapping(value = "update", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<Void> update(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                      @Parameter(description = "userId") @RequestHeader String userId,
                                      @RequestBody @Validated CaseRecordDTO dto) {
        dto.setTenantId(tenantId);
        // Same preparation as save; only the service method differs.
        caseRecordService.update(tenantId, userId, dto);
        return RestResultDTO.newSuccess();
    }

    @Operation(summary = "反馈")
    @RequestMapping(value = "feedback", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<Void> feedback(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                        @Parameter(description = "userId") @RequestHeader String userId,
                                        @RequestBody CaseRecordDTO dto) {
        // Unlike save and update, this body carries no @Validated annotation, so its constraints
        // are not checked at this point.
        dto.setTenantId(tenantId);
        // This overwrites any caseStatus in the request, so a feedback call always stores the YWJ
        // status key through the ordinary update path.
        dto.setCaseStatus(PatrolCaseStatusEnum.YWJ.getKey());
        caseRecordService.update(tenantId, userId, dto);
        return RestResultDTO.newSuccess();
    }

    @Operation(summary = "派发")
    @RequestMapping(value = "distribute", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<Void> distribute(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                          @Parameter(description = "userId") @RequestHeader String userId,
                                          @Parameter(description = "id") @RequestParam String id,
                                          @Parameter(description = "处理人") @RequestParam Set<String> handleUserIds) {
        // Because handleUserIds binds to a Set, a repeated value such as
        // handleUserIds=a&handleUserIds=a reaches the service once. The parameter is required, so
        // a request without it fails before this line.
        caseRecordService.distribute(tenantId, userId, id, handleUserIds);
        return RestResultDTO.newSuccess();
    }

    @Operation(summary = "催办")
    @RequestMapping(value = "urge", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<Void> urge(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                    @Parameter(description = "id") @RequestParam String id) {
        // Urging needs only the tenant and record id; no user header is read.
        caseRecordService.urge(tenantId, id);
        return RestResultDTO.newSuccess();
    }

    @Operation(summary = "导出")
    @RequestMapping("exportExcel")
    public RestResultDTO<String> export(@ParameterObject @SortDefault(sort = "patrolTime", direction = Sort.Direction.DESC) Sort sort,
                                        @Parameter(description = "租户ID") @RequestHeader String tenantId,
                                        @Parameter(description = "userId") @RequestHeader(required = false) String userId,
                                        @ParameterObject CaseRecordQueryDTO query,
                                        @Parameter(description = "导出列JSON") @RequestParam(required = true) String columnJson,
                                        @Parameter(description = "文件名") @RequestParam(required = true) String fileName,
                                        @Parameter(description = "页面的唯一标识") @RequestParam(required = true) String uniqueKey,
                                        @Parameter(description = "文件扩展名") @RequestParam(required = false, defaultValue = "xls") String extension,
                                        HttpServletResponse response) {
        // This guard makes sure the setters below always have an object to act on.
        if (null == query) {
            query = new CaseRecordQueryDTO();
        }
        query.setTenantId(tenantId);
        // The userId header is optional on this endpoint, so null can be stored here and passed on
        // to ExcelUtil.
        query.setUserId(userId);

        // Uses the unpaged list query, so the export holds the same rows, in the same order, that
        // the list endpoint would return for these filters.
        List<CaseRecordVO> results = caseRecordService.list(sort, query);

        String fieldId = null;
        // fastjson parses columnJson as a JSON array of column definitions; malformed JSON throws
        // here, before any export begins.
        List<ExcelColumnDTO> columnList = JSON.parseArray(columnJson, ExcelColumnDTO.class);
        fieldId = excelUtil.exportExcel(results, tenantId, userId, uniqueKey, fileName, extension, columnList);
        // The identifier from ExcelUtil is returned with the "正在导出中" message, which marks the
        // export as in progress.
        return RestResultDTO.newSuccess(fieldId, "正在导出中");
    }
}
