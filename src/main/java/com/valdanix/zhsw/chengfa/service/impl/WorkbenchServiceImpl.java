/*
 * Feeds the workbench dashboard. Each public method builds a query DTO, calls one or more remote
 * platform services and reduces the answer to counts, rates or report rows, and nothing is kept
 * between calls. Plant scoping repeats across methods: an optional department is expanded to its
 * child departments, sewage plant facilities under those units are fetched, and their ids then
 * filter factor values or report fill-in records. The production report is the longest path.
 * Completed daily fill-in records are flattened into per-index values, reduced per plant through
 * getResult and getPlantMedicineDetail, and compared with the annual plan's medicine limits and
 * the plant's intake and effluent standards; getTotalMedicineDetail then builds an optional
 * company summary. Three methods write into the query DTO they are given, so a caller that reuses
 * that object sees the changed values.
 */
package com.valdanix.zhsw.chengfa.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateTime;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.StrUtil;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.valdanix.cloud.sdk.api.dto.base.DataStoreDTO;
import com.valdanix.cloud.sdk.api.dto.device.alarm.DeviceAlarmInfoQueryStatisticsSdkDTO;
import com.valdanix.cloud.sdk.api.dto.device.alarm.DeviceAlarmInfoSdkQueryDTO;
import com.valdanix.cloud.sdk.api.dto.device.alarm.DeviceAlarmInfoSdkVO;
import com.valdanix.cloud.sdk.api.dto.device.factor.FactorValueSdkDTO;
import com.valdanix.cloud.sdk.api.dto.device.factor.MonitorFactorQuerySdkDTO;
import com.valdanix.cloud.sdk.api.dto.device.factor.MonitorFactorSdkDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilitySearchDTO;
import com.valdanix.cloud.sdk.api.dto.ums.UserStaffDetailDTO;
import com.valdanix.cloud.sdk.api.dto.zhsw.cqaqsc.ReportFillInRecordDto;
import com.valdanix.cloud.sdk.api.dto.zhsw.cqaqsc.ReportFillInRecordQueryDto;
import com.valdanix.cloud.sdk.api.dto.zhsw.cqaqsc.ReportIndexConfigDto;
import com.valdanix.cloud.sdk.api.dto.zhsw.cqaqsc.ScheduleRecordCountDto;
import com.valdanix.cloud.sdk.api.dto.zhsw.cqaqsc.ScheduleRecordDto;
import com.valdanix.cloud.sdk.api.dto.zhsw.cqaqsc.ScheduleRecordQueryDto;
import com.valdanix.cloud.sdk.api.dto.zhsw.xcgl.TaskPageVO;
import com.valdanix.cloud.sdk.api.dto.zhsw.xcgl.TaskRecordPageSearchDTO;
import com.valdanix.cloud.sdk.api.dto.zhswjcssv2.WaterCompanySearchDTO;
import com.valdanix.cloud.sdk.api.dto.zhswjcssv2.WaterCompanyVO;
import com.valdanix.cloud.sdk.api.dto.zhxt.CaseInfoQueryDTO;
import com.valdanix.cloud.sdk.api.dto.zhxt.CaseInfoVO;
import com.valdanix.cloud.sdk.api.enums.zdjg.FactorCollectFrequencyEnum;
import com.valdanix.cloud.sdk.api.enums.zhswjcssv2.AlarmStatusEnum;
import com.valdanix.cloud.sdk.api.enums.zhswjcssv2.FacilityTypeCodeEnum;
import com.valdanix.cloud.sdk.api.enums.zhswjcssv2.FacilityTypeEnum;
import com.valdanix.cloud.sdk.api.service.IDeviceAlarmService;
import com.valdanix.cloud.sdk.api.service.IFactorRealTimeService;
import com.valdanix.cloud.sdk.api.service.IJcssService;
import com.valdanix.cloud.sdk.api.service.IZhswCqaqscService;
import com.valdanix.cloud.sdk.api.service.IZhswJcssV2Service;
import com.valdanix.cloud.sdk.api.service.IZhswXcglService;
import com.valdanix.cloud.sdk.api.service.IZhxtService;
import com.valdanix.cloud.vfs.common.mapper.JsonMapperUtil;
import com.valdanix.zhsw.chengfa.dto.query.AnnualProductionPlanQueryDTO;
import com.valdanix.zhsw.chengfa.dto.query.DayReportQueryDTO;
import com.valdanix.zhsw.chengfa.dto.query.ProductionReportQueryDTO;
import com.valdanix.zhsw.chengfa.dto.query.WaterPlantStandardQueryDTO;
import com.valdanix.zhsw.chengfa.dto.query.WaterQualityRealtimeQueryDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.AnnualProductionPlanDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.FillInValueDto;
import com.valdanix.zhsw.chengfa.dto.response.basic.MedicineConsumptionDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.PatrolOverviewDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.ProductionReportDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.ProductionReportDetailDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.ReportDataValueDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.WarnAnalysisDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.WaterPlantStandardDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.WaterPlantStandardExtendDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.WaterQualityRealtimeDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.WorkOrderStatistics;
import com.valdanix.zhsw.chengfa.dto.response.basic.WorkbenchToDo;
import com.valdanix.zhsw.chengfa.enums.basic.WaterPlantStandardTypeEnum;
import com.valdanix.zhsw.chengfa.enums.report.WeeklyReportFactorEnum;
import com.valdanix.zhsw.chengfa.manager.DataPermissionService;
import com.valdanix.zhsw.chengfa.manager.UmsManagerService;
import com.valdanix.zhsw.chengfa.service.api.AnnualProductionPlanService;
import com.valdanix.zhsw.chengfa.service.api.WaterPlantStandardService;
import com.valdanix.zhsw.chengfa.service.api.WorkbenchService;
import com.valdanix.zhsw.chengfa.util.DoubleUtils;
import com.valdanix.zhsw.device.life.circle.util.IntervalUtils;
import com.valdanix.zhsw.device.life.circle.api.DeviceLifeCircleService;
import com.valdanix.zhsw.device.life.circle.dto.query.DeviceMaintenanceQueryDTO;
import com.valdanix.zhsw.device.life.circle.dto.response.basic.DeviceMaintenanceDTO;
import com.valdanix.zhsw.device.life.circle.enums.basic.DeviceMaintenanceStatusEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskRecordStateEnum;

import javax.annotation.Resource;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.OptionalDouble;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;

import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;

/**
 * The fields are injected services plus two constant index-code prefixes. No method writes to a
 * field, so each result depends only on the arguments and the remote answers.
 */
@Slf4j
@Service
public class WorkbenchServiceImpl implements WorkbenchService {
    /**
     * 设施 sdk
     */
    @Resource
    private IJcssService jcssService;
    /**
     * 养护维修
     */
    @Resource
    private DeviceLifeCircleService deviceLifeCircleService;
    /**
     * 工单
     */
    @Resource
    private IZhxtService zhxtService;
    /**
     * 污水报警
     */
    @Resource
    private IDeviceAlarmService deviceAlarmService;
    /**
     * 数据权限
     */
    @Resource
    private DataPermissionService permissionUtils;
    /**
     * 污水设施
     */
    @Resource
    private IZhswJcssV2Service zhswJcssV2Service;
    /**
     * umsSDK
     */
    @Resource
    private UmsManagerService umsManagerService;
    /**
     * This has the same service type as jcssService. getWorkbenchToDo uses jcssService, while the
     * realtime, production report and fill-in record methods fetch plants through this reference.
     */
    @Resource
    private IJcssService iJcssService;
    /**
     * This is the source of the real-time factor values read by waterQualityRealtimeList.
     */
    @Resource
    private IFactorRealTimeService factorRealTimeService;
    /**
     * This is used for the daily fill-in report records, both in getProductionReportList and in
     * reportFillInRecordList.
     */
    @Resource
    private IZhswCqaqscService iZhswCqaqscService;
    /**
     * This supplies the annual plan whose medicine single consumption limits
     * getProductionReportList compares against.
     */
    @Resource
    private AnnualProductionPlanService annualProductionPlanService;
    /**
     * This returns the patrol task records counted by getPatrolOverview.
     */
    @Resource
    private IZhswXcglService zhswXcglService;
    /**
     * This has the same service type as iZhswCqaqscService. The two schedule-record methods call
     * through this reference.
     */
    @Resource
    private IZhswCqaqscService zhswCqaqscService;
    /**
     * This provides each plant's standard with its extend rows, which are used to flag intake and
     * effluent quality breaches.
     */
    @Resource
    private WaterPlantStandardService waterPlantStandardService;

