/*
 * Serves the monthly lighting maintenance report in two forms: a JSON list wrapped by
 * RestResultDTO.newSuccess and a spreadsheet returned as the service's raw ResponseEntity of
 * bytes. Both handlers bind request parameters into the same query DTO type, overwrite its
 * tenantId with the header value, then delegate everything else to the injected service. Neither
 * handler takes a Sort or Pageable, so the service decides the ordering.
 */
package com.valdanix.zhsw.xcgl.controller.patrol.statistic;

import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.LightingMonthStatisticQueryDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.LightingMonthStatisticDTO;
import com.valdanix.zhsw.xcgl.service.api.patrol.statistic.LightingMonthStatisticService;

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
 * 照明养护作业月报表
 */
@Tag(name = "LightingStatisticController", description = "照明养护作业月报表")
@RestController
@RequestMapping(value = "api/patrol/monthStatistic/lighting", method = {RequestMethod.GET, RequestMethod.POST})
public class LightingStatisticController {

    @Autowired
    private LightingMonthStatisticService lightingMonthStatisticService;

    // A missing tenantId header rejects the request before this runs. Assigning it after binding
    // means a tenantId passed as a parameter never reaches the service.
    @Operation(summary = "列表")
    @RequestMapping(value = "list", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<List<LightingMonthStatisticDTO>> list(
            @Parameter(description = "租户ID") @RequestHeader String tenantId,
            @ParameterObject LightingMonthStatisticQueryDTO queryDTO) {
        queryDTO.setTenantId(tenantId);
        return RestResultDTO.newSuccess(lightingMonthStatisticService.list(queryDTO));
    }

    // Only fileName is mandatory; extension defaults to xlsx and hasSeqNo to true. With no
    // tenantId header, the query is sent on with tenantId null.
    @Operation(summary = "导出Excel")
    @RequestMapping(value = "exportExcel", method = {RequestMethod.GET, RequestMethod.POST})
    public ResponseEntity<byte[]> exportExcel(
            @Parameter(description = "租户ID") @RequestHeader(required = false) String tenantId,
            @ParameterObject LightingMonthStatisticQueryDTO queryDTO,
            @Parameter(description = "文件扩展名") @RequestParam(required = false, defaultValue = "xlsx") String extension,
            @Parameter(description = "导出文件名") @RequestParam(required = true) String fileName,
            @Parameter(description = "是否需要显示序号") @RequestParam(required = false, defaultValue = "true") Boolean hasSeqNo) {
        queryDTO.setTenantId(tenantId);
        return lightingMonthStatisticService.exportExcel(queryDTO, fileName, extension, hasSeqNo);
    }
}
