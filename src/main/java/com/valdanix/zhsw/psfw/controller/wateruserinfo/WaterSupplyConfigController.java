/*
 * Exposes HTTP endpoints under /api/waterSupplyConfig for paging, listing, saving, updating,
 * deleting and fetching supply configuration records, and for importing and exporting them as
 * Excel files. Every handler delegates to IWaterSupplyConfigService, and the export handler also
 * passes the listed rows to ExportService to build the file. Page, list, save and update copy the
 * tenantId header onto the body object only when the header is non-empty. Export copies the header
 * unconditionally, and import passes it straight to the service. No state is kept between
 * requests; the two injected services are the only fields.
 */
package com.valdanix.zhsw.psfw.controller.wateruserinfo;

import com.github.liaochong.myexcel.utils.StringUtil;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.psfw.dto.wateruserinfo.WaterSupplyConfigDto;
import com.valdanix.zhsw.psfw.dto.wateruserinfo.WaterSupplyConfigQueryDto;
import com.valdanix.zhsw.psfw.dto.wateruserinfo.WaterSupplyConfigVo;
import com.valdanix.zhsw.psfw.service.ExportService;
import com.valdanix.zhsw.psfw.service.wateruserinfo.IWaterSupplyConfigService;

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
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RequestPart;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * <p>
 * 排水用户信息配置 前端控制器
 * </p>
 */
@RestController
@RequestMapping("/api/waterSupplyConfig")
@Tag(name = "排水用户信息配置")
public class WaterSupplyConfigController {

    @Resource
    private IWaterSupplyConfigService waterSupplyConfigService;
    /**
     * Used only by the export endpoint, which turns the listed rows into the file response.
     */
    @Resource
    private ExportService exportService;

