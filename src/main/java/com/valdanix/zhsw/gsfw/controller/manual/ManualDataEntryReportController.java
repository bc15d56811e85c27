/*
 * Serves REST endpoints under /api/manualDataReport that forward manual-entry report requests to
 * ManualDataEntryReportService and wrap each result in RestResultDTO. Handlers that take the
 * HttpServletRequest overwrite the tenant id through BaseController before delegating, and save
 * also overwrites the creator id. Delete and getById read no request context. The handler set
 * matches the water-data controller's save, update, delete, getById, page and list, but each
 * operation handles one report DTO rather than a list.
 */
package com.valdanix.zhsw.gsfw.controller.manual;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.gsfw.controller.BaseController;
import com.valdanix.zhsw.gsfw.dto.query.manual.ManualDataEntryQueryDTO;
import com.valdanix.zhsw.gsfw.dto.request.manual.ManualDataEntryReportDTO;
import com.valdanix.zhsw.gsfw.service.api.manual.ManualDataEntryReportService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.Collection;
import java.util.List;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;

import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RequestMapping("/api/manualDataReport")
@RestController
@CrossOrigin
@Tag(name = "手工录入报告")
public class ManualDataEntryReportController extends BaseController {


    @Resource
    ManualDataEntryReportService manualDataEntryReportService;

    @Operation(summary = "保存")
    @PostMapping("/save")
    public RestResultDTO<Boolean> save(HttpServletRequest request, @Parameter(description = "入参") @RequestBody ManualDataEntryReportDTO dto) {
        // Tenant and creator both come from the request, replacing any values in the body.
        dto.setTenantId(super.getTenantId(request));
        dto.setCreateUserId(super.getUserId(request));
        return RestResultDTO.newSuccess(manualDataEntryReportService.save(dto), "保存成功");
    }

    @Operation(summary = "修改")
    @PostMapping("/update")
    public RestResultDTO<Boolean> update(HttpServletRequest request, @Parameter(description = "入参") @RequestBody ManualDataEntryReportDTO dto) {
        // Only the tenant is replaced on update; the creator id is left as sent.
        dto.setTenantId(super.getTenantId(request));
        return RestResultDTO.newSuccess(manualDataEntryReportService.update(dto), "更新成功");
    }

    @Operation(summary = "删除")
    @PostMapping("/delete")
    public RestResultDTO<Void> delete(@Parameter(description = "主键集合") @RequestBody Collection<String> ids) {
        // The ids reach the service as received, with no tenant applied.
        manualDataEntryReportService.deleteById(ids);
        return RestResultDTO.newSuccess(null, "删除成功");
    }

    @Operation(summary = "根据id获取信息")
    @GetMapping("/getById")
    @Parameter(name = "id", description = "id")
    public RestResultDTO<ManualDataEntryReportDTO> getById(String id) {
        return RestResultDTO.newSuccess(manualDataEntryReportService.getById(id));
    }


    @Operation(summary = "分页查询")
    @PostMapping("/page")
    public RestResultDTO<IPage<ManualDataEntryReportDTO>> page(HttpServletRequest request, @Parameter(description = "查询") @RequestBody ManualDataEntryQueryDTO query) {
        query.setTenantId(super.getTenantId(request));
        // The user id is passed alongside the query instead of being set on it.
        return RestResultDTO.newSuccess(manualDataEntryReportService.page(super.getUserId(request), query));
    }

    @Operation(summary = "无分页查询")
    @PostMapping("/list")
    public RestResultDTO<List<ManualDataEntryReportDTO>> list(HttpServletRequest request, @Parameter(description = "查询") @RequestBody ManualDataEntryQueryDTO query) {
        query.setTenantId(super.getTenantId(request));
        // Tenant-scoped like page, but returns the whole list without paging.
        return RestResultDTO.newSuccess(manualDataEntryReportService.monitorList(query));
    }
}
