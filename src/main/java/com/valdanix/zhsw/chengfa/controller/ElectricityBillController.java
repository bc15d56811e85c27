/*
 * Serves electricity-bill endpoints under /api/electricityBill: create, update, delete, lookup,
 * list and paged queries, a summary, Excel import, and two Excel exports. Each handler copies the
 * tenant header, and for the asynchronous export the user header too, onto the body or query
 * before delegating to ElectricityBillService. ExportService is used only to render the import
 * template from the column description the bill service supplies. Most handlers wrap their result
 * in a RestResultDTO; the exceptions are import, which returns the service's RestResultDTO
 * unchanged, and the template, which returns raw bytes. Queries default to newest billMonth first,
 * while the asynchronous export defaults to create_time.
 */
package com.valdanix.zhsw.chengfa.controller;

import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.chengfa.dto.query.ElectricityBillQueryDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.ElectricityBillDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.ElectricityBillSaveDTO;
import com.valdanix.zhsw.chengfa.service.ExportService;
import com.valdanix.zhsw.chengfa.service.api.ElectricityBillService;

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
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RequestPart;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

@RestController
@RequestMapping("/api/electricityBill")
@Tag(name = "电费单")
public class ElectricityBillController {

    @Resource
    private ElectricityBillService electricityBillService;
    /**
     * Only exportTemplate uses this service; the asynchronous export goes through the bill service
     * instead.
     */
    @Resource
    private ExportService exportService;

    @Operation(summary = "保存")
    @RequestMapping(value = "save", method = RequestMethod.POST)
    public RestResultDTO<String> save(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                      @Parameter(description = "入参") @RequestBody ElectricityBillSaveDTO dto) {
        // Save and update take ElectricityBillSaveDTO rather than the ElectricityBillDTO returned
        // by reads. Only the tenant is stamped, from an optional header, so a missing header sets
        // it to null.
        dto.setTenantId(tenantId);
        return RestResultDTO.newSuccess(electricityBillService.save(dto), "保存成功");
    }

    @Operation(summary = "修改")
    @RequestMapping(value = "update", method = RequestMethod.POST)
    public RestResultDTO<String> update(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                        @Parameter(description = "入参") @RequestBody ElectricityBillSaveDTO dto) {
        dto.setTenantId(tenantId);
        // Update stamps the tenant the same way save does; neither write records a user id.
        return RestResultDTO.newSuccess(electricityBillService.update(dto), "更新成功");
    }

    @Operation(summary = "删除")
    @RequestMapping(value = "delete", method = RequestMethod.POST)
    public RestResultDTO<Void> delete(@Parameter(description = "主键集合") @RequestBody Collection<String> ids) {
        // The body is expected to be a JSON array of ids, and the whole collection is passed to
        // the service at once.
        electricityBillService.deleteById(ids);
        return RestResultDTO.newSuccess(null, "删除成功");
    }

