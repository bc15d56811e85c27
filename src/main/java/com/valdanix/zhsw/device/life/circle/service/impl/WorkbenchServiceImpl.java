/*
 * Builds workbench dashboard figures by querying remote services for cases, patrol task records,
 * device alarms and schedule records, then counting and rating the returned lists in memory. Each
 * public method stands alone: it fills a request object, makes one list or page call, and derives
 * totals and percentages from the result. The two schedule methods first look up the caller's
 * staff id through the user manager and write it into the given query before delegating, so they
 * change the caller's query object. Calls share no state beyond the injected service clients.
 */
package com.valdanix.zhsw.device.life.circle.service.impl;

import cn.hutool.core.collection.CollUtil;

import com.valdanix.cloud.sdk.api.dto.base.DataStoreDTO;
import com.valdanix.cloud.sdk.api.dto.device.alarm.DeviceAlarmInfoQueryStatisticsSdkDTO;
import com.valdanix.cloud.sdk.api.dto.device.alarm.DeviceAlarmInfoSdkQueryDTO;
import com.valdanix.cloud.sdk.api.dto.device.alarm.DeviceAlarmInfoSdkVO;
import com.valdanix.cloud.sdk.api.dto.ums.UserStaffDetailDTO;
import com.valdanix.cloud.sdk.api.dto.zhsw.cqaqsc.ScheduleRecordCountDto;
import com.valdanix.cloud.sdk.api.dto.zhsw.cqaqsc.ScheduleRecordDto;
import com.valdanix.cloud.sdk.api.dto.zhsw.cqaqsc.ScheduleRecordQueryDto;
import com.valdanix.cloud.sdk.api.dto.zhsw.xcgl.TaskPageVO;
import com.valdanix.cloud.sdk.api.dto.zhsw.xcgl.TaskRecordPageSearchDTO;
import com.valdanix.cloud.sdk.api.dto.zhxt.CaseInfoQueryDTO;
import com.valdanix.cloud.sdk.api.dto.zhxt.CaseInfoVO;
import com.valdanix.cloud.sdk.api.enums.zhswjcssv2.AlarmStatusEnum;
import com.valdanix.cloud.sdk.api.service.IDeviceAlarmService;
import com.valdanix.cloud.sdk.api.service.IZhswCqaqscService;
import com.valdanix.cloud.sdk.api.service.IZhswXcglService;
import com.valdanix.cloud.sdk.api.service.IZhxtService;
import com.valdanix.cloud.zhsw.jcyj.util.DoubleUtils;
import com.valdanix.zhsw.device.life.circle.dto.response.basic.PatrolOverviewDTO;
import com.valdanix.zhsw.device.life.circle.dto.response.basic.WarnAnalysisDTO;
import com.valdanix.zhsw.device.life.circle.dto.response.basic.WorkOrderStatistics;
import com.valdanix.zhsw.device.life.circle.manager.UmsManagerService;
import com.valdanix.zhsw.device.life.circle.service.api.WorkbenchService;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskRecordStateEnum;

import javax.annotation.Resource;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.util.List;
import java.util.Objects;

import lombok.extern.slf4j.Slf4j;

import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;

@Service
@Slf4j
public class WorkbenchServiceImpl implements WorkbenchService {

    @Resource
    private IZhxtService zhxtService;
    @Resource
    private IZhswXcglService zhswXcglService;
    @Resource
    private IDeviceAlarmService deviceAlarmService;
    @Resource
    private IZhswCqaqscService zhswCqaqscService;
    @Resource
    private UmsManagerService umsManagerService;

    /**
     * Counts one user's work orders in a report-date range; startTime and endTime go through
     * LocalDate.parse, so they must be ISO yyyy-MM-dd dates or a DateTimeParseException is thrown.
     */
    @Override
    public WorkOrderStatistics getWorkOrderStatistics(String tenantId, String userId, String startTime, String endTime,
                                                      String processDefinitionKey) {
        WorkOrderStatistics workOrderStatistics = new WorkOrderStatistics();
        // 统计案件信息
        CaseInfoQueryDTO params = new CaseInfoQueryDTO();
        params.setReportDateStart(LocalDate.parse(startTime));
        params.setReportDateEnd(LocalDate.parse(endTime));
        params.setProcessDefinitionKey(processDefinitionKey);
        params.setCoordinateType("wgs84");
        // 查询用户工单信息
        List<CaseInfoVO> caseInfos = zhxtService.allCaseList(tenantId, userId, params);
        workOrderStatistics.setTotal(caseInfos.size());

        // 统计已完成的工单数量
        Integer overCount = (int) caseInfos.stream().filter(e -> 3 == e.getStatus()).count();
        // The rate is built from overCount times 100 and the total, so 6 finished of 10 passes
        // 600.0 and 10.0 to DoubleUtils, which decides how a zero total is handled.
        Double percent = DoubleUtils.getTwoValueCompare(overCount * 100.0, Double.valueOf(caseInfos.size()));

        // 待办工单总数量
        workOrderStatistics.setToDoTotal(caseInfos.size() - overCount);
        // 完成率
        workOrderStatistics.setCompleteRate(percent);
        return workOrderStatistics;
    }