    @Operation(summary = "分页")
    @RequestMapping(value = "page", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<DataStoreDTO<WaterSupplyConfigVo>> page(@ParameterObject @PageableDefault(sort = {"updateTime"}, direction = Sort.Direction.DESC) Pageable pageable,
                                                                 @Parameter(description = "租户ID") @RequestHeader String tenantId,
                                                                 @RequestBody WaterSupplyConfigQueryDto queryDTO) {

        // The header is required, so Spring rejects a request without it before this method runs;
        // this check only skips an empty value, in which case any tenantId already in the body is
        // kept.
        if (StringUtils.isNotEmpty(tenantId)) {
            queryDTO.setTenantId(tenantId);
        }

        // The service result is wrapped by RestResultDTO.newSuccess with no error handling here,
        // so any exception from the service propagates out of the handler.
        return RestResultDTO.newSuccess(waterSupplyConfigService.page(pageable, queryDTO));
    }

    /**
     * Applies the same filtering as page, but binds only a Sort (default updateTime descending),
     * so no page limit is applied at this layer.
     */
    @Operation(summary = "列表")
    @RequestMapping(value = "list", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<List<WaterSupplyConfigVo>> list(@ParameterObject @org.springframework.data.web.SortDefault(sort = {"updateTime"}, direction = org.springframework.data.domain.Sort.Direction.DESC) Sort sort,
                                                     @Parameter(description = "租户ID") @RequestHeader String tenantId,
                                                     @RequestBody WaterSupplyConfigQueryDto queryDTO) {

        if (StringUtils.isNotEmpty(tenantId)) {
            queryDTO.setTenantId(tenantId);
        }

        return RestResultDTO.newSuccess(waterSupplyConfigService.list(sort, queryDTO));
    }


    @Operation(summary = "保存")
    @PostMapping("save")
    public RestResultDTO<Void> save(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                    @Validated @RequestBody WaterSupplyConfigDto dto) {

        // A non-empty header tenant overrides the body's tenantId; an empty header leaves the body
        // value in place.
        if (StringUtils.isNotEmpty(tenantId)) {
            dto.setTenantId(tenantId);
        }

        waterSupplyConfigService.save(dto);
        return RestResultDTO.newSuccess();
    }

    /**
     * Uses the same validation and tenant rule as save, but calls the service's update instead.
     */
    @Operation(summary = "修改")
    @PostMapping("update")
    public RestResultDTO<Void> update(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                      @Validated @RequestBody WaterSupplyConfigDto dto) {

        if (StringUtils.isNotEmpty(tenantId)) {
            dto.setTenantId(tenantId);
        }

        waterSupplyConfigService.update(dto);
        return RestResultDTO.newSuccess();
    }

    /**
     * The ids come from a query DTO body, even for GET, and are passed on with no null or empty
     * check here; no tenant header is read.
     */
    @Operation(summary = "删除")
    @RequestMapping(value = "delete", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<Void> delete(@RequestBody WaterSupplyConfigQueryDto dto) {
        waterSupplyConfigService.delete(dto.getIdList());
        return RestResultDTO.newSuccess();
    }

    @Operation(summary = "查看")
    @RequestMapping(value = "get", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<WaterSupplyConfigVo> get(@Parameter(description = "记录ID") @RequestParam String id) {
        return RestResultDTO.newSuccess(waterSupplyConfigService.get(id));
    }
    

    /**
     * Unlike the other endpoints, the tenant header is optional and is passed on even when null,
     * and the service's RestResultDTO is returned directly. startRowNum and startCellNum default
     * to 1 when omitted, and any exception raised while reading the file propagates.
     */
    @Operation(summary = "导入Excel")
    @PostMapping("/importExcel")
    public RestResultDTO<?> importExcelNew(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                           @Parameter(description = "文件") @RequestPart MultipartFile file,
                                           @Parameter(description = "开始读取数据的行索引") @RequestParam(defaultValue = "1") Integer startRowNum,
                                           @Parameter(description = "开始读取数据的列索引") @RequestParam(defaultValue = "1") Integer startCellNum
                                        ) throws Exception {
        return waterSupplyConfigService.importExcel(tenantId, file, startRowNum, startCellNum);
    }

    /**
     * Sort defaults to updateTime descending, as in list, and extension defaults to xlsx when the
     * parameter is absent.
     */
    @Operation(summary = "导出列表")
    @PostMapping("/export")
    public ResponseEntity<byte[]> dataExportList( @Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                  @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                                                  HttpServletResponse response, @Parameter(description = "查询") @RequestBody WaterSupplyConfigQueryDto query,
                                                  @Parameter(description = "文件扩展名") @RequestParam(required = false, defaultValue = "xlsx") String extension,
                                                  @ParameterObject @SortDefault(sort = {"updateTime"}, direction = Sort.Direction.DESC) Sort sort) {
        // Assigned unconditionally, so when the optional header is absent the query's tenantId
        // becomes null, even if the body supplied one.
        query.setTenantId(tenantId);

        // Content type and UTF-8 encoding are set on the servlet response before the export body
        // is built.
        response.setHeader("content-Type", "application/vnd.ms-excel");
        response.setCharacterEncoding("UTF-8");

        // Rows come from the same service list call as the list endpoint, so filters and sort
        // match it.
        List<WaterSupplyConfigVo> dtoList = waterSupplyConfigService.list(sort, query);
        String columnJson = query.getColumnJson();

        // A null, empty or whitespace-only file name falls back to the fixed default; for example,
        // a fileName of "  " yields the default.
        String fileName = StringUtil.isBlank(query.getFileName()) ? "用水户供水量管理" : query.getFileName();
        // When the caller supplies no column definition, the service provides the default export
        // columns.
        if (StringUtil.isBlank(columnJson)) {
            // 获取默认的列Json
            columnJson = waterSupplyConfigService.getExportColumnJson();
        }
        // Clears waterSupplyRecordDate on every row in place, so no value for that field reaches
        // the exporter.
        dtoList.forEach((r)-> {
            r.setWaterSupplyRecordDate(null);
        });
        // ExportService receives the file name, extension, column layout and rows, and its
        // ResponseEntity is returned as-is.
        return exportService.exportExcel(fileName, extension,
                columnJson, dtoList, null, null);
    }
}
