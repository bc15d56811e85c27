/*
 * Serves REST endpoints under /api/deviceFault for recording, querying, closing and analysing
 * device faults, delegating each one to DeviceFaultService. Save, update and getById pass the
 * tenant id taken from BaseController, while delete and finish pass only ids. The list, page,
 * export, statistics and ranking queries also carry the caller's user id, but the trend query
 * carries only the tenant. Export reuses the unpaged fault list and the service's column JSON and
 * hands both to ExportService, which builds the file response. saveRelation links a fault to a
 * task configuration using the caller's tenant and login user.
 */
package com.valdanix.zhsw.device.controller.device;

import com.valdanix.cloud.vfs.data.dto.LoginReturnInfoDto;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.plan.TaskConfigReqDTO;
import com.valdanix.zhsw.device.controller.BaseController;
import com.valdanix.zhsw.device.dto.common.CommonTimeValueDTO;
import com.valdanix.zhsw.device.dto.request.device.DeviceFaultQueryDTO;
import com.valdanix.zhsw.device.dto.request.device.DeviceFaultSaveDTO;
import com.valdanix.zhsw.device.dto.request.device.DeviceFaultStatisticsQueryDTO;
import com.valdanix.zhsw.device.dto.respose.device.DeviceFaultDTO;
import com.valdanix.zhsw.device.dto.respose.device.DeviceFaultStatisticsDTO;
import com.valdanix.zhsw.device.service.ExportService;
import com.valdanix.zhsw.device.service.api.device.DeviceFaultService;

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

@RestController
@RequestMapping("/api/deviceFault")
@Tag(name = "设备故障")
public class DeviceFaultController extends BaseController {

    @Resource
    private DeviceFaultService deviceFaultService ;
    @Resource
    private ExportService exportService;

    @Operation(summary = "保存")
    @PostMapping("/save")
    public RestResultDTO<Boolean> save(HttpServletRequest request ,
                                       @Parameter(description = "入参") @RequestBody DeviceFaultSaveDTO dto) {
        // The tenant id from the request overwrites any tenantId the client put in the body.
        dto.setTenantId(super.getTenantId(request));
        return RestResultDTO.newSuccess(deviceFaultService.save(dto), "保存成功");
    }

    @Operation(summary = "修改")
    @PostMapping("/update")
    public RestResultDTO<Boolean> update(HttpServletRequest request ,
            @Parameter(description = "入参") @RequestBody DeviceFaultSaveDTO dto) {
        dto.setTenantId(super.getTenantId(request));
        // Same tenant overwrite as save, applied before the service updates the fault.
        return RestResultDTO.newSuccess(deviceFaultService.update(dto), "更新成功");
    }

    @Operation(summary = "删除")
    @PostMapping("/delete")
    public RestResultDTO<Void> delete(@Parameter(description = "主键集合") @RequestBody Collection<String> ids) {
        // The body is a JSON array of ids, and it goes to the service unchanged with no tenant
        // passed.
        deviceFaultService.deleteById(ids);
        return RestResultDTO.newSuccess(null, "删除成功");
    }

    @Operation(summary = "根据id获取信息")
    @GetMapping("/getById")
    @Parameter(name = "id", description = "id")
    public RestResultDTO<DeviceFaultDTO> getById(HttpServletRequest request, String id) {
        // The tenant id is passed to the service together with the id.
        return RestResultDTO.newSuccess(deviceFaultService.getById(super.getTenantId(request), id));
    }

    @Operation(summary = "分页查询")
    @GetMapping("/page")
    public RestResultDTO<DataStoreDTO<DeviceFaultDTO>> page(HttpServletRequest request,
                                                            @Parameter(description = "查询") DeviceFaultQueryDTO query) {
        // Both the tenant, stored in projectId, and the user id are overwritten from the request,
        // so client values for them are ignored. Paging parameters travel inside the query object,
        // unlike DeviceController.page.
        query.setProjectId(super.getTenantId(request));
        query.setUserId(super.getUserId(request));
        return RestResultDTO.newSuccess(deviceFaultService.page(query));
    }

