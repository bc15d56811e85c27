/*
 * Exposes REST endpoints under api/maintain/complaint for paging, fetching, exporting, saving,
 * deleting and distributing complaint records. Each handler delegates to MaintainComplaintService
 * and wraps the outcome in RestResultDTO.newSuccess. Tenant identity comes from the tenantId
 * request header and is copied onto the search or save DTO before the service call, so the service
 * sees the header value rather than one from the body or query string. Export reads the whole
 * filtered list, parses the client's column layout from JSON and hands both to ExcelUtil,
 * returning only the identifier it gives back. The class-level mapping admits GET and POST for any
 * handler that does not narrow its method.
 */
package com.valdanix.zhsw.xcgl.controller.patrol.custom;

import com.alibaba.fastjson.JSON;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.cloud.vfs.lite.base.dto.excel.ExcelColumnDTO;
import com.valdanix.zhsw.xcgl.dto.custom.MaintainComplaintDTO;
import com.valdanix.zhsw.xcgl.dto.custom.MaintainComplaintDistributeDTO;
import com.valdanix.zhsw.xcgl.dto.custom.MaintainComplaintSearchDTO;
import com.valdanix.zhsw.xcgl.service.api.patrol.custom.MaintainComplaintService;
import com.valdanix.zhsw.xcgl.service.util.ExcelUtil;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;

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

/**
 * @desc 投诉件 相关接口
 *
 */
@Tag(name = "MaintainComplaintController", description = "投诉件")
@RestController
@RequestMapping(value = "api/maintain/complaint", method = {RequestMethod.GET, RequestMethod.POST})
public class MaintainComplaintController {

    // Backs every query and write here; each handler calls exactly one of its methods.
    @Autowired
    private MaintainComplaintService maintainComplaintService;
    // Builds the export file from the listed rows and column layout; only the export endpoint uses
    // it.
    @Autowired
    private ExcelUtil excelUtil;

    // Without sort parameters, the page is ordered by createTime, newest first. Page and size fall
    // back to the PageableDefault defaults, page 0 and size 10.
    @Operation(summary = "分页")
    @RequestMapping(value = "page")
    public RestResultDTO<DataStoreDTO<MaintainComplaintDTO>> page(@ParameterObject @PageableDefault(sort = "createTime", direction = Sort.Direction.DESC) Pageable pageable,
                                                                  @Parameter(description = "租户ID") @RequestHeader(required = true) String tenantId,
                                                                  @Parameter(description = "用户ID") @RequestHeader(required = true) String userId,
                                                                  @ParameterObject MaintainComplaintSearchDTO query) {
        // The required tenantId header replaces any tenantId bound from query parameters, so
        // results are scoped to the header's tenant. A request without the header is rejected by
        // Spring before this line runs.
        query.setTenantId(tenantId);
        return RestResultDTO.newSuccess(maintainComplaintService.page(pageable, query));
    }

    @Operation(summary = "详情")
    @GetMapping(value = "get")
    public RestResultDTO<MaintainComplaintDTO> get(@Parameter(description = "数据Id") @RequestParam(required = true) String id) {
        return RestResultDTO.newSuccess(maintainComplaintService.get(id));
    }

    @Operation(summary = "导出")
    @RequestMapping(value = "exportExcel")
    public RestResultDTO<String> export(@ParameterObject @SortDefault(sort = "createTime", direction = Sort.Direction.DESC) Sort sort,
                                        @Parameter(description = "租户ID") @RequestHeader String tenantId,
                                        @Parameter(description = "userId") @RequestHeader(required = false) String userId,
                                        @ParameterObject MaintainComplaintSearchDTO query,
                                        @Parameter(description = "导出列JSON") @RequestParam(required = true) String columnJson,
                                        @Parameter(description = "文件名") @RequestParam(required = true) String fileName,
                                        @Parameter(description = "页面的唯一标识") @RequestParam(required = true) String uniqueKey,
                                        @Parameter(description = "文件扩展名") @RequestParam(required = false, defaultValue = "xls") String extension,
                                        HttpServletResponse response) {
        // Guards the setTenantId call below against a null query; the new DTO carries only the
        // tenant.
        if (null == query) {
            query = new MaintainComplaintSearchDTO();
        }
        query.setTenantId(tenantId);
        // Calls list with a Sort instead of page, so every matching row is read for the export,
        // ordered by createTime descending unless the request sorts otherwise.
        List<MaintainComplaintDTO> results = maintainComplaintService.list(sort, query);
        String fieldId = null;
        // columnJson must be a JSON array whose elements map onto ExcelColumnDTO, so a two-element
        // array yields two columns. Malformed JSON makes fastjson throw, and the request fails
        // before any export starts.
        List<ExcelColumnDTO> columnList = JSON.parseArray(columnJson, ExcelColumnDTO.class);
        fieldId = excelUtil.exportExcel(results, tenantId, userId, uniqueKey, fileName, extension, columnList);
        // The message says the export is in progress; the caller gets back only the identifier
        // returned by exportExcel.
        return RestResultDTO.newSuccess(fieldId, "正在导出中");
    }

    @Operation(summary = "新增/编辑")
    @PostMapping(value = "saveOrUpdate")
    public RestResultDTO<Void> saveOrUpdate(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                            @Parameter(description = "用户ID") @RequestHeader String userId,
                                            @RequestBody @Valid MaintainComplaintDTO dto) {
        // Header values overwrite tenantId and registerUserId from the body, so the record is
        // stamped with the caller's tenant and user whatever the client sent.
        dto.setTenantId(tenantId);
        dto.setRegisterUserId(userId);
        // @Valid has already checked the body's constraints before this method was entered.
        maintainComplaintService.saveOrUpdate(dto);
        return RestResultDTO.newSuccess();
    }

    @Operation(summary = "删除")
    @RequestMapping(value = "delete")
    public RestResultDTO<Void> delete(@Parameter(description = "数据Ids") @RequestParam(required = true) Set<String> ids) {
        // Spring binds ids from comma-separated or repeated parameters. For example, ids=a,b&ids=a
        // yields the set {a, b}, so a duplicate id reaches the service once.
        maintainComplaintService.delete(ids);
        return RestResultDTO.newSuccess(null, "操作成功");
    }

    @Operation(summary = "派发")
    @PostMapping(value = "distribute")
    public RestResultDTO<Void> distribute(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                        @Parameter(description = "用户ID") @RequestHeader String userId,
                                        @RequestBody @Valid MaintainComplaintDistributeDTO dto) {
        // Only the validated body is passed on; the tenantId and userId headers must be present
        // but are not copied onto the DTO here.
        maintainComplaintService.distribute(dto);
        return RestResultDTO.newSuccess();
    }

}