    /**
     * Values whose index code starts with this prefix are grouped as intake lab values and checked
     * against the INTAKE standards.
     */
    private final String group_inWaterLab = "group_inWaterLab";
    /**
     * Values whose index code starts with this prefix are checked against the EFFLUENT standards,
     * and a breach sets outQualityExceed.
     */
    private final String group_outWater = "group_outWater";

    /**
     * This fills four counters from three remote sources: maintenance requests, unfinished work
     * orders and occurring alarms. The orgId narrows only the maintenance query. The work order
     * count depends on userId and processDefinitionKey, and the alarm count on tenantId alone.
     */
    @Override
    public WorkbenchToDo getWorkbenchToDo(String tenantId, String userId, String processDefinitionKey, String orgId) {
        // The repair and maintenance numbers are set only when pending maintenance entries exist.
        // Otherwise they keep whatever value a new WorkbenchToDo starts with.
        WorkbenchToDo workbenchToDo = new WorkbenchToDo();
        //查询代办的维保申请,抢修申请
        DeviceMaintenanceQueryDTO queryDTO = new DeviceMaintenanceQueryDTO();
        queryDTO.setTenantId(tenantId);
        // When an org is given, only maintenance under that org's sewage plants is counted. With
        // no plants found, "-1" is sent so that the query matches nothing instead of dropping the
        // filter.
        if (Objects.nonNull(orgId)) {
            FacilitySearchDTO f = new FacilitySearchDTO();
            // The plant type here comes from FacilityTypeCodeEnum's value, while the report
            // methods below pass FacilityTypeEnum's name.
            f.setTypeCode(FacilityTypeCodeEnum.SEWAGE_PLANT.getValue());
            // The orgId goes in directly as the manage unit filter, without the expansion to child
            // departments that the report methods apply.
            f.setManageUnitIds(orgId);
            List<FacilityDTO> sewagePlantList = new ArrayList<>(jcssService.getList(tenantId, f));
            if (CollUtil.isNotEmpty(sewagePlantList)) {
                // The plant ids are sent as one comma-joined string, so ids p1 and p2 become
                // "p1,p2".
                queryDTO.setRootFacilityIds(sewagePlantList.stream().map(FacilityDTO::getId).collect(Collectors.joining(",")));
            } else {
                queryDTO.setRootFacilityIds("-1");
            }
        }
        // The maintenance list is fetched without a status filter. The pending statuses are
        // applied in memory on the next lines.
        List<DeviceMaintenanceDTO> deviceMaintenances = deviceLifeCircleService.simpleMaintenanceList(queryDTO);
        // Only the to-be-worked, to-be-improved and to-be-approved statuses count as pending.
        // Entries with a null type are left out of both counts.
        List<Integer> status = Arrays.asList(DeviceMaintenanceStatusEnum.TO_BE_WORK.getKey(), DeviceMaintenanceStatusEnum.TO_BE_IMPROVER.getKey(), DeviceMaintenanceStatusEnum.TO_BE_APPROVAL.getKey());
        // Entries with a null status are dropped here as well, because the status list holds only
        // the three enum keys.
        deviceMaintenances = deviceMaintenances.stream().filter(a -> status.contains(a.getStatus())).toList();
        if (CollUtil.isNotEmpty(deviceMaintenances)) {
            // One grouping pass feeds both counts. A type other than 1 or 2 is grouped but counted
            // in neither.
            Map<Integer, List<DeviceMaintenanceDTO>> map = deviceMaintenances.stream()
                    .filter(a -> Objects.nonNull(a.getType()))
                    .collect(Collectors.groupingBy(DeviceMaintenanceDTO::getType));
            //类型 1: 抢修, 2: 维保
            workbenchToDo.setRepairNumber(map.getOrDefault(1, Collections.emptyList()).size());
            workbenchToDo.setMaintenanceNumber(map.getOrDefault(2, Collections.emptyList()).size());
        }
        //查询代办工单
        CaseInfoQueryDTO params = new CaseInfoQueryDTO();
        // Only the process definition key is set on the case query. Tenant and user travel as
        // separate arguments.
        params.setProcessDefinitionKey(processDefinitionKey);
        List<CaseInfoVO> caseInfoList = zhxtService.caseUnFinishList(tenantId, userId, params);
        // The work order number is the size of the unfinished case list as returned, with no
        // further filtering.
        workbenchToDo.setWorkOrderNumber(caseInfoList.size());
        //污水报警
        DeviceAlarmInfoSdkQueryDTO alarmInfoSdkQueryDTO = new DeviceAlarmInfoSdkQueryDTO();
        // Only alarms that are still occurring are counted. The query has no org or date filter.
        alarmInfoSdkQueryDTO.setAlarmStatuses(new HashSet<>(Collections.singletonList(AlarmStatusEnum.OCCURRING.getCode())));
        List<DeviceAlarmInfoSdkVO> alarmList = deviceAlarmService.getDeviceAlarmInfoList(tenantId, alarmInfoSdkQueryDTO);
        // Every occurring alarm of the tenant is counted, whatever the orgId, so this figure does
        // not follow the org filter applied to maintenance.
        workbenchToDo.setAlarmNumber(alarmList.size());
        return workbenchToDo;
    }

    /***
     * 获取水司List
     */
    @Override
    public List<WaterCompanyVO> getWaterCompanyVO(String tenantId, String userId, String orgId) {
        // Both branches fill deptIdList on this search object. The type is then fixed and a single
        // remote call is made.
        WaterCompanySearchDTO waterCompanySearch = new WaterCompanySearchDTO();
        // Without an org, the companies are those in the user's permitted departments. With an
        // org, they are the departments under that org. An empty department set returns an empty
        // list and skips the remote call.
        if (Objects.isNull(orgId)) {
            //获取当前用户的水司
            Set<String> permissionDeptIds = new HashSet<>();
            // The set is created empty and is only read after this call, so this call is where the
            // permitted department ids are added.
            permissionUtils.setPermissionDeptIds(tenantId, userId, permissionDeptIds);
            if (CollUtil.isEmpty(permissionDeptIds)) {
                // The method logs and returns an empty list rather than sending a query with no
                // departments.
                log.error("没有发现用户水司权限");
                return new ArrayList<>();
            }
            waterCompanySearch.setDeptIdList(new ArrayList<>(permissionDeptIds));
        } else {
            //获取当前项目的水司
            Set<String> deptIdsByParent = umsManagerService.getDeptIdsByParent(tenantId, orgId);
            // An org with no child departments ends the same way as a user without department
            // permission.
            if (CollUtil.isEmpty(deptIdsByParent)) {
                log.error("没有发现项目水司权限");
                return new ArrayList<>();
            }
            waterCompanySearch.setDeptIdList(new ArrayList<>(deptIdsByParent));
        }
        //水司: 固定为水司的code
        waterCompanySearch.setTypeId("0");
        return zhswJcssV2Service.waterCompanyList(tenantId, waterCompanySearch);
    }

