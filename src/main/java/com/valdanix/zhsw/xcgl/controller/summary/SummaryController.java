/*
 * Serves dashboard statistics for patrol work, each endpoint passing tenant and filter values
 * straight to SummaryService and wrapping the result in RestResultDTO.newSuccess. Two styles
 * coexist: the timeFlag endpoints take a month-or-year switch from a request parameter, while the
 * POST endpoints take a validated PatrolStatisticsDTO body into which the header tenant ID is
 * copied. The tenant header is required on today and taskCountByMonth but optional elsewhere,
 * where a missing header reaches the service as null.
 */
package com.valdanix.zhsw.xcgl.controller.summary;

import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.PatrolStatisticsDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.PatrolBaseInfoStatisticsDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.PatrolTaskCountStatisticsDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.PatrolTaskStateStatisticsDTO;
import com.valdanix.zhsw.xcgl.dto.response.summary.PatrolSummaryDTO;
import com.valdanix.zhsw.xcgl.dto.response.summary.PatrolTaskSummaryDTO;
import com.valdanix.zhsw.xcgl.dto.summary.TodaySummaryDTO;
import com.valdanix.zhsw.xcgl.service.summary.SummaryService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.time.LocalDateTime;
import java.util.List;

import javax.annotation.Resource;
import javax.validation.Valid;

import org.springframework.format.annotation.DateTimeFormat;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 描述： 汇总接口
 */
@RestController
@RequestMapping("/api/summary")
@CrossOrigin
@Tag(name = "汇总接口")
public class SummaryController {

    /**
     * Sole dependency; the controller keeps no other state.
     */
    @Resource
    private SummaryService summaryService;

    /**
     * Mapped to /today despite the Java method name page; both time bounds are optional and reach
     * the service as null when omitted, leaving any default range to it. userId is a required
     * header, so a request without it is rejected with 400, yet its value is never used.
     */
    @Operation(summary = "今日巡查统计")
    @RequestMapping(value = "today", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<TodaySummaryDTO> page(
            @Parameter(description = "租户ID") @RequestHeader String tenantId,
            @Parameter(description = "用户ID") @RequestHeader String userId,
            @Parameter(description = "开始时间") @RequestParam(required = false) @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss") LocalDateTime startTime,
            @Parameter(description = "结束时间") @RequestParam(required = false) @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss") LocalDateTime endTime
    ) {
        return RestResultDTO.newSuccess(summaryService.todaySummary(tenantId, startTime, endTime));
    }

    /**
     * timeFlag defaults to 0 when absent, so a bare GET asks for the current month; values other
     * than 0 and 1 are forwarded unchecked, and the userId header is accepted but not forwarded.
     */
    @Operation(summary = "巡查单位任务统计")
    @RequestMapping(value = "patrolStatics", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<List<PatrolSummaryDTO>> patrolStatics(
            @RequestHeader(required = false) String tenantId,
            @RequestHeader(required = false) String userId,
            @Parameter(description = "本月 0 本年 1") @RequestParam(required = false, defaultValue = "0") Integer timeFlag
    ) {
        return RestResultDTO.newSuccess(summaryService.patrolStatics(tenantId, timeFlag));
    }


    @Operation(summary = "巡查单位任务统计（时间筛选、过滤养护类型数据）")
    @RequestMapping(value = "patrolStaticsByTime", method = {RequestMethod.POST})
    public RestResultDTO<PatrolTaskStateStatisticsDTO> patrolStaticsByTime(
            @RequestHeader(required = false) String tenantId,
            @Parameter(description = "查询条件") @RequestBody @Valid PatrolStatisticsDTO query
    ) {
        // The header tenant overwrites any tenant field in the body, and sets it to null when the
        // optional header is missing.
        query.setTenantId(tenantId);
        return RestResultDTO.newSuccess(summaryService.patrolStaticsByTime(query));
    }


    @PostMapping("baseInfo")
    @Operation(summary = "巡查统计(基础信息)")
    public RestResultDTO<PatrolBaseInfoStatisticsDTO> baseInfo(@RequestHeader(required = false) String tenantId,
                                                               @Parameter(description = "查询条件") @RequestBody @Valid PatrolStatisticsDTO query) {
        // Same tenant overwrite as patrolStaticsByTime; the shared PatrolStatisticsDTO lets one
        // filter body drive both endpoints.
        query.setTenantId(tenantId);
        return RestResultDTO.newSuccess(summaryService.baseInfo(query));
    }


    /**
     * Handles parameters like patrolStatics: timeFlag defaults to 0 and userId is accepted but not
     * forwarded.
     */
    @Operation(summary = "巡查任务完成统计")
    @RequestMapping(value = "patrolTaskStatics", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<PatrolTaskSummaryDTO> patrolTaskStatics(
            @RequestHeader(required = false) String tenantId,
            @RequestHeader(required = false) String userId,
            @Parameter(description = "本月 0 本年 1") @RequestParam(required = false, defaultValue = "0") Integer timeFlag
    ) {
        return RestResultDTO.newSuccess(summaryService.patrolTaskStatics(tenantId, timeFlag));
    }

    /**
     * The tenant header is mandatory here, unlike on the other body-based endpoints, so the DTO
     * always receives a non-null tenant.
     */
    @PostMapping("taskCountByMonth")
    @Operation(summary = "巡查任务数量统计")
    public RestResultDTO<List<PatrolTaskCountStatisticsDTO>> taskCountByMonth(
            @Parameter(description = "租户ID") @RequestHeader String tenantId,
            @Parameter(description = "查询条件") @RequestBody @Valid PatrolStatisticsDTO query
    ) {
        query.setTenantId(tenantId);
        return RestResultDTO.newSuccess(summaryService.taskCountByMonth(query));
    }
}
