/*
 * Provides the monthly pump-station maintenance report as pages, as a full list and as a
 * spreadsheet, each reachable by GET or POST. Handlers bind request parameters into one query DTO
 * type, overwrite its tenantId with the header and delegate to the injected service. Page and list
 * wrap the result with RestResultDTO.newSuccess, while the export passes the service's
 * ResponseEntity of bytes straight back. Sorting defaults to date ascending throughout.
 */
package com.valdanix.zhsw.xcgl.controller.patrol.statistic;

import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.PumpStationMonthStatisticQueryDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.PumpStationMonthStatisticDTO;
import com.valdanix.zhsw.xcgl.service.api.patrol.statistic.PumpStationMonthStatisticService;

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
 * 泵站养护作业月报表统计接口
 */
@Tag(name = "泵站养护作业月报表统计接口")
@Validated
@RestController
@RequestMapping("api/patrol/monthStatistic/pumpStation")
public class PumpStationMonthStatisticController {

    /**
     * This service is the controller's only collaborator; the controller holds no per-request
     * state.
     */
    @Autowired
    private PumpStationMonthStatisticService pumpStationMonthStatisticService;

    /**
     * When no paging parameters are sent, the result is page 0 of size 10 sorted by date
     * ascending, and a client-sent sort overrides the date order. tenantId must be present as a
     * header.
     */
    @Operation(summary = "分页")
    @RequestMapping(value = "page", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<DataStoreDTO<PumpStationMonthStatisticDTO>> page(
            @ParameterObject @PageableDefault(sort = "date", direction = Sort.Direction.ASC) Pageable pageable,
            @Parameter(description = "租户ID") @RequestHeader String tenantId,
            @ParameterObject PumpStationMonthStatisticQueryDTO queryDTO) {
        queryDTO.setTenantId(tenantId);
        return RestResultDTO.newSuccess(pumpStationMonthStatisticService.page(pageable, queryDTO));
    }

    /**
     * The Sort default applies only when no sort parameter is given; for example, sort=date,desc
     * reverses the order.
     */
    @Operation(summary = "列表")
    @RequestMapping(value = "list", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<List<PumpStationMonthStatisticDTO>> list(
            @ParameterObject @SortDefault(sort = "date", direction = Sort.Direction.ASC) Sort sort,
            @Parameter(description = "租户ID") @RequestHeader String tenantId,
            @ParameterObject PumpStationMonthStatisticQueryDTO queryDTO) {
        // Assigned after binding, so a tenantId parameter cannot override the header.
        queryDTO.setTenantId(tenantId);
        return RestResultDTO.newSuccess(pumpStationMonthStatisticService.list(sort, queryDTO));
    }

    /**
     * fileName defaults to the report title and extension to xlsx, so a bare request needs no
     * extra parameters. The header is optional here, which leaves tenantId null when it is absent.
     */
    @Operation(summary = "导出Excel")
    @RequestMapping(value = "exportExcel", method = {RequestMethod.GET, RequestMethod.POST})
    public ResponseEntity<byte[]> exportExcel(@ParameterObject @SortDefault(sort = "date", direction = Sort.Direction.ASC) Sort sort,
            @Parameter(description = "租户ID") @RequestHeader(required = false) String tenantId,
            @ParameterObject PumpStationMonthStatisticQueryDTO queryDTO,
            @Parameter(description = "文件扩展名") @RequestParam(required = false, defaultValue = "xlsx") String extension,
            @Parameter(description = "导出文件名") @RequestParam(defaultValue = "泵站养护作业月报表") String fileName,
            @Parameter(description = "是否需要显示序号") @RequestParam(defaultValue = "true") Boolean hasSeqNo) {
        queryDTO.setTenantId(tenantId);
        return pumpStationMonthStatisticService.exportExcel(sort, queryDTO, fileName, extension, hasSeqNo);
    }
}