    @Override
    public PatrolOverviewDTO getPatrolOverview(String tenantId, String startTime, String endTime, String jobClass) {

        PatrolOverviewDTO patrolOverview = new PatrolOverviewDTO();
        TaskRecordPageSearchDTO search = new TaskRecordPageSearchDTO();
        search.setJobClass(jobClass);
        search.setTenantId(tenantId);
        search.setStartTaskStartTime(startTime);
        search.setEndTaskStartTime(endTime);
        List<TaskPageVO> list = zhswXcglService.taskRecordList(tenantId, null, search);
        // The early return leaves every count at the DTO default and keeps the rate division below
        // from running with a plan count of zero.
        if (CollUtil.isEmpty(list)) {
            return patrolOverview;
        }
        patrolOverview.setPlanCount(list.size());
        // Records whose state is null, or is neither DWC nor YWC, count toward planCount but
        // toward neither bucket, so toBeCompleted plus completed can be less than planCount.
        patrolOverview.setToBeCompleted((int) list.stream().filter(a ->
                Objects.nonNull(a.getStateInt()) && a.getStateInt().equals(TaskRecordStateEnum.DWC.getCode())
        ).count());
        patrolOverview.setCompleted((int) list.stream().filter(a ->
                Objects.nonNull(a.getStateInt()) && a.getStateInt().equals(TaskRecordStateEnum.YWC.getCode())
        ).count());
        // Example: 7 completed of 9 planned gives 700 / 9 = 77.777..., rounded HALF_UP to two
        // decimals as 77.78.
        patrolOverview.setCompleteRate(BigDecimal.valueOf(patrolOverview.getCompleted()).multiply(BigDecimal.valueOf(100)).divide(BigDecimal.valueOf(patrolOverview.getPlanCount()), 2, RoundingMode.HALF_UP).doubleValue());//完成率=已完成任务/总任务


        return patrolOverview;
    }

    @Override
    public WarnAnalysisDTO getWarnAnalysis(String tenantId, String startTime, String endTime) {
        WarnAnalysisDTO warnAnalysis = new WarnAnalysisDTO();
        // The statistics subtype is created but used only through the base query type, and only
        // the alarm start-time range is set.
        DeviceAlarmInfoSdkQueryDTO query = new DeviceAlarmInfoQueryStatisticsSdkDTO();
        query.setAlarmStartTimeBegin(startTime);
        query.setAlarmStartTimeEnd(endTime);
        List<DeviceAlarmInfoSdkVO> getFactorAlarmInfoList = deviceAlarmService.getDeviceAlarmInfoList(tenantId,query);
        warnAnalysis.setAlarmCount(getFactorAlarmInfoList.size());
        warnAnalysis.setOnAlarmCount((int) getFactorAlarmInfoList.stream().filter(a ->
                Objects.nonNull(a.getAlarmStatus()) && a.getAlarmStatus().equals(AlarmStatusEnum.OCCURRING.getCode())
        ).count());
        // Any non-null handle status other than UNCONFIRMED counts as dealt with; alarms with no
        // handle status are left out.
        warnAnalysis.setDealCount((int) getFactorAlarmInfoList.stream().filter(a ->
                Objects.nonNull(a.getAlarmHandleStatus()) && !a.getAlarmHandleStatus().equals("UNCONFIRMED")
        ).count());
        // With no alarms the division is skipped and dealRate keeps its default; otherwise 3 dealt
        // of 7 gives 300 / 7 = 42.857..., rounded to 42.86.
        if (BigDecimal.valueOf(warnAnalysis.getAlarmCount()).compareTo(BigDecimal.ZERO) > 0) {
            warnAnalysis.setDealRate((BigDecimal.valueOf(warnAnalysis.getDealCount()).multiply(BigDecimal.valueOf(100)).divide(BigDecimal.valueOf(warnAnalysis.getAlarmCount()), 2, RoundingMode.HALF_UP)).doubleValue());
        }
        return warnAnalysis;
    }

    @Override
    public ScheduleRecordCountDto getScheduleRecordCount(String userId, ScheduleRecordQueryDto query) {
        // The tenant comes from the query itself, and the looked-up staff id is written back into
        // that same query before the count call.
        final UserStaffDetailDTO userStaffDetailDTO = umsManagerService.getUserById(query.getTenantId(), userId);
        query.setDeliverOrReceiveStaffId(userStaffDetailDTO.getStaffId());
        return zhswCqaqscService.scheduleRecordCount(query);
    }

    @Override
    public DataStoreDTO<ScheduleRecordDto> getScheduleRecords(String userId, Pageable pageable, ScheduleRecordQueryDto queryDto) {
        // Same staff lookup as the count method, followed by a paged fetch that uses the caller's
        // Pageable unchanged.
        final UserStaffDetailDTO userStaffDetailDTO = umsManagerService.getUserById(queryDto.getTenantId(), userId);
        queryDto.setDeliverOrReceiveStaffId(userStaffDetailDTO.getStaffId());
        return zhswCqaqscService.scheduleRecordPage(pageable, queryDto);
    }

}
