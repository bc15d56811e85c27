/*
 * Serves device feature health monitor records, letting clients save, fetch by id, page, list and
 * export them, plus fixed enum lookups and an operational analysis. Most handlers copy the
 * tenantId header into the query without a blank check and then delegate to
 * DeviceFeatureHealthMonitorService. There are two export paths. export builds the workbook inside
 * the request through ExportService and returns its bytes. exportNew hands the tenant, user,
 * extension, export key and query to the service and returns only the string the service produces.
 * The list endpoint and the synchronous export both draw rows from monitorList.
 */
package com.valdanix.zhsw.psfw.controller.linehealth;

import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.cloud.zhsw.jcss.dto.common.CommonEnumValueItemDTO;
import com.valdanix.zhsw.psfw.dto.query.health.DeviceFeatureHealthMonitorQueryDTO;
import com.valdanix.zhsw.psfw.dto.request.health.DeviceFeatureHealthMonitorDTO;
import com.valdanix.zhsw.psfw.dto.request.health.OperationalAnalysisDTO;
import com.valdanix.zhsw.psfw.enums.excel.ExportUniqueKeyEnum;
import com.valdanix.zhsw.psfw.service.ExportService;
import com.valdanix.zhsw.psfw.service.linehealth.DeviceFeatureHealthMonitorService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletResponse;

import org.springdoc.api.annotations.ParameterObject;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.web.SortDefault;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/deviceFeatureHealthMonitor")
@CrossOrigin
@Tag(name = "特征点健康监测历史")
public class DeviceFeatureHealthMonitorController {

    /**
     * Package-private rather than private, but injected the same way; nearly every endpoint
     * delegates to this service.
     */
    @Resource
    DeviceFeatureHealthMonitorService deviceFeatureHealthMonitorService;

    /**
     * Used only by the synchronous export to turn rows and a column definition into a file.
     */
    @Resource
    private ExportService exportService;

    @Operation(summary = "保存")
    @PostMapping("/save")
    public RestResultDTO<Boolean> save(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                       @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                                       @Parameter(description = "入参") @RequestBody DeviceFeatureHealthMonitorQueryDTO query) {
        query.setTenantId(tenantId);
        // The second argument attaches a fixed success message to the wrapped save result.
        return RestResultDTO.newSuccess(this.deviceFeatureHealthMonitorService.save(query), "保存成功");
    }

    @Operation(summary = "根据id获取信息")
    @GetMapping("/getById")
    @Parameter(name = "id", description = "id")
    public RestResultDTO<DeviceFeatureHealthMonitorDTO> getById(String id) {
        return RestResultDTO.newSuccess(this.deviceFeatureHealthMonitorService.getById(id));
    }

    @Operation(summary = "分页查询")
    @RequestMapping(value = "page", method = {RequestMethod.POST, RequestMethod.GET})
    public RestResultDTO<DataStoreDTO<DeviceFeatureHealthMonitorDTO>> page(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                                           @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                                                                           Pageable pageable,
                                                                           @Parameter(description = "查询") DeviceFeatureHealthMonitorQueryDTO query) {
        query.setTenantId(tenantId);
        // The user id travels as a separate argument instead of being set on the query.
        return RestResultDTO.newSuccess(this.deviceFeatureHealthMonitorService.page(pageable, userId, query));
    }

    @Operation(summary = "无分页查询")
    @RequestMapping(value = "list", method = {RequestMethod.POST, RequestMethod.GET})
    public RestResultDTO<List<DeviceFeatureHealthMonitorDTO>> list(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                                   @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                                                                   @ParameterObject Sort sort,
                                                                   @Parameter(description = "查询") DeviceFeatureHealthMonitorQueryDTO query) {
        query.setTenantId(tenantId);
        return RestResultDTO.newSuccess(this.deviceFeatureHealthMonitorService.monitorList(sort, query));
    }

    @Operation(summary = "导出列表")
    @PostMapping(value = "export")
    public ResponseEntity<byte[]> dataExportList(
            @Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
            @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
            HttpServletResponse response,
            @Parameter(description = "查询") @RequestBody DeviceFeatureHealthMonitorQueryDTO query,
            @Parameter(description = "文件扩展名") @RequestParam(required = false, defaultValue = "xlsx") String extension) {

        query.setTenantId(tenantId);
        // These headers go directly on the servlet response, while the file bytes themselves come
        // from the returned ResponseEntity.
        response.setHeader("content-Type", "application/vnd.ms-excel");
        response.setCharacterEncoding("UTF-8");

        // A null sort and no Pageable mean every matching record is loaded in one list, so export
        // size grows with the result set.
        List<DeviceFeatureHealthMonitorDTO> dtoList = this.deviceFeatureHealthMonitorService.monitorList(null, query);
        // The service supplies the column definition as JSON, which ExportService pairs with the
        // row list and the fixed sheet title.
        String columnJson = deviceFeatureHealthMonitorService.getExportColumnJson();
        // The two trailing arguments are passed as null; the workbook depends only on the title,
        // extension, columns and rows.
        return this.exportService.exportExcel("智能分析历史因子数据导出",
                extension,
                columnJson,
                dtoList,
                null,
                null);


    }

    @Operation(summary = "导出列表(异步)")
    @PostMapping(value = "exportNew")
    public RestResultDTO<String> exportNew(
            @Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
            @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
            @Parameter(description = "查询") DeviceFeatureHealthMonitorQueryDTO query,
            @ParameterObject @SortDefault(sort = "createTime", direction = Sort.Direction.DESC) Sort sort,
            @Parameter(description = "文件扩展名") @RequestParam(required = false, defaultValue = "xlsx") String extension) {
        query.setTenantId(tenantId);
        // The enum field identifies which export this is, and the file name is taken from the
        // query; the service's string result is returned unchanged.
        String result = deviceFeatureHealthMonitorService.exportExcelNew(tenantId, userId, extension, ExportUniqueKeyEnum.DEVICE_FEATURE_HEALTH_MONITOR.getField(),query.getFileName(), query, sort);
        return RestResultDTO.newSuccess(result);
    }

    /**
     * The three enum endpoints take no tenant or query and return the service's fixed item lists.
     */
    @Operation(summary = "风险类型枚举")
    @GetMapping("/getTypeEnum")
    public RestResultDTO<List<CommonEnumValueItemDTO>> getTypeEnum() {
        return RestResultDTO.newSuccess(this.deviceFeatureHealthMonitorService.getTypeEnum());
    }

    @Operation(summary = "风险因子枚举")
    @GetMapping("/getFactorEnum")
    public RestResultDTO<List<CommonEnumValueItemDTO>> getFactorEnum() {
        return RestResultDTO.newSuccess(this.deviceFeatureHealthMonitorService.getFactorEnum());
    }

    @Operation(summary = "风险点类型枚举")
    @GetMapping("/getFacilityCodeEnum")
    public RestResultDTO<List<CommonEnumValueItemDTO>> getFacilityCodeEnum() {
        return RestResultDTO.newSuccess(this.deviceFeatureHealthMonitorService.getFacilityCodeEnum());
    }

    @Operation(summary = "运行分析")
    @GetMapping("/operationalAnalysis")
    public RestResultDTO<OperationalAnalysisDTO> operationalAnalysis(
            @Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
            @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
            @RequestParam(required = false) String divisionId
    ) {
        return RestResultDTO.newSuccess(this.deviceFeatureHealthMonitorService.operationalAnalysis(tenantId, divisionId));
    }
}
