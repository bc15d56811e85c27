/*
 * Serves yearly utility-tunnel reports of two kinds, feedback and repair, each as a JSON list and
 * as a spreadsheet download. The four handlers share one query DTO type and one response row type.
 * Each writes the tenantId header onto the bound query and calls the matching service method, so
 * at this level feedback and repair differ only in which service method runs. Lists are wrapped in
 * RestResultDTO.newSuccess, and exports return the service's byte response as is. A class mapping
 * already restricts all paths to GET and POST.
 */
package com.valdanix.zhsw.xcgl.controller.patrol.statistic;

import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.PipeYearStatisticQueryDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.PipeYearStatisticDTO;
import com.valdanix.zhsw.xcgl.service.api.patrol.statistic.PipeYearStatisticService;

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
 * 管廊报表
 */
@Tag(name = "PipeStatisticController", description = "管廊报表")
@RestController
@RequestMapping(value = "api/patrol/yearStatistic/pipe", method = {RequestMethod.GET, RequestMethod.POST})
public class PipeStatisticController {

    @Autowired
    private PipeYearStatisticService pipeYearStatisticService;

    // The required tenantId header replaces any tenantId bound from parameters, so the list is
    // requested for the header's tenant.
    @Operation(summary = "养护-列表")
    @RequestMapping(value = "feedback/list", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<List<PipeYearStatisticDTO>> feedbackList(
            @Parameter(description = "租户ID") @RequestHeader String tenantId,
            @ParameterObject PipeYearStatisticQueryDTO queryDTO) {
        queryDTO.setTenantId(tenantId);
        return RestResultDTO.newSuccess(pipeYearStatisticService.feedbackList(queryDTO));
    }

    // Takes the same parameters as the repair export: fileName is mandatory, extension falls back
    // to xlsx and hasSeqNo to true. An absent tenantId header leaves tenantId null on the query.
    @Operation(summary = "养护-导出Excel")
    @RequestMapping(value = "feedback/exportExcel", method = {RequestMethod.GET, RequestMethod.POST})
    public ResponseEntity<byte[]> feedbackExportExcel(
            @Parameter(description = "租户ID") @RequestHeader(required = false) String tenantId,
            @ParameterObject PipeYearStatisticQueryDTO queryDTO,
            @Parameter(description = "文件扩展名") @RequestParam(required = false, defaultValue = "xlsx") String extension,
            @Parameter(description = "导出文件名") @RequestParam(required = true) String fileName,
            @Parameter(description = "是否需要显示序号") @RequestParam(required = false, defaultValue = "true") Boolean hasSeqNo) {
        queryDTO.setTenantId(tenantId);
        return pipeYearStatisticService.feedbackExportExcel(queryDTO, fileName, extension, hasSeqNo);
    }

    // Mirrors feedbackList with the same query type and header rules; only the service call
    // differs.
    @Operation(summary = "维修-列表")
    @RequestMapping(value = "repair/list", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<List<PipeYearStatisticDTO>> repairList(
            @Parameter(description = "租户ID") @RequestHeader String tenantId,
            @ParameterObject PipeYearStatisticQueryDTO queryDTO) {
        queryDTO.setTenantId(tenantId);
        return RestResultDTO.newSuccess(pipeYearStatisticService.repairList(queryDTO));
    }

    // Mirrors feedbackExportExcel: a missing fileName rejects the request, and the ResponseEntity
    // from repairExportExcel is returned without any headers added here.
    @Operation(summary = "维修-导出Excel")
    @RequestMapping(value = "repair/exportExcel", method = {RequestMethod.GET, RequestMethod.POST})
    public ResponseEntity<byte[]> repairExportExcel(
            @Parameter(description = "租户ID") @RequestHeader(required = false) String tenantId,
            @ParameterObject PipeYearStatisticQueryDTO queryDTO,
            @Parameter(description = "文件扩展名") @RequestParam(required = false, defaultValue = "xlsx") String extension,
            @Parameter(description = "导出文件名") @RequestParam(required = true) String fileName,
            @Parameter(description = "是否需要显示序号") @RequestParam(required = false, defaultValue = "true") Boolean hasSeqNo) {
        queryDTO.setTenantId(tenantId);
        return pipeYearStatisticService.repairExportExcel(queryDTO, fileName, extension, hasSeqNo);
    }
}
