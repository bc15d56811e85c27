/*
 * Serves per-ton water medicine consumption reports: save, update, delete, lookup, list and paged
 * queries, Excel import, an import template, an asynchronous Excel export, and three analysis
 * views. Most methods copy the optional tenantId header onto the DTO or query before delegating to
 * MedicineConsumptionManagementService. importExcel and exportTemplate pass the tenant as an
 * argument instead, and deleteByIds and getById ignore it. Listing, paging and analysis default to
 * sorting by dateStr, newest first. The template is built from the import column JSON that the
 * service supplies, and the asynchronous export hands the service the tenant, user and a fixed
 * uniqueKey.
 */
package com.valdanix.zhsw.chengfadevice.controller;

import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.cloud.zhsw.tiexin.dto.query.MedicineConsumptionManagementQueryDTO;
import com.valdanix.cloud.zhsw.tiexin.dto.response.MedicineConsumptionAnalysisDTO;
import com.valdanix.cloud.zhsw.tiexin.dto.response.MedicineConsumptionAnalysisTableDTO;
import com.valdanix.cloud.zhsw.tiexin.dto.response.MedicineConsumptionManagementDTO;
import com.valdanix.cloud.zhsw.tiexin.dto.response.MedicineUsageAmountAnalysisDTO;
import com.valdanix.zhsw.chengfa.service.ExportService;
import com.valdanix.cloud.zhsw.tiexin.service.MedicineConsumptionManagementService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.text.ParseException;
import java.util.Collection;
import java.util.List;

import javax.annotation.Resource;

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
 *  吨水药耗上报 控制器
 */
@RestController
@RequestMapping("/api/medicineConsumptionManagement")
@CrossOrigin
@Tag(name = "吨水药耗上报")
public class MedicineConsumptionManagementController {

    @Resource
    private MedicineConsumptionManagementService medicineConsumptionManagementService;

    /**
     * Used only by exportTemplate; the asynchronous export goes through the consumption service
     * instead.
     */
    @Resource
    private ExportService exportService;

    /**
     * A missing tenantId header sets the DTO's tenantId to null rather than rejecting the request.
     * The service's String result is returned with the message 保存成功.
     */
    @Operation(summary = "保存")
    @RequestMapping(value = "save", method = RequestMethod.POST)
    public RestResultDTO<String> save(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                      @Parameter(description = "入参")
                                      @RequestBody MedicineConsumptionManagementDTO dto) {
        dto.setTenantId(tenantId);
        return RestResultDTO.newSuccess(medicineConsumptionManagementService.save(dto), "保存成功");
    }

    /**
     * Same tenant handling as save, so any tenantId in the body is replaced by the header value
     * before update.
     */
    @Operation(summary = "修改")
    @RequestMapping(value = "update", method = RequestMethod.POST)
    public RestResultDTO<String> update(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                        @Parameter(description = "入参")
                                        @RequestBody MedicineConsumptionManagementDTO dto) {
        dto.setTenantId(tenantId);
        return RestResultDTO.newSuccess(medicineConsumptionManagementService.update(dto), "更新成功");
    }

    /**
     * Deletes every id in the body's JSON array in one service call. The data is always null, so a
     * failure shows only as an exception.
     */
    @Operation(summary = "删除")
    @RequestMapping(value = "deleteByIds", method = RequestMethod.POST)
    public RestResultDTO<Void> deleteByIds(@Parameter(description = "主键") @RequestBody Collection<String> ids) {
        medicineConsumptionManagementService.deleteById(ids);
        return RestResultDTO.newSuccess(null, "删除成功");
    }


