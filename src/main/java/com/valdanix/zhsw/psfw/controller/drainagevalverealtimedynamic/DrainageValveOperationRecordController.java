/*
 * Serves CRUD, query and Excel export endpoints for valve operation records under
 * /api/cctv/drainageValve/operationRecord. Most handlers read the tenant ID from a request header
 * and write it into the body DTO, so the service filters or stamps records by tenant. Reads go
 * through page, list or latest-by-valve lookups. Writes go through save or update, and deletes go
 * through a batch or single-id call. Export reuses the list query and hands the rows, a column
 * definition and a file name to ExportService, which produces the file bytes. The only state is
 * the two injected services.
 */
package com.valdanix.zhsw.psfw.controller.drainagevalverealtimedynamic;

import com.github.liaochong.myexcel.utils.StringUtil;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.psfw.dto.drainagevalverealtimedynamic.DrainageValveOperationRecordDto;
import com.valdanix.zhsw.psfw.dto.drainagevalverealtimedynamic.DrainageValveOperationRecordQueryDto;
import com.valdanix.zhsw.psfw.dto.drainagevalverealtimedynamic.DrainageValveOperationRecordVo;
import com.valdanix.zhsw.psfw.service.ExportService;
import com.valdanix.zhsw.psfw.service.drainagevalverealtimedynamic.IDrainageValveOperationRecordService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.springdoc.api.annotations.ParameterObject;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.web.PageableDefault;
import org.springframework.data.web.SortDefault;
import org.springframework.http.ResponseEntity;
import org.springframework.util.Assert;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 阀门操作记录
 */

@RestController
@RequestMapping(value = "/api/cctv/drainageValve/operationRecord")
@Tag(name = "阀门操作记录")
public class DrainageValveOperationRecordController {

    @Resource
    private IDrainageValveOperationRecordService drainageValveOperationRecordService;
    @Resource
    private ExportService exportService;

