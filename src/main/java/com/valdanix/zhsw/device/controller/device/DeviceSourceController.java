/*
 * Offers save, update, delete, lookup, paging, listing, spreadsheet export and file import for
 * device-source records, each endpoint delegating to DeviceSourceService. Every endpoint that
 * takes a DTO or query first overwrites its tenant id with the one BaseController resolves from
 * the HTTP request, so a tenant id sent by the client is ignored. The list and export endpoints
 * make the same monitorList call, so an export holds the rows the list endpoint would return, laid
 * out by a column JSON that the service supplies.
 */
package com.valdanix.zhsw.device.controller.device;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.device.controller.BaseController;
import com.valdanix.zhsw.device.dto.query.device.DeviceSourceQueryDTO;
import com.valdanix.zhsw.device.dto.respose.device.DeviceSourceDTO;
import com.valdanix.zhsw.device.service.ExportService;
import com.valdanix.zhsw.device.service.api.device.DeviceSourceService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.Collection;
import java.util.List;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * <p>
 * 设备源关系表 前端控制器
 * </p>
 */
@RestController
@RequestMapping("/api/deviceSource")
@Tag(name = "设备源管理")
public class DeviceSourceController extends BaseController {

    /**
     * Handles persistence, lookup, paging and import for device sources.
     */
    @Resource
    DeviceSourceService deviceSourceService;

    /**
     * Turns a column definition and a row list into a downloadable spreadsheet response.
     */
    @Resource
    private ExportService exportService;

    @Operation(summary = "保存")
    @PostMapping("/save")
    public RestResultDTO<Boolean> save(HttpServletRequest request, @Parameter(description = "入参") @RequestBody DeviceSourceDTO dto) {
        // The tenant comes from the request rather than the payload before the record is saved.
        dto.setTenantId(super.getTenantId(request));
        return RestResultDTO.newSuccess(deviceSourceService.save(dto), "保存成功");
    }

    @Operation(summary = "修改")
    @PostMapping("/update")
    public RestResultDTO<Boolean> update(HttpServletRequest request, @Parameter(description = "入参") @RequestBody DeviceSourceDTO dto) {
        // As in save, the tenant is forced from the request so an update cannot carry a different
        // tenant id.
        dto.setTenantId(super.getTenantId(request));
        return RestResultDTO.newSuccess(deviceSourceService.update(dto), "更新成功");
    }

    @Operation(summary = "删除")
    @PostMapping("/delete")
    public RestResultDTO<Void> delete(@Parameter(description = "主键集合") @RequestBody Collection<String> ids) {
        // The ids arrive as a JSON array in the body and go to the service as a single collection;
        // the response carries no data.
        deviceSourceService.deleteById(ids);
        return RestResultDTO.newSuccess(null, "删除成功");
    }

    /**
     * With no binding annotation, id is filled from the request parameter of the same name; no
     * tenant is applied, so the lookup is by id alone.
     */
    @Operation(summary = "根据id获取信息")
    @GetMapping("/getById")
    @Parameter(name = "id", description = "id")
    public RestResultDTO<DeviceSourceDTO> getById(String id) {

        return RestResultDTO.newSuccess(deviceSourceService.getById(id));
    }


    @Operation(summary = "分页查询")
    @GetMapping("/page")
    public RestResultDTO<IPage<DeviceSourceDTO>> page(HttpServletRequest request, @Parameter(description = "查询") DeviceSourceQueryDTO query) {
        query.setTenantId(super.getTenantId(request));
        // Unlike list, paging also passes the caller's user id to the service alongside the
        // tenant-stamped query.
        return RestResultDTO.newSuccess(deviceSourceService.page(super.getUserId(request), query));
    }

    @Operation(summary = "无分页查询")
    @GetMapping("/list")
    public RestResultDTO<List<DeviceSourceDTO>> list(HttpServletRequest request, @Parameter(description = "查询") DeviceSourceQueryDTO query) {
        query.setTenantId(super.getTenantId(request));
        // Returns every matching row without paging, through the same monitorList call the export
        // uses.
        return RestResultDTO.newSuccess(deviceSourceService.monitorList(query));
    }

    @Operation(summary = "导出列表")
    @PostMapping("export")
    public ResponseEntity<byte[]> exportDeviceSource(HttpServletRequest request,
                                                     @Parameter(description = "查询") @RequestBody DeviceSourceQueryDTO query,
                                                     @Parameter(description = "文件扩展名") @RequestParam(required = false, defaultValue = "xlsx") String extension) {
        query.setTenantId(super.getTenantId(request));
        // The unpaged query from /list is reused, so the request body works as the export filter.
        List<DeviceSourceDTO> dtoList = deviceSourceService.monitorList(query);
        // The column layout is a JSON string from the service rather than something fixed in this
        // controller.
        String columnJson = deviceSourceService.getExportColumnJson();
        // extension falls back to xlsx when the parameter is omitted.
        return exportService.exportExcel("数据报表导出", extension, columnJson, dtoList, null);
    }

    @Operation(summary = "导入列表")
    @PostMapping("import")
    public RestResultDTO<String> importDeviceSource(HttpServletRequest request,
                                                    MultipartFile file) {
        // The multipart part named file goes to the service together with the caller's full login
        // info, and the string the service returns becomes the payload.
        return RestResultDTO.newSuccess(deviceSourceService.importDeviceSource(file, super.getLoginInfo(request)), "导入成功");
    }
}
