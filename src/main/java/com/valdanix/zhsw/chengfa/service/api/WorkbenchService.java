/*
 * Declares the workbench dashboard queries. They cover to-do items, the water company list,
 * real-time water quality, production and fill-in reports, work order and patrol statistics,
 * yearly warning analysis, and schedule record counts and pages. Most calls are scoped by a tenant
 * id and a user id. The dashboard statistics take their time range as begin and end strings, while
 * the warning analysis takes a year string. Report and water quality queries pass their filters in
 * a single query DTO.
 */
package com.valdanix.zhsw.chengfa.service.api;

import com.valdanix.cloud.sdk.api.dto.base.DataStoreDTO;
import com.valdanix.cloud.sdk.api.dto.zhsw.cqaqsc.ReportFillInRecordDto;
import com.valdanix.cloud.sdk.api.dto.zhsw.cqaqsc.ScheduleRecordCountDto;
import com.valdanix.cloud.sdk.api.dto.zhsw.cqaqsc.ScheduleRecordDto;
import com.valdanix.cloud.sdk.api.dto.zhsw.cqaqsc.ScheduleRecordQueryDto;
import com.valdanix.cloud.sdk.api.dto.zhswjcssv2.WaterCompanyVO;
import com.valdanix.zhsw.chengfa.dto.query.DayReportQueryDTO;
import com.valdanix.zhsw.chengfa.dto.query.ProductionReportQueryDTO;
import com.valdanix.zhsw.chengfa.dto.query.WaterQualityRealtimeQueryDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.PatrolOverviewDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.ProductionReportDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.WarnAnalysisDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.WaterQualityRealtimeDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.WorkOrderStatistics;
import com.valdanix.zhsw.chengfa.dto.response.basic.WorkbenchToDo;

import java.util.List;

import org.springframework.data.domain.Pageable;

/**
 * 工作台
 */
public interface WorkbenchService {

    /**
     * 待办事项
     * @param tenantId
     * @param userId
     * @param beginTime
     * @param endTime
     * @return
     */
    WorkbenchToDo getWorkbenchToDo(String tenantId, String userId, String beginTime, String endTime);

    /**
     * Returns water companies for a tenant and user, filtered by a type id given as a string;
     * unlike the statistics calls it takes no time range.
     */
    List<WaterCompanyVO> getWaterCompanyVO(String tenantId,String userId,String typeId);

    /**
     * 水质实时分析
     * @param waterQualityRealtimeQueryDTO
     * @return
     */
    List<WaterQualityRealtimeDTO> waterQualityRealtimeList(WaterQualityRealtimeQueryDTO waterQualityRealtimeQueryDTO);

    /**
     * 生产报表
     * @param productionReportQueryDTO
     * @return
     */
    List<ProductionReportDTO> getProductionReportList(ProductionReportQueryDTO productionReportQueryDTO);



    /**
     * 生产报表--水厂/公司名称集合
     * @param dayReportQueryDTO
     * @return
     */
    List<ReportFillInRecordDto> reportFillInRecordList(DayReportQueryDTO dayReportQueryDTO);



    /**
     * 工单统计
     * @param tenantId
     * @param userId
     * @param beginTime
     * @param endTime
     * @param waterDepartmentId
     * @return
     */
    WorkOrderStatistics getWorkOrderStatistics(String tenantId,String userId,String beginTime,String endTime,String waterDepartmentId);

    /**
     * 巡检统计
     * @param tenantId
     * @param userId
     * @param beginTime
     * @param endTime
     * @return
     */
    PatrolOverviewDTO getPatrolOverview(String tenantId, String userId, String beginTime, String endTime);

    /**
     * 报警统计
     * @param tenantId
     * @param userId
     * @param year
     * @return
     */
    WarnAnalysisDTO getWarnAnalysis(String tenantId,String userId,String year);

    /**
     * Counts schedule records that match the query within one tenant; the query object is the same
     * type the paged listing below accepts.
     */
    ScheduleRecordCountDto getScheduleRecordCount(String tenantId, ScheduleRecordQueryDto query);

    /**
     * Paged form of the schedule record query using a Spring Data Pageable; its DataStoreDTO comes
     * from the cloud SDK base package, not the vfs lite type the annual key tasks service returns.
     */
    DataStoreDTO<ScheduleRecordDto> getScheduleRecords(String tenantId, Pageable pageable, ScheduleRecordQueryDto query);

}
