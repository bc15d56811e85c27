/*
 * Exposes the special equipment ledger as REST endpoints under /api/specialEquipmentLedger, each
 * turning request headers, parameters or a JSON body into a call on SpecialEquipmentLedgerService
 * and wrapping its result in RestResultDTO. Before the service call, most write and query
 * endpoints copy the tenantId header, and for queries the userId header too, into the DTO, so the
 * service receives scope in the DTO rather than as separate arguments. The controller keeps no
 * state of its own beyond the two injected services. ExportService is used only to build the
 * import template file.
 */
package com.valdanix.zhsw.chengfa.controller;

import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.chengfa.dto.query.SpecialEquipmentLedgerQueryDTO;
import com.valdanix.zhsw.chengfa.dto.response.SpecialEquipmentInspectionDTO;
import com.valdanix.zhsw.chengfa.dto.response.SpecialEquipmentLedgerDTO;
import com.valdanix.zhsw.chengfa.dto.response.SpecialEquipmentLedgerStDTO;
import com.valdanix.zhsw.chengfa.service.ExportService;
import com.valdanix.zhsw.chengfa.service.api.SpecialEquipmentLedgerService;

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
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RequestPart;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * @description: 特种设备台账 Controller
 */
@RestController
@RequestMapping("/api/specialEquipmentLedger")
@CrossOrigin
@Tag(name = "特种设备台账")
public class SpecialEquipmentLedgerController {

    /**
     * Carries every ledger operation; the controller adds no logic beyond filling tenant and user
     * fields.
     */
    @Resource
    private SpecialEquipmentLedgerService specialEquipmentLedgerService;
    /**
     * Used only by exportTemplate to render the workbook bytes.
     */
    @Resource
    private ExportService exportService;

    @Operation(summary = "保存")
    @RequestMapping(value = "save", method = RequestMethod.POST)
    public RestResultDTO<String> save(
            @Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
            @Parameter(description = "入参") @RequestBody SpecialEquipmentLedgerDTO dto) {
        // The tenantId header is optional, so a request without it passes a null tenantId on to
        // the service.
        dto.setTenantId(tenantId);
        // The string returned by save is passed back as the response data, with a fixed success
        // message.
        return RestResultDTO.newSuccess(specialEquipmentLedgerService.save(dto), "保存成功");
    }

    @Operation(summary = "修改")
    @RequestMapping(value = "update", method = RequestMethod.POST)
    public RestResultDTO<String> update(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                        @Parameter(description = "入参") @RequestBody SpecialEquipmentLedgerDTO dto) {
        dto.setTenantId(tenantId);
        return RestResultDTO.newSuccess(specialEquipmentLedgerService.update(dto), "更新成功");
    }
    
    @Operation(summary = "检验")
    @RequestMapping(value = "inspection", method = RequestMethod.POST)
    public RestResultDTO<String> inspection(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                        @Parameter(description = "入参") @RequestBody SpecialEquipmentInspectionDTO dto) {
        // Inspection records use their own DTO but get the same tenant stamping as save and
        // update.
        dto.setTenantId(tenantId);
        return RestResultDTO.newSuccess(specialEquipmentLedgerService.inspection(dto), "更新成功");
    }

    @Operation(summary = "删除")
    @RequestMapping(value = "deleteById", method = RequestMethod.GET)
    public RestResultDTO<Void> deleteById(@Parameter(description = "主键") @RequestParam String id) {
        // Success is reported whenever deleteById returns without throwing; no check on whether
        // the id existed reaches this layer.
        specialEquipmentLedgerService.deleteById(id);
        return RestResultDTO.newSuccess(null, "删除成功");
    }

