/*
 * Exposes one POST endpoint that takes a fault-report request, overwrites its tenant with the
 * caller's tenant from the HTTP request, and hands it to the report service. The boolean result
 * comes back wrapped in a success response.
 */
package com.valdanix.zhsw.device.controller.device;

import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.device.controller.BaseController;
import com.valdanix.zhsw.device.dto.request.device.DeviceFaultReportSaveDTO;
import com.valdanix.zhsw.device.service.ExportService;
import com.valdanix.zhsw.device.service.api.device.DeviceFaultReportService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.tags.Tag;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 设备故障报告 前端控制器
 * </p>
 */
@RestController
@RequestMapping("/api/deviceFaultReport")
@Tag(name = "设备故障报告")
public class DeviceFaultReportController extends BaseController {
    /**
     * Does the actual report generation; this controller only adds the tenant context.
     */
    @Resource
    private DeviceFaultReportService deviceFaultReportService;

    @Resource
    private ExportService exportService;

    /**
     * 生成报告
     */
    @Operation(summary = "生成报告")
    @PostMapping("/createReport")
    public RestResultDTO<Boolean> createReport(HttpServletRequest request, @Parameter(description = "入参") @RequestBody DeviceFaultReportSaveDTO dto) {
        // Any tenant id sent in the body is replaced by the one resolved from the request, so the
        // report is always created under the caller's tenant.
        dto.setTenantId(super.getTenantId(request));
        // The boolean from createReport becomes the payload, and the success message is attached
        // whatever that boolean is.
        return RestResultDTO.newSuccess(deviceFaultReportService.createReport(dto), "保存成功");
    }

}