    /**
     * This lists real-time intake and effluent water quality readings for sewage plants. There is
     * one row per plant, monitor type and monitor item, labelled with the plant's facility name.
     */
    @Override
    public List<WaterQualityRealtimeDTO> waterQualityRealtimeList(WaterQualityRealtimeQueryDTO queryDTO) {
        List<WaterQualityRealtimeDTO> waterQualityRealtimeDTOS = new ArrayList<>();
        FacilitySearchDTO facilitySearchDTO = new FacilitySearchDTO();
        // A blank deptId leaves manageUnitIds unset, so the plants of the whole tenant are
        // searched.
        if (StrUtil.isNotBlank(queryDTO.getDeptId())) {
            // The department is expanded to its child department ids, which are then sent
            // comma-joined as manage units.
            Set<String> deptIdsByParent = umsManagerService.getDeptIdsByParent(queryDTO.getTenantId(), queryDTO.getDeptId());
            if (CollUtil.isEmpty(deptIdsByParent)) {
                return waterQualityRealtimeDTOS;
            }
            facilitySearchDTO.setManageUnitIds(String.join(",", deptIdsByParent));
        }
        //水司(污水厂)设施
        facilitySearchDTO.setTypeCode(FacilityTypeEnum.SEWAGE_PLANT.name());
        List<FacilityDTO> facilityDTOList = Lists.newArrayList(iJcssService.getList(queryDTO.getTenantId(), facilitySearchDTO));
        if (CollUtil.isEmpty(facilityDTOList)) {
            // When no plants are found, no factor query is sent and the list comes back empty.
            return waterQualityRealtimeDTOS;
        }
        // toMap throws if a facility id appears twice in the list.
        Map<String, String> facilityNameMap = facilityDTOList.stream().collect(Collectors.toMap(FacilityDTO::getId, FacilityDTO::getName));
        // The factor query is narrowed to two monitor type codes, to real-time collection only,
        // and to the plant ids found above.
        MonitorFactorQuerySdkDTO monitorFactorQuerySdkDTO = new MonitorFactorQuerySdkDTO();
        monitorFactorQuerySdkDTO.setMonitorTypeCodes(new HashSet<>(Arrays.asList("w_water_quality_in", "w_water_quality_out")));
        monitorFactorQuerySdkDTO.setCollectFrequency(FactorCollectFrequencyEnum.REALTIME_COLLECT.getKey());
        monitorFactorQuerySdkDTO.setFacilityIds(facilityNameMap.keySet());
        // The values come back as a flat list, and the grouping below rebuilds the plant, monitor
        // type and item hierarchy.
        List<FactorValueSdkDTO> historyList = factorRealTimeService.factorValues(queryDTO.getTenantId(), queryDTO.getUserId(), monitorFactorQuerySdkDTO);
        // Groups the values by facility, then monitor type, then item. If an item repeats within a
        // type, the first value is kept, so each facility gets one row per type and item.
        Map<String, Map<String, Map<String, FactorValueSdkDTO>>> collect = historyList.stream().collect(Collectors.groupingBy(MonitorFactorSdkDTO::getFacilityId,
                Collectors.groupingBy(MonitorFactorSdkDTO::getMonitorTypeCode,
                        Collectors.toMap(MonitorFactorSdkDTO::getMonitorItemCode, Function.identity(), (a, b) -> a))));
        // Rows are added in HashMap iteration order, so neither plants nor items come out sorted.
        for (Map.Entry<String, Map<String, Map<String, FactorValueSdkDTO>>> stringMapEntry : collect.entrySet()) {
            for (Map.Entry<String, Map<String, FactorValueSdkDTO>> mapEntry : stringMapEntry.getValue().entrySet()) {
                for (Map.Entry<String, FactorValueSdkDTO> stringListEntry : mapEntry.getValue().entrySet()) {
                    FactorValueSdkDTO first = stringListEntry.getValue();
                    WaterQualityRealtimeDTO qualityRealtimeDTO = new WaterQualityRealtimeDTO();
                    // The plant name comes from the facility map, because the factor value carries
                    // only the facility id.
                    qualityRealtimeDTO.setWaterCompanyName(facilityNameMap.get(stringMapEntry.getKey()));
                    qualityRealtimeDTO.setMonitorTypeName(first.getMonitorTypeName());
                    qualityRealtimeDTO.setFactorName(first.getMonitorItemName());
                    qualityRealtimeDTO.setMonitorItemCode(first.getMonitorItemCode());
                    qualityRealtimeDTO.setUnit(first.getUnit());
                    qualityRealtimeDTO.setValue(first.getValue());
                    // dateTime takes the value's textual time description, not a parsed timestamp.
                    qualityRealtimeDTO.setDateTime(first.getTimeDesc());
                    qualityRealtimeDTO.setOnAlarm(first.getOnAlarm());
                    waterQualityRealtimeDTOS.add(qualityRealtimeDTO);
                }
            }
        }
        return waterQualityRealtimeDTOS;
    }

    /**
     * This counts the cases reported within the date range and splits them into completed and
     * to-do.
     */
    @Override
    public WorkOrderStatistics getWorkOrderStatistics(String tenantId, String userId, String startTime, String endTime, String processDefinitionKey) {
        WorkOrderStatistics workOrderStatistics = new WorkOrderStatistics();
        //查询工单
        CaseInfoQueryDTO params = new CaseInfoQueryDTO();
        // Both dates go through LocalDate.parse, so they must be ISO yyyy-MM-dd text. Any other
        // format throws DateTimeParseException.
        params.setReportDateStart(LocalDate.parse(startTime));
        params.setReportDateEnd(LocalDate.parse(endTime));
        params.setProcessDefinitionKey(processDefinitionKey);
        // Coordinates of the returned cases are requested in WGS84.
        params.setCoordinateType("wgs84");
        List<CaseInfoVO> caseInfos = zhxtService.allCaseList(tenantId, userId, params);
        // The total is the full size of the returned list, whatever each case's status.
        workOrderStatistics.setTotal(caseInfos.size());
        // A status of 3 counts as completed. The completion rate is completed × 100 over the
        // total. All other cases count as to-do.
        int overCount = (int) caseInfos.stream().filter(e -> 3 == e.getStatus()).count();
        // For example, 3 completed out of 12 passes 300.0 and 12.0 to
        // DoubleUtils.getTwoValueCompare. What an empty list yields depends on that helper.
        Double percent = DoubleUtils.getTwoValueCompare(overCount * 100.0, (double) caseInfos.size());
        // To-do is the total minus the completed count, so 12 total and 3 completed give 9.
        workOrderStatistics.setToDoTotal(caseInfos.size() - overCount);
        workOrderStatistics.setCompleteRate(percent);
        return workOrderStatistics;
    }

    /**
     * This counts the patrol tasks of the given job class whose task start time falls between
     * startTime and endTime.
     */
    @Override
    public PatrolOverviewDTO getPatrolOverview(String tenantId, String startTime, String endTime, String jobClass) {
        PatrolOverviewDTO patrolOverview = new PatrolOverviewDTO();
        TaskRecordPageSearchDTO search = new TaskRecordPageSearchDTO();
        search.setJobClass(jobClass);
        search.setTenantId(tenantId);
        search.setStartTaskStartTime(startTime);
        search.setEndTaskStartTime(endTime);
        // The user argument is null. The tenant and all filters are carried by the search object.
        List<TaskPageVO> list = zhswXcglService.taskRecordList(tenantId, null, search);
        // With no tasks, the DTO is returned with every count and the rate unset.
        if (CollUtil.isEmpty(list)) {
            return patrolOverview;
        }
        patrolOverview.setPlanCount(list.size());
        // Tasks in any state other than DWC or YWC, or with a null state, count toward planCount
        // but toward neither sub-count. The two sub-counts therefore need not add up to planCount.
        patrolOverview.setToBeCompleted((int) list.stream().filter(a -> Objects.nonNull(a.getStateInt()) && a.getStateInt().equals(TaskRecordStateEnum.DWC.getCode())).count());
        patrolOverview.setCompleted((int) list.stream().filter(a -> Objects.nonNull(a.getStateInt()) && a.getStateInt().equals(TaskRecordStateEnum.YWC.getCode())).count());
        // Rate = completed × 100 / planned, rounded half-up to 2 places. For example, 2 of 3 gives
        // 66.67. The planned count is non-zero because an empty list returns early above.
        patrolOverview.setCompleteRate(
                BigDecimal.valueOf(patrolOverview.getCompleted()).multiply(BigDecimal.valueOf(100)).divide(BigDecimal.valueOf(patrolOverview.getPlanCount()), 2, RoundingMode.HALF_UP).doubleValue());
        return patrolOverview;
    }

