/*
 * Exposes HTTP endpoints under /api/waterBill for water bill records. Each endpoint copies caller
 * identity from request headers into the incoming DTO or query, hands it to WaterBillService, and
 * wraps the result in RestResultDTO. The tenantId header is optional on every endpoint except
 * export, so without it the service receives a null tenant. List, page and summary share one query
 * type and default to billStart descending.
 */
package com.valdanix.zhsw.chengfa.controller;

import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.chengfa.dto.query.WaterBillQueryDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.WaterBillDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.WaterBillSaveDTO;
import com.valdanix.zhsw.chengfa.service.ExportService;
import com.valdanix.zhsw.chengfa.service.api.WaterBillService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.tags.Tag;

import javax.annotation.Resource;

import java.util.Collection;
import java.util.List;

import org.springdoc.api.annotations.ParameterObject;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.web.PageableDefault;
import org.springframework.data.web.SortDefault;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 电费单
 *
 */
@RestController
@RequestMapping("/api/waterBill")
@Tag(name = "电费单")
public class WaterBillController {

    /**
     * Service that handles every call from this controller, including export.
     */
    @Resource
    private WaterBillService waterBillService;

    @Resource
    private ExportService exportService;


    @Operation(summary = "保存")
    @RequestMapping(value = "save", method = RequestMethod.POST)
    public RestResultDTO<String> save(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                    @Parameter(description = "入参") @RequestBody WaterBillSaveDTO dto) {
        // The header value replaces any tenantId sent in the body, so the tenant comes only from
        // the header; a missing header sets it to null.
        dto.setTenantId(tenantId);
        return RestResultDTO.newSuccess(waterBillService.save(dto), "保存成功");
    }

    @Operation(summary = "修改")
    @RequestMapping(value = "update", method = RequestMethod.POST)
    public RestResultDTO<String> update(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                      @Parameter(description = "入参") @RequestBody WaterBillSaveDTO dto) {
        // Applies the same header-over-body tenant rule as save before the update.
        dto.setTenantId(tenantId);
        return RestResultDTO.newSuccess(waterBillService.update(dto), "更新成功");
    }

    @Operation(summary = "删除")
    @RequestMapping(value = "delete", method = RequestMethod.POST)
    public RestResultDTO<Void> delete(@Parameter(description = "主键集合") @RequestBody Collection<String> ids) {
        // Ids arrive as a JSON array body, such as ["a","b"]. No tenant header is read, so the
        // service receives only the ids, and an empty array is passed on as it is.
        waterBillService.deleteById(ids);
        return RestResultDTO.newSuccess(null, "删除成功");
    }

    @Operation(summary = "根据id获取信息")
    @RequestMapping(value = "getById", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<WaterBillDTO> getById(@Parameter(description = "id") String id) {
        // id is bound as an optional request parameter, as in getById?id=42, so a call without it
        // passes null to the service.
        return RestResultDTO.newSuccess(waterBillService.getById(id));
    }

    @Operation(summary = "查询列表")
    @RequestMapping(value = "list", method = {RequestMethod.POST, RequestMethod.GET})
    public RestResultDTO<List<WaterBillDTO>> list(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                @ParameterObject @SortDefault(sort = "billStart", direction = Sort.Direction.DESC) Sort sort,
                                                @Parameter(description = "查询") WaterBillQueryDTO query) {
        // query has no binding annotation, so Spring builds it from request parameters rather than
        // a JSON body, even on POST. It is never null here, so this setter always runs.
        query.setTenantId(tenantId);
        return RestResultDTO.newSuccess(waterBillService.list(query, sort));
    }

    @Operation(summary = "分页查询")
    @RequestMapping(value = "page", method = {RequestMethod.POST, RequestMethod.GET})
    public RestResultDTO<DataStoreDTO<WaterBillDTO>> page(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                       @PageableDefault(sort = "billStart", direction = Sort.Direction.DESC) Pageable pageable,
                                                       @Parameter(description = "查询") WaterBillQueryDTO query) {
        // Pageable sorts by billStart descending unless page, size or sort parameters override it;
        // ?page=1&size=20 asks for the second page of twenty.
        query.setTenantId(tenantId);
        return RestResultDTO.newSuccess(waterBillService.page(query, pageable));
    }

    @Operation(summary = "总结")
    @RequestMapping(value = "summary", method = {RequestMethod.POST, RequestMethod.GET})
    public RestResultDTO<WaterBillDTO> summary(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                             @ParameterObject @SortDefault(sort = "billStart", direction = Sort.Direction.DESC) Sort sort,
                                                             @Parameter(description = "查询") WaterBillQueryDTO query) {
        // Takes the same filters and sort as list but returns a single WaterBillDTO built by the
        // service.
        query.setTenantId(tenantId);
        return RestResultDTO.newSuccess(waterBillService.summary(query, sort));
    }
    @Operation(summary = "导出Excel(异步)")
    @RequestMapping(value = "exportExcel", method =RequestMethod.POST)
    public RestResultDTO<String> exportExcel(@Schema(description="租户ID")@RequestHeader String tenantId,
                                             @Schema(description="用户ID")@RequestHeader String userId,
                                             WaterBillQueryDTO query,
                                             @ParameterObject @SortDefault(sort = "create_time", direction = Sort.Direction.DESC) Sort sort,
                                             @Parameter(description = "文件扩展名") @RequestParam(required = false, defaultValue = "xls") String extension
    ){
        // Both headers are required here, so Spring rejects a request that lacks tenantId or
        // userId before this line runs.
        query.setTenantId(tenantId);
        query.setUserId(userId);
        // The ids are passed both as arguments and inside the query, together with the fixed name
        // zhsw_water_bill. extension is "xls" unless the caller sets it, and sort defaults to
        // create_time descending rather than billStart.
        String result = waterBillService.exportExcelNew(tenantId,userId,extension, "zhsw_water_bill", query, sort);
        // Returns the service's string without a custom message.
        return RestResultDTO.newSuccess(result);
    }
}
