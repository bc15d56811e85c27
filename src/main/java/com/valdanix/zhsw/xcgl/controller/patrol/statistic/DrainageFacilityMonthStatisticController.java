/*
 * Serves the monthly drainage-facility maintenance report over GET or POST in three forms: pages,
 * a full list and a spreadsheet download. Each handler binds request parameters into a query DTO,
 * writes the tenantId header onto it and passes it to the injected service, which does all
 * querying and file building. Page and list results are wrapped with RestResultDTO.newSuccess. The
 * export returns the service's ResponseEntity of bytes unwrapped, so the file itself is the body.
 */
package com.valdanix.zhsw.xcgl.controller.patrol.statistic;

import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.DrainageFacilityMonthStatisticQueryDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.DrainageFacilityMonthStatisticDTO;
import com.valdanix.zhsw.xcgl.service.api.patrol.statistic.DrainageFacilityMonthStatisticService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;

import org.springdoc.api.annotations.ParameterObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.web.PageableDefault;
import org.springframework.data.web.SortDefault;
import org.springframework.http.ResponseEntity;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 排水设施养护作业月报表统计接口
 */
@Tag(name = "排水设施养护作业月报表统计接口")
@Validated
@RestController
@RequestMapping("api/patrol/monthStatistic/drainageFacility")
public class DrainageFacilityMonthStatisticController {

    /**
     * Injected by Spring and used by every handler; the controller keeps no state of its own
     * between requests.
     */
    @Autowired
    private DrainageFacilityMonthStatisticService drainageFacilityMonthStatisticService;

    /**
     * With no page, size or sort parameters, Spring's defaults give page 0 of 10 rows ordered by
     * date ascending, and a client-sent sort replaces the date order. The tenantId header is
     * required, so a request without it is rejected before this method runs.
     */
    @Operation(summary = "分页")
    @RequestMapping(value = "page", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<DataStoreDTO<DrainageFacilityMonthStatisticDTO>> page(
            @ParameterObject @PageableDefault(sort = "date", direction = Sort.Direction.ASC) Pageable pageable,
            @Parameter(description = "租户ID") @RequestHeader String tenantId,
            @ParameterObject DrainageFacilityMonthStatisticQueryDTO queryDTO) {
        // Set after binding, so the header value overrides any tenantId the client sent among the
        // query parameters.
        queryDTO.setTenantId(tenantId);
        return RestResultDTO.newSuccess(drainageFacilityMonthStatisticService.page(pageable, queryDTO));
    }

    /**
     * Returns every matching row rather than a page; the date-ascending default applies only when
     * the request carries no sort parameter.
     */
    @Operation(summary = "列表")
    @RequestMapping(value = "list", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<List<DrainageFacilityMonthStatisticDTO>> list(
            @ParameterObject @SortDefault(sort = "date", direction = Sort.Direction.ASC) Sort sort,
            @Parameter(description = "租户ID") @RequestHeader String tenantId,
            @ParameterObject DrainageFacilityMonthStatisticQueryDTO queryDTO) {
        queryDTO.setTenantId(tenantId);
        return RestResultDTO.newSuccess(drainageFacilityMonthStatisticService.list(sort, queryDTO));
    }

    /**
     * Unlike page and list, the tenantId header is optional here, so the query can reach the
     * service with tenantId null. fileName falls back to the report's own title and extension to
     * xlsx, so a bare request needs no extra parameters.
     */
    @Operation(summary = "导出Excel")
    @RequestMapping(value = "exportExcel", method = {RequestMethod.GET, RequestMethod.POST})
    public ResponseEntity<byte[]> exportExcel(@ParameterObject @SortDefault(sort = "date", direction = Sort.Direction.ASC) Sort sort,
            @Parameter(description = "租户ID") @RequestHeader(required = false) String tenantId,
            @ParameterObject DrainageFacilityMonthStatisticQueryDTO queryDTO,
            @Parameter(description = "文件扩展名") @RequestParam(required = false, defaultValue = "xlsx") String extension,
            @Parameter(description = "导出文件名") @RequestParam(defaultValue = "排水设施养护作业月报表") String fileName,
            @Parameter(description = "是否需要显示序号") @RequestParam(defaultValue = "true") Boolean hasSeqNo) {
        queryDTO.setTenantId(tenantId);
        return drainageFacilityMonthStatisticService.exportExcel(sort, queryDTO, fileName, extension, hasSeqNo);
    }
}