    @Operation(summary = "无分页查询")
    @GetMapping("/list")
    public RestResultDTO<List<DeviceFaultDTO>> list(HttpServletRequest request,
                                                    @Parameter(description = "查询") DeviceFaultQueryDTO query) {
        query.setProjectId(super.getTenantId(request));
        query.setUserId(super.getUserId(request));
        // Applies the same identity overrides as page but calls faultList, which returns all
        // matches without paging.
        return RestResultDTO.newSuccess(deviceFaultService.faultList(query));
    }

    @Operation(summary = "导出列表")
    @PostMapping("export")
    public ResponseEntity<byte[]> exportDeviceSource(HttpServletRequest request,
                                                     @Parameter(description = "查询") @RequestBody DeviceFaultQueryDTO query,
                                                     @Parameter(description = "文件扩展名") @RequestParam(required = false, defaultValue = "xlsx")String extension) {
        // The filtering matches the list endpoint, so the exported rows are the same ones list
        // returns for this query.
        query.setProjectId(super.getTenantId(request));
        query.setUserId(super.getUserId(request));
        List<DeviceFaultDTO> dtoList = deviceFaultService.faultList(query);
        // The column layout comes from the service as a JSON string. The title, the extension
        // (xlsx unless one is given), the columns and the rows go to ExportService, and the last
        // argument is passed as null.
        String columnJson = deviceFaultService.getExportColumnJson();
        return exportService.exportExcel("故障导出", extension, columnJson, dtoList, null);
    }

    @Operation(summary = "结束")
    @PostMapping("/finish")
    public RestResultDTO<Boolean> finish(@Parameter(description = "入参") @RequestBody String id) {
        // With a String @RequestBody, Spring reads the whole raw body as the id. A body sent as a
        // JSON string therefore keeps its surrounding quotes.
        return RestResultDTO.newSuccess(deviceFaultService.finish(id), "结束成功");
    }

    @Operation(summary = "保存工单")
    @PostMapping("/saveRelation")
    public RestResultDTO<String> saveRelation(HttpServletRequest request,
            @Parameter(description = "任务配置信息") @RequestBody TaskConfigReqDTO req) {
        // The login info supplies loginUserId, and the tenant comes from a separate getTenantId
        // call. Both overwrite whatever the client put in the body.
        LoginReturnInfoDto loginInfo = getLoginInfo(request);
        req.setTenantId(super.getTenantId(request));
        req.setLoginUserId(loginInfo.getUserId());
        return RestResultDTO.newSuccess(deviceFaultService.saveRelation(req), "工单保存成功");
    }

    @Operation(summary = "故障统计")
    @GetMapping("/faultStatistics")
    public RestResultDTO<DeviceFaultStatisticsDTO> faultStatistics(HttpServletRequest request, DeviceFaultStatisticsQueryDTO query) {
        // Statistics are scoped by both tenant and user, as page and list are.
        query.setTenantId(super.getTenantId(request));
        query.setUserId(super.getUserId(request));
        return RestResultDTO.newSuccess(deviceFaultService.faultStatistics(query));
    }

    @Operation(summary = "设施故障趋势")
    @GetMapping("/faultTendency")
    public RestResultDTO<List<CommonTimeValueDTO>> faultTendency(HttpServletRequest request, DeviceFaultStatisticsQueryDTO query) {
        query.setTenantId(super.getTenantId(request));
        // Only the tenant is set here. A userId bound from query parameters passes through
        // unchanged, unlike in faultStatistics and faultRank.
        return RestResultDTO.newSuccess(deviceFaultService.faultTendency(query));
    }

    @Operation(summary = "设备故障数量排名")
    @GetMapping("/faultRank")
    public RestResultDTO<List<CommonTimeValueDTO>> faultRank(HttpServletRequest request, DeviceFaultStatisticsQueryDTO query) {
        query.setTenantId(super.getTenantId(request));
        query.setUserId(super.getUserId(request));
        // The ranking uses the same tenant and user overrides as faultStatistics.
        return RestResultDTO.newSuccess(deviceFaultService.faultRank(query));
    }
}
