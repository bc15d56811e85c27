/*
 * Exposes REST endpoints for maintenance budget records and passes each request to
 * DeviceMaintenanceBudgetService. Save, update, statistics, list, page and async export first copy
 * the optional tenantId and userId headers onto the incoming DTO or query. The service's result is
 * then wrapped in a RestResultDTO success. Excel import returns the service's own RestResultDTO
 * unchanged. The template export asks the service for import columns and dropdown data, hands them
 * to ExportService and returns the file bytes directly. The async export returns only a task id.
 * In the template and async-export paths a missing type is handled the same way as type 1.
 */
package com.valdanix.zhsw.device.life.circle.controller;

import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.device.life.circle.dto.query.DeviceMaintenanceQueryDTO;
import com.valdanix.zhsw.device.life.circle.dto.response.basic.DeviceMaintenanceBudgetDTO;
import com.valdanix.zhsw.device.life.circle.dto.response.basic.DeviceMaintenanceBudgetStatistics;
import com.valdanix.zhsw.device.life.circle.enums.basic.DeviceMaintenanceConfigTypeEnum;
import com.valdanix.zhsw.device.life.circle.enums.excel.ExportUniqueKeyEnum;
import com.valdanix.zhsw.device.life.circle.service.ExportService;
import com.valdanix.zhsw.device.life.circle.service.api.DeviceMaintenanceBudgetService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.tags.Tag;

import javax.annotation.Resource;

import java.util.Collection;
import java.util.List;
import java.util.Objects;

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
 * 设备养护预算表 前端控制器
 *
 */
@RestController
@RequestMapping("/api/deviceMaintenanceBudget")
@CrossOrigin
@Tag(name = "维修保养预算")
public class DeviceMaintenanceBudgetController {

    /**
     * Holds the budget service that performs every persistence, query, statistics, import and
     * async export step for this controller.
     */
    @Resource
    private DeviceMaintenanceBudgetService deviceMaintenanceBudgetService;

    /**
     * Holds the export service, used only by exportTemplate to build the downloadable template
     * file.
     */
    @Resource
    private ExportService exportService;

    @Operation(summary = "保存")
    @RequestMapping(value = "save", method = RequestMethod.POST)
    public RestResultDTO<String> save(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                      @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                                      @Parameter(description = "入参") @RequestBody DeviceMaintenanceBudgetDTO dto) {
        // Both headers are optional, so these setters may write null and always replace any
        // tenantId or userId sent in the JSON body.
        dto.setTenantId(tenantId);
        dto.setUserId(userId);
        // Whatever string the service returns from saving becomes the data of the success result,
        // with a fixed success message.
        return RestResultDTO.newSuccess(deviceMaintenanceBudgetService.save(dto), "保存成功");
    }

    @Operation(summary = "修改")
    @RequestMapping(value = "update", method = RequestMethod.POST)
    public RestResultDTO<String> update(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                        @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                                        @Parameter(description = "入参") @RequestBody DeviceMaintenanceBudgetDTO dto) {
        dto.setTenantId(tenantId);
        dto.setUserId(userId);
        // The service's return value is passed through as the result data, as in save.
        return RestResultDTO.newSuccess(deviceMaintenanceBudgetService.update(dto), "更新成功");
    }

    @Operation(summary = "删除")
    @RequestMapping(value = "delete", method = RequestMethod.POST)
    public RestResultDTO<Void> delete(@Parameter(description = "主键集合") @RequestBody Collection<String> ids) {
        // No header is read here; the JSON array of ids goes to the service unchanged and the
        // response carries no data.
        deviceMaintenanceBudgetService.deleteById(ids);
        return RestResultDTO.newSuccess(null, "删除成功");
    }