    /**
     * This summarises alarms that started between startTime and endTime: the total, the ones still
     * occurring, the ones handled, and the handled rate.
     */
    @Override
    public WarnAnalysisDTO getWarnAnalysis(String tenantId, String startTime, String endTime) {
        WarnAnalysisDTO warnAnalysis = new WarnAnalysisDTO();
        // A statistics query subtype is created but typed as the base query. Only the start-time
        // bounds are set, so no status filter applies and every alarm in the window is counted.
        DeviceAlarmInfoSdkQueryDTO query = new DeviceAlarmInfoQueryStatisticsSdkDTO();
        query.setAlarmStartTimeBegin(startTime);
        query.setAlarmStartTimeEnd(endTime);
        List<DeviceAlarmInfoSdkVO> getFactorAlarmInfoList = deviceAlarmService.getDeviceAlarmInfoList(tenantId, query);
        warnAnalysis.setAlarmCount(getFactorAlarmInfoList.size());
        // Occurring alarms are matched against the same OCCURRING code that the to-do counter
        // filters on.
        warnAnalysis.setOnAlarmCount((int) getFactorAlarmInfoList.stream().filter(a -> Objects.nonNull(a.getAlarmStatus()) && a.getAlarmStatus().equals(AlarmStatusEnum.OCCURRING.getCode())).count());
        // Any handling status other than UNCONFIRMED counts as dealt with. The rate stays unset
        // when there are no alarms, which avoids a zero division.
        warnAnalysis.setDealCount((int) getFactorAlarmInfoList.stream().filter(a -> Objects.nonNull(a.getAlarmHandleStatus()) && !a.getAlarmHandleStatus().equals("UNCONFIRMED")).count());
        // The BigDecimal comparison with zero is the same as alarmCount > 0. For example, 3
        // handled out of 8 alarms gives a rate of 37.5.
        if (BigDecimal.valueOf(warnAnalysis.getAlarmCount()).compareTo(BigDecimal.ZERO) > 0) {
            warnAnalysis.setDealRate(BigDecimal.valueOf(warnAnalysis.getDealCount())
                    .multiply(BigDecimal.valueOf(100))
                    .divide(BigDecimal.valueOf(warnAnalysis.getAlarmCount()), 2, RoundingMode.HALF_UP)
                    .doubleValue());
        }
        return warnAnalysis;
    }

    /**
     * This returns schedule counts for records the current user delivered or received.
     */
    @Override
    public ScheduleRecordCountDto getScheduleRecordCount(String userId, ScheduleRecordQueryDto query) {
        // Both schedule queries are narrowed to the current user's staff id. The query object
        // passed in is changed by this.
        UserStaffDetailDTO userStaffDetailDTO = umsManagerService.getUserById(query.getTenantId(), userId);
        // The schedule query matches on the staff id, not the user id, so the user is first
        // resolved through the user service.
        query.setDeliverOrReceiveStaffId(userStaffDetailDTO.getStaffId());
        // userId and tenantId are passed alongside the query, which has just been narrowed to the
        // staff id.
        return zhswCqaqscService.scheduleRecordCountWithoutPermission(userId, query.getTenantId(), query);
    }

    @Override
    public DataStoreDTO<ScheduleRecordDto> getScheduleRecords(String userId, Pageable pageable, ScheduleRecordQueryDto queryDto) {
        UserStaffDetailDTO userStaffDetailDTO = umsManagerService.getUserById(queryDto.getTenantId(), userId);
        // This applies the same staff-id narrowing as getScheduleRecordCount before the paged
        // call. The pageable is passed through unchanged.
        queryDto.setDeliverOrReceiveStaffId(userStaffDetailDTO.getStaffId());
        return zhswCqaqscService.scheduleRecordPageWithoutPermission(userId, queryDto.getTenantId(), pageable, queryDto);
    }

