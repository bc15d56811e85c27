/*
 * Serves the daily emission limit report for large sewage users as JSON list, edit, spreadsheet
 * export and an abnormal-water-volume count. Each handler first copies the tenantId request header
 * into the incoming DTO and then hands it to the service. The export handler runs the same
 * listReport query as the list endpoint, so exported rows match what the list shows. The service
 * also supplies the column JSON that ExportService uses to lay out the file.
 */
package com.valdanix.zhsw.psfw.controller.sewageuserdailyemissionlimit;

import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.psfw.dto.query.sewageuserdailyemissionlimit.SewageDailyEmissionLimitQueryDTO;
import com.valdanix.zhsw.psfw.dto.request.sewageuserdailyemissionlimit.SewageDailyEmissionLimitSaveDTO;
import com.valdanix.zhsw.psfw.dto.response.sewageuserdailyemissionlimit.SewageDailyEmissionLimitDTO;
import com.valdanix.zhsw.psfw.service.ExportService;
import com.valdanix.zhsw.psfw.service.sewageuserdailyemissionlimit.ISewageDailyEmissionLimitService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.http.ResponseEntity;
import org.springframework.util.Assert;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 大用户日排限值相关API
 **/
@RestController
@RequestMapping("/api/sewageDailyEmissionLimit")
@CrossOrigin
@Tag(name = "大用户日排限值相关API")
public class SewageDailyEmissionLimitController {

    @Resource
    private ISewageDailyEmissionLimitService sewageDailyEmissionLimitService;
    @Resource
    private ExportService exportService;

    /**
     * 列表
     */
    @Operation(summary = "列表")
    @PostMapping({"/listReport", "/sdk/listReport"})
    public RestResultDTO<List<SewageDailyEmissionLimitDTO>> listReport(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                                      @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
																	  @RequestBody SewageDailyEmissionLimitQueryDTO queryDTO) {
	    // The header always replaces any tenantId sent in the body. Because the header is
	    // optional, a request without it leaves the DTO's tenantId null.
	    queryDTO.setTenantId(tenantId);
        // Both /listReport and /sdk/listReport are served here, so they return identical results
        // for the same body.
        return RestResultDTO.newSuccess(sewageDailyEmissionLimitService.listReport(queryDTO));
    }

    /**
     * 编辑
     */
    @Operation(summary = "编辑")
    @PostMapping("/update")
    public RestResultDTO<Boolean> update(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                         @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                                         @Parameter(description = "入参") @RequestBody SewageDailyEmissionLimitSaveDTO dto) {
        // A null, empty or whitespace-only id throws IllegalArgumentException before the tenant is
        // set or the service is called.
        Assert.hasText(dto.getId(), "id不能为空");
        dto.setTenantId(tenantId);
        // The service's boolean result is wrapped together with the success message.
        return RestResultDTO.newSuccess(sewageDailyEmissionLimitService.update(dto), "保存成功");
    }

    /**
     * 导出列表
     */
    @Operation(summary = "导出列表")
    @PostMapping("/exportList")
    public ResponseEntity<byte[]> exportList(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                             @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                                             @Parameter(description = "查询") @RequestBody SewageDailyEmissionLimitQueryDTO queryDTO,
                                             @Parameter(description = "文件扩展名") @RequestParam(required = false, defaultValue = "xlsx") String extension) {
        // The header overrides the tenant in the same way as in listReport, so the export covers
        // the same tenant scope as the list.
        queryDTO.setTenantId(tenantId);
        // The query is unpaged, and every matching row goes into the file.
        List<SewageDailyEmissionLimitDTO> list = sewageDailyEmissionLimitService.listReport(queryDTO);
        // The service supplies this column definition string, which drives the headers and field
        // order of the exported sheet.
        String columnJson  = sewageDailyEmissionLimitService.getExportColumnJson();
        // The extension defaults to xlsx when the request parameter is omitted.
        return exportService.exportExcel("大用户日排限值", extension, columnJson, list, null, null);
    }

    /**
     * 水量异常的排水户数量
     */
    @Operation(summary = "水量异常的排水户数量")
    @PostMapping("/exceptionCount")
    public RestResultDTO<Integer> exceptionCount(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                 @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                                                 @Parameter(description = "入参") @RequestBody SewageDailyEmissionLimitQueryDTO dto) {
        // This has the same header-over-body tenant rule as the other handlers; the service
        // decides what counts as an abnormal user.
        dto.setTenantId(tenantId);
        return RestResultDTO.newSuccess(sewageDailyEmissionLimitService.exceptionCount(dto));
    }
}
