/*
 * REST endpoints for equipment application forms: paging, detail, create, resubmit, review, flow
 * log, process diagram, Excel export and import, and pending-task counts. Most handlers fill the
 * tenant and user id from the caller's token via BaseController, overwriting any values sent in
 * the body, and then delegate to ApplicationFormService. The export handlers pass the rows and a
 * column description to ExportService, which builds the file response. One pending-count endpoint
 * takes the ids from headers instead of from a token.
 */
package com.valdanix.zhsw.device.controller.application;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.google.common.collect.Lists;
import com.valdanix.cloud.sdk.api.dto.flowable.ProcessInstanceDetailDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.device.controller.BaseController;
import com.valdanix.zhsw.device.dto.query.application.ApplicationFormQueryDTO;
import com.valdanix.zhsw.device.dto.request.application.ApplicationFormInspectDTO;
import com.valdanix.zhsw.device.dto.request.application.ApplicationFormSaveDTO;
import com.valdanix.zhsw.device.dto.request.application.ApplicationFormUpdateDTO;
import com.valdanix.zhsw.device.dto.respose.application.ApplicationFormDetailDTO;
import com.valdanix.zhsw.device.dto.respose.application.PageByApplicationFormDTO;
import com.valdanix.zhsw.device.dto.respose.application.PageByDevice;
import com.valdanix.zhsw.device.dto.respose.application.ProcessDTO;
import com.valdanix.zhsw.device.service.ExportService;
import com.valdanix.zhsw.device.service.api.application.ApplicationFormService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;

import org.springframework.http.ResponseEntity;
import org.springframework.util.Assert;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * 功能描述：设备技改设备更新申请单(ApplicationForm)表控制层
 */
@RestController
@RequestMapping("/api/applicationForm")
@Tag(name = "设备技改设备更新申请单")
public class ApplicationFormController extends BaseController {

    /**
     * Holds the form logic; this controller only adds the caller's identity and wraps results in
     * RestResultDTO.
     */
    @Resource
    private ApplicationFormService applicationFormService;

    /**
     * Turns a row list plus a column JSON description into a downloadable file response.
     */
    @Resource
    private ExportService exportService;

    /**
     * description: 技改单分页
     */
    @Operation(summary = "技改单分页")
    @PostMapping("pageByApplicationForm")
    public RestResultDTO<Page<PageByApplicationFormDTO>> pageByApplicationForm(HttpServletRequest request,
                                                                               @RequestBody ApplicationFormQueryDTO query) {
        // Tenant and user come from the token, not from the client. getTenantId and getUserId each
        // make their own CAS lookup, so one request costs two remote calls.
        query.setTenantId(super.getTenantId(request));
        query.setUserId(super.getUserId(request));
        return RestResultDTO.newSuccess(applicationFormService.pageByApplicationForm(query));
    }

    /**
     * description: 设备列表
     */
    @Operation(summary = "设备列表")
    @PostMapping("pageByDevice")
    public RestResultDTO<Page<PageByDevice>> pageByDevice(HttpServletRequest request, @RequestBody ApplicationFormQueryDTO query) {
        // Same identity filling as pageByApplicationForm, done before the query reaches the
        // service.
        query.setTenantId(super.getTenantId(request));
        query.setUserId(super.getUserId(request));
        return RestResultDTO.newSuccess(applicationFormService.pageByDevice(query));
    }

    /**
     * description: 导出Excel(设备列表)
     */
    @Operation(summary = "导出Excel(设备列表)")
    @PostMapping("exportExcelByDevice")
    public ResponseEntity<byte[]> exportExcelByDevice(HttpServletRequest request,
                                                      @Parameter(description = "查询") @RequestBody ApplicationFormQueryDTO query,
                                                      @Parameter(description = "文件扩展名") @RequestParam(required = false, defaultValue = "xlsx") String extension) {
        query.setTenantId(super.getTenantId(request));
        query.setUserId(super.getUserId(request));
        // The initial empty list is immediately replaced by the service result.
        List<PageByDevice> results = Lists.newArrayList();
        results = applicationFormService.exportListByDevice(query);

        // The column layout comes from the service, and exportExcel combines it with the rows
        // under the title 申请单. The extension defaults to xlsx.
        String columnJson = applicationFormService.getColumnJsonByDevice();
        return exportService.exportExcel("申请单", extension, columnJson, results, null);
    }

    /**
     * description: 技改单详情
     */
    @Operation(summary = "技改单详情")
    @GetMapping("getByApplicationFormId")
    public RestResultDTO<ApplicationFormDetailDTO> getByApplicationFormId(HttpServletRequest request, String id) {
        // id is bound from the request parameter of the same name and is passed together with the
        // tenant taken from the token.
        return RestResultDTO.newSuccess(applicationFormService.getByApplicationFormId(super.getTenantId(request), id));
    }

    /**
     * description: 技改单新增
     */
    @Operation(summary = "技改单新增")
    @PostMapping("save")
    public RestResultDTO<ApplicationFormDetailDTO> save(HttpServletRequest request, @RequestBody ApplicationFormSaveDTO dto) {
        // The caller's tenant and user overwrite those fields in the body before the service saves
        // the form and returns its detail view.
        dto.setTenantId(super.getTenantId(request));
        dto.setUserId(super.getUserId(request));
        return RestResultDTO.newSuccess(applicationFormService.save(dto));
    }

