/*
 * Exposes REST endpoints for patrol task configurations: paging, listing, detail, save or update,
 * enable/disable, batch delete, copy count, business-type templates, Excel export and patrol
 * object validation. Most handlers copy the tenant ID from the request header, and the user ID
 * where one is taken, onto the incoming DTO before calling PatrolTaskConfigService. A tenant value
 * sent inside the DTO is therefore overwritten by the header. Several routes also answer under an
 * sdk/ path with the same handler. The two export handlers reuse the service's list query and
 * differ in where the column layout comes from and which exporter writes the file.
 */
package com.valdanix.zhsw.xcgl.controller.patrol.plan;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.cloud.vfs.lite.base.util.ExcelUtils;
import com.valdanix.zhsw.xcgl.controller.BaseController;
import com.valdanix.zhsw.xcgl.dto.request.patrol.plan.TaskConfigReqDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.plan.TaskConfigSearchDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.plan.TaskConfigDetailDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.plan.TaskConfigObjectDetailDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.plan.TaskConfigPageDTO;
import com.valdanix.zhsw.xcgl.service.ExportService;
import com.valdanix.zhsw.xcgl.service.api.patrol.plan.PatrolTaskConfigService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;

import javax.annotation.Resource;

import org.springdoc.api.annotations.ParameterObject;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/taskConfig")
@Tag(name = "任务配置")
public class PatrolTaskConfigController extends BaseController {
    /**
     * Every handler here calls this service; the controller itself only copies header values onto
     * DTOs and wraps the results.
     */
    @Resource
    private PatrolTaskConfigService taskConfigService;
    /**
     * Used only by export; exportExcel writes its file through ExcelUtils instead.
     */
    @Resource
    private ExportService exportService;

    @Operation(summary = "任务配置分页")
    @GetMapping("page")
    public RestResultDTO<Page<TaskConfigPageDTO>> page(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                                       @Parameter(description = "用户ID") @RequestHeader(required = false) String userId,
                                                       @Parameter(description = "查询条件") TaskConfigSearchDTO searchDTO) {
        // searchDTO is bound from query parameters, so these two lines overwrite any tenantId or
        // loginUserId sent there. userId may be null because that header is optional.
        searchDTO.setTenantId(tenantId);
        searchDTO.setLoginUserId(userId);
        return RestResultDTO.newSuccess(taskConfigService.getPage(tenantId, searchDTO));
    }

