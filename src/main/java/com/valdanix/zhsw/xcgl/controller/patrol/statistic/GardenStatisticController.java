/*
 * Serves the monthly park maintenance report as a JSON list or as a spreadsheet download, under a
 * class mapping that already limits requests to GET and POST. Each handler copies the tenantId
 * header onto the bound query DTO and hands it to the injected service. The list is wrapped in
 * RestResultDTO.newSuccess, while the export returns the service's byte response unchanged. No
 * Sort or Pageable is passed, so row order is left to the service.
 */
package com.valdanix.zhsw.xcgl.controller.patrol.statistic;

import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.GardenMonthStatisticQueryDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.GardenMonthStatisticDTO;
import com.valdanix.zhsw.xcgl.service.api.patrol.statistic.GardenMonthStatisticService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;

import org.springdoc.api.annotations.ParameterObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 公园养护作业月报表
 */
@Tag(name = "GardenStatisticController", description = "公园养护作业月报表")
@RestController
@RequestMapping(value = "api/patrol/monthStatistic/garden", method = {RequestMethod.GET, RequestMethod.POST})
public class GardenStatisticController {

    @Autowired
    private GardenMonthStatisticService gardenMonthStatisticService;

    // The tenantId header is required here, and setting it after binding overrides any tenantId
    // sent as a query parameter.
    @Operation(summary = "列表")
    @RequestMapping(value = "list", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<List<GardenMonthStatisticDTO>> list(
            @Parameter(description = "租户ID") @RequestHeader String tenantId,
            @ParameterObject GardenMonthStatisticQueryDTO queryDTO) {
        queryDTO.setTenantId(tenantId);
        return RestResultDTO.newSuccess(gardenMonthStatisticService.list(queryDTO));
    }

    // fileName must be supplied, since it has neither a default nor required=false, and a request
    // without it is rejected. The tenantId header is optional, so a missing header leaves tenantId
    // null on the query.
    @Operation(summary = "导出Excel")
    @RequestMapping(value = "exportExcel", method = {RequestMethod.GET, RequestMethod.POST})
    public ResponseEntity<byte[]> exportExcel(
            @Parameter(description = "租户ID") @RequestHeader(required = false) String tenantId,
            @ParameterObject GardenMonthStatisticQueryDTO queryDTO,
            @Parameter(description = "文件扩展名") @RequestParam(required = false, defaultValue = "xlsx") String extension,
            @Parameter(description = "导出文件名") @RequestParam(required = true) String fileName,
            @Parameter(description = "是否需要显示序号") @RequestParam(required = false, defaultValue = "true") Boolean hasSeqNo) {
        queryDTO.setTenantId(tenantId);
        return gardenMonthStatisticService.exportExcel(queryDTO, fileName, extension, hasSeqNo);
    }
}