    /**
     * Looks up by the request parameter id alone, with no tenant condition added here.
     */
    @Operation(summary = "根据id获取信息")
    @RequestMapping(value = "getById", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<MedicineConsumptionManagementDTO> getById(@Parameter(description="id") String id) {
        return RestResultDTO.newSuccess(medicineConsumptionManagementService.getById(id));
    }

    /**
     * Query fields are bound from request parameters, not a body. tenantId is set after binding so
     * the header wins. Sort defaults to dateStr descending.
     */
    @Operation(summary = "查询列表")
    @RequestMapping(value = "list", method = {RequestMethod.POST, RequestMethod.GET})
    public RestResultDTO<List<MedicineConsumptionManagementDTO>> list(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                                      @ParameterObject @SortDefault(sort = "dateStr", direction = Sort.Direction.DESC) Sort sort,
                                                                      @Parameter(description = "查询")
                                                                      MedicineConsumptionManagementQueryDTO query) {
        query.setTenantId(tenantId);
        return RestResultDTO.newSuccess(medicineConsumptionManagementService.list(query, sort));
    }

    /**
     * Same binding and tenant rule as list, with a Pageable that defaults to dateStr descending
     * and Spring's default page size of 10.
     */
    @Operation(summary = "分页查询")
    @RequestMapping(value = "page", method = {RequestMethod.POST, RequestMethod.GET})
    public RestResultDTO<DataStoreDTO<MedicineConsumptionManagementDTO>> page(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                                              @PageableDefault(sort = "dateStr", direction = Sort.Direction.DESC) Pageable pageable,
                                                                              @Parameter(description = "查询")
                                                                              MedicineConsumptionManagementQueryDTO query) {
        query.setTenantId(tenantId);
        return RestResultDTO.newSuccess(medicineConsumptionManagementService.page(query, pageable));
    }

    /**
     * type, startRowNum and startCellNum all default to 1 and go unchanged to the service with the
     * tenant and file. The service builds the whole RestResultDTO itself, so success and error
     * details come from it rather than being wrapped here. Any exception it throws propagates,
     * since the method declares throws Exception.
     */
    @Operation(summary = "导入Excel(新)")
    @RequestMapping(value = "importExcel", method = RequestMethod.POST)
    public RestResultDTO<?> importExcel(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                        @Parameter(description = "文件") @RequestPart MultipartFile file,
                                        @Parameter(description = "类型") @RequestParam(defaultValue = "1") Integer type,
                                        @Parameter(description = "开始读取数据的行索引") @RequestParam(defaultValue = "1") Integer startRowNum,
                                        @Parameter(description = "开始读取数据的列索引") @RequestParam(defaultValue = "1") Integer startCellNum) throws Exception {
        return medicineConsumptionManagementService.importExcel(type, tenantId, file, startRowNum, startCellNum);
    }

    /**
     * Builds the import template synchronously and returns the file bytes directly. The service's
     * import column JSON and the title 吨水药耗导入模板 go to ExportService.exportExcel, and the extension
     * defaults to xls. The remaining arguments are passed as null or the literal 1.
     */
    @Operation(summary = "导出Excel(模版)")
    @RequestMapping(value = "exportTemplate", method = RequestMethod.POST)
    public ResponseEntity<byte[]> exportTemplate(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                 @Parameter(description = "文件扩展名") @RequestParam(required = false, defaultValue = "xls") String extension) {
        String columnJson = medicineConsumptionManagementService.getImportColumnJson();
        return exportService.exportExcel("吨水药耗导入模板", extension, columnJson, null, null, 1, tenantId, null);
    }

    /**
     * Unlike list and page, the query comes from a JSON body, so these filters must be sent as
     * JSON. Any ParseException from the service is not caught here and propagates out of the
     * handler.
     */
    @Operation(summary = "吨水药耗运营成本分析折线图")
    @RequestMapping(value = "medicineConsumptionChart", method = RequestMethod.POST)
    public RestResultDTO<MedicineConsumptionAnalysisDTO> medicineConsumptionChart(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                                                  @Parameter(description = "查询")
                                                                                  @RequestBody MedicineConsumptionManagementQueryDTO query) throws ParseException {
        query.setTenantId(tenantId);
        return RestResultDTO.newSuccess(medicineConsumptionManagementService.medicineConsumptionChart(query));
    }

    /**
     * Combines a body-bound query with a Pageable taken from request parameters, which defaults to
     * dateStr descending. The result is a paged table wrapped in DataStoreDTO.
     */
    @Operation(summary = "吨水药耗运营成本分析")
    @RequestMapping(value = "medicineConsumptionAnalysis", method = RequestMethod.POST)
    public RestResultDTO<DataStoreDTO<MedicineConsumptionAnalysisTableDTO>> medicineConsumptionAnalysis(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                                                                        @PageableDefault(sort = "dateStr", direction = Sort.Direction.DESC) Pageable pageable,
                                                                                                        @Parameter(description = "查询")
                                                                                                        @RequestBody MedicineConsumptionManagementQueryDTO query) {
        query.setTenantId(tenantId);
        return RestResultDTO.newSuccess(medicineConsumptionManagementService.medicineConsumptionAnalysis(query, pageable));
    }

    /**
     * Same tenant handling and JSON body as medicineConsumptionChart. A ParseException from the
     * service is likewise passed up to the caller.
     */
    @Operation(summary = "耗材用量折线图")
    @RequestMapping(value = "medicineUsageAmountChart", method = RequestMethod.POST)
    public RestResultDTO<MedicineUsageAmountAnalysisDTO> medicineUsageAmountChart(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                                                  @Parameter(description = "查询") @RequestBody MedicineConsumptionManagementQueryDTO query) throws ParseException {
        query.setTenantId(tenantId);
        return RestResultDTO.newSuccess(medicineConsumptionManagementService.medicineUsageAmountChart(query));
    }

    /**
     * Both headers are required here, unlike the rest of this controller, so Spring rejects a
     * request that lacks either one. The service is handed the tenant, user, extension, the fixed
     * uniqueKey "medicine_consumption", the query and the pageable. It returns a String at once,
     * which is passed back as the response data. Tenant, user and uniqueKey are the same three
     * fields that /common/excel/page filters export logs on.
     */
    @Operation(summary = "导出Excel(异步)")
    @RequestMapping(value = "exportExcel", method = RequestMethod.POST)
    public RestResultDTO<String> exportExcel(@Schema(description = "租户ID") @RequestHeader String tenantId,
                                             @Schema(description = "用户ID") @RequestHeader String userId,
                                             @RequestBody MedicineConsumptionManagementQueryDTO query,
                                             @PageableDefault(sort = "dateStr", direction = Sort.Direction.DESC) Pageable pageable,
                                             @Parameter(description = "文件扩展名") @RequestParam(required = false, defaultValue = "xls") String extension) {
        query.setTenantId(tenantId);
        String uniqueKey = "medicine_consumption";
        //异步导出
        String result = medicineConsumptionManagementService.exportExcelNew(tenantId, userId, extension, uniqueKey, query,pageable);
        return RestResultDTO.newSuccess(result);
    }
}
