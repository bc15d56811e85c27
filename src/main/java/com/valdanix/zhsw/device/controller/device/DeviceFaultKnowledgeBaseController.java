/*
 * Serves REST endpoints under /api/deviceFaultKnowledgeBase for maintaining and searching fault
 * knowledge-base entries through DeviceFaultKnowledgeBaseService. Each handler writes the caller's
 * tenant id from BaseController onto the DTO or query, except delete, which passes only ids. save
 * also records the caller's user id. The export endpoint runs the same unpaged query as list and
 * passes the rows and the service's column JSON to ExportService to build the file.
 */
package com.valdanix.zhsw.device.controller.device;

import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.device.controller.BaseController;
import com.valdanix.zhsw.device.dto.request.device.DeviceFaultKnowledgeBaseQueryDTO;
import com.valdanix.zhsw.device.dto.request.device.DeviceFaultKnowledgeBaseSaveDTO;
import com.valdanix.zhsw.device.dto.respose.device.DeviceFaultKnowledgeBaseDTO;
import com.valdanix.zhsw.device.service.ExportService;
import com.valdanix.zhsw.device.service.api.device.DeviceFaultKnowledgeBaseService;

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
@RequestMapping("/api/deviceFaultKnowledgeBase")
@Tag(name = "设备故障知识库")
public class DeviceFaultKnowledgeBaseController extends BaseController {

    @Resource
    private DeviceFaultKnowledgeBaseService deviceFaultKnowledgeBaseService ;
    @Resource
    private ExportService exportService;

    @Operation(summary = "保存")
    @PostMapping("/save")
    public RestResultDTO<Boolean> save(HttpServletRequest request ,
            @Parameter(description = "入参") @RequestBody DeviceFaultKnowledgeBaseSaveDTO dto) {
        // Tenant and user are both taken from the request and replace any values in the body, so
        // the entry is saved under the caller.
        dto.setTenantId(super.getTenantId(request));
        dto.setUserId(super.getUserId(request));
        return RestResultDTO.newSuccess(deviceFaultKnowledgeBaseService.save(dto), "保存成功");
    }

    @Operation(summary = "修改")
    @PostMapping("/update")
    public RestResultDTO<Boolean> update(HttpServletRequest request ,
            @Parameter(description = "入参") @RequestBody DeviceFaultKnowledgeBaseSaveDTO dto) {
        // Only the tenant is overwritten on update. The userId in the body is kept as the client
        // sent it.
        dto.setTenantId(super.getTenantId(request));
        return RestResultDTO.newSuccess(deviceFaultKnowledgeBaseService.update(dto), "更新成功");
    }

    @Operation(summary = "删除")
    @PostMapping("/delete")
    public RestResultDTO<Void> delete(@Parameter(description = "主键集合") @RequestBody Collection<String> ids) {
        // The body is a JSON array of ids, passed to the service as one collection with no tenant.
        deviceFaultKnowledgeBaseService.deleteById(ids);
        return RestResultDTO.newSuccess(null, "删除成功");
    }

    @Operation(summary = "根据id获取信息")
    @GetMapping("/getById")
    @Parameter(name = "id", description = "id")
    public RestResultDTO<DeviceFaultKnowledgeBaseDTO> getById(HttpServletRequest request, String id) {
        // The tenant id is passed to the service together with the id.
        return RestResultDTO.newSuccess(deviceFaultKnowledgeBaseService.getById(super.getTenantId(request), id));
    }

    @Operation(summary = "分页查询")
    @GetMapping("/page")
    public RestResultDTO<DataStoreDTO<DeviceFaultKnowledgeBaseDTO>> page(HttpServletRequest request,
                                                            @Parameter(description = "查询") DeviceFaultKnowledgeBaseQueryDTO query) {
        // The tenant is written into projectId, overriding any value bound from query parameters.
        // Paging fields travel inside the query object.
        query.setProjectId(super.getTenantId(request));
        return RestResultDTO.newSuccess(deviceFaultKnowledgeBaseService.page(query));
    }

    @Operation(summary = "无分页查询")
    @GetMapping("/list")
    public RestResultDTO<List<DeviceFaultKnowledgeBaseDTO>> list(HttpServletRequest request,
                                                    @Parameter(description = "查询") DeviceFaultKnowledgeBaseQueryDTO query) {
        query.setProjectId(super.getTenantId(request));
        // Same tenant-scoped query as page, but knowledgeBaseList returns every match without
        // paging.
        return RestResultDTO.newSuccess(deviceFaultKnowledgeBaseService.knowledgeBaseList(query));
    }

    @Operation(summary = "导出列表")
    @PostMapping("export")
    public ResponseEntity<byte[]> exportDeviceSource(HttpServletRequest request,
                                                     @Parameter(description = "查询") @RequestBody DeviceFaultKnowledgeBaseQueryDTO query,
                                                     @Parameter(description = "文件扩展名") @RequestParam(required = false, defaultValue = "xlsx")String extension) {
        // The same scoping as list means the export contains the rows list would return for this
        // query.
        query.setProjectId(super.getTenantId(request));
        List<DeviceFaultKnowledgeBaseDTO> dtoList = deviceFaultKnowledgeBaseService.knowledgeBaseList(query);
        // The service supplies the column layout as JSON. The title, the extension (xlsx by
        // default), the columns and the rows go to ExportService, with the last argument null.
        String columnJson = deviceFaultKnowledgeBaseService.getExportColumnJson();
        return exportService.exportExcel("故障知识库导出", extension, columnJson, dtoList, null);
    }

}
