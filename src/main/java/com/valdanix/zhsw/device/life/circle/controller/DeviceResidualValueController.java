/*
 * Serves the residual value ledger. Save, update, page, list and getById go to
 * DeviceResidualValueService, while Excel work is split between that service and ExportService.
 * Handlers copy the optional tenantId and userId headers onto the bound DTO or query before
 * delegating. The template download has ExportService build a workbook from column JSON and
 * drop-down options that the residual value service supplies, and returns raw bytes. The
 * asynchronous export and the import are handled wholly by the residual value service, and its
 * result is returned.
 */
package com.valdanix.zhsw.device.life.circle.controller;

import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.device.life.circle.dto.query.DeviceExtraQueryDTO;
import com.valdanix.zhsw.device.life.circle.dto.response.basic.DeviceResidualValueDTO;
import com.valdanix.zhsw.device.life.circle.enums.excel.ExportUniqueKeyEnum;
import com.valdanix.zhsw.device.life.circle.service.ExportService;
import com.valdanix.zhsw.device.life.circle.service.api.DeviceResidualValueService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.tags.Tag;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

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

@RestController
@RequestMapping(value = "/api/deviceResidualValue")
@CrossOrigin
@Tag(name = "设备资本性支出台账")
public class DeviceResidualValueController {
    @Resource
    private DeviceResidualValueService deviceResidualValueService;
    /**
     * Used only by exportExcelTemplate; every other handler goes through
     * deviceResidualValueService.
     */
    @Resource
    private ExportService exportService;

    @Operation(summary = "保存")
    @RequestMapping(value = "save", method = RequestMethod.POST)
    public RestResultDTO<String> save(
            @Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
            @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
            @Parameter(description = "入参") @RequestBody DeviceResidualValueDTO dto) {
        // Tenant and user come from the headers, and calculate is set to true after binding, the
        // same way in save and update, whatever the body carried.
        dto.setTenantId(tenantId);
        dto.setUserId(userId);
        dto.setCalculate(true);
        return RestResultDTO.newSuccess(deviceResidualValueService.save(dto), "保存成功");
    }

    @Operation(summary = "修改")
    @RequestMapping(value = "update", method = RequestMethod.POST)
    public RestResultDTO<String> update(
            @Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
            @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
            @Parameter(description = "入参") @RequestBody DeviceResidualValueDTO dto
    ) {
        dto.setTenantId(tenantId);
        dto.setUserId(userId);
        dto.setCalculate(true);
        return RestResultDTO.newSuccess(deviceResidualValueService.update(dto), "更新成功");
    }

    /**
     * Pageable defaults to page 0 and size 10, sorted by create_time descending rather than
     * update_time; for example ?page=1&size=5 asks for rows 6 to 10.
     */
    @Operation(summary = "分页查询")
    @RequestMapping(value = "page", method = {RequestMethod.POST, RequestMethod.GET})
    public RestResultDTO<DataStoreDTO<DeviceResidualValueDTO>> page(
            @Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
            @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
            @PageableDefault(sort = "create_time", direction = Sort.Direction.DESC) Pageable pageable,
            @Parameter(description = "查询") DeviceExtraQueryDTO query) {
        query.setTenantId(tenantId);
        query.setUserId(userId);
        return RestResultDTO.newSuccess(deviceResidualValueService.page(query, pageable));
    }

    /**
     * Returns the whole filtered result as a List instead of one page, ordered by create_time
     * descending when no sort parameter is given.
     */
    @Operation(summary = "分页查询")
    @RequestMapping(value = "list", method = {RequestMethod.POST, RequestMethod.GET})
    public RestResultDTO<List<DeviceResidualValueDTO>> list(
            @Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
            @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
            @ParameterObject @SortDefault(sort = "create_time", direction = Sort.Direction.DESC) Sort sort,
            @Parameter(description = "查询") DeviceExtraQueryDTO query
    ) {
        query.setTenantId(tenantId);
        query.setUserId(userId);
        return RestResultDTO.newSuccess(deviceResidualValueService.list(query, sort));
    }

    /**
     * Reads only the optional userId header, not tenantId, and passes it before the id, so the
     * argument order differs from getById(id, tenantId) in DeviceOperationStandardController.
     */
    @Operation(summary = "根据id获取信息")
    @RequestMapping(value = "getById", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<DeviceResidualValueDTO> getById(
            @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
            @Parameter(description = "id") String id
    ) {
        return RestResultDTO.newSuccess(deviceResidualValueService.getById(userId, id));
    }

    /**
     * Takes the query as a JSON body and the extension as a request parameter that defaults to
     * xls. The response body is the file bytes, not a RestResultDTO.
     */
    @Operation(summary = "导出Excel模板")
    @RequestMapping(value = "exportExcelTemplate", method = RequestMethod.POST)
    public ResponseEntity<byte[]> exportExcelTemplate(
            @Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
            @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
            @Parameter(description = "查询") @RequestBody DeviceExtraQueryDTO query,
            @Parameter(description = "文件扩展名") @RequestParam(required = false, defaultValue = "xls") String extension) {
        query.setTenantId(tenantId);
        query.setUserId(userId);
        // The workbook is built from the service's template column JSON and its drop-down map for
        // this user and tenant, under a fixed file name, and the bytes go straight back as the
        // response.
        return this.exportService.exportExcel("设备残值录入", extension, this.deviceResidualValueService.getTemplateColumnJson(), null, this.deviceResidualValueService.getDownMap(userId, tenantId), 1, tenantId, null);
    }

    /**
     * Unlike the template endpoint, the query here comes from request parameters, not a JSON body.
     * The servlet request and response go to the service together with the RESIDUAL_VALUE export
     * key and the query's file name, and the returned String is wrapped as data.
     */
    @Operation(summary = "导出Excel(异步)")
    @RequestMapping(value = "exportExcel", method = RequestMethod.POST)
    public RestResultDTO<String> exportExcel(
            @Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
            @Schema(description = "用户ID") @RequestHeader(required = false) String userId
            , HttpServletRequest request, HttpServletResponse response,
            @Parameter(description = "查询") DeviceExtraQueryDTO query,
            @Parameter(description = "文件扩展名") @RequestParam(required = false, defaultValue = "xls") String extension) {
        query.setTenantId(tenantId);
        query.setUserId(userId);
        String result = this.deviceResidualValueService.exportExcelNew(tenantId, userId, extension, ExportUniqueKeyEnum.RESIDUAL_VALUE.getField(), query.getFileName(), query, request, response);
        return RestResultDTO.newSuccess(result);
    }

    /**
     * startRowNum and startCellNum both default to 1 when omitted. The file must arrive as a
     * multipart part named file, or Spring rejects the request.
     */
    @Operation(summary = "导入Excel")
    @RequestMapping(value = "importExcel", method = RequestMethod.POST)
    public RestResultDTO<?> importExcel(
            @Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
            @Schema(description = "用户id") @RequestHeader(required = false) String userId,
            @Parameter(description = "文件") @RequestPart MultipartFile file,
            @Parameter(description = "开始读取数据的行索引") @RequestParam(defaultValue = "1") Integer startRowNum,
            @Parameter(description = "开始读取数据的列索引") @RequestParam(defaultValue = "1") Integer startCellNum) throws Exception {
        // The service's result is returned as is, without another RestResultDTO wrap, and any
        // exception it throws leaves the handler.
        return this.deviceResidualValueService.importExcel(tenantId, userId, file, startRowNum, startCellNum);
    }
}
