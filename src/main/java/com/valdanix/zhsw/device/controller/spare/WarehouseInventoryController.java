/*
 * Exposes HTTP endpoints for the spare-parts warehouse inventory: list, page, detail, spare
 * history and Excel export. Every handler first reads the tenant ID from the request through the
 * base controller, then either sets it on the query object or passes it to the service directly.
 * JSON endpoints wrap service results in a RestResultDTO success response. Export instead returns
 * the bytes built by ExportService.
 */
package com.valdanix.zhsw.device.controller.spare;

import com.google.common.collect.Lists;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.device.controller.BaseController;
import com.valdanix.zhsw.device.dto.query.spare.SpareHistoryQueryDTO;
import com.valdanix.zhsw.device.dto.query.spare.WarehouseInventoryQueryDTO;
import com.valdanix.zhsw.device.dto.respose.spare.SpareHistoryDTO;
import com.valdanix.zhsw.device.dto.respose.spare.WarehouseInventoryDTO;
import com.valdanix.zhsw.device.service.ExportService;
import com.valdanix.zhsw.device.service.api.spare.WarehouseInventoryService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;

import org.springdoc.api.annotations.ParameterObject;
import org.springframework.http.ResponseEntity;
import org.springframework.util.Assert;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 备品备件资源管理库 前端控制器
 * </p>
 */
@RestController
@RequestMapping("/api/warehouseInventory")
@CrossOrigin
@Tag(name = "备品备件资源库管理")
public class WarehouseInventoryController extends BaseController {

    @Resource
    private WarehouseInventoryService service;

    @Resource
    private ExportService exportService;

    @GetMapping("/list")
    @Operation(summary = "列表查询")
    public RestResultDTO<List<WarehouseInventoryDTO>> list(HttpServletRequest request, @ParameterObject WarehouseInventoryQueryDTO queryDTO) {
        // The tenant ID is set after request parameters are bound, so it overwrites any tenantId
        // the client sent in the query string.
        queryDTO.setTenantId(super.getTenantId(request));
        return RestResultDTO.newSuccess(service.listInfo(queryDTO));
    }

    @GetMapping("/page")
    @Operation(summary = "分页")
    public RestResultDTO<DataStoreDTO<WarehouseInventoryDTO>> page(HttpServletRequest request, @ParameterObject WarehouseInventoryQueryDTO queryDTO) {
        queryDTO.setTenantId(super.getTenantId(request));
        // Paging and filter values come from the same query object as /list, but the service
        // returns a DataStoreDTO page instead of a plain list.
        return RestResultDTO.newSuccess(service.pageInfo(queryDTO));
    }

    @GetMapping("/getById")
    @Operation(summary = "详情")
    public RestResultDTO<WarehouseInventoryDTO> getById(HttpServletRequest request, @RequestParam(name = "id")String id) {
        // The tenant ID goes to the service as its own argument next to the record id, not inside
        // a query object.
        return RestResultDTO.newSuccess(service.getInfoById(super.getTenantId(request),id));
    }

    @GetMapping("/getSpareHistoryList")
    @Operation(summary = "备品备件历史数据列表")
    private RestResultDTO<List<SpareHistoryDTO>> getSpareHistoryList(HttpServletRequest request, @ParameterObject SpareHistoryQueryDTO queryDTO){
        queryDTO.setTenantId(super.getTenantId(request));
        return RestResultDTO.newSuccess(service.getSpareHistoryList(queryDTO));
    }

    @Operation(summary = "导出Excel")
    @PostMapping("exportExcel")
    public ResponseEntity<byte[]> exportExcel(HttpServletRequest request,
                                              @Parameter(description = "查询") @RequestBody WarehouseInventoryQueryDTO query,
                                              @Parameter(description = "文件扩展名") @RequestParam(required = false, defaultValue = "xlsx") String extension) {
        // Assert.isTrue throws IllegalArgumentException with this message when no export type is
        // given. This also guards the numeric comparison below against a null value.
        Assert.isTrue(null != query.getExportType(), "导出类型为空");
        query.setTenantId(super.getTenantId(request));
        query.setUserId(super.getUserId(request));
        // Starts empty, so any export type other than 2 hands the exporter no rows.
        List<WarehouseInventoryDTO> results = Lists.newArrayList();
        // Only type 2 loads data, reusing listInfo with the client's filters plus the tenant and
        // user set above.
        if (query.getExportType() == 2) {
            results = service.listInfo(query);
        }
        // The column layout comes from the service as JSON and is passed with the rows and the
        // requested extension (default xlsx) to ExportService.
        String columnJson = service.getColumnJson();
        return exportService.exportExcel("备品备件资源库", extension, columnJson, results, null);
    }

}