    @Operation(summary = "根据id获取信息")
    @RequestMapping(value = "getById", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<ElectricityBillDTO> getById(@Parameter(description = "id") String id) {
        // The id is an optional request parameter, so omitting it sends null to the service.
        return RestResultDTO.newSuccess(electricityBillService.getById(id));
    }

    /**
     * Sorting defaults to billMonth descending only when the request sends no sort parameter.
     */
    @Operation(summary = "查询列表")
    @RequestMapping(value = "list", method = {RequestMethod.POST, RequestMethod.GET})
    public RestResultDTO<List<ElectricityBillDTO>> list(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                        @ParameterObject @SortDefault(sort = "billMonth", direction = Sort.Direction.DESC) Sort sort,
                                                        @Parameter(description = "查询") ElectricityBillQueryDTO query) {
        query.setTenantId(tenantId);
        return RestResultDTO.newSuccess(electricityBillService.list(query, sort));
    }

    @Operation(summary = "分页查询")
    @RequestMapping(value = "page", method = {RequestMethod.POST, RequestMethod.GET})
    public RestResultDTO<DataStoreDTO<ElectricityBillDTO>> page(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                                @PageableDefault(sort = "billMonth", direction = Sort.Direction.DESC) Pageable pageable,
                                                                @Parameter(description = "查询") ElectricityBillQueryDTO query) {
        // The tenant is stamped the same way list does it. Without paging parameters, Spring
        // supplies page 0 with 10 rows ordered by billMonth descending.
        query.setTenantId(tenantId);
        return RestResultDTO.newSuccess(electricityBillService.page(query, pageable));
    }

    /**
     * Summary uses the same filters and default sort as list but returns a single
     * ElectricityBillDTO computed by the service instead of a list.
     */
    @Operation(summary = "总结")
    @RequestMapping(value = "summary", method = {RequestMethod.POST, RequestMethod.GET})
    public RestResultDTO<ElectricityBillDTO> summary(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                     @ParameterObject @SortDefault(sort = "billMonth", direction = Sort.Direction.DESC) Sort sort,
                                                     @Parameter(description = "查询") ElectricityBillQueryDTO query) {
        query.setTenantId(tenantId);
        return RestResultDTO.newSuccess(electricityBillService.summary(query, sort));
    }

    @Operation(summary = "导入Excel(新)")
    @RequestMapping(value = "importExcel", method = RequestMethod.POST)
    public RestResultDTO<?> importExcel(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                        @Parameter(description = "文件") @RequestPart MultipartFile file,
                                        @Parameter(description = "开始读取数据的行索引") @RequestParam(defaultValue = "1") Integer startRowNum,
                                        @Parameter(description = "开始读取数据的列索引") @RequestParam(defaultValue = "1") Integer startCellNum) throws Exception {
        // startRowNum and startCellNum both default to 1 and are passed through untouched, along
        // with the tenant header, which may be null. The service's own RestResultDTO is returned
        // as is, and any exception from the service propagates out of the handler.
        return electricityBillService.importExcel(tenantId, file, startRowNum, startCellNum);
    }

    @Operation(summary = "导出Excel(模版)")
    @RequestMapping(value = "exportTemplate", method = RequestMethod.POST)
    public ResponseEntity<byte[]> exportTemplate(
            @Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
            @Parameter(description = "文件扩展名") @RequestParam(required = false, defaultValue = "xls") String extension) {
        // The template's column layout is fetched from the bill service as a JSON string. It is
        // handed to ExportService together with the tenant and the requested extension, which
        // defaults to xls. ExportService's response entity is returned directly.
        String columnJson = electricityBillService.getImportColumnJson();
        return exportService.exportExcel("电费电导入模板", extension, columnJson, null, null, 1, tenantId, null);
    }

    @Operation(summary = "导出Excel(异步)")
    @RequestMapping(value = "exportExcel", method = RequestMethod.POST)
    public RestResultDTO<String> exportExcel(@Schema(description = "租户ID") @RequestHeader String tenantId,
                                             @Schema(description = "用户ID") @RequestHeader String userId,
                                             ElectricityBillQueryDTO query,
                                             @ParameterObject @SortDefault(sort = "create_time", direction = Sort.Direction.DESC) Sort sort,
                                             @Parameter(description = "文件扩展名") @RequestParam(required = false, defaultValue = "xls") String extension
    ) {
        // Both headers are required here, so Spring rejects a request missing either one before
        // this line runs. The user id is both stamped onto the query and passed to the service as
        // a separate argument.
        query.setTenantId(tenantId);
        query.setUserId(userId);
        // The service receives the extension, a fixed string identifier, the query and the sort,
        // and its String result becomes the payload. The default sort for this export is
        // create_time descending, not billMonth.
        String result = electricityBillService.exportExcelNew(tenantId,userId, extension, "zhsw_electricity_bill", query, sort);
        return RestResultDTO.newSuccess(result);
    }

}