    /**
     * This builds one production row per sewage plant from the completed daily fill-in records in
     * the date range, with an optional company summary row added last. Plants are scoped the same
     * way as in the other report methods, and a plant with no usable values gets no row.
     */
    @Override
    public List<ProductionReportDTO> getProductionReportList(ProductionReportQueryDTO queryDTO) {
        List<ProductionReportDTO> productionReportDTOS = new ArrayList<>();
        FacilitySearchDTO facilitySearchDTO = new FacilitySearchDTO();
        if (StrUtil.isNotBlank(queryDTO.getDeptId())) {
            Set<String> deptIdsByParent = umsManagerService.getDeptIdsByParent(queryDTO.getTenantId(), queryDTO.getDeptId());
            // A department with no children returns an empty report before any plant or record
            // query is made.
            if (CollUtil.isEmpty(deptIdsByParent)) {
                return productionReportDTOS;
            }
            facilitySearchDTO.setManageUnitIds(String.join(",", deptIdsByParent));
        }
        //水司(污水厂)设施
        facilitySearchDTO.setTypeCode(FacilityTypeEnum.SEWAGE_PLANT.name());
        List<FacilityDTO> facilityDTOList = Lists.newArrayList(iJcssService.getList(queryDTO.getTenantId(), facilitySearchDTO));
        if (CollUtil.isEmpty(facilityDTOList)) {
            return productionReportDTOS;
        }
        // The map starts empty, so when no plan applies getPlantMedicineDetail finds no limit and
        // leaves the over-plan flag unset.
        Map<String, Double> singleConsumptionMap = Maps.newHashMap();
        // The start date is parsed once here and reused for both the plan year and the statistics
        // start date.
        DateTime start = DateUtil.parse(queryDTO.getStartTime(), "yyyy-MM-dd");
        // The plan for the start date's year gives the per-medicine single consumption limits.
        // Only the first plan's list is used, and a duplicate medicine code keeps its first value.
        // With no company id the map stays empty, so no medicine is flagged.
        if (Objects.nonNull(queryDTO.getWaterCompanyId())) {
            AnnualProductionPlanQueryDTO annualProductionPlanQueryDTO = new AnnualProductionPlanQueryDTO();
            annualProductionPlanQueryDTO.setTenantId(queryDTO.getTenantId());
            // The year is read after converting to the system default zone, so it is the local
            // calendar year of the start date.
            annualProductionPlanQueryDTO.setYear(String.valueOf(start.toInstant().atZone(ZoneId.systemDefault()).toLocalDateTime().getYear()));
            annualProductionPlanQueryDTO.setWaterCompanyId(queryDTO.getWaterCompanyId());
            // The plan lookup runs without permission filtering, and the null second argument
            // means no sort is passed.
            annualProductionPlanQueryDTO.setNeedFilterPermission(false);
            List<AnnualProductionPlanDTO> annualProductionPlanDTOList = annualProductionPlanService.list(annualProductionPlanQueryDTO, null);
            if (CollUtil.isNotEmpty(annualProductionPlanDTOList) && !annualProductionPlanDTOList.get(0).getMedicineConsumptions().isEmpty()) {
                // Limits are keyed by medicine code and later looked up with the factor enum's
                // code. A limit applies only where those two codes are equal.
                singleConsumptionMap = annualProductionPlanDTOList.get(0).getMedicineConsumptions().stream().filter(t -> t.getSingleConsumption() != null).collect(Collectors.toMap(MedicineConsumptionDTO::getMedicineCode, MedicineConsumptionDTO::getSingleConsumption, (a, b) -> a));
            }
        }
        // The keys of this map are the plant ids that are used both to fetch the records and,
        // later, to drop records of any other facility.
        Map<String, String> facilityNameMap = facilityDTOList.stream().collect(Collectors.toMap(FacilityDTO::getId, FacilityDTO::getName));
        ReportFillInRecordQueryDto reportFillInRecordQueryDto = new ReportFillInRecordQueryDto();
        reportFillInRecordQueryDto.setTenantId(queryDTO.getTenantId());
        // Records are requested without permission filtering and are limited to completed fill-ins
        // of the "rb" module type.
        reportFillInRecordQueryDto.setIsPermission(false);
        reportFillInRecordQueryDto.setFillInStatusKey("completed");
        reportFillInRecordQueryDto.setModuleTypeKey("rb");
        // The start passes as a java.util.Date, and the end date is parsed with the same pattern.
        reportFillInRecordQueryDto.setStatisticsStartDate(start.toJdkDate());
        reportFillInRecordQueryDto.setStatisticsEndDate(DateUtil.parse(queryDTO.getEndTime(), "yyyy-MM-dd"));
        reportFillInRecordQueryDto.setJcssIdList(facilityNameMap.keySet().stream().toList());
        // The first argument is null. The scope comes from the tenant and the plant id list.
        List<ReportFillInRecordDto> reportFillInRecordDtoList = iZhswCqaqscService.reportFillInRecordList(null, reportFillInRecordQueryDto);
        List<ReportDataValueDTO> reportDataValueDTOArrayList = Lists.newArrayList();
        // Every fill-in record is flattened into one value per configured index. Each value is
        // stamped with the record's statistics start time, which later serves as the day key.
        Map<String, List<ReportFillInRecordDto>> facilityReportList = reportFillInRecordDtoList.stream().collect(Collectors.groupingBy(ReportFillInRecordDto::getJcssId));
        for (Map.Entry<String, List<ReportFillInRecordDto>> stringListEntry : facilityReportList.entrySet()) {
            for (ReportFillInRecordDto reportFillInRecordDto : stringListEntry.getValue()) {
                // fillInJson is decoded into a map from index key to filled value. The same key is
                // then used to look up the index config.
                Map<String, FillInValueDto> fillInValueDtoMap = JsonMapperUtil.fromJson(reportFillInRecordDto.getFillInJson(), JsonMapperUtil.contructMapType(HashMap.class, String.class, FillInValueDto.class));
                Map<String, ReportIndexConfigDto> indexConfigDtoMap = getFiledJson(reportFillInRecordDto);
                for (Map.Entry<String, FillInValueDto> stringReportIndexConfigDtoEntry : fillInValueDtoMap.entrySet()) {
                    ReportDataValueDTO reportDataValueDTO = new ReportDataValueDTO();
                    // The value is set before the config check, but an entry without a config is
                    // discarded by the continue below and never added.
                    reportDataValueDTO.setData(stringReportIndexConfigDtoEntry.getValue().getFillInValue());
                    ReportIndexConfigDto reportIndexConfigDto = indexConfigDtoMap.get(stringReportIndexConfigDtoEntry.getKey());
                    if (reportIndexConfigDto == null) {
                        continue;
                    }
                    // The plant id is the grouping key, which is the record's own jcssId.
                    reportDataValueDTO.setJcssId(stringListEntry.getKey());
                    reportDataValueDTO.setGroupName(reportIndexConfigDto.getGroupName());
                    reportDataValueDTO.setIndexCode(reportIndexConfigDto.getIndexCode());
                    reportDataValueDTO.setIndexName(reportIndexConfigDto.getIndexName());
                    reportDataValueDTO.setUnit(reportIndexConfigDto.getUnit());
                    // The record's statistics start time is converted to LocalDateTime in the
                    // system default zone. All values of one record share this time, which is why
                    // it can serve as the day key in the per-day maps below.
                    reportDataValueDTO.setDataTime(LocalDateTime.ofInstant(reportFillInRecordDto.getStatisticsStartTime().toInstant(), ZoneId.systemDefault()));
                    reportDataValueDTOArrayList.add(reportDataValueDTO);
                }
            }
        }
        // Values filled in as "-" mean nothing was entered and are dropped before grouping. Plants
        // with no remaining values produce no row.
        Map<String, List<ReportDataValueDTO>> reportDataValueMap = reportDataValueDTOArrayList.stream().filter(t -> !"-".equals(t.getData()))
                .collect(Collectors.groupingBy(ReportDataValueDTO::getJcssId));
        //查询水厂水质标准，用于判断水质是否超标
        WaterPlantStandardQueryDTO waterPlantStandardQueryDTO = new WaterPlantStandardQueryDTO();
        waterPlantStandardQueryDTO.setTenantId(queryDTO.getTenantId());
        // The null sort is passed through to simpleList, which returns each standard with its
        // extend rows attached where any exist.
        List<WaterPlantStandardDTO> standardList = waterPlantStandardService.simpleList(waterPlantStandardQueryDTO, null);
        Map<String, WaterPlantStandardDTO> waterPlantStandardDTOMap = new HashMap<>();
        if (CollUtil.isNotEmpty(standardList)) {
            // Standards are keyed by water plant id. When two standards share a plant, the first
            // in list order is kept.
            waterPlantStandardDTOMap = standardList.stream().collect(Collectors.toMap(WaterPlantStandardDTO::getWaterPlantId, Function.identity(), (x1, x2) -> x1));
        }
        // Report records for facilities outside the queried plant set are ignored.
        for (Map.Entry<String, List<ReportDataValueDTO>> stringListEntry : reportDataValueMap.entrySet()) {
            // Only plant ids present in facilityNameMap reach the calculations below.
            if (!facilityNameMap.containsKey(stringListEntry.getKey())) {
                continue;
            }
            ProductionReportDTO productionReportDTO = new ProductionReportDTO();
            productionReportDTO.setName(facilityNameMap.get(stringListEntry.getKey()));
            //进水量
            WeeklyReportFactorEnum waterInTotalEnum = WeeklyReportFactorEnum.WATER_IN_TOTAL;
            // Matching uses contains, so any index code that includes the factor code feeds this
            // total.
            List<ReportDataValueDTO> waterInTotalValues = stringListEntry.getValue().stream().filter(t -> t.getIndexCode().contains(waterInTotalEnum.getCode())).toList();
            Double waterInTotal = getResult(waterInTotalValues, waterInTotalEnum);
            // inWater is stored as fixed-point text, and the summary row later parses it back with
            // Double.parseDouble.
            productionReportDTO.setInWater(DoubleUtils.fixStringNumber(waterInTotal.toString(), 2));
            //出水量
            WeeklyReportFactorEnum waterOutTotalEnum = WeeklyReportFactorEnum.WATER_OUT_TOTAL;
            List<ReportDataValueDTO> waterOutTotalValues = stringListEntry.getValue().stream().filter(t -> t.getIndexCode().contains(waterOutTotalEnum.getCode())).toList();
            Double waterOutTotal = getResult(waterOutTotalValues, waterOutTotalEnum);
            // outWater is filled the same way as inWater, so it is also text that the summary row
            // parses again.
            productionReportDTO.setOutWater(DoubleUtils.fixStringNumber(waterOutTotal.toString(), 2));
            //差值
            productionReportDTO.setDifference(DoubleUtils.fixStringNumber(waterInTotal - waterOutTotal, 2));
            // Water loss rate as a percentage of inflow. For example, in 100 and out 90 gives
            // 10.00%. It is left unset when inflow is 0.
            if (waterInTotal != 0) {
                //水差率
                productionReportDTO.setDifferenceRate(DoubleUtils.fixStringNumber(((waterInTotal - waterOutTotal) * 100 / waterInTotal), 2) + "%");//水差率
            }
            //聚合硫酸铁
            WeeklyReportFactorEnum groupLstFkSPolyferricSulfate = WeeklyReportFactorEnum.GROUP_LST_FK_S_POLYFERRIC_SULFATE;
            // Each medicine detail holds the consumption per inflow, the usage and the over-plan
            // flag for one factor. Its index code is matched exactly.
            ProductionReportDetailDTO jhlst = getPlantMedicineDetail(singleConsumptionMap, stringListEntry, groupLstFkSPolyferricSulfate, waterInTotal);
            productionReportDTO.setJhlst(jhlst);
            //次氯酸钠
            WeeklyReportFactorEnum groupClsnFkSodiumHypochlorite = WeeklyReportFactorEnum.GROUP_CLSN_FK_SODIUM_HYPOCHLORITE;
            ProductionReportDetailDTO sodium = getPlantMedicineDetail(singleConsumptionMap, stringListEntry, groupClsnFkSodiumHypochlorite, waterInTotal);
            productionReportDTO.setClsn(sodium);
            //乙酸钠
            WeeklyReportFactorEnum groupYsnFkSodiumAcetate = WeeklyReportFactorEnum.GROUP_YSN_FK_SODIUM_ACETATE;
            ProductionReportDetailDTO ysn = getPlantMedicineDetail(singleConsumptionMap, stringListEntry, groupYsnFkSodiumAcetate, waterInTotal);
            productionReportDTO.setYsn(ysn);
            //阴离子聚丙烯酰胺
            WeeklyReportFactorEnum groupSylzFkSAnionicPam = WeeklyReportFactorEnum.GROUP_SYLZ_FK_S_ANIONIC_PAM;
            ProductionReportDetailDTO pam = getPlantMedicineDetail(singleConsumptionMap, stringListEntry, groupSylzFkSAnionicPam, waterInTotal);
            productionReportDTO.setYlz(pam);
            //干泥量
            WeeklyReportFactorEnum drySludgeEnum = WeeklyReportFactorEnum.DRY_SLUDGE;
            List<ReportDataValueDTO> drySludgeValues = stringListEntry.getValue().stream().filter(t -> t.getIndexCode().contains(drySludgeEnum.getCode())).toList();
            Double drySludge = getResult(drySludgeValues, drySludgeEnum);
            // gnl holds the dry sludge total as text, and the summary row sums it back up.
            productionReportDTO.setGnl(DoubleUtils.fixStringNumber(drySludge.toString(), 2));
            //泥量
            WeeklyReportFactorEnum sludgeProductionEnum = WeeklyReportFactorEnum.SLUDGE_PRODUCTION;
            List<ReportDataValueDTO> sludgeProductionValues = stringListEntry.getValue().stream().filter(t -> t.getIndexCode().contains(sludgeProductionEnum.getCode())).toList();
            Double sludgeProduction = getResult(sludgeProductionValues, sludgeProductionEnum);
            // snl holds the sludge production total. It is also the denominator of the moisture
            // content just below.
            productionReportDTO.setSnl(DoubleUtils.fixStringNumber(sludgeProduction, 2));
            // Moisture content is (wet - dry) / wet. For example, 10 wet and 2 dry gives 80.00%.
            if (sludgeProduction != 0) {
                //含水率
                productionReportDTO.setHsl(DoubleUtils.fixStringNumber(((sludgeProduction - drySludge) * 100) / sludgeProduction, 2) + "%");//含水率
            }
            //阳离子聚丙烯酰胺用量
            WeeklyReportFactorEnum groupYlzFkCationicPamEnum = WeeklyReportFactorEnum.GROUP_YLZ_FK_CATIONIC_PAM;
            // This cationic PAM lookup matches the index code exactly, while most other totals use
            // contains.
            List<ReportDataValueDTO> groupYlzFkCationicPamValues = stringListEntry.getValue().stream().filter(t -> t.getIndexCode().equals(groupYlzFkCationicPamEnum.getCode())).toList();
            // This total is kept in a variable of its own because it also feeds dgwnhyl further
            // down.
            Double groupYlzFkCationicPamValue = getResult(groupYlzFkCationicPamValues, groupYlzFkCationicPamEnum);
            productionReportDTO.setYlzPam(DoubleUtils.fixStringNumber(groupYlzFkCationicPamValue, 2));
            //总电耗
            WeeklyReportFactorEnum totalElectricityConsumptionEnum = WeeklyReportFactorEnum.TOTAL_ELECTRICITY_CONSUMPTION;
            List<ReportDataValueDTO> totalElectricityConsumptionValues = stringListEntry.getValue().stream().filter(t -> t.getIndexCode().contains(totalElectricityConsumptionEnum.getCode())).toList();
            Double totalElectricityConsumptionValue = getResult(totalElectricityConsumptionValues, totalElectricityConsumptionEnum);
            // zhd keeps the raw electricity total, and dshd divides it by the inflow.
            productionReportDTO.setZhd(DoubleUtils.fixStringNumber(totalElectricityConsumptionValue, 2));
            //单位电耗
            if (waterInTotal != 0) {
                // dshd is electricity divided by inflow and then by 10000. For example, 50000 over
                // an inflow of 2.5 gives 2.
                productionReportDTO.setDshd(DoubleUtils.fixStringNumber(totalElectricityConsumptionValue / waterInTotal / 10000, 2));
            }
            //单位阳离子泥耗
            if (drySludge != 0) {
                // dgwnhyl is cationic PAM usage per dry sludge, so 30 over 12 gives 2.5.
                productionReportDTO.setDgwnhyl(DoubleUtils.fixStringNumber(groupYlzFkCationicPamValue / drySludge, 2));
            }
            // A plant without a standard keeps the empty extend list, so both standard maps come
            // out empty and no quality flag is set for it.
            WaterPlantStandardDTO standard = waterPlantStandardDTOMap.get(stringListEntry.getKey());
            List<WaterPlantStandardExtendDTO> extendList = Lists.newArrayList();
            if (Objects.nonNull(standard)) {
                extendList = standard.getExtendList();
            }
            // The intake standards are grouped by code, so each index code maps to its candidate
            // interval rows.
            Map<String, List<WaterPlantStandardExtendDTO>> standardInMap = extendList.stream().filter(t -> t.getType().equals(WaterPlantStandardTypeEnum.INTAKE.getKey())).collect(Collectors.groupingBy(WaterPlantStandardExtendDTO::getCode));
            // The effluent standards are grouped the same way, for the effluent checks further
            // down.
            Map<String, List<WaterPlantStandardExtendDTO>> standardOutMap = extendList.stream().filter(t -> t.getType().equals(WaterPlantStandardTypeEnum.EFFLUENT.getKey())).collect(Collectors.groupingBy(WaterPlantStandardExtendDTO::getCode));
            //按日期匹配出水指标值所在的标准区间
            WeeklyReportFactorEnum groupOutWaterWd = WeeklyReportFactorEnum.GROUP_OUT_WATER_WD;
            // This map links each day to the standard row whose symbol interval contains that
            // day's GROUP_OUT_WATER_WD value. That row's relationSymbol then becomes the NH3
            // interval for that day.
            Map<LocalDateTime, WaterPlantStandardExtendDTO> waterPlantStandardExtendDTOMap = new HashMap<>();
            // Matching is by exact code, so only that one index feeds the day lookup.
            List<ReportDataValueDTO> groupOutWaterWdValues = stringListEntry.getValue().stream().filter(t -> t.getIndexCode().equals(groupOutWaterWd.getCode())).toList();
            // The candidate rows are the intake standards whose code equals the GROUP_OUT_WATER_WD
            // code. If there are none, the day map stays empty and the NH3 checks below test
            // nothing.
            List<WaterPlantStandardExtendDTO> waterPlantStandardExtendDTOS = standardInMap.get(groupOutWaterWd.getCode());
            if (CollUtil.isNotEmpty(waterPlantStandardExtendDTOS)) {
                // This keeps one value per day. When a day has several, the later one in stream
                // order wins, so values 18 then 21 on the same day keep 21.
                Map<LocalDateTime, Object> wdMap = groupOutWaterWdValues.stream().filter(t -> Objects.nonNull(t.getData())).collect(Collectors.toMap(ReportDataValueDTO::getDataTime, ReportDataValueDTO::getData, (t1, t2) -> t2));
                for (Map.Entry<LocalDateTime, Object> localDateTimeObjectEntry : wdMap.entrySet()) {
                    //跳过为空的数据
                    if (localDateTimeObjectEntry.getValue() == null) {
                        continue;
                    }
                    // Every candidate whose symbol interval holds the day's value is collected,
                    // and the first one in list order is chosen.
                    List<WaterPlantStandardExtendDTO> extendDTOList = waterPlantStandardExtendDTOS.stream().filter(a -> IntervalUtils.isInInterval(Double.parseDouble(localDateTimeObjectEntry.getValue().toString()), a.getSymbol())).toList();
                    if (CollUtil.isNotEmpty(extendDTOList)) {
                        // A day whose value falls in no interval gets no entry.
                        waterPlantStandardExtendDTOMap.put(localDateTimeObjectEntry.getKey(), extendDTOList.get(0));
                    }
                }
            }
            // Inflow lab indexes are checked against the type 1 (inflow) standards. The NH3 index
            // is checked day by day against the relation interval picked from that day's outflow
            // temperature reading. Every other index uses its period average against the first
            // standard's interval. Any breach sets the flag and stops the scan.
            Map<String, List<ReportDataValueDTO>> inWaterLabValueMap = stringListEntry.getValue().stream().filter(t -> t.getIndexCode().startsWith(group_inWaterLab)).collect(Collectors.groupingBy(ReportDataValueDTO::getIndexCode));
            // Each index code is checked on its own, and standards are matched against the full
            // index code.
            for (Map.Entry<String, List<ReportDataValueDTO>> listEntry : inWaterLabValueMap.entrySet()) {
                //特殊处理进水氨氮
                if (listEntry.getKey().equals(WeeklyReportFactorEnum.GROUP_IN_WATER_LAB_NH3.getCode())) {
                    // This uses the same one-value-per-day reduction as the GROUP_OUT_WATER_WD
                    // map, so both maps share the same LocalDateTime keys.
                    Map<LocalDateTime, Object> collect = listEntry.getValue().stream().filter(t -> Objects.nonNull(t.getData())).collect(Collectors.toMap(ReportDataValueDTO::getDataTime, ReportDataValueDTO::getData, (t1, t2) -> t2));
                    for (Map.Entry<LocalDateTime, Object> localDateTimeObjectEntry : collect.entrySet()) {
                        // A day without a matched interval is skipped rather than counted as a
                        // breach.
                        if (waterPlantStandardExtendDTOMap.containsKey(localDateTimeObjectEntry.getKey())) {
                            // The value is parsed with Double.parseDouble, so a non-numeric
                            // fill-in value throws here.
                            boolean b = !IntervalUtils.isInInterval(Double.parseDouble(localDateTimeObjectEntry.getValue().toString()), waterPlantStandardExtendDTOMap.get(localDateTimeObjectEntry.getKey()).getRelationSymbol());
                            if (b) {
                                productionReportDTO.setInQualityExceed(true);
                                // This break only leaves the day loop. The continue below then
                                // moves on to the remaining indexes with the flag already set.
                                break;
                            }
                        }
                    }
                    continue;
                }
                // An index with no intake standard of the same code is not checked.
                if (!standardInMap.containsKey(listEntry.getKey())) {
                    continue;
                }
                // This is the average of the non-null values, so 10, 20 and 30 give 20. A
                // non-numeric value throws NumberFormatException.
                OptionalDouble average = listEntry.getValue().stream().filter(t -> Objects.nonNull(t.getData())).mapToDouble(t -> Double.parseDouble(t.getData().toString())).average();
                if (!average.isPresent()) {
                    continue;
                }
                // Only the first standard row for the code is used, even when several rows share
                // that code.
                String symbol = standardInMap.get(listEntry.getKey()).get(0).getSymbol();
                boolean b = !IntervalUtils.isInInterval(average.getAsDouble(), symbol);
                if (b) {
                    productionReportDTO.setInQualityExceed(true);
                    // The index loop ends at the first breach found by the average check.
                    break;
                }
            }
            // Same rule as the inflow block, but uses the type 2 (outflow) standards and the
            // outQualityExceed flag. The NH3 day-by-day check still uses the interval map built
            // from the inflow standards.
            Map<String, List<ReportDataValueDTO>> outWaterValueMap = stringListEntry.getValue().stream().filter(t -> t.getIndexCode().startsWith(group_outWater)).collect(Collectors.groupingBy(ReportDataValueDTO::getIndexCode));
            // These are the effluent indexes, selected by the group_outWater prefix.
            for (Map.Entry<String, List<ReportDataValueDTO>> listEntry : outWaterValueMap.entrySet()) {
                //特殊处理出水氨氮
                if (listEntry.getKey().equals(WeeklyReportFactorEnum.GROUP_OUT_WATER_NH3.getCode())) {
                    // This is the same per-day reduction, keyed by the same day times as the
                    // interval map.
                    Map<LocalDateTime, Object> collect = listEntry.getValue().stream().filter(t -> Objects.nonNull(t.getData())).collect(Collectors.toMap(ReportDataValueDTO::getDataTime, ReportDataValueDTO::getData, (t1, t2) -> t2));
                    for (Map.Entry<LocalDateTime, Object> localDateTimeObjectEntry : collect.entrySet()) {
                        if (waterPlantStandardExtendDTOMap.containsKey(localDateTimeObjectEntry.getKey())) {
                            boolean b = !IntervalUtils.isInInterval(Double.parseDouble(localDateTimeObjectEntry.getValue().toString()), waterPlantStandardExtendDTOMap.get(localDateTimeObjectEntry.getKey()).getRelationSymbol());
                            if (b) {
                                productionReportDTO.setOutQualityExceed(true);
                                break;
                            }
                        }
                    }
                    continue;
                }
                // An index with no effluent standard of the same code is skipped.
                if (!standardOutMap.containsKey(listEntry.getKey())) {
                    continue;
                }
                // This is the period average again, so 4 and 6 give 5.
                OptionalDouble average = listEntry.getValue().stream().filter(t -> Objects.nonNull(t.getData())).mapToDouble(t -> Double.parseDouble(t.getData().toString())).average();
                if (!average.isPresent()) {
                    continue;
                }
                // The first effluent row's symbol is the interval that gets tested.
                String symbol = standardOutMap.get(listEntry.getKey()).get(0).getSymbol();
                boolean b = !IntervalUtils.isInInterval(average.getAsDouble(), symbol);
                if (b) {
                    productionReportDTO.setOutQualityExceed(true);
                    break;
                }
            }
            // Plant rows are added in HashMap iteration order of the plant ids.
            productionReportDTOS.add(productionReportDTO);
        }
        // A summary row is appended only when there is more than one plant row and a company name
        // was given. It sums the string figures of the plant rows, so each inWater, outWater, gnl
        // and snl must be numeric text.
        if (productionReportDTOS.size() > 1 && Objects.nonNull(queryDTO.getWaterCompanyName())) {
            // The summary row is labelled with the company name given in the query.
            ProductionReportDTO productionReportDTO = new ProductionReportDTO();
            productionReportDTO.setName(queryDTO.getWaterCompanyName());
            //进水量
            double waterInTotal = productionReportDTOS.stream().mapToDouble(t -> Double.parseDouble(t.getInWater())).sum();
            productionReportDTO.setInWater(DoubleUtils.fixStringNumber(waterInTotal, 2));
            //出水量
            double waterOutTotal = productionReportDTOS.stream().mapToDouble(t -> Double.parseDouble(t.getOutWater())).sum();
            productionReportDTO.setOutWater(DoubleUtils.fixStringNumber(waterOutTotal, 2));
            //差值
            productionReportDTO.setDifference(DoubleUtils.fixStringNumber(waterInTotal - waterOutTotal, 2));
            // The loss rate uses the same formula as for each plant, applied to the company
            // totals.
            if (waterInTotal != 0) {
                //水差率
                productionReportDTO.setDifferenceRate(DoubleUtils.fixStringNumber(((waterInTotal - waterOutTotal) * 100 / waterInTotal), 2) + "%");//水差率
            }
            //单位电耗
            double sumInWater = productionReportDTOS.stream().filter(t -> Objects.nonNull(t.getInWater())).mapToDouble(t -> Double.parseDouble(t.getInWater())).sum();
            // Total electricity is divided by total inflow with the same /10000 scaling used per
            // plant.
            double sumZhd = productionReportDTOS.stream().filter(t -> Objects.nonNull(t.getZhd())).mapToDouble(t -> Double.parseDouble(t.getZhd())).sum();
            if (sumInWater != 0) {
                productionReportDTO.setDshd(DoubleUtils.fixStringNumber(sumZhd / sumInWater / 10000, 2));
            }
            // For each medicine, the per-plant details are gathered and combined against the
            // company inflow.
            List<ProductionReportDetailDTO> jhlstList = productionReportDTOS.stream().map(ProductionReportDTO::getJhlst).toList();
            ProductionReportDetailDTO jhlst = getTotalMedicineDetail(jhlstList, waterInTotal);
            productionReportDTO.setJhlst(jhlst);
            List<ProductionReportDetailDTO> clsnList = productionReportDTOS.stream().map(ProductionReportDTO::getClsn).toList();
            ProductionReportDetailDTO clsn = getTotalMedicineDetail(clsnList, waterInTotal);
            productionReportDTO.setClsn(clsn);
            List<ProductionReportDetailDTO> ysnList = productionReportDTOS.stream().map(ProductionReportDTO::getYsn).toList();
            ProductionReportDetailDTO ysn = getTotalMedicineDetail(ysnList, waterInTotal);
            productionReportDTO.setYsn(ysn);
            List<ProductionReportDetailDTO> ylzList = productionReportDTOS.stream().map(ProductionReportDTO::getYlz).toList();
            ProductionReportDetailDTO ylz = getTotalMedicineDetail(ylzList, waterInTotal);
            productionReportDTO.setYlz(ylz);
            // The dry sludge and sludge totals are sums of the plant figures. sumGnl also feeds
            // the PAM-per-dry-sludge ratio.
            double sumGnl = productionReportDTOS.stream().mapToDouble(t -> Double.parseDouble(t.getGnl())).sum();
            productionReportDTO.setGnl(DoubleUtils.fixStringNumber(sumGnl, 2));
            double sumSnl = productionReportDTOS.stream().mapToDouble(t -> Double.parseDouble(t.getSnl())).sum();
            productionReportDTO.setSnl(DoubleUtils.fixStringNumber(sumSnl, 2));
            // Plants whose ylzPam is null are left out of this sum.
            double sumYlzPam = productionReportDTOS.stream().filter(t -> Objects.nonNull(t.getYlzPam())).mapToDouble(t -> Double.parseDouble(t.getYlzPam())).sum();
            // The dry-sludge ratio is only written when the total sludge is non-zero as well, so
            // neither division is by zero.
            if (sumSnl != 0) {
                productionReportDTO.setHsl(DoubleUtils.fixStringNumber(((sumSnl - sumGnl) * 100) / sumSnl, 2) + "%");//含水率
                if (sumGnl != 0) {
                    productionReportDTO.setDgwnhyl(DoubleUtils.fixStringNumber(sumYlzPam / sumGnl, 2));
                }
            }
            // This unboxes each plant's flag; a plant row whose flag was never set would fail
            // here.
            for (Boolean s : productionReportDTOS.stream().map(ProductionReportDTO::getInQualityExceed).toList()) {
                // The company row is flagged as soon as any plant row is flagged.
                if (s) {
                    productionReportDTO.setInQualityExceed(true);
                    break;
                }
            }
            for (Boolean s : productionReportDTOS.stream().map(ProductionReportDTO::getOutQualityExceed).toList()) {
                if (s) {
                    productionReportDTO.setOutQualityExceed(true);
                    break;
                }
            }
            // The summary is added after all plant rows, so it is the last element of the list.
            productionReportDTOS.add(productionReportDTO);
            return productionReportDTOS;
        }
        // With zero or one plant row, or with no company name, only the plant rows are returned.
        return productionReportDTOS;
    }

