/*
 * Exposes the water balance analysis results as a paged JSON query and as a spreadsheet export.
 * Both endpoints let a non-empty tenantId header override the body's tenant. The paged query
 * requires a start date, an end date and a district before delegating to the service with separate
 * paging and sort defaults. The export fetches the full unpaged list instead. It turns each record
 * date into a string and builds the file name from the query's date range before handing rows and
 * the service's column JSON to ExportService.
 */
package com.valdanix.zhsw.psfw.controller.waterbalanceanalysis;

import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.psfw.dto.waterbalanceanalysis.WaterBalanceAnalysisQueryDto;
import com.valdanix.zhsw.psfw.dto.waterbalanceanalysis.WaterBalanceAnalysisVo;
import com.valdanix.zhsw.psfw.service.ExportService;
import com.valdanix.zhsw.psfw.service.waterbalanceanalysis.WaterBalanceAnalysisService;
import com.valdanix.zhsw.psfw.util.DateUtil;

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
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/waterBalanceAnalysis")
@Tag(name = "水平衡分析")
public class WaterBalanceAnalysisController {

    @Resource
    private WaterBalanceAnalysisService waterBalanceAnalysisService;

    @Resource
    private ExportService exportService;

    @Operation(summary = "分页")
    @RequestMapping(value = "page", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<DataStoreDTO<WaterBalanceAnalysisVo>> page(
            @ParameterObject @PageableDefault(sort = "updateTime", direction = Sort.Direction.DESC) Pageable pageable,
            @Parameter(description = "租户ID") @RequestHeader String tenantId,
            @RequestBody WaterBalanceAnalysisQueryDto queryDTO,
            @ParameterObject @SortDefault(sort = "recordDate", direction = Sort.Direction.ASC) Sort sort) {
        // The header is required, so a missing one is rejected by Spring. An empty header string
        // falls back to the tenantId in the body.
        if (StringUtils.isNotEmpty(tenantId)) {
            queryDTO.setTenantId(tenantId);
        }
        // Validation runs in this order: start date, then end date, then district. The first
        // missing value fails the request with IllegalArgumentException.
        Assert.notNull(queryDTO.getRecordStartDate(), "开始时间不能为空");
        Assert.notNull(queryDTO.getRecordteEndDate(), "结束时间不能为空");
        Assert.hasText(queryDTO.getDistrictId(), "分区不能为空");

        // The Pageable defaults to updateTime descending, while the separate Sort defaults to
        // recordDate ascending. Both are passed on, and the service decides how to combine them.
        return RestResultDTO.newSuccess(waterBalanceAnalysisService.getAllPage(pageable, queryDTO, sort));
    }


    /**
     * 导出列表
     */
    @Operation(summary = "导出列表")
    @PostMapping("/export")
    public ResponseEntity<byte[]> dataExportList(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                 @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                                                 HttpServletResponse response,
                                                 @Parameter(description = "查询") @RequestBody WaterBalanceAnalysisQueryDto query,
                                                 @Parameter(description = "文件扩展名") @RequestParam(required = false, defaultValue = "xlsx") String extension,
                                                 @ParameterObject @SortDefault(sort = "recordDate", direction = Sort.Direction.ASC) Sort sort) {
        // As in page, a present header wins over the body; an empty or missing header keeps the
        // tenantId sent in the body.
        if (StringUtils.isNotEmpty(tenantId)) {
            query.setTenantId(tenantId);
        }


        // These headers go on the raw servlet response, before the ResponseEntity that carries the
        // file is built.
        response.setHeader("content-Type", "application/vnd.ms-excel");
        response.setCharacterEncoding("UTF-8");
        // Only the sort is applied, with no paging, so every record matching the query is
        // exported.
        List<WaterBalanceAnalysisVo> dtoList = waterBalanceAnalysisService.list(sort, query);

        for (WaterBalanceAnalysisVo waterBalanceAnalysisVo : dtoList) {
            // Each date becomes a yyyy-MM-dd string. For example, the 5th of March is written as
            // year-03-05.
            waterBalanceAnalysisVo.setRecordDateStr(DateUtil.formatDate(waterBalanceAnalysisVo.getRecordDate(), "yyyy-MM-dd"));
            // Clearing the Date leaves the formatted string as the only date value on each
            // exported row.
            waterBalanceAnalysisVo.setRecordDate(null);
        }

        // The name is the prefix, the formatted start date, "~" and the formatted end date. This
        // export does not assert that the dates are present.
        String fileName = "水平衡系数" + DateUtil.formatDate(query.getRecordStartDate()) + "~" + DateUtil.formatDate(query.getRecordteEndDate());
        return exportService.exportExcel(fileName, extension, waterBalanceAnalysisService.getExportColumnJson(), dtoList, null, null);
    }

}
