/*
 * Handles device status-change records: batch saving, two status lookups, a device's detail with
 * its status history, and a spreadsheet export of devices. Saving and the history lookup are
 * scoped to the tenant resolved from the request, while the two status lookups work only from
 * query parameters. The export takes its rows from DeviceService but its column layout from
 * DeviceUpdateRecordService, so this is the one place where the two services are combined.
 */
package com.valdanix.zhsw.device.controller.device;

import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.device.controller.BaseController;
import com.valdanix.zhsw.device.dto.query.device.DeviceEntityExtendQueryDTO;
import com.valdanix.zhsw.device.dto.respose.device.DeviceDTO;
import com.valdanix.zhsw.device.dto.respose.device.DeviceExtendDTO;
import com.valdanix.zhsw.device.dto.respose.device.DeviceUpdateRecordDTO;
import com.valdanix.zhsw.device.service.ExportService;
import com.valdanix.zhsw.device.service.api.device.DeviceService;
import com.valdanix.zhsw.device.service.api.device.DeviceUpdateRecordService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.tags.Tag;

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

/**
 * <p>
 * 设备状态变更中心 前端控制器
 * </p>
 */
@RestController
@RequestMapping("/api/deviceUpdateRecord")
@Tag(name = "设备状态变更中心")
public class DeviceUpdateRecordController extends BaseController {

    /**
     * Saves records, computes statuses, loads status history and supplies the export columns.
     */
    @Resource
    DeviceUpdateRecordService deviceUpdateRecordService;

    /**
     * Used only by the export in this controller, to fetch the device rows.
     */
    @Resource
    DeviceService deviceService;

    @Resource
    private ExportService exportService;

    @Operation(summary = "保存")
    @PostMapping("/save")
    public RestResultDTO<Boolean> save(HttpServletRequest request, @Parameter(description = "入参") @RequestBody List<DeviceUpdateRecordDTO> dto) {
        // Each record in the batch is stamped with the caller's tenant; an empty list is passed on
        // unchanged.
        dto.forEach(l -> l.setTenantId(super.getTenantId(request)));
        return RestResultDTO.newSuccess(deviceUpdateRecordService.save(dto), "保存成功");
    }

    @Operation(summary = "获取传入状态后的设备状态")
    @GetMapping("/getStatus")
    public RestResultDTO<String> getStatus(@RequestParam Integer status,@RequestParam Integer statusType,@RequestParam String deviceStatus) {
        // Computes a resulting status string from the given status, status type and the device's
        // current status string.
        return RestResultDTO.newSuccess(deviceUpdateRecordService.getStatus(status,statusType,deviceStatus), "保存成功");
    }

    /**
     * Shares the Java name getStatus with the method above but is mapped to /getStatusReal and
     * calls the one-argument service overload, which turns a status string into an Integer.
     */
    @Operation(summary = "根据状态获取设备状态")
    @GetMapping("/getStatusReal")
    public RestResultDTO<Integer> getStatus(@RequestParam String deviceStatus) {
        return RestResultDTO.newSuccess(deviceUpdateRecordService.getStatus(deviceStatus), "保存成功");
    }


    @Operation(summary = "通过设备code获取详情和历史状态记录")
    @GetMapping("/getDeviceHisStatus")
    public RestResultDTO<DeviceExtendDTO> getDeviceHisStatus(HttpServletRequest request,@RequestParam String deviceCode) {
        // The tenant is passed as a separate argument next to the device code instead of being set
        // on a DTO.
        return RestResultDTO.newSuccess(deviceUpdateRecordService.getDeviceHisStatus(super.getTenantId(request),deviceCode), "保存成功");
    }

    @Operation(summary = "导出列表")
    @PostMapping("export")
    public ResponseEntity<byte[]> exportDeviceUpdate(HttpServletRequest request,
                                                     @Parameter(description = "查询") @RequestBody DeviceEntityExtendQueryDTO query,
                                                     @Parameter(description = "文件扩展名") @RequestParam(required = false, defaultValue = "xlsx") String extension) {
        // The tenant id resolved from the request is written into the query's projectId field, not
        // a tenantId field.
        query.setProjectId(super.getTenantId(request));
        // idList is copied into ids only when it is present, so a null idList leaves any ids
        // already in the query untouched.
        if(query.getIdList() != null){
            query.setIds(query.getIdList());
        }
        // The rows are device DTOs from DeviceService, not status-change records.
        List<DeviceDTO> dtoList = deviceService.monitorList(query);
        String columnJson = deviceUpdateRecordService.getExportColumnJson();
        // extension falls back to xlsx when omitted, and the rows are laid out by the column JSON
        // from the record service.
        return exportService.exportExcel("设备状态导出", extension, columnJson, dtoList, null);
    }

}
