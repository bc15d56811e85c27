/*
 * Read-only statistics endpoints under /case/summary that pass tenant, user, process definition
 * key and a date range to CaseSummaryDayService and wrap the aggregates it returns in
 * RestResultDTO. Each of the four methods accepts GET or POST, requires the tenantId and userId
 * headers and both dates, and uses water_work_order as the process definition key when none is
 * sent. @CrossOrigin lets browser pages served from other origins call these endpoints. The only
 * state is the injected service.
 */
package com.valdanix.zhsw.chengfa.controller;

import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.CaseAvgFinishTimeDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.CaseDisposeProgressSumDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.CaseLargeClassSumDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.CaseSubClassRankDTO;
import com.valdanix.zhsw.chengfa.service.api.CaseSummaryDayService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.tags.Tag;

import javax.annotation.Resource;

import java.time.LocalDate;
import java.util.List;

import org.springframework.format.annotation.DateTimeFormat;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 案件汇总统计接口
 *
 */
@Tag(name = "CaseSummaryController", description = "案件汇总统计相关接口")
@CrossOrigin
@RestController
@RequestMapping(value = "/case/summary")
public class CaseSummaryController {

    @Resource
    private CaseSummaryDayService caseSummaryDayService;

    /**
     * largeClass is optional here; when omitted, null is passed on and the service alone decides
     * how that affects the counts.
     */
    @Operation(summary = "办理进度统计")
    @RequestMapping(value = "disposeProgressSum", method = {RequestMethod.POST, RequestMethod.GET})
    public RestResultDTO<CaseDisposeProgressSumDTO> disposeProgressSum(
            @Parameter(description = "租户ID") @RequestHeader String tenantId,
            @Parameter(description = "用户ID") @RequestHeader String userId,
            @Parameter(description = "流程定义ID") @RequestParam(defaultValue = "water_work_order") String processDefinitionKey,
            @Parameter(description = "大类code") @RequestParam(required = false) String largeClass,
            @Parameter(description = "开始日期") @RequestParam @DateTimeFormat(pattern = "yyyy-MM-dd") LocalDate startDate,
            @Parameter(description = "结束日期") @RequestParam @DateTimeFormat(pattern = "yyyy-MM-dd") LocalDate endDate){
        // Both dates must be in yyyy-MM-dd form; a missing or differently formatted value fails
        // parameter binding before this line. The controller does not check that startDate
        // precedes endDate and passes them as given.
        return RestResultDTO.newSuccess(caseSummaryDayService.disposeProgressSum(tenantId, userId, processDefinitionKey, largeClass, startDate, endDate));
    }

    /**
     * Takes no largeClass filter and returns one entry per group the service produces.
     */
    @Operation(summary = "工单类别统计-按大类汇总")
    @RequestMapping(value = "largeClassSum", method = {RequestMethod.POST, RequestMethod.GET})
    public RestResultDTO<List<CaseLargeClassSumDTO>> largeClassSum(
            @Parameter(description = "租户ID") @RequestHeader String tenantId,
            @Parameter(description = "用户ID") @RequestHeader String userId,
            @Parameter(description = "流程定义ID") @RequestParam(defaultValue = "water_work_order") String processDefinitionKey,
            @Parameter(description = "开始日期") @RequestParam @DateTimeFormat(pattern = "yyyy-MM-dd") LocalDate startDate,
            @Parameter(description = "结束日期") @RequestParam @DateTimeFormat(pattern = "yyyy-MM-dd") LocalDate endDate){
        return RestResultDTO.newSuccess(caseSummaryDayService.largeClassSum(tenantId, userId, processDefinitionKey, startDate, endDate));
    }

    /**
     * Same inputs as largeClassSum; the service determines the ranking order of the returned list.
     */
    @Operation(summary = "工单类别排名")
    @RequestMapping(value = "subClassRank", method = {RequestMethod.POST, RequestMethod.GET})
    public RestResultDTO<List<CaseSubClassRankDTO>> subClassRank(
            @Parameter(description = "租户ID") @RequestHeader String tenantId,
            @Parameter(description = "用户ID") @RequestHeader String userId,
            @Parameter(description = "流程定义ID") @RequestParam(defaultValue = "water_work_order") String processDefinitionKey,
            @Parameter(description = "开始日期") @RequestParam @DateTimeFormat(pattern = "yyyy-MM-dd") LocalDate startDate,
            @Parameter(description = "结束日期") @RequestParam @DateTimeFormat(pattern = "yyyy-MM-dd") LocalDate endDate){
        return RestResultDTO.newSuccess(caseSummaryDayService.subClassRank(tenantId, userId, processDefinitionKey, startDate, endDate));
    }

    /**
     * Same inputs as disposeProgressSum, including the optional largeClass, but returns a single
     * average-duration result.
     */
    @Operation(summary = "维修工单处置汇总-平均处置时长")
    @RequestMapping(value = "avgFinishTimeSum", method = {RequestMethod.POST, RequestMethod.GET})
    public RestResultDTO<CaseAvgFinishTimeDTO> avgFinishTimeSum(
            @Parameter(description = "租户ID") @RequestHeader String tenantId,
            @Parameter(description = "用户ID") @RequestHeader String userId,
            @Parameter(description = "流程定义ID") @RequestParam(defaultValue = "water_work_order") String processDefinitionKey,
            @Parameter(description = "大类code") @RequestParam(required = false) String largeClass,
            @Parameter(description = "开始日期") @RequestParam @DateTimeFormat(pattern = "yyyy-MM-dd") LocalDate startDate,
            @Parameter(description = "结束日期") @RequestParam @DateTimeFormat(pattern = "yyyy-MM-dd") LocalDate endDate) {
        // A null largeClass reaches the service unchanged, as in disposeProgressSum.
        return RestResultDTO.newSuccess(caseSummaryDayService.avgFinishTimeSum(tenantId, userId, processDefinitionKey, largeClass, startDate, endDate));
    }

}