    /**
     * Default ordering is operationTime descending, so without sort parameters the newest
     * operations come first.
     */
    @Operation(summary = "分页")
    @RequestMapping(value = "/page", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<DataStoreDTO<DrainageValveOperationRecordVo>> page(@ParameterObject @PageableDefault(sort = "operationTime", direction = Sort.Direction.DESC) Pageable pageable,
                                                                                    @Parameter(description = "租户ID") @RequestHeader String tenantId,
                                                                                    @RequestBody DrainageValveOperationRecordQueryDto queryDTO) {
        // The header is required by default, so only an empty value reaches the else path; then
        // the body's own tenantId is left in place.
        if (StringUtils.isNotEmpty(tenantId)) {
            queryDTO.setTenantId(tenantId);
        }
        return RestResultDTO.newSuccess(drainageValveOperationRecordService.page(pageable, queryDTO));
    }

    /**
     * Same filter as page, but returns every match as a list sorted by the given Sort, with
     * operationTime descending as the default.
     */
    @Operation(summary = "列表")
    @RequestMapping(value = "/list", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<List<DrainageValveOperationRecordVo>> list(@ParameterObject @SortDefault(sort = "operationTime", direction = Sort.Direction.DESC) Sort sort,
                                                                            @Parameter(description = "租户ID") @RequestHeader String tenantId,
                                                                            @RequestBody DrainageValveOperationRecordQueryDto queryDTO) {
        if (StringUtils.isNotEmpty(tenantId)) {
            queryDTO.setTenantId(tenantId);
        }
        return RestResultDTO.newSuccess(drainageValveOperationRecordService.list(sort, queryDTO));
    }

    @Operation(summary = "通过阀门实时id获取最新数据")
    @RequestMapping(value = "/latestByDrainageValveId", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<DrainageValveOperationRecordVo> latestByDrainageValveId(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                                                                                    @RequestBody DrainageValveOperationRecordQueryDto queryDTO) {
        // Runs before anything else: a null, empty or whitespace-only valve id throws
        // IllegalArgumentException with this message, and the service is never called.
        Assert.hasText(queryDTO.getDrainageValveRealTimeDynamicId(), "阀门实时id不可为空");

        if (StringUtils.isNotEmpty(tenantId)) {
            queryDTO.setTenantId(tenantId);
        }
        return RestResultDTO.newSuccess(drainageValveOperationRecordService.latestByDrainageValveId(queryDTO));
    }

    @Operation(summary = "保存")
    @PostMapping("/save")
    public RestResultDTO<Void> save(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                               @Validated @RequestBody DrainageValveOperationRecordDto dto) {
        if (StringUtils.isNotEmpty(tenantId)) {
            dto.setTenantId(tenantId);
        }
        drainageValveOperationRecordService.save(dto);
        return RestResultDTO.newSuccess();
    }

    /**
     * Validation and tenant handling are the same as for save; which record is changed depends on
     * how the service matches the DTO.
     */
    @Operation(summary = "修改")
    @PostMapping("/update")
    public RestResultDTO<Void> update(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                 @Validated @RequestBody DrainageValveOperationRecordDto dto) {
        if (StringUtils.isNotEmpty(tenantId)) {
            dto.setTenantId(tenantId);
        }
        drainageValveOperationRecordService.update(dto);
        return RestResultDTO.newSuccess();
    }

    /**
     * Takes the id collection from the body and does not look at the tenant header; deleteById
     * below is the single-id variant.
     */
    @Operation(summary = "删除")
    @RequestMapping(value = "/delete", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<Void> delete(@RequestBody DrainageValveOperationRecordQueryDto dto) {
        drainageValveOperationRecordService.delete(dto.getIds());
        return RestResultDTO.newSuccess();
    }

    @Operation(summary = "查看")
    @RequestMapping(value = "/get", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<DrainageValveOperationRecordVo> get(@Parameter(description = "记录ID") @RequestParam String id) {
        return RestResultDTO.newSuccess(drainageValveOperationRecordService.get(id));
    }

    @Operation(summary = "导出列表")
    @PostMapping("/export")
    public ResponseEntity<byte[]> dataExportList(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                 @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                                                 HttpServletResponse response,
                                                 @Parameter(description = "查询") @RequestBody DrainageValveOperationRecordQueryDto query,
                                                 @Parameter(description = "文件扩展名") @RequestParam(required = false, defaultValue = "xlsx") String extension,
                                                 @ParameterObject @SortDefault(sort = "operationTime", direction = Sort.Direction.DESC) Sort sort) {
        // Unlike the other handlers, this overwrite is unconditional, and the header is optional
        // here, so a missing header sets the tenant to null.
        query.setTenantId(tenantId);
        // These settings go on the servlet response before the export runs; the bytes themselves
        // are returned through the ResponseEntity.
        response.setHeader("content-Type", "application/vnd.ms-excel");
        response.setCharacterEncoding("UTF-8");
        // The export rows come from the same list query as the /list endpoint, so filters and sort
        // behave identically.
        List<DrainageValveOperationRecordVo> dtoList = drainageValveOperationRecordService.list(sort, query);
        String columnJson = query.getColumnJson();
        // A blank or missing fileName in the query falls back to the fixed default name.
        String fileName = StringUtil.isBlank(query.getFileName()) ? "阀门实时状态数据导出" : query.getFileName();
        // A blank column definition from the client is replaced by the service's default export
        // columns, so the caller can send only filters.
        if (StringUtil.isBlank(columnJson)) {
            columnJson = drainageValveOperationRecordService.getExportColumnJson();
        }
        // The extension defaults to xlsx when the request parameter is omitted.
        return exportService.exportExcel(fileName, extension, columnJson, dtoList, null, null);
    }

    /**
     * Reads the single id from the query DTO; any ids collection in the same body is ignored here.
     */
    @Operation(summary = "删除(根据id删除)")
    @RequestMapping(value = "/deleteById", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<Void> deleteById(@RequestBody DrainageValveOperationRecordQueryDto dto) {
        drainageValveOperationRecordService.deleteById(dto.getId());
        return RestResultDTO.newSuccess();
    }
}