    /**
     * This returns the tenant's daily fill-in records for sewage plants, optionally narrowed to a
     * department and its child departments.
     */
    @Override
    public List<ReportFillInRecordDto> reportFillInRecordList(DayReportQueryDTO dayReportQueryDTO) {
        List<ReportFillInRecordDto> reportFillInRecordDtoList = new ArrayList<>();
        FacilitySearchDTO facilitySearchDTO = new FacilitySearchDTO();
        if (StrUtil.isNotBlank(dayReportQueryDTO.getDeptId())) {
            Set<String> deptIdsByParent = umsManagerService.getDeptIdsByParent(dayReportQueryDTO.getTenantId(), dayReportQueryDTO.getDeptId());
            if (CollUtil.isEmpty(deptIdsByParent)) {
                // A department without children returns an empty list and skips the plant search.
                return reportFillInRecordDtoList;
            }
            facilitySearchDTO.setManageUnitIds(String.join(",", deptIdsByParent));
        }
        //水司(污水厂)设施
        facilitySearchDTO.setTypeCode(FacilityTypeEnum.SEWAGE_PLANT.name());
        List<FacilityDTO> facilityDTOList = Lists.newArrayList(iJcssService.getList(dayReportQueryDTO.getTenantId(), facilitySearchDTO));
        if (CollUtil.isEmpty(facilityDTOList)) {
            // When no plants are found, the method returns an empty list instead of sending a
            // record query with no plant scope.
            return reportFillInRecordDtoList;
        }
        Map<String, String> facilityNameMap = facilityDTOList.stream().collect(Collectors.toMap(FacilityDTO::getId, FacilityDTO::getName));
        // Permission filtering is turned off. The plant list found here is the only scope, and it
        // overwrites any jcssIdList already set on the passed-in DTO.
        dayReportQueryDTO.setIsPermission(false);
        dayReportQueryDTO.setJcssIdList(facilityNameMap.keySet().stream().toList());
        // The caller's DTO, already changed above, is passed on as the query, with a null first
        // argument.
        return iZhswCqaqscService.reportFillInRecordList(null, dayReportQueryDTO);
    }