    @Operation(summary = "根据id获取信息")
    @RequestMapping(value = "getById", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<DeviceMaintenanceBudgetDTO> getById(@Parameter(description = "id") String id) {
        // The id is bound from a query or form parameter, so it works for both GET and POST; the
        // service's record, or null, is returned as data.
        return RestResultDTO.newSuccess(deviceMaintenanceBudgetService.getById(id));
    }

    @Operation(summary = "统计报表")
    @RequestMapping(value = "getDeviceMaintenanceStatistics", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<DeviceMaintenanceBudgetStatistics> getDeviceMaintenanceStatistics(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                                                           @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                                                                                           @Parameter(description = "查询") DeviceMaintenanceQueryDTO query) {
        // The query is bound from request parameters rather than a JSON body, and the header
        // values overwrite any tenantId or userId parameters.
        query.setTenantId(tenantId);
        query.setUserId(userId);
        // This endpoint and getDeviceMaintenanceStatisticsWeb take the same inputs and return the
        // same type; they differ only in which service method computes the statistics.
        return RestResultDTO.newSuccess(deviceMaintenanceBudgetService.getDeviceMaintenanceStatistics(query));
    }

    @Operation(summary = "统计报表")
    @RequestMapping(value = "getDeviceMaintenanceStatisticsWeb", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<DeviceMaintenanceBudgetStatistics> getDeviceMaintenanceStatisticsWeb(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                                                              @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                                                                                           @Parameter(description = "查询") DeviceMaintenanceQueryDTO query) {
        // Headers overwrite the parameter-bound tenant and user fields, as in the non-Web
        // statistics endpoint.
        query.setTenantId(tenantId);
        query.setUserId(userId);
        return RestResultDTO.newSuccess(deviceMaintenanceBudgetService.getDeviceMaintenanceStatisticsWeb(query));
    }

    @Operation(summary = "查询列表")
    @RequestMapping(value = "list", method = {RequestMethod.POST, RequestMethod.GET})
    public RestResultDTO<List<DeviceMaintenanceBudgetDTO>> list(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                                @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                                                                @ParameterObject @SortDefault(sort = "create_time", direction = Sort.Direction.DESC) Sort sort,
                                                                @Parameter(description = "查询") DeviceMaintenanceQueryDTO query) {
        // When the client sends no sort parameter, the Sort argument defaults to create_time
        // descending before it reaches the service.
        query.setTenantId(tenantId);
        query.setUserId(userId);
        return RestResultDTO.newSuccess(deviceMaintenanceBudgetService.list(query, sort));
    }

    @Operation(summary = "查询列表")
    @RequestMapping(value = "simpleList", method = {RequestMethod.POST, RequestMethod.GET})
    public RestResultDTO<List<DeviceMaintenanceBudgetDTO>> simpleList(@Parameter(description = "查询") DeviceMaintenanceQueryDTO query) {
        // No header is copied here, so the query carries only the tenant or user values the client
        // supplied as parameters.
        return RestResultDTO.newSuccess(deviceMaintenanceBudgetService.simpleList(query));
    }

    @Operation(summary = "分页查询")
    @RequestMapping(value = "page", method = {RequestMethod.POST, RequestMethod.GET})
    public RestResultDTO<DataStoreDTO<DeviceMaintenanceBudgetDTO>> page(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                                        @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                                                                        @PageableDefault(sort = "create_time", direction = Sort.Direction.DESC) Pageable pageable,
                                                                        @Parameter(description = "查询") DeviceMaintenanceQueryDTO query) {
        // Without page parameters, Spring's PageableDefault gives page 0 with size 10, sorted by
        // create_time descending.
        query.setTenantId(tenantId);
        query.setUserId(userId);
        return RestResultDTO.newSuccess(deviceMaintenanceBudgetService.page(query, pageable));
    }

    @Operation(summary = "导入Excel(新)")
    @RequestMapping(value = "importExcel", method = RequestMethod.POST)
    public RestResultDTO<?> importExcel(
            @Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
            @Parameter(description = "文件") @RequestPart MultipartFile file,
            @Parameter(description = "类型") @RequestParam(defaultValue = "1") Integer type,
            @Parameter(description = "开始读取数据的行索引") @RequestParam(defaultValue = "1") Integer startRowNum,
            @Parameter(description = "开始读取数据的列索引") @RequestParam(defaultValue = "1") Integer startCellNum
    ) throws Exception {
        // The service builds the whole response. The type, startRowNum and startCellNum parameters
        // each default to 1 when absent, and any exception from reading the file propagates out of
        // this method.
        return deviceMaintenanceBudgetService.importExcel(type, tenantId, file, startRowNum, startCellNum);
    }

    @Operation(summary = "导出Excel(模版)")
    @RequestMapping(value = "exportTemplate", method = RequestMethod.POST)
    public ResponseEntity<byte[]> exportTemplate(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                 @Parameter(description = "查询") @RequestBody DeviceMaintenanceQueryDTO query,
                                                 @Parameter(description = "文件扩展名") @RequestParam(required = false, defaultValue = "xls") String extension) {
        // A null type falls back to 1 only for choosing the import columns; for example, an empty
        // body {} yields getImportColumnJson(1).
        String columnJson = deviceMaintenanceBudgetService.getImportColumnJson(Objects.nonNull(query.getType()) ? query.getType() : 1);
        // The sheet name is the enum name for query.getType() followed by "预算". That raw type,
        // possibly null, is also what getNameByKey and getDownMap receive. The service's dropdown
        // map is passed along so ExportService can attach it to the template.
        return exportService.exportExcel(DeviceMaintenanceConfigTypeEnum.getNameByKey(query.getType()) + "预算", extension, columnJson, null,
                deviceMaintenanceBudgetService.getDownMap(query.getType(), tenantId), 1,
                tenantId, null);
    }

    @Operation(summary = "导出Excel(异步)")
    @RequestMapping(value = "exportExcel", method = RequestMethod.POST)
    public RestResultDTO<String> exportExcel(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                             @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                                             DeviceMaintenanceQueryDTO query,
                                             @ParameterObject @SortDefault(sort = "create_time", direction = Sort.Direction.DESC) Sort sort,
                                             @Parameter(description = "导出列JSON") @RequestParam(required = false) String columnJson,
                                             @Parameter(description = "文件扩展名") @RequestParam(required = false, defaultValue = "xls") String extension) {
        // The query is bound from request parameters, and the separate columnJson parameter is
        // copied onto it so the service sees the chosen export columns.
        query.setTenantId(tenantId);
        query.setColumnJson(columnJson);
        query.setUserId(userId);
        // A missing type or type 1 selects the DEVICE_MAINTENANCE_BUDGET_WX key; any other value,
        // such as 2, selects DEVICE_MAINTENANCE_BUDGET_BY.
        String typeName =(Objects.isNull(query.getType()) || query.getType()==1)? ExportUniqueKeyEnum.DEVICE_MAINTENANCE_BUDGET_WX.getField():ExportUniqueKeyEnum.DEVICE_MAINTENANCE_BUDGET_BY.getField();
        // The service receives the tenant, user, extension (default "xls"), the chosen key, the
        // file name from the query, the query itself and the sort, and returns a task id.
        String taskId = deviceMaintenanceBudgetService.exportExcelNew(tenantId, userId, extension,typeName, query.getFileName(), query, sort);
        // Only the task id is returned to the caller as data.
        return RestResultDTO.newSuccess(taskId);
    }
}