    @Operation(summary = "任务配置列表")
    @RequestMapping(value = {"list","sdk/list"}, method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<List<TaskConfigPageDTO>> list(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                                       @Parameter(description = "用户ID") @RequestHeader(required = false) String userId,
                                                       @Parameter(description = "查询条件") TaskConfigSearchDTO searchDTO,
                                                       @RequestBody(required = false) TaskConfigSearchDTO body) {
        // the sdk clients post the conditions as the body
        searchDTO = body != null ? body : searchDTO;
        // Set after choosing between body and query, so the header values land on whichever DTO is
        // actually used.
        searchDTO.setTenantId(tenantId);
        searchDTO.setLoginUserId(userId);
        // Uses getList, so the caller gets every matching row as a plain list rather than a Page.
        return RestResultDTO.newSuccess(taskConfigService.getList(tenantId, searchDTO));
    }

    @Operation(summary = "任务配置详情")
    @GetMapping({"detail","sdk/getDetail"})
    public RestResultDTO<TaskConfigDetailDTO> detail(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                                     @Parameter(description = "任务配置id") String id,
                                                     @Parameter(description = "地图类型") @RequestParam(defaultValue = "wgs84") String coordType) {
        // coordType defaults to wgs84 when omitted. The service takes id first and tenant second,
        // which is the reverse of getTemplate's argument order below.
        return RestResultDTO.newSuccess(taskConfigService.getDetail(id, tenantId, coordType));
    }

    @Operation(summary = "任务配置")
    @PostMapping({"saveOrUpdate","sdk/saveOrUpdate"})
    public RestResultDTO<String> saveOrUpdate(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                              @Parameter(description = "用户ID") @RequestHeader(required = false) String userId,
                                              @Parameter(description = "任务配置信息") @RequestBody TaskConfigReqDTO req) {
        req.setTenantId(tenantId);
        // The staff ID is resolved by the inherited getStaffId from the tenant and the optional
        // user header. The string returned to the caller is whatever saveOrUpdateData produces.
        req.setStaffId(super.getStaffId(tenantId, userId));
        return RestResultDTO.newSuccess(taskConfigService.saveOrUpdateData(req), "配置成功");
    }

    @Operation(summary = "启用停用")
    @PostMapping("setState")
    public RestResultDTO<Void> setState(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                        @Parameter(description = "任务配置信息") @RequestBody TaskConfigReqDTO req) {
        // Only the tenant is stamped here; the target state and the config it applies to travel
        // inside the same TaskConfigReqDTO used for saving.
        req.setTenantId(tenantId);
        taskConfigService.setState(req);
        return RestResultDTO.newSuccess(null, "修改成功");
    }

    @Operation(summary = "删除任务配置")
    @PostMapping("deleteBatch")
    public RestResultDTO<Void> deleteBatch(@Parameter(description = "任务配置ids") @RequestBody List<String> ids) {
        // The ids come straight from the JSON body and no tenant header is read, so the service
        // receives only the ids.
        taskConfigService.deleteBatch(ids);
        return RestResultDTO.newSuccess(null, "删除成功");
    }

    @Operation(summary = "获取复制的数量")
    @PostMapping("getCopyCount")
    public RestResultDTO<Integer> getCopyCount(@Parameter(description = "任务配置ids") String id) {
        // id is bound from a request parameter even though the route is a POST, and the service's
        // count is returned unchanged.
        return RestResultDTO.newSuccess(taskConfigService.getCopyCount(id));
    }

    @Operation(summary = "获取模板信息")
    @GetMapping({"getTemplate","sdk/getTemplate"})
    public RestResultDTO<TaskConfigDetailDTO> getTemplate(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                                          @Parameter(description = "业务类型id") String businessTypeId,
                                                          @Parameter(description = "地图类型") @RequestParam(defaultValue = "wgs84") String coordType) {
        // Tenant comes first here, unlike getDetail. coordType again defaults to wgs84.
        return RestResultDTO.newSuccess(taskConfigService.getTemplate(tenantId, businessTypeId, coordType));
    }

    @Operation(summary = "任务配置导出")
    @PostMapping("export")
    public ResponseEntity<byte[]> export(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                         @Parameter(description = "用户ID") @RequestHeader(required = false) String userId,
                                         @Parameter(description = "查询") @RequestBody TaskConfigSearchDTO query,
                                         @Parameter(description = "文件扩展名") @RequestParam(required = false, defaultValue = "xls") String extension) {
        // The conditions come from the JSON body. Header tenant and user overwrite them before the
        // same getList used by list runs, so the file holds all matching rows without paging.
        query.setTenantId(tenantId);
        query.setLoginUserId(userId);
        List<TaskConfigPageDTO> list = taskConfigService.getList(tenantId, query);
        // The column layout comes from the service here, and any columnJson on the query is
        // ignored. exportExcel below handles this differently.
        String columnJson = taskConfigService.getColumnJson();
        // The sheet name is fixed, the extension defaults to xls, and the last argument is passed
        // as null.
        return exportService.exportExcel("任务配置", extension, columnJson, list, null);
    }

    @Operation(summary = "任务配置导出")
    @PostMapping("exportExcel")
    public ResponseEntity<byte[]> exportExcel(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                              @Parameter(description = "用户ID") @RequestHeader(required = false) String userId,
                                              @Parameter(description = "查询") @ParameterObject TaskConfigSearchDTO query,
                                              @Parameter(description = "文件扩展名") @RequestParam(required = false, defaultValue = "xls") String extension) {
        // Conditions arrive as query parameters via ParameterObject, not as a JSON body as in
        // export.
        query.setTenantId(tenantId);
        query.setLoginUserId(userId);
        List<TaskConfigPageDTO> list = taskConfigService.getList(tenantId, query);
        String columnJson = query.getColumnJson();
        // A client-supplied layout wins. A null, empty or whitespace-only value such as "  " falls
        // back to the service's default layout.
        if (StrUtil.isBlank(columnJson)) {
            columnJson = taskConfigService.getColumnJson();
        }
        // Writes through ExcelUtils directly, with null third and the column JSON fourth, which is
        // a different argument order from exportService.exportExcel above.
        return ExcelUtils.exportExcel("任务配置", extension, null, columnJson, list);
    }

    @Operation(summary = "校验巡检对象")
    @PostMapping("validJobObject")
    public RestResultDTO<Void> validJobObject(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                              @Parameter(description = "巡检对象集合") @RequestBody List<TaskConfigObjectDetailDTO> objectInfos) {
        // The success result is built only after validJobObject returns, so a failure thrown
        // inside it never reaches this line.
        taskConfigService.validJobObject(tenantId, objectInfos);
        return RestResultDTO.newSuccess();
    }
}
