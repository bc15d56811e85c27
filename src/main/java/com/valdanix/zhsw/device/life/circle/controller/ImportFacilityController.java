/*
 * Handles Excel import of two kinds of process-section data, production lines and process units,
 * and serves a blank template for each. Import handlers pass the uploaded file and its start row
 * and column straight to ImportFacilityService and return its result unchanged. Template handlers
 * get column JSON for their kind and a shared drop-down map from that service. ExportService then
 * builds the workbook under a fixed file name, and its bytes are returned.
 */
package com.valdanix.zhsw.device.life.circle.controller;

import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.device.life.circle.service.ExportService;
import com.valdanix.zhsw.device.life.circle.service.api.ImportFacilityService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.tags.Tag;

import javax.annotation.Resource;

import java.util.HashMap;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RequestPart;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

@RestController
@RequestMapping(value = "/api/importFacility")
@CrossOrigin
@Tag(name = "工艺段导入")
public class ImportFacilityController {

    @Resource
    ImportFacilityService importFacilityService;
    @Resource
    private ExportService exportService;

    /**
     * tenantId is a required header here, while the template endpoints take it as optional; both
     * start indexes default to 1.
     */
    @Operation(summary = "导入生产线Excel")
    @RequestMapping(value = "importExcelProductLine", method = RequestMethod.POST)
    public RestResultDTO<?> importExcel(
            @Schema(description = "租户ID") @RequestHeader String tenantId,
            @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
            @Parameter(description = "文件") @RequestPart MultipartFile file,
            @Parameter(description = "开始读取数据的行索引") @RequestParam(defaultValue = "1") Integer startRowNum,
            @Parameter(description = "开始读取数据的列索引") @RequestParam(defaultValue = "1") Integer startCellNum) throws Exception {
        // Exceptions from the service leave the handler, and its result is returned without
        // another wrap.
        return importFacilityService.importExcelProductLine(tenantId, userId, file, startRowNum, startCellNum);
    }

    /**
     * The extension defaults to xls, and the response body is the generated file, not a
     * RestResultDTO.
     */
    @Operation(summary = "导出生产Excel模板")
    @RequestMapping(value = "exportExcelProductLineTemplate", method = RequestMethod.POST)
    public ResponseEntity<byte[]> exportExcelTemplate(
            @Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
            @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
            @Parameter(description = "文件扩展名") @RequestParam(required = false, defaultValue = "xls") String extension) {
        String fileName = "生产线数据导入模板";
        String columnJson = importFacilityService.getColumnJsonProductLine(tenantId);
        // Both templates use this same tenant-scoped drop-down map; only the column JSON differs
        // between production lines and process units.
        HashMap<String, String[]> downMap = importFacilityService.getDownMap(tenantId);
        // The remaining arguments follow the same order and fixed values as the residual value
        // template export in DeviceResidualValueController.
        return exportService.exportExcel(fileName, extension, columnJson, null, downMap, 1, tenantId, null);
    }

    /**
     * Same contract as the production line import, but it calls importExcelProcessUnit.
     */
    @Operation(summary = "导入工艺单元Excel")
    @RequestMapping(value = "importExcelProcessUnit", method = RequestMethod.POST)
    public RestResultDTO<?> importExcelProcessUnit(
            @Schema(description = "租户ID") @RequestHeader String tenantId,
            @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
            @Parameter(description = "文件") @RequestPart MultipartFile file,
            @Parameter(description = "开始读取数据的行索引") @RequestParam(defaultValue = "1") Integer startRowNum,
            @Parameter(description = "开始读取数据的列索引") @RequestParam(defaultValue = "1") Integer startCellNum) throws Exception {
        return importFacilityService.importExcelProcessUnit(tenantId, userId, file, startRowNum, startCellNum);
    }

    @Operation(summary = "导出工艺单元Excel模板")
    @RequestMapping(value = "exportExcelProcessUnitTemplate", method = RequestMethod.POST)
    public ResponseEntity<byte[]> exportExcelProcessUnitTemplate(
            @Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
            @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
            @Parameter(description = "文件扩展名") @RequestParam(required = false, defaultValue = "xls") String extension) {
        // The tenantId header is optional here, so when it is missing, getColumnJsonProcessUnit
        // and getDownMap receive null.
        String fileName = "工艺单元数据导入模板";
        String columnJson = importFacilityService.getColumnJsonProcessUnit(tenantId);
        HashMap<String, String[]> downMap = importFacilityService.getDownMap(tenantId);
        return exportService.exportExcel(fileName, extension, columnJson, null, downMap, 1, tenantId, null);
    }


}
