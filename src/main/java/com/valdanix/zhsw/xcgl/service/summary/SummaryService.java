/*
 * Declares the patrol statistics operations that callers use. Tenant-scoped calls take a tenant id
 * with either a time window or an integer type, and the remaining calls read their parameters from
 * one shared request object. Both type-driven methods take the same arguments, but one returns a
 * list of summaries and the other a single task summary.
 */
package com.valdanix.zhsw.xcgl.service.summary;

import com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.PatrolStatisticsDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.PatrolBaseInfoStatisticsDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.PatrolTaskCountStatisticsDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.PatrolTaskStateStatisticsDTO;
import com.valdanix.zhsw.xcgl.dto.response.summary.PatrolSummaryDTO;
import com.valdanix.zhsw.xcgl.dto.response.summary.PatrolTaskSummaryDTO;
import com.valdanix.zhsw.xcgl.dto.summary.TodaySummaryDTO;

import java.time.LocalDateTime;
import java.util.List;

/**
 * The type argument is a plain Integer, so its allowed values and their meaning are not fixed here
 * and must be agreed with each implementation.
 */
public interface SummaryService {

    /**
     * 今日巡查概要
     */
    TodaySummaryDTO todaySummary(String tenantId, LocalDateTime startTime, LocalDateTime endTime);

    /**
     * 根据 type 区分 是巡查统计 还是 巡查任务统计
     */
    List<PatrolSummaryDTO> patrolStatics(String tenantId, Integer type);


    /**
     * 根据 type 区分 是巡查统计 还是 巡查任务统计
     */
    PatrolTaskSummaryDTO patrolTaskStatics(String tenantId, Integer type);

    /**
     * 获取指定时间范围的巡查任务统计信息
     */
    PatrolTaskStateStatisticsDTO patrolStaticsByTime(PatrolStatisticsDTO patrolStatistics);

    /**
     * 管网设备统计-基本信息统计
     */
    PatrolBaseInfoStatisticsDTO baseInfo(PatrolStatisticsDTO patrolStatistics);

    /**
     * 获取现场人员完成扫码巡查任务数量统计
     */
	List<PatrolTaskCountStatisticsDTO> taskCountByMonth(PatrolStatisticsDTO patrolStatistics);
}