    /**
     * Builds the company-wide medicine row from the per-plant rows. Usage is summed over plants
     * and divided by the summed inflow, then scaled by 100. The flag is set if any plant exceeded.
     * Plants that returned early in getPlantMedicineDetail have a null yh and are skipped by the filter. An isExceed
     * that is still null would fail on unboxing in the loop below.
     */
    private ProductionReportDetailDTO getTotalMedicineDetail(List<ProductionReportDetailDTO> list, Double waterInTotal) {
        // yh is the usage text each plant detail holds, parsed back to a number. Plant usages of
        // 5.00 and 3.00 give 8.0.
        Double yhTotal = list.stream().filter(t -> Objects.nonNull(t.getYh())).mapToDouble(t -> Double.parseDouble(t.getYh())).sum();
        ProductionReportDetailDTO productionReportDetailDTO = new ProductionReportDetailDTO();
        // With summed inflow 1000 and usage 8, value is 8 / 1000 × 100 = 0.80. With zero inflow,
        // value stays unset.
        if (waterInTotal != 0) {
            productionReportDetailDTO.setValue(DoubleUtils.fixStringNumber((yhTotal / waterInTotal) * 100, 2));
        }
        // The plants' flags are walked in list order, and the loop stops at the first true.
        for (Boolean s : list.stream().map(ProductionReportDetailDTO::getIsExceed).toList()) {
            if (s) {
                productionReportDetailDTO.setIsExceed(true);
                break;
            }
        }
        return productionReportDetailDTO;
    }

