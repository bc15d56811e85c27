/*
 * Declares the workbench queries. Work order statistics, patrol overview and warning analysis are
 * each scoped by tenant and a time range passed as strings. Schedule record counts and pages are
 * scoped by user.
 */
package com.valdanix.zhsw.device.life.circle.service.api;

import com.valdanix.cloud.sdk.api.dto.base.DataStoreDTO;
import com.valdanix.cloud.sdk.api.dto.zhsw.cqaqsc.ScheduleRecordCountDto;
import com.valdanix.cloud.sdk.api.dto.zhsw.cqaqsc.ScheduleRecordDto;
import com.valdanix.cloud.sdk.api.dto.zhsw.cqaqsc.ScheduleRecordQueryDto;
import com.valdanix.zhsw.device.life.circle.dto.response.basic.PatrolOverviewDTO;
import com.valdanix.zhsw.device.life.circle.dto.response.basic.WarnAnalysisDTO;
import com.valdanix.zhsw.device.life.circle.dto.response.basic.WorkOrderStatistics;

import org.springframework.data.domain.Pageable;

public interface WorkbenchService {
    /**
     * 获取工单统计信息
     *
     * @param tenantId  租户id
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @param userId    用户id
     * @param processDefinitionKey 流程定义key
     */
    WorkOrderStatistics getWorkOrderStatistics(String tenantId, String userId, String startTime, String endTime, String processDefinitionKey);

    /**
     * 获取巡检概况
     */
    PatrolOverviewDTO getPatrolOverview(String tenantId, String startTime, String endTime, String jobClass);

    /**
     * 获取预警分析
     */
    WarnAnalysisDTO getWarnAnalysis(String tenantId, String beginTime, String endTime);


    /**
     * Count and page take the same ScheduleRecordQueryDto, so one filter can feed both the summary
     * and the paged list.
     */
    ScheduleRecordCountDto getScheduleRecordCount(String userId, ScheduleRecordQueryDto query);

    /**
     * Returns the DataStoreDTO from the SDK base package, which is a different type from the
     * DataStoreDTO the other services here use.
     */
    DataStoreDTO<ScheduleRecordDto> getScheduleRecords(String userId, Pageable pageable, ScheduleRecordQueryDto queryDto);
}