    /**
     * description: 技改单退回修改
     */
    @Operation(summary = "技改单退回修改")
    @PostMapping("update")
    public RestResultDTO<ApplicationFormDetailDTO> update(HttpServletRequest request, @RequestBody ApplicationFormUpdateDTO dto) {
        // The resubmitted form carries the token's tenant and user, whatever the client sent.
        dto.setTenantId(super.getTenantId(request));
        dto.setUserId(super.getUserId(request));
        return RestResultDTO.newSuccess(applicationFormService.update(dto));
    }

    /**
     * description: 技改单审核
     */
    @Operation(summary = "技改单审核")
    @PostMapping("inspect")
    public RestResultDTO<ApplicationFormDetailDTO> inspect(HttpServletRequest request, @RequestBody ApplicationFormInspectDTO dto) {
        // The reviewer identity comes from the token, so the service records the caller as the
        // inspecting user.
        dto.setTenantId(super.getTenantId(request));
        dto.setUserId(super.getUserId(request));
        return RestResultDTO.newSuccess(applicationFormService.inspect(dto));
    }

    /**
     * description: 流转日志
     */
    @Operation(summary = "流转日志")
    @GetMapping("circulationLog")
    public RestResultDTO<ProcessInstanceDetailDTO> circulationLog(String instanceId) {
        // Only the process instance id is passed; no tenant or user is resolved for this lookup.
        return RestResultDTO.newSuccess(applicationFormService.circulationLog(instanceId));
    }

    /**
     * description: 导出Excel(技改单列表)
     */
    @Operation(summary = "导出Excel(技改单列表)")
    @PostMapping("exportExcelByApplicationForm")
    public ResponseEntity<byte[]> exportExcel(HttpServletRequest request,
                                              @Parameter(description = "查询") @RequestBody ApplicationFormQueryDTO query,
                                              @Parameter(description = "文件扩展名") @RequestParam(required = false, defaultValue = "xlsx") String extension) {
        // exportType is required. Spring's Assert throws IllegalArgumentException with this
        // message when it is null, which also keeps the Integer unboxing in the comparison below
        // from failing.
        Assert.isTrue(null != query.getExportType(), "导出类型为空");
        query.setTenantId(super.getTenantId(request));
        query.setUserId(super.getUserId(request));
        List<PageByApplicationFormDTO> results = Lists.newArrayList();
        // Only type 2 loads data. Any other type, for example 1, exports an empty list, so the
        // file carries just the columns that getColumnJson returns for that type.
        if (query.getExportType() == 2) {
            results = applicationFormService.exportList(query);
        }
        String columnJson = applicationFormService.getColumnJson(query.getExportType());
        return exportService.exportExcel("申请单", extension, columnJson, results, null);
    }

    /**
     * description: 导入Excel
     */
    @Operation(summary = "导入Excel")
    @PostMapping(value = "/importExcel")
    public RestResultDTO<String> importExcel(HttpServletRequest request,
                                         @Parameter(description = "文件") @RequestParam("file") MultipartFile file,
                                         @Parameter(description = "文件名") String fileName,
                                         @Parameter(description = "申请单类型 1.设备技改 2.设备更新 3.设备调拨 4.设备报废") Integer type) throws Exception {
        // type selects the form kind as listed in the parameter description: 1 renovation, 2
        // update, 3 transfer, 4 scrapping. Any exception from the service propagates, because the
        // method declares throws Exception.
        return RestResultDTO.newSuccess(applicationFormService.importExcel(super.getTenantId(request), super.getUserId(request), file, fileName, type));
    }

    /**
     * description: 流程图
     */
    @Operation(summary = "流程图")
    @GetMapping(value = "processDiagram")
    public RestResultDTO<List<ProcessDTO>> processDiagram(@Schema(description = "id") @RequestParam String id, HttpServletRequest request) {
        // Returns the diagram entries for the form id within the caller's tenant.
        return RestResultDTO.newSuccess(applicationFormService.processDiagram(id, super.getTenantId(request)));
    }

    /**
     * description: 待办角标
     */
    @Operation(summary = "待办角标")
    @GetMapping(value = "countPending")
    public RestResultDTO<Long> countPending(HttpServletRequest request, Integer type) {
        // Counts pending items of the given type for the tenant and user taken from the token.
        return RestResultDTO.newSuccess(applicationFormService.countPending(super.getTenantId(request), super.getUserId(request), type));
    }

    @Operation(summary = "待办角标")
    @GetMapping(value = "sdk/countPending")
    public RestResultDTO<Long> countPendingSdk(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                               @Schema(description = "用户ID") @RequestHeader(required = false) String userId, Integer type) {
        // Both headers are optional and used as sent, with no token lookup, so when a header is
        // absent a null id reaches the service.
        return RestResultDTO.newSuccess(applicationFormService.countPending(tenantId, userId, type));
    }
}