    // 计算药剂单耗、用量，并判断是否超过年度计划的单耗标准
    private ProductionReportDetailDTO getPlantMedicineDetail(Map<String, Double> singleConsumptionMap, Map.Entry<String, List<ReportDataValueDTO>> stringListEntry, WeeklyReportFactorEnum factorEnum, Double waterInTotal) {
        // Matching here is by exact code, unlike the contains match used for the water totals.
        List<ReportDataValueDTO> rs = stringListEntry.getValue().stream().filter(t -> t.getIndexCode().equals(factorEnum.getCode())).toList();
        // getResult turns an absent result into 0, so value is 0 when nothing was filled.
        Double value = getResult(rs, factorEnum);
        ProductionReportDetailDTO p = new ProductionReportDetailDTO();
        // Zero inflow returns a detail with no value, usage or flag. This is why yh is null for
        // such plants in the summary.
        if (waterInTotal == 0) {
            return p;
        }
        //单耗
        p.setValue(DoubleUtils.fixStringNumber((value / waterInTotal) * 100, 2));
        //用量
        p.setYh(DoubleUtils.fixStringNumber(value, 2));
        //判断是否超标
        if (!singleConsumptionMap.containsKey(factorEnum.getCode())) {
            // When the plan has no limit for this medicine, value and usage are kept but the flag
            // is not set.
            return p;
        }
        // A plant is flagged as over plan if any single day's usage per inflow is above the
        // planned single consumption. That day's value is divided by the period's total inflow,
        // not by that day's inflow. The first hit returns at once.
        for (ReportDataValueDTO r : rs) {
            // For example, a day's usage of 3 over an inflow of 1000 gives 0.3. That is above a
            // limit of 0.25, so the plant is flagged.
            if (Objects.nonNull(r.getData()) && Objects.nonNull(r.getDataTime()) && (Double.parseDouble(r.getData().toString()) / waterInTotal * 100 > singleConsumptionMap.get(factorEnum.getCode()))) {
                p.setIsExceed(true);
                return p;
            }
        }
        // When no day is over the limit, isExceed is left as it was.
        return p;
    }

    /**
     * Maps the record's index config by index code. Blank codes are dropped, and when a code is
     * duplicated the first entry wins. Fill-in values whose key is not found here are skipped by
     * the caller.
     */
    private Map<String, ReportIndexConfigDto> getFiledJson(ReportFillInRecordDto first) {
        // Each record carries its own index configuration, so its fill-in keys are resolved
        // against that record's own config.
        final List<ReportIndexConfigDto> javaList = first.getReportIndexConfigJson().toJavaList(ReportIndexConfigDto.class);
        return javaList.stream().filter(t -> StrUtil.isNotBlank(t.getIndexCode()))
                .collect(Collectors.toMap(ReportIndexConfigDto::getIndexCode, Function.identity(), (a, b) -> a));

    }

    /**
     * Reduces a factor's filled values with the factor's own calculation method. Entries with null
     * data or null data time are dropped first. A null result becomes 0, so callers can compare
     * against 0 and call toString without a null check.
     */
    private Double getResult(List<ReportDataValueDTO> reportDataValueDTOList, WeeklyReportFactorEnum factorEnum) {
        // Each remaining value is turned into text with String.valueOf before the enum's method
        // reduces the list.
        List<String> list = reportDataValueDTOList.stream().filter(t -> Objects.nonNull(t.getData()) && Objects.nonNull(t.getDataTime())).map(t -> String.valueOf(t.getData())).toList();
        // The reduction is whatever the factor enum's calculation method does, and an empty list
        // is handed to it as well.
        Double calculate = factorEnum.getCalculationMethod().calculate(list);
        return Objects.requireNonNullElse(calculate, 0D);
    }
}
