/*
 * Provides create, update, delete, lookup, listing, statistics, paging and an Excel export
 * labelled asynchronous for safety management system records under /api/safetyManagementSystem,
 * with cross-origin requests allowed. Each handler is a thin pass-through to
 * SafetyManagementSystemService. Query handlers stamp the optional tenantId header onto the query
 * object, sorting and paging default to updateTime descending, and every result is wrapped in a
 * RestResultDTO.
 */
package com.valdanix.zhsw.chengfa.controller;

import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.chengfa.dto.query.SafetyManagementSystemQueryDTO;
import com.valdanix.zhsw.chengfa.dto.response.SafetyManagementSystemDTO;
import com.valdanix.zhsw.chengfa.dto.response.SafetyManagementSystemStDTO;
import com.valdanix.zhsw.chengfa.service.api.SafetyManagementSystemService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.tags.Tag;

import javax.annotation.Resource;

import java.util.List;

import org.springdoc.api.annotations.ParameterObject;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.web.PageableDefault;
import org.springframework.data.web.SortDefault;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/safetyManagementSystem")
@CrossOrigin
@Tag(name = "安全管理制度")
public class SafetyManagementSystemController {

    @Resource
    private SafetyManagementSystemService safetyManagementSystemService;

    /**
     * 保存
     */
    @Operation(summary = "保存")
    @RequestMapping(value = "save", method = RequestMethod.POST)
    public RestResultDTO<String> save(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                      @Parameter(description = "入参") @RequestBody SafetyManagementSystemDTO dto) {
        // The header is optional but copied unconditionally, so a request without it saves with a
        // null tenantId even if the body supplied one.
        dto.setTenantId(tenantId);
        return RestResultDTO.newSuccess(safetyManagementSystemService.save(dto), "保存成功");
    }

    /**
     * 更新
     */
    @Operation(summary = "修改")
    @RequestMapping(value = "update", method = RequestMethod.POST)
    public RestResultDTO<String> update(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                        @Parameter(description = "入参") @RequestBody SafetyManagementSystemDTO dto) {
        // As in save, the tenantId from the header replaces the body's value, including with null
        // when the header is missing.
        dto.setTenantId(tenantId);
        return RestResultDTO.newSuccess(safetyManagementSystemService.update(dto), "更新成功");
    }

    /**
     * 删除
     */
    @Operation(summary = "删除")
    @RequestMapping(value = "deleteById", method = RequestMethod.GET)
    public RestResultDTO<Void> deleteById(@Parameter(description = "主键") @RequestParam String id) {
        // id is a required request parameter, so a request without it is rejected by Spring before
        // the service is called.
        safetyManagementSystemService.deleteById(id);
        return RestResultDTO.newSuccess(null, "删除成功");
    }

    /**
     * 根据id查询
     */
    @Operation(summary = "根据id获取信息")
    @RequestMapping(value = "getById", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<SafetyManagementSystemDTO> getById(@Parameter(description = "id") String id) {
        // id has no binding annotation, so it is read from the query string or form fields and is
        // null when absent.
        return RestResultDTO.newSuccess(safetyManagementSystemService.getById(id));
    }

    /**
     * 列表
     */
    @Operation(summary = "查询列表")
    @RequestMapping(value = "list", method = {RequestMethod.POST, RequestMethod.GET})
    public RestResultDTO<List<SafetyManagementSystemDTO>> list(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                               @ParameterObject
                                                               @SortDefault(sort = "updateTime",
                                                                       direction = Sort.Direction.DESC) Sort sort,
                                                               @Parameter(description = "查询") SafetyManagementSystemQueryDTO query) {
        // Spring binds the unannotated query object from request parameters and creates it even
        // when none are sent, so this setter is not called on null.
        query.setTenantId(tenantId);
        // The sort comes from request sort parameters, or updateTime descending when none are
        // given.
        return RestResultDTO.newSuccess(safetyManagementSystemService.list(query, sort));
    }

    /**
     * 统计
     */
    @Operation(summary = "统计")
    @RequestMapping(value = "statistics", method = {RequestMethod.POST, RequestMethod.GET})
    public RestResultDTO<SafetyManagementSystemStDTO> statistics(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                                 @Parameter(description = "查询") SafetyManagementSystemQueryDTO query) {
        // Statistics use the same query filters as the list, scoped by the header tenant.
        query.setTenantId(tenantId);
        return RestResultDTO.newSuccess(safetyManagementSystemService.statistics(query));
    }

    /**
     * 分页查询
     */
    @Operation(summary = "分页查询")
    @RequestMapping(value = "page", method = {RequestMethod.POST, RequestMethod.GET})
    public RestResultDTO<DataStoreDTO<SafetyManagementSystemDTO>> page(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                                       @PageableDefault(sort = {"updateTime"},
                                                                               direction = Sort.Direction.DESC)
                                                                       Pageable pageable,
                                                                       @Parameter(description = "查询") SafetyManagementSystemQueryDTO query) {
        // Pageable falls back to Spring's default page size of 10, sorted by updateTime
        // descending, when the request sends no paging parameters.
        query.setTenantId(tenantId);
        return RestResultDTO.newSuccess(safetyManagementSystemService.page(query, pageable));
    }

    /**
     * 导出excel
     */
    @Operation(summary = "导出Excel(异步)")
    @RequestMapping(value = "exportExcel", method = RequestMethod.POST)
    public RestResultDTO<String> exportExcel(@Schema(description = "租户ID") @RequestHeader String tenantId,
                                             @Schema(description = "用户ID") @RequestHeader String userId,
                                             SafetyManagementSystemQueryDTO query,
                                             @ParameterObject @SortDefault(sort = "updateTime",
                                                     direction = Sort.Direction.DESC) Sort sort,
                                             @Parameter(description = "文件扩展名") @RequestParam(required = false, defaultValue = "xls") String extension
    ) {
        // Unlike the other handlers here, both tenant and user headers are required, and both are
        // written into the query as well as passed separately.
        query.setTenantId(tenantId);
       query.setUserId(userId);

        // extension defaults to "xls" when omitted; the returned string from the service is sent
        // back to the caller as the result data.
        String p = safetyManagementSystemService.exportExcelNew(tenantId, userId, extension,
                "zhsw_safety_management_system", query, sort);

        return RestResultDTO.newSuccess(p);
    }
}
