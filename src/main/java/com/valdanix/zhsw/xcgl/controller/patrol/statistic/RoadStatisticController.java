/*
 * Serves road-asset patrol statistics as a JSON list and as a spreadsheet download. Both handlers
 * copy the tenantId header onto the bound query DTO and delegate to the injected service. The list
 * wraps its result with RestResultDTO.newSuccess, while the export returns the service's byte
 * response unchanged. Only the list also reads a systemCode header.
 */
package com.valdanix.zhsw.xcgl.controller.patrol.statistic;

import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.RoadMonthStatisticQueryDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.RoadMonthStatisticDTO;
import com.valdanix.zhsw.xcgl.service.api.patrol.statistic.RoadMonthStatisticService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springdoc.api.annotations.ParameterObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 路产路权-巡查统计
 */
@Tag(name = "RoadStatisticController", description = "路产路权-巡查统计")
@RestController
@RequestMapping(value = "api/patrol/monthStatistic/road", method = {RequestMethod.GET, RequestMethod.POST})
public class RoadStatisticController {

    @Autowired
    private RoadMonthStatisticService roadMonthStatisticService;

    // Both headers are required, so the request is rejected if either one is absent.
    @Operation(summary = "列表")
    @RequestMapping(value = "list", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<List<RoadMonthStatisticDTO>> list(
            @Parameter(description = "租户ID") @RequestHeader String tenantId,
            @Parameter(description = "系统编码") @RequestHeader String systemCode,
            @ParameterObject RoadMonthStatisticQueryDTO queryDTO) {
        queryDTO.setTenantId(tenantId);
        // An empty systemCode header is skipped, which keeps any systemCode bound from query
        // parameters. For example, an empty header with parameter systemCode=A leaves A on the
        // query, while a header value B replaces it.
        if (StringUtils.isNotEmpty(systemCode)) {
            queryDTO.setSystemCode(systemCode);
        }
        return RestResultDTO.newSuccess(roadMonthStatisticService.list(queryDTO));
    }

    // Reads no systemCode header, so the query carries only a systemCode sent as a parameter.
    // fileName is required and tenantId optional.
    @Operation(summary = "导出Excel")
    @RequestMapping(value = "exportExcel", method = {RequestMethod.GET, RequestMethod.POST})
    public ResponseEntity<byte[]> exportExcel(
            @Parameter(description = "租户ID") @RequestHeader(required = false) String tenantId,
            @ParameterObject RoadMonthStatisticQueryDTO queryDTO,
            @Parameter(description = "文件扩展名") @RequestParam(required = false, defaultValue = "xlsx") String extension,
            @Parameter(description = "导出文件名") @RequestParam(required = true) String fileName,
            @Parameter(description = "是否需要显示序号") @RequestParam(required = false, defaultValue = "true") Boolean hasSeqNo) {
        queryDTO.setTenantId(tenantId);
        return roadMonthStatisticService.exportExcel(queryDTO, fileName, extension, hasSeqNo);
    }
}