    @Operation(summary = "根据id获取信息")
    @RequestMapping(value = "getById", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<SpecialEquipmentLedgerDTO> getById(@Parameter(description = "id") String id) {
        return RestResultDTO.newSuccess(specialEquipmentLedgerService.getDtoById(id));
    }

    @Operation(summary = "查询列表")
    @RequestMapping(value = "list", method = {RequestMethod.POST, RequestMethod.GET})
    public RestResultDTO<List<SpecialEquipmentLedgerDTO>> list(
            @Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
            @Schema(description = "用户ID") @RequestHeader String userId,
            @ParameterObject @SortDefault(sort = "createTime", direction = Sort.Direction.DESC) Sort sort,
            @Parameter(description = "查询") SpecialEquipmentLedgerQueryDTO query) {
        // The query object is bound from request parameters, so Spring always supplies an instance
        // and these setters cannot hit null. A missing userId header fails the request before this
        // line.
        query.setTenantId(tenantId);
        query.setUserId(userId);
        // With no sort parameter, results come back ordered by createTime descending.
        return RestResultDTO.newSuccess(specialEquipmentLedgerService.list(query, sort));
    }

    @Operation(summary = "分页查询")
    @RequestMapping(value = "page", method = {RequestMethod.POST, RequestMethod.GET})
    public RestResultDTO<DataStoreDTO<SpecialEquipmentLedgerDTO>> page(
            @Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
            @Schema(description = "用户ID") @RequestHeader String userId,
            @PageableDefault(sort = "createTime", direction = Sort.Direction.DESC) Pageable pageable,
            @Parameter(description = "查询") SpecialEquipmentLedgerQueryDTO query) {
        query.setTenantId(tenantId);
        query.setUserId(userId);
        return RestResultDTO.newSuccess(specialEquipmentLedgerService.page(query, pageable));
    }
    
    @Operation(summary = "统计")
    @RequestMapping(value = "statistics", method = {RequestMethod.POST, RequestMethod.GET})
    public RestResultDTO<SpecialEquipmentLedgerStDTO> statistics(
            @Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
            @Schema(description = "用户ID") @RequestHeader String userId,
            @Parameter(description = "查询") SpecialEquipmentLedgerQueryDTO query) {
        // Statistics use the same query filters as list and page, with no sort or paging.
        query.setTenantId(tenantId);
        query.setUserId(userId);
        return RestResultDTO.newSuccess(specialEquipmentLedgerService.statistics(query));
    }
    

    @Operation(summary = "导出Excel(异步)")
    @RequestMapping(value = "exportExcel", method = RequestMethod.POST)
    public RestResultDTO<String> exportExcel(@Schema(description = "租户ID") @RequestHeader String tenantId,
                                             @Schema(description = "用户ID") @RequestHeader String userId,
                                             SpecialEquipmentLedgerQueryDTO query,
                                             @ParameterObject @SortDefault(sort = "createTime", direction = Sort.Direction.DESC) Sort sort,
                                             @Parameter(description = "文件扩展名") @RequestParam(required = false, defaultValue = "xls") String extension) {
        query.setTenantId(tenantId);
        query.setUserId(userId);
        // The tenant and user go both into the query and as separate arguments. The extension
        // defaults to xls. The service returns a file path string, which is sent back in place of
        // the file contents.
        String filePath = specialEquipmentLedgerService.exportExcelNew(tenantId, userId, extension, "zhsw_special_equipment_ledger", query, sort);
        return RestResultDTO.newSuccess(filePath);
    }
    
    @Operation(summary = "导入Excel(新)")
    @RequestMapping(value = "importExcel", method = RequestMethod.POST)
    public RestResultDTO<?> importExcel(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                    @Parameter(description = "文件") @RequestPart MultipartFile file,
                                    @Parameter(description = "开始读取数据的行索引") @RequestParam(defaultValue = "1") Integer startRowNum,
                                    @Parameter(description = "开始读取数据的列索引") @RequestParam(defaultValue = "1") Integer startCellNum
                                    ) throws Exception {
        // The service's RestResultDTO is returned unchanged. Both start indexes default to 1, and
        // any exception from parsing the upload propagates out of the controller.
        return specialEquipmentLedgerService.importExcel(tenantId, file, startRowNum , startCellNum);
    }
    
    @Operation(summary = "导出Excel(模版)")
    @RequestMapping(value = "exportTemplate", method = RequestMethod.POST)
    public ResponseEntity<byte[]> exportTemplate(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                 @Schema(description = "用户ID") @RequestHeader String userId,
                                             @Parameter(description = "文件扩展名") @RequestParam(required = false, defaultValue = "xls") String extension) {
        // A fresh query scoped only by tenant and user is built so that getDownMap can supply
        // dropdown values for the template.
        SpecialEquipmentLedgerQueryDTO query = new SpecialEquipmentLedgerQueryDTO();
        query.setTenantId(tenantId);
        query.setUserId(userId);
        // The column layout comes from the service as JSON, so the template's columns are defined
        // by the same source the importer uses.
        String columnJson = specialEquipmentLedgerService.getImportColumnJson();
        // Passing null as the data argument yields a header-only template. The file bytes are
        // returned directly as the response entity rather than wrapped in RestResultDTO.
        return exportService.exportExcel("特种设备台账导入模板", extension, columnJson, null, specialEquipmentLedgerService.getDownMap(query), 1, tenantId, null);
    }   
    
}
