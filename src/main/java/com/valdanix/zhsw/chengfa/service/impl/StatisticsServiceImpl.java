package com.valdanix.zhsw.chengfa.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateField;
import cn.hutool.core.date.DateTime;
import cn.hutool.core.date.DateUtil;
import com.valdanix.cloud.sdk.api.dto.device.alarm.AlarmDefinitionListSdkVO;
import com.valdanix.cloud.sdk.api.dto.device.alarm.AlarmDefinitionQuerySdkDTO;
import com.valdanix.cloud.sdk.api.dto.device.factor.FactorValueLiteSdkDTO;
import com.valdanix.cloud.sdk.api.dto.device.factor.MonitorFactorQuerySdkDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityDTO;
import com.valdanix.cloud.sdk.api.dto.zhxt.CaseInfoQueryDTO;
import com.valdanix.cloud.sdk.api.dto.zhxt.CaseInfoVO;
import com.valdanix.cloud.sdk.api.enums.zdjg.FactorCollectFrequencyEnum;
import com.valdanix.cloud.sdk.api.enums.zhswjcssv2.FacilityTypeEnum;
import com.valdanix.cloud.sdk.api.enums.zhswjcssv2.MonitorItemCodeEnum;
import com.valdanix.cloud.sdk.api.service.IDeviceAlarmService;
import com.valdanix.cloud.sdk.api.service.IDeviceConfigService;
import com.valdanix.cloud.sdk.api.service.IDeviceEntityService;
import com.valdanix.cloud.sdk.api.service.IFactorHistoryService;
import com.valdanix.cloud.sdk.api.service.IJcssService;
import com.valdanix.cloud.sdk.api.service.IZhswCqaqscService;
import com.valdanix.cloud.sdk.api.service.IZhswXcglService;
import com.valdanix.cloud.sdk.api.service.IZhxtService;
import com.valdanix.zhsw.chengfa.dto.query.StatisticsQueryDTO;
import com.valdanix.zhsw.chengfa.dto.response.statistic.DeviceMaintenanceBudgetYearDTO;
import com.valdanix.zhsw.chengfa.dto.response.statistic.DeviceMaintenanceStatisticBudgetDTO;
import com.valdanix.zhsw.chengfa.dto.response.statistic.DeviceMaintenanceStatisticBudgetGeneralDTO;
import com.valdanix.zhsw.chengfa.dto.response.statistic.MonitorItemCodeDTO;
import com.valdanix.zhsw.chengfa.dto.response.statistic.MonitorItemCodeValueDTO;
import com.valdanix.zhsw.chengfa.dto.response.statistic.WorkOrderProcessingDTO;
import com.valdanix.zhsw.chengfa.enums.TimeTypeEnum;
import com.valdanix.zhsw.chengfa.service.api.AnnualProductionPlanService;
import com.valdanix.zhsw.chengfa.service.api.CommonService;
import com.valdanix.zhsw.chengfa.service.api.StatisticsService;
import com.valdanix.zhsw.chengfa.service.api.WaterPlantStandardService;
import com.valdanix.zhsw.device.life.circle.api.DeviceLifeCircleService;
import com.valdanix.zhsw.device.life.circle.dto.query.DeviceMaintenanceBudgeQueryDTO;
import com.valdanix.zhsw.device.life.circle.dto.query.DeviceMaintenanceQueryDTO;
import com.valdanix.zhsw.device.life.circle.dto.response.basic.DeviceMaintenanceBudgetDTO;
import com.valdanix.zhsw.device.life.circle.dto.response.basic.DeviceMaintenanceDTO;
import com.valdanix.zhsw.device.life.circle.enums.basic.DeviceMaintenanceStatusEnum;
import com.valdanix.zhsw.xcgl.ui.xcgl.IXcglService;
import javax.annotation.Resource;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;
import lombok.extern.slf4j.Slf4j;
import org.springframework.stereotype.Service;
import com.valdanix.cloud.sdk.api.dto.device.DeviceEntityQueryDTO;
import com.valdanix.cloud.sdk.api.dto.device.DeviceEntityVO;
import com.valdanix.cloud.sdk.api.dto.device.alarm.DeviceAlarmInfoSdkQueryDTO;
import com.valdanix.cloud.sdk.api.dto.device.alarm.DeviceAlarmInfoSdkVO;
import com.valdanix.cloud.sdk.api.dto.device.config.DeviceTypeSdkQueryDTO;
import com.valdanix.cloud.sdk.api.dto.device.config.DeviceTypeSdkVO;
import com.valdanix.cloud.sdk.api.enums.zhswjcssv2.AlarmStatusEnum;
import com.valdanix.zhsw.chengfa.dto.response.basic.EquipmentDashboardDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.EquipmentWaterDepartmentDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.WaterCompanyFacility;
import com.valdanix.zhsw.chengfa.dto.response.statistic.AlarmWorkDTO;
import com.valdanix.zhsw.chengfa.dto.response.statistic.DeviceMaintenanceCostDTO;
import com.valdanix.zhsw.chengfa.dto.response.statistic.DeviceMaintenanceStatisticDTO;
import com.valdanix.zhsw.chengfa.dto.response.statistic.DeviceMaintenanceWarehouseDTO;
import com.valdanix.zhsw.chengfa.dto.response.statistic.PatrolWorkDTO;
import com.valdanix.zhsw.chengfa.util.DoubleUtils;
import com.valdanix.zhsw.xcgl.dto.request.patrol.task.TaskRecordPageSearch;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.TaskPageDTO;
import java.util.LinkedHashMap;
import com.valdanix.zhsw.chengfa.dto.response.statistic.DeviceMaintenanceDowntimeDTO;
import com.valdanix.zhsw.chengfa.dto.response.statistic.WholeDeviceMaintenanceCostDTO;
import com.valdanix.zhsw.chengfa.dto.response.statistic.WholeDeviceMaintenanceDownTimeDTO;
import java.util.Comparator;
import java.util.Optional;
import com.valdanix.zhsw.chengfa.dto.response.statistic.DeviceMaintenanceRepairDTO;
import com.valdanix.zhsw.chengfa.dto.response.statistic.ProductionWorkOrderProcessingDTO;
import com.valdanix.zhsw.chengfa.dto.response.statistic.WholeDeviceMaintenanceRepairDTO;
import com.valdanix.zhsw.chengfa.dto.response.statistic.WorkOrderDTO;
import java.util.HashMap;
import org.springframework.beans.BeanUtils;
import com.valdanix.cloud.sdk.api.dto.device.DeviceEntityBasicInfoDTO;
import com.valdanix.cloud.sdk.api.dto.zhsw.xcgl.PatrolStaffDTO;
import com.valdanix.cloud.sdk.api.dto.zhsw.xcgl.TaskPageVO;
import com.valdanix.cloud.sdk.api.dto.zhsw.xcgl.TaskRecordPageSearchDTO;
import com.valdanix.zhsw.chengfa.dto.response.statistic.ProductDeviceMaintenanceDTO;
import com.valdanix.zhsw.chengfa.dto.response.statistic.ProductDeviceMaintenancePageDTO;
import com.valdanix.zhsw.chengfa.dto.response.statistic.ProductPatrolDTO;
import com.valdanix.zhsw.chengfa.dto.response.statistic.ProductPatrolPageDTO;
import com.valdanix.zhsw.chengfa.dto.response.statistic.ProductWaterChartDTO;
import com.valdanix.zhsw.chengfa.dto.response.statistic.ProductWaterDTO;
import com.valdanix.zhsw.chengfa.dto.query.AnnualProductionPlanQueryDTO;
import com.valdanix.zhsw.chengfa.dto.query.KanbanStatisticQueryDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.AnnualProductionPlanDTO;
import com.valdanix.zhsw.chengfa.dto.response.statistic.CommonFillInFactorDataDTO;
import com.valdanix.zhsw.chengfa.dto.response.statistic.ComprehensiveTreatmentDTO;
import com.valdanix.zhsw.chengfa.dto.response.statistic.ComprehensiveTreatmentMonthDTO;
import com.valdanix.zhsw.chengfa.dto.response.statistic.ComprehensiveWaterDTO;
import java.text.SimpleDateFormat;
import java.time.temporal.ChronoUnit;
import com.valdanix.zhsw.chengfa.dto.response.basic.MedicineConsumptionDTO;
import com.valdanix.zhsw.chengfa.dto.response.statistic.ComprehensiveMedicineDTO;
import com.valdanix.zhsw.chengfa.dto.response.statistic.ComprehensivePowerDTO;
import java.util.function.Function;
import com.valdanix.zhsw.chengfa.dto.response.statistic.ComprehensivePaymentCollectionDTO;
import com.valdanix.zhsw.chengfa.dto.response.statistic.ComprehensivePaymentDTO;
import com.valdanix.zhsw.chengfa.dto.response.statistic.ComprehensiveSludgeDTO;
import java.util.Collection;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;
import com.google.common.collect.Lists;
import com.valdanix.cloud.sdk.api.dto.zhsw.cqaqsc.ReportFillInRecordDto;
import com.valdanix.cloud.sdk.api.dto.zhsw.cqaqsc.ReportIndexConfigDto;
import com.valdanix.cloud.vfs.common.mapper.JsonMapperUtil;
import com.valdanix.zhsw.chengfa.dto.query.WaterPlantStandardQueryDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.FillInValueDto;
import com.valdanix.zhsw.chengfa.dto.response.basic.WaterPlantStandardDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.WaterPlantStandardExtendDTO;
import com.valdanix.zhsw.chengfa.dto.response.statistic.ComprehensiveWaterQualityDTO;
import com.valdanix.zhsw.chengfa.dto.response.statistic.ComprehensiveWaterQualityDayDTO;
import com.valdanix.zhsw.chengfa.dto.response.statistic.ComprehensiveWaterQualityDetailsDTO;
import com.valdanix.zhsw.device.life.circle.util.IntervalUtils;
import java.util.regex.Pattern;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilitySearchDTO;
import java.util.stream.Stream;

@Slf4j
@Service
public class StatisticsServiceImpl implements StatisticsService {

    /**
     * Source of case records for getWorkOrderProcessing and getProductionWorkOrderProcessing; both
     * fetch every matching case in one call and then filter and bucket the result in memory.
     */
    @Resource
    private IZhxtService zhxtService;

    /**
     * Facility service: getList by type code yields the plant, product line and process unit lists
     * behind both plant maps, and get by id supplies a single plant's design capacity in
     * getMonitorItemCodeValue.
     */
    @Resource
    private IJcssService jcssService;

    /**
     * Supplies the tenant's full device list, loaded without filters by getDeviceEntities,
     * getWaterWorkDevice and getProductDeviceMaintenance; every device-to-plant relation in this
     * class is derived from each device's facility id.
     */
    @Resource
    private IDeviceEntityService deviceEntityService;

    /**
     * Used only for the tenant's configured device types, which become the rows of the type
     * breakdown in getEquipmentWaterDepartment.
     */
    @Resource
    private IDeviceConfigService deviceConfigService;

    /**
     * Maintenance records and maintenance budgets; simpleMaintenanceList is queried by report time
     * window and plant, simpleList by years, type and plant ids.
     */
    @Resource
    private DeviceLifeCircleService deviceLifeCircleService;

    /**
     * Factor history: hourly values of one device in getMonitorItemCodeValue and daily inflow and
     * outflow totals in getProductWater.
     */
    @Resource
    private IFactorHistoryService factorHistoryService;

    /**
     * Alarm records for the hourly alarm series, and alarm definitions whose threshold rules are
     * returned with the factor trend.
     */
    @Resource
    private IDeviceAlarmService deviceAlarmService;

    /**
     * Patrol task list used by getPatrolWorkDTO; getProductPatrol uses the other patrol service
     * below, with a different search type and result type.
     */
    @Resource
    private IXcglService xcglService;

    /**
     * Task record list, queried once per company in getProductPatrol and bounded by task start
     * time.
     */
    @Resource
    private IZhswXcglService zhswXcglService;

    /**
     * Returns the companies visible to a user together with their plants; getWaterCompany and
     * getEquipmentWaterDepartment both start from it.
     */
    @Resource
    private CommonService commonService;

    /**
     * Source of the report fill-in records that getCommonFillInFactorDataDTO flattens for every
     * kanban method.
     */
    @Resource
    private IZhswCqaqscService iZhswCqaqscService;

    /**
     * Annual plans keyed by company, read through getAnnualProductionPlanDTOMap for the start
     * date's year only.
     */
    @Resource
    private AnnualProductionPlanService annualProductionPlanService;// 年度规划

    /**
     * Per-plant water quality standards that getComprehensiveWaterQuality judges each day's values
     * against.
     */
    @Resource
    private WaterPlantStandardService waterPlantStandardService;
    private static final String SCX_KEY = "productLineId";
    private static final String SC_KEY = "sewagePlantId";
    /**
     * Process definition sent with every case query in getWorkOrderProcessing;
     * getProductionWorkOrderProcessing uses the same literal only when its query carries no key of
     * its own.
     */
    private static final String PROCESS_DEFINITION_KEY = "water_work_order";
    private static final String NH3 = "fk_w_wq_in_nh3";
    private static final String IN_WATER = "化验";
    private static final String OUT_WATER = "在线";

    /**
     * Index codes requested by getComprehensiveWaterQuality when the query type is anything but 1;
     * getCommonFillInFactorDataDTO keeps a record when its index code contains any of these, so a
     * longer code sharing the text also passes.
     */
    private static final List<String> OUT_FACTORS = Arrays.asList("fk_w_wq_out_ph", "fk_w_wq_out_tn", "fk_w_wq_out_tp",
            "fk_w_wq_out_cod", "fk_w_wq_out_nh3", "fk_w_wq_out_wd");
    /**
     * Index codes requested when the query type is 1; each list holds one code that the other
     * lacks, and both are matched by substring in the same way.
     */
    private static final List<String> IN_FACTORS = Arrays.asList("fk_w_wq_in_ph", "fk_w_wq_in_tn", "fk_w_wq_in_tp", "fk_w_wq_in_ss", "fk_w_wq_in_cod", "fk_w_wq_in_nh3");

    /**
     * 获取工单处理情况
     */
    @Override
    public List<WorkOrderProcessingDTO> getWorkOrderProcessing(StatisticsQueryDTO query) {
        // One WorkOrderProcessingDTO is produced per hour or month of the report range, including
        // buckets with no cases; the case list is fetched once and re-scanned for every bucket.
        List<WorkOrderProcessingDTO> list = new ArrayList<>();
        CaseInfoQueryDTO params = new CaseInfoQueryDTO();
        // The date bounds below are optional for the fetch, but the bucket range further down
        // reads them back from params, so both dates are needed to build any bucket.
        params.setProcessDefinitionKey(PROCESS_DEFINITION_KEY);
        if (Objects.nonNull(query.getStartTime())) {
            // Dates arrive as ISO yyyy-MM-dd text; LocalDate.parse throws DateTimeParseException
            // for any other form, and the end date is parsed the same way.
            params.setReportDateStart(LocalDate.parse(query.getStartTime()));
        }
        if (Objects.nonNull(query.getEndTime())) {
            params.setReportDateEnd(LocalDate.parse(query.getEndTime()));
        }
        List<CaseInfoVO> caseInfoList = zhxtService.allCaseDetailList(query.getTenantId(),
                query.getUserId(), params);
        // With a plant id, a case is kept when its own object id, or the object id of the first
        // entry of its case-object list, is one of that plant's devices; a plant id missing from
        // the map yields a null device list and every case is dropped.
        if (Objects.nonNull(query.getWaterWorkId())) {
            Map<String, List<String>> map = getWaterWorkDevice(query.getTenantId());
            log.error("此污水厂id：{} 对应的设备id为：{}", query.getWaterWorkId(), map);
            List<String> facilityIds = map.get(query.getWaterWorkId());
            caseInfoList = caseInfoList.stream().filter(a -> CollUtil.isNotEmpty(facilityIds)
                            && (facilityIds.contains(a.getObjId()) || (CollUtil.isNotEmpty(a.getCaseObjectList()) && facilityIds.contains(a.getCaseObjectList().get(0).getObjId()))))
                    .toList();
        }
        // Monthly buckets labelled yyyy-MM are the default; only the HOUR key of TimeTypeEnum
        // switches to hourly buckets labelled yyyy-MM-dd HH. equals is called on getTimeType, so
        // the time type must be set.
        DateField unit = DateField.MONTH;
        String format = "yyyy-MM";

        if (query.getTimeType().equals(TimeTypeEnum.HOUR.getKey())) {
            unit = DateField.HOUR;
            format = "yyyy-MM-dd HH";
        }
        // The range runs from midnight of the start day to 23:59:59 of the end day in the server
        // zone and steps by the chosen unit from the first instant; e.g. 2024-01-01 to 2024-03-15
        // by month gives the buckets 2024-01, 2024-02 and 2024-03.
        List<DateTime> dateTimes = DateUtil.rangeToList(Date.from(params.getReportDateStart().atStartOfDay().atZone(ZoneId.systemDefault()).toInstant()),
                Date.from(params.getReportDateEnd().atTime(23, 59, 59).atZone(ZoneId.systemDefault()).toInstant()),
                unit);
        for (DateTime dateTime : dateTimes) {
            WorkOrderProcessingDTO workOrderProcessingDTO = new WorkOrderProcessingDTO();
            String time = dateTime.toString(format);

            // A case falls in a bucket when its case time, formatted as yyyy-MM-dd HH:mm:ss,
            // contains the bucket label; e.g. label 2024-03 matches 2024-03-07 10:15:00, and label
            // 2024-03-07 10 matches it too in hourly mode.
            List<CaseInfoVO> timeList = caseInfoList.stream()
                    .filter(a -> DateUtil.format(a.getCaseTime(), "yyyy-MM-dd HH:mm:ss").contains(time))
                    .toList();
            //3已归档
            Map<Integer, List<CaseInfoVO>> cMap = timeList.stream().filter(e -> Objects.nonNull(e.getStatus()))
                    .collect(Collectors.groupingBy(CaseInfoVO::getStatus));
            // Cases with a null status are left out of the grouping, so they count toward orderNum
            // but never toward dealNum.
            List<CaseInfoVO> closed = cMap.get(3);

            workOrderProcessingDTO.setTime(time);
            workOrderProcessingDTO.setOrderNum(timeList.size());
            // dealNum is set only when at least one case in the bucket has status 3; otherwise the
            // DTO keeps its default.
            if (CollUtil.isNotEmpty(closed)) {
                workOrderProcessingDTO.setDealNum(closed.size());
            }
            if (CollUtil.isNotEmpty(timeList) && CollUtil.isNotEmpty(closed)) {
                // Rate = closed × 100 ÷ bucket total, rounded half-up to two places, then turned
                // into text through a double; e.g. 1 closed of 3 gives "33.33", and 2 of 2 gives
                // "100.0" because the double drops trailing zeros.
                workOrderProcessingDTO.setRate("" + BigDecimal.valueOf(closed.size()).multiply(BigDecimal.valueOf(100)).divide(BigDecimal.valueOf(timeList.size()), 2, RoundingMode.HALF_UP).doubleValue());
            }
            list.add(workOrderProcessingDTO);
        }
        return list;
    }

    /**
     * Lists every calendar year from the start date's year through the end date's year, joined by
     * commas; e.g. 2023-11-01 and 2025-02-01 give "2023,2024,2025". An end year before the start
     * year yields an empty string, and both dates must be yyyy-MM-dd.
     */
    public static String getYearsBetweenDates(String startDateStr, String endDateStr) {
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
        LocalDate startDate = LocalDate.parse(startDateStr, formatter);
        LocalDate endDate = LocalDate.parse(endDateStr, formatter);

        List<String> years = new ArrayList<>();
        for (int year = startDate.getYear(); year <= endDate.getYear(); year++) {
            years.add(String.valueOf(year));
        }

        return String.join(",", years);
    }

    /**
     * Sums estimate costs per budget year and emits one entry for each distinct year in the comma
     * list; e.g. "2023,2024" with rows 2024:100 and 2024:50 gives 2023→0 and 2024→150. The output
     * follows HashSet iteration, not the order of years; years must be a non-empty list of
     * integers, and rows need a non-null year and cost for the grouping and sum to work.
     */
    public static List<DeviceMaintenanceBudgetYearDTO> summarizeByYear(
            List<DeviceMaintenanceBudgetDTO> budgetList,
            String years) {
        // 解析要求的年份集合
        Set<Integer> requiredYearSet = Arrays.stream(years.split(","))
                .map(String::trim)
                .map(Integer::parseInt)
                .collect(Collectors.toSet());

        // 按 year 分组并求和
        Map<Integer, BigDecimal> yearToSum = budgetList.stream()
                .collect(Collectors.groupingBy(
                        DeviceMaintenanceBudgetDTO::getYear,
                        Collectors.reducing(
                                BigDecimal.ZERO, // 默认值为 0而非null
                                DeviceMaintenanceBudgetDTO::getEstimateCost,
                                BigDecimal::add
                        )
                ));

        // 遍历 requiredYearSet，对于 requiredYearSet 中的每个 year，如果在 budgetList 中找到对应的记录，则使用其总和；否则，使用默认值0，生成结果列表
        return requiredYearSet.stream()
                .map(year -> new DeviceMaintenanceBudgetYearDTO(
                        year,
                        yearToSum.getOrDefault(year, BigDecimal.ZERO) // 默认值为 0而非null
                ))
                .collect(Collectors.toList());
    }

    /**
     * Returns one entry per year touched by the date range, each holding that year's total budget
     * and a monthly series of year-to-date spending on completed maintenance, all shown in units
     * of ten thousand.
     */
    @Override
    public List<DeviceMaintenanceStatisticBudgetGeneralDTO> getDeviceMaintenanceBudget(StatisticsQueryDTO query) {
        List<DeviceMaintenanceStatisticBudgetGeneralDTO> dtoList = new ArrayList<>();
        // Budgets are requested for the plant id (possibly null), the maintenance type and every
        // year the date range touches.
        DeviceMaintenanceBudgeQueryDTO deviceMaintenanceQueryDTO = new DeviceMaintenanceBudgeQueryDTO();
        deviceMaintenanceQueryDTO.setTenantId(query.getTenantId());
        deviceMaintenanceQueryDTO.setSewagePlantIds(query.getWaterWorkId());
        deviceMaintenanceQueryDTO.setType(query.getType());
        String years = getYearsBetweenDates(query.getStartTime(), query.getEndTime());
        deviceMaintenanceQueryDTO.setYears(years);
        List<DeviceMaintenanceBudgetDTO> budgetList = deviceLifeCircleService.simpleList(deviceMaintenanceQueryDTO);
        // Without a plant id, budgets are limited to sewage-plant facilities; the same limit is
        // applied to the maintenance records further down, so budget and spending cover the same
        // plants.
        if (Objects.isNull(query.getWaterWorkId())) {
            List<FacilityDTO> sewagePlantList = getFacilityList(query.getTenantId(), new HashSet<>(Arrays.asList(FacilityTypeEnum.SEWAGE_PLANT.name().toLowerCase())));
            List<String> sewagePlantIds = sewagePlantList.stream().map(FacilityDTO::getId).toList();
            budgetList = budgetList.stream()
                    .filter(a -> sewagePlantIds.contains(a.getSewagePlantId()))
                    .toList();
        }
        // Produces exactly one budget entry per requested year, with 0 for years that have no
        // budget rows, so every year of the range gets a DTO below.
        List<DeviceMaintenanceBudgetYearDTO> yearList = summarizeByYear(budgetList, years);

        DeviceMaintenanceQueryDTO queryDTO = new DeviceMaintenanceQueryDTO();
        queryDTO.setTenantId(query.getTenantId());
        LocalDateTime startTime = LocalDate.parse(query.getStartTime()).atStartOfDay();
        LocalDateTime endTime = LocalDate.parse(query.getEndTime()).atTime(23, 59, 59);
        // Maintenance records are fetched for whole calendar years, 1 January of the start year to
        // 31 December of the end year, because each month shows a running total from the start of
        // its year; e.g. a range starting 2024-03-01 still counts January and February spending.
        LocalDateTime yearStart = startTime.toLocalDate().withDayOfYear(1).atStartOfDay();
        LocalDateTime yearEnd = endTime.toLocalDate().withDayOfYear(endTime.toLocalDate().lengthOfYear()).atTime(23, 59, 59);
        queryDTO.setReportStartTime(DateUtil.format(yearStart, "yyyy-MM-dd HH:mm:ss"));
        queryDTO.setReportEndTime(DateUtil.format(yearEnd, "yyyy-MM-dd HH:mm:ss"));
        queryDTO.setRootFacilityId(query.getWaterWorkId());
        // Only records with the COMPLETED status key take part in the spending figures.
        queryDTO.setStatus(DeviceMaintenanceStatusEnum.COMPLETED.getKey());
        List<DeviceMaintenanceDTO> deviceMaintenances = deviceLifeCircleService.simpleMaintenanceList(queryDTO);
        // The type filter calls equals on each record's own type, so records must carry a type
        // whenever the query names one.
        if (Objects.nonNull(query.getType())) {
            deviceMaintenances = deviceMaintenances.stream().filter(a -> a.getType().equals(query.getType()))
                    .toList();
        }
        if (Objects.isNull(query.getWaterWorkId())) {
            List<FacilityDTO> sewagePlantList = getFacilityList(query.getTenantId(), new HashSet<>(Arrays.asList(FacilityTypeEnum.SEWAGE_PLANT.name().toLowerCase())));
            List<String> sewagePlantIds = sewagePlantList.stream().map(FacilityDTO::getId).toList();
            deviceMaintenances = deviceMaintenances.stream()
                    .filter(a -> sewagePlantIds.contains(a.getSewagePlantId()))
                    .toList();
        }
        // Month buckets cover only the requested range, not the widened fetch window above.
        List<DateTime> dateTimes = DateUtil.rangeToList(Date.from(startTime.atZone(ZoneId.systemDefault()).toInstant()),
                Date.from(endTime.atZone(ZoneId.systemDefault()).toInstant()),
                DateField.MONTH);
        // Each year gets one DTO, and only the months of the range that fall in that year are
        // attached to it; e.g. 2023-11 to 2024-02 splits into a 2023 DTO with two months and a
        // 2024 DTO with two months.
        for (DeviceMaintenanceBudgetYearDTO budgetYearDTO : yearList) {
            DeviceMaintenanceStatisticBudgetGeneralDTO dto = new DeviceMaintenanceStatisticBudgetGeneralDTO();
            List<DeviceMaintenanceStatisticBudgetDTO> list = new ArrayList<>();
            dto.setValues(list);
            dto.setGeneralBudget(budgetYearDTO);
            dtoList.add(dto);
            for (DateTime dateTime : dateTimes) {
                if (dateTime.toLocalDateTime().getYear() != budgetYearDTO.getYear().intValue()) {
                    continue;
                }
                DeviceMaintenanceStatisticBudgetDTO deviceMaintenanceStatisticBudget = new DeviceMaintenanceStatisticBudgetDTO();
                // 获取该月的最后一天
                LocalDateTime localDateTime = dateTime.toLocalDateTime().with(TemporalAdjusters.lastDayOfMonth()).withHour(23).withMinute(59).withSecond(59);
                // Records reported in the same year and strictly before the month's last second
                // (computed above) are summed, so each month's usedBudget is year-to-date and
                // never falls within a year; a month before any spending keeps usedBudget and rate
                // unset.
                String time = dateTime.toString("yyyy-MM");
                //维修费用
                List<DeviceMaintenanceDTO> timeList = deviceMaintenances.stream()
                        .filter(a -> (a.getReportTime().getYear() == budgetYearDTO.getYear().intValue()) && localDateTime.isAfter(a.getReportTime()))
                        .toList();

                deviceMaintenanceStatisticBudget.setMonth(time);
                // The budget is shown in ten-thousands, rounded half-up to two places; e.g.
                // 1,234,567 becomes 123.46, and the same figure is repeated on every month of the
                // year.
                deviceMaintenanceStatisticBudget.setGeneralBudget(budgetYearDTO.getGeneralBudget().divide(BigDecimal.valueOf(10000), 2, RoundingMode.HALF_UP).doubleValue());

                if (CollUtil.isNotEmpty(timeList)) {
                    BigDecimal sparePartsCost = timeList.stream().map(DeviceMaintenanceDTO::getSparePartsCost).filter(Objects::nonNull).reduce(BigDecimal.ZERO, BigDecimal::add);
                    BigDecimal otherCost = timeList.stream().map(DeviceMaintenanceDTO::getOtherCost).filter(Objects::nonNull).reduce(BigDecimal.ZERO, BigDecimal::add);
                    BigDecimal all = sparePartsCost.add(otherCost);
                    // Spending is spare-parts cost plus other cost, each skipping nulls, shown in
                    // ten-thousands with two places.
                    deviceMaintenanceStatisticBudget.setUsedBudget(all.divide(BigDecimal.valueOf(10000), 2, RoundingMode.HALF_UP).doubleValue());

                    // The rate divides the unrounded yuan spending by the rounded budget figure
                    // multiplied back by 10000, so a 1,234,567 budget enters as about 1,234,600; a
                    // budget that rounds to 0.00 leaves the rate unset.
                    if (BigDecimal.valueOf(deviceMaintenanceStatisticBudget.getGeneralBudget()).compareTo(BigDecimal.ZERO) != 0) {
                        deviceMaintenanceStatisticBudget.setRate("" + all.multiply(BigDecimal.valueOf(100)).divide(BigDecimal.valueOf(deviceMaintenanceStatisticBudget.getGeneralBudget() * 10000), 2, RoundingMode.HALF_UP).doubleValue());
                    }
                }
                list.add(deviceMaintenanceStatisticBudget);
            }
        }
        return dtoList;
    }

    /**
     * 获取因子趋势
     */
    @Override
    public MonitorItemCodeDTO getMonitorItemCodeValue(StatisticsQueryDTO query) {
        // Produces an hourly series of one monitor item for one device over the day range, plus
        // the item's alarm thresholds and, for total inflow, the plant's design capacity as a
        // chart limit.
        MonitorItemCodeDTO monitorItemCodeDTO = new MonitorItemCodeDTO();
        List<MonitorItemCodeValueDTO> list = new ArrayList<>();
        monitorItemCodeDTO.setValues(list);
        MonitorFactorQuerySdkDTO queryDTO = new MonitorFactorQuerySdkDTO();
        queryDTO.setMonitorItemCode(query.getMonitorItemCode());
        // Only hourly-collected factor values are requested, matching the hourly buckets built
        // below.
        queryDTO.setCollectFrequency(FactorCollectFrequencyEnum.HOUR_COLLECT.getKey());
        queryDTO.setDeviceId(query.getDeviceId());
        // Without a device id the empty series is returned before any remote call is made.
        if (Objects.isNull(query.getDeviceId())) {
            return monitorItemCodeDTO;
        }
        // For the total-inflow item only, the plant's dataJson field sewageTreatmentDesign becomes
        // the limit; it is parsed with Double.parseDouble, so its text must be numeric.
        if (query.getMonitorItemCode().equals(MonitorItemCodeEnum.W_WV_IN_TOTAL.getKey())) {
            FacilityDTO f = jcssService.get(query.getTenantId(), query.getWaterWorkId());
            if (Objects.nonNull(f) && Objects.nonNull(f.getDataJson())
                    && Objects.nonNull(f.getDataJson().get("sewageTreatmentDesign"))) {
                Double limit = Double.parseDouble(f.getDataJson().get("sewageTreatmentDesign").toString());
                monitorItemCodeDTO.setLimit(limit);
            }
        }
        Date startTime = Date.from(LocalDate.parse(query.getStartTime()).atStartOfDay().atZone(ZoneId.systemDefault()).toInstant());
        Date endTime = Date.from(LocalDate.parse(query.getEndTime()).atTime(23, 59, 59).atZone(ZoneId.systemDefault()).toInstant());
        List<FactorValueLiteSdkDTO> historyList = factorHistoryService.factorValues(query.getTenantId(), startTime, endTime, queryDTO);

        AlarmDefinitionQuerySdkDTO alarmDefinitionQueryDTO = new AlarmDefinitionQuerySdkDTO();
        alarmDefinitionQueryDTO.setDeviceIds(new HashSet<>(Collections.singletonList(query.getDeviceId())));
        alarmDefinitionQueryDTO.setMonitorItem(query.getMonitorItemCode());
        List<AlarmDefinitionListSdkVO> limitList = deviceAlarmService.listDefinition(query.getTenantId(), alarmDefinitionQueryDTO);
        // Thresholds come from the first alarm definition returned for this device and item; later
        // definitions are not read.
        if (CollUtil.isNotEmpty(limitList) && Objects.nonNull(limitList.get(0).getRuleParam())) {
            monitorItemCodeDTO.setRuleDetails(limitList.get(0).getRuleParam().getThresholdRuleDetails());
        }

        // A range of N days gives 24 × N hourly buckets; e.g. a single day gives labels ending in
        // 00 through 23.
        List<DateTime> dateTimes = DateUtil.rangeToList(startTime, endTime, DateField.HOUR);

        for (DateTime dateTime : dateTimes) {
            MonitorItemCodeValueDTO monitorItemCodeValueDTO = new MonitorItemCodeValueDTO();
            String time = dateTime.toString("yyyy-MM-dd HH");
            // Values whose time description contains the hour label, such as 2024-03-07 10, are
            // summed; null values are skipped and text that is not a number counts as 0. An hour
            // without values leaves its value unset rather than 0.
            List<FactorValueLiteSdkDTO> timeList = historyList.stream()
                    .filter(a -> a.getTimeDesc().contains(time))
                    .toList();
            monitorItemCodeValueDTO.setHour(time);

            if (CollUtil.isNotEmpty(timeList)) {
                double sum = timeList.stream()
                        .map(FactorValueLiteSdkDTO::getValue)
                        .filter(Objects::nonNull)
                        .mapToDouble(value -> {
                            try {
                                return Double.parseDouble(value);
                            } catch (NumberFormatException e) {
                                // 处理无法转换为 double 的情况
                                return 0;
                            }
                        })
                        .sum();

                monitorItemCodeValueDTO.setValue(sum);
            }
            list.add(monitorItemCodeValueDTO);
        }
        return monitorItemCodeDTO;
    }

    @Override
    public List<DeviceEntityVO> getDeviceEntities(StatisticsQueryDTO query) {
        // The tenant's full device list and the plant-to-device map are both loaded on every call,
        // before the null check on the plant id.
        List<DeviceEntityVO> list = deviceEntityService.getDeviceList(query.getTenantId(), new DeviceEntityQueryDTO());
        Map<String, List<String>> map = getWaterWorkDevice(query.getTenantId());
        // Without a plant id the result is an empty immutable list.
        if (Objects.isNull(query.getWaterWorkId())) {
            return List.of();
        }
        List<DeviceEntityVO> finalList = new ArrayList<>();
        // waterWorkId may hold several plant ids joined by commas, as getEquipmentWaterDepartment
        // sends; devices are gathered plant by plant in that order, and a plant id repeated in the
        // text adds its devices twice.
        for (String s : query.getWaterWorkId().split(",")) {
            if (map.containsKey(s)) {
                List<String> deviceIds = map.get(s);
                if (CollUtil.isNotEmpty(deviceIds)) {
                    finalList.addAll(list.stream().filter(a -> deviceIds.contains(a.getId())).toList());
                }
            }
        }
        return finalList;
    }

    /**
     * Hourly alarm figures for one plant's devices: alarms started in each hour, how many have the
     * OVER status, and that share as a rate.
     */
    @Override
    public List<AlarmWorkDTO> getAlarmWorkDTO(StatisticsQueryDTO query) {
        List<AlarmWorkDTO> list = new ArrayList<>();
        DeviceAlarmInfoSdkQueryDTO queryDTO = new DeviceAlarmInfoSdkQueryDTO();
        LocalDateTime startTime = LocalDate.parse(query.getStartTime()).atStartOfDay();
        LocalDateTime endTime = LocalDate.parse(query.getEndTime()).atTime(23, 59, 59);
        // The alarm query is bounded by alarm start time from midnight of the start day to
        // 23:59:59 of the end day, the same window as the hourly buckets.
        queryDTO.setAlarmStartTimeBegin(DateUtil.formatLocalDateTime(startTime));
        queryDTO.setAlarmStartTimeEnd(DateUtil.formatLocalDateTime(endTime));
        Map<String, List<String>> getWaterWorkDevice = getWaterWorkDevice(query.getTenantId());
        // The alarm service is called only when the plant id is a key of the plant-to-device map;
        // a null or unknown plant returns an empty list without any alarm query.
        if (Objects.nonNull(query.getWaterWorkId()) && getWaterWorkDevice.containsKey(query.getWaterWorkId())) {
            queryDTO.setDeviceIds(new HashSet<>(getWaterWorkDevice.get(query.getWaterWorkId())));
            List<DeviceAlarmInfoSdkVO> alarmList = deviceAlarmService.getDeviceAlarmInfoList(query.getTenantId(), queryDTO);
            Date startTimeDate = Date.from(LocalDate.parse(query.getStartTime()).atStartOfDay().atZone(ZoneId.systemDefault()).toInstant());
            Date endTimeDate = Date.from(LocalDate.parse(query.getEndTime()).atTime(23, 59, 59).atZone(ZoneId.systemDefault()).toInstant());
            List<DateTime> dateTimes = DateUtil.rangeToList(startTimeDate, endTimeDate, DateField.HOUR);
            for (DateTime dateTime : dateTimes) {
                AlarmWorkDTO alarmWorkDTO = new AlarmWorkDTO();
                String time = dateTime.toString("yyyy-MM-dd HH");
                // An alarm belongs to the hour whose yyyy-MM-dd HH label appears in its start time
                // formatted as yyyy-MM-dd HH:mm:ss.
                List<DeviceAlarmInfoSdkVO> timeList = alarmList.stream().filter(a -> (DateUtil.format(a.getAlarmStartTime(), "yyyy-MM-dd HH:mm:ss").contains(time))).toList();
                alarmWorkDTO.setTime(time);
                alarmWorkDTO.setAlarmNum(timeList.size());
                // Alarms with a null status are counted as not handled; only an exact match with
                // the OVER code counts.
                alarmWorkDTO.setDealNum(timeList.stream().filter(a -> Objects.nonNull(a.getAlarmStatus()) && a.getAlarmStatus().equals(AlarmStatusEnum.OVER.getCode())).toList().size());
                if (CollUtil.isNotEmpty(timeList)) {
                    // Rate = handled × 100 ÷ alarms, rounded to two places and turned into text
                    // through a double; e.g. 3 of 4 gives "75.0". Hours without alarms keep the
                    // rate unset, which also keeps the divisor non-zero.
                    alarmWorkDTO.setRate("" + BigDecimal.valueOf(alarmWorkDTO.getDealNum()).multiply(BigDecimal.valueOf(100)).divide(BigDecimal.valueOf(alarmWorkDTO.getAlarmNum()), 2, RoundingMode.HALF_UP).doubleValue());
                }
                list.add(alarmWorkDTO);

            }
            return list;
        } else {
            return List.of();
        }
    }

    /**
     * Hourly patrol figures: tasks started in each hour, how many have stateInt 3, and that share
     * as a rate.
     */
    @Override
    public List<PatrolWorkDTO> getPatrolWorkDTO(StatisticsQueryDTO query) {
        List<PatrolWorkDTO> patrolWorkList = new ArrayList<>();
        TaskRecordPageSearch search = new TaskRecordPageSearch();
        LocalDateTime startTime = LocalDate.parse(query.getStartTime()).atStartOfDay();
        LocalDateTime endTime = LocalDate.parse(query.getEndTime()).atTime(23, 59, 59);
        search.setStartTime(DateUtil.formatLocalDateTime(startTime));
        search.setEndTime(DateUtil.formatLocalDateTime(endTime));
        // A known plant id narrows the search to the plant's facility ids, that is the plant
        // itself plus its product lines and process units; a null or unknown id leaves facilityIds
        // unset on the search.
        Map<String, List<String>> getFacilityByWaterWorkId = getFacilityByWaterWorkId(query.getTenantId());
        if (getFacilityByWaterWorkId.containsKey(query.getWaterWorkId())) {
            search.setFacilityIds(getFacilityByWaterWorkId.get(query.getWaterWorkId()));
        }
        List<TaskPageDTO> list = xcglService.list(query.getTenantId(), null, search);
        // Tasks are filtered again locally: those without a start time are dropped, and the rest
        // must start between midnight of the start day and 23:59:59 of the end day, both ends
        // included.
        list = list.stream()
                .filter(dto -> dto.getStartTime() != null)
                .filter(dto -> !(dto.getStartTime().isBefore(startTime) || dto.getStartTime().isAfter(endTime)))
                .toList();
        Date startTimeDate = Date.from(LocalDate.parse(query.getStartTime()).atStartOfDay().atZone(ZoneId.systemDefault()).toInstant());
        Date endTimeDate = Date.from(LocalDate.parse(query.getEndTime()).atTime(23, 59, 59).atZone(ZoneId.systemDefault()).toInstant());
        List<DateTime> dateTimes = DateUtil.rangeToList(startTimeDate, endTimeDate, DateField.HOUR);
        for (DateTime dateTime : dateTimes) {
            PatrolWorkDTO patrolWorkDTO = new PatrolWorkDTO();
            String time = dateTime.toString("yyyy-MM-dd HH");
            List<TaskPageDTO> timeList = list.stream().filter(a -> (DateUtil.format(a.getStartTime(), "yyyy-MM-dd HH:mm:ss").contains(time))).toList();
            patrolWorkDTO.setTime(time);
            patrolWorkDTO.setPatrolNum(timeList.size());
            // Only stateInt equal to 3 counts as dealt with; null states do not count.
            patrolWorkDTO.setDealNum(timeList.stream().filter(a -> Objects.nonNull(a.getStateInt()) && a.getStateInt().equals(3)).toList().size());
            if (CollUtil.isNotEmpty(timeList)) {
                // Same rate rule as the alarm series: dealt × 100 ÷ tasks, two places, text from a
                // double, set only for hours with tasks.
                patrolWorkDTO.setRate("" + BigDecimal.valueOf(patrolWorkDTO.getDealNum()).multiply(BigDecimal.valueOf(100)).divide(BigDecimal.valueOf(patrolWorkDTO.getPatrolNum()), 2, RoundingMode.HALF_UP).doubleValue());
            }
            patrolWorkList.add(patrolWorkDTO);
        }
        return patrolWorkList;
    }

    /**
     * Counts maintenance records reported in the date range by status name, for one plant when
     * given and one type when given.
     */
    @Override
    public Map<String, Integer> getDeviceMaintenanceCount(StatisticsQueryDTO query) {
        DeviceMaintenanceQueryDTO queryDTO = new DeviceMaintenanceQueryDTO();
        queryDTO.setTenantId(query.getTenantId());
        LocalDateTime startTime = LocalDate.parse(query.getStartTime()).atStartOfDay();
        LocalDateTime endTime = LocalDate.parse(query.getEndTime()).atTime(23, 59, 59);
        queryDTO.setReportStartTime(DateUtil.format(startTime, "yyyy-MM-dd HH:mm:ss"));
        queryDTO.setReportEndTime(DateUtil.format(endTime, "yyyy-MM-dd HH:mm:ss"));
        queryDTO.setRootFacilityId(query.getWaterWorkId());
        List<DeviceMaintenanceDTO> deviceMaintenances = deviceLifeCircleService.simpleMaintenanceList(queryDTO);
        if (Objects.nonNull(query.getType())) {
            deviceMaintenances = deviceMaintenances.stream().filter(a -> a.getType().equals(query.getType())).toList();
        }
        // 初始化有序状态统计Map，指定LinkedHashMap保证顺序
        Map<String, Integer> statusCountMap = Arrays.stream(DeviceMaintenanceStatusEnum.values())
                .collect(Collectors.toMap(
                        DeviceMaintenanceStatusEnum::getValue,
                        e -> 0,
                        (a, b) -> a,
                        LinkedHashMap::new  // 使用LinkedHashMap维持枚举顺序
                ));
        // Each record's status key is turned into a name by getNameByKey and added onto the
        // zero-initialised entry, so every enum status appears even with 0; unknown keys are
        // skipped, and a name that is not among the initial keys would be appended at the end of
        // the map.
        if (CollUtil.isNotEmpty(deviceMaintenances)) {
            deviceMaintenances.stream()
                    .map(DeviceMaintenanceDTO::getStatus)
                    .map(DeviceMaintenanceStatusEnum::getNameByKey)
                    .filter(Objects::nonNull)
                    .forEach(status -> statusCountMap.merge(status, 1, Integer::sum));
        }
        return statusCountMap;
    }

    /**
     * Monthly maintenance counts for the date range, with the number completed and the completion
     * rate per month.
     */
    @Override
    public List<DeviceMaintenanceStatisticDTO> getDeviceMaintenanceStatistic(StatisticsQueryDTO query) {
        List<DeviceMaintenanceStatisticDTO> list = new ArrayList<>();
        DeviceMaintenanceQueryDTO queryDTO = new DeviceMaintenanceQueryDTO();
        queryDTO.setTenantId(query.getTenantId());
        LocalDateTime startTime = LocalDate.parse(query.getStartTime()).atStartOfDay();
        LocalDateTime endTime = LocalDate.parse(query.getEndTime()).atTime(23, 59, 59);
        queryDTO.setReportStartTime(DateUtil.format(startTime, "yyyy-MM-dd HH:mm:ss"));
        queryDTO.setReportEndTime(DateUtil.format(endTime, "yyyy-MM-dd HH:mm:ss"));
        queryDTO.setRootFacilityId(query.getWaterWorkId());
        List<DeviceMaintenanceDTO> deviceMaintenances = deviceLifeCircleService.simpleMaintenanceList(queryDTO);
        if (Objects.nonNull(query.getType())) {
            deviceMaintenances = deviceMaintenances.stream().filter(a -> a.getType().equals(query.getType())).toList();
        }
        List<DateTime> dateTimes = DateUtil.rangeToList(Date.from(startTime.atZone(ZoneId.systemDefault()).toInstant()),
                Date.from(endTime.atZone(ZoneId.systemDefault()).toInstant()),
                DateField.MONTH);
        for (DateTime dateTime : dateTimes) {
            DeviceMaintenanceStatisticDTO deviceMaintenanceStatisticDTO = new DeviceMaintenanceStatisticDTO();
            String time = dateTime.toString("yyyy-MM");
            List<DeviceMaintenanceDTO> timeList = deviceMaintenances.stream().filter(a -> (DateUtil.format(a.getReportTime(), "yyyy-MM-dd HH:mm:ss").contains(time))).toList();
            deviceMaintenanceStatisticDTO.setTime(time);
            deviceMaintenanceStatisticDTO.setDeviceMaintenanceNum(timeList.size());
            if (CollUtil.isNotEmpty(timeList)) {
                // dealNum counts records whose status equals the COMPLETED key; it and the rate
                // are set only for months that have records, so empty months leave both unset.
                deviceMaintenanceStatisticDTO.setDealNum(timeList.stream().filter(a -> Objects.nonNull(a.getStatus()) && a.getStatus().equals(DeviceMaintenanceStatusEnum.COMPLETED.getKey())).toList().size());
                // e.g. 2 completed of 5 records gives "40.0", the two-place result passed through
                // a double.
                deviceMaintenanceStatisticDTO.setRate("" + BigDecimal.valueOf(deviceMaintenanceStatisticDTO.getDealNum()).multiply(BigDecimal.valueOf(100)).divide(BigDecimal.valueOf(timeList.size()), 2, RoundingMode.HALF_UP).doubleValue());
            }
            list.add(deviceMaintenanceStatisticDTO);

        }
        return list;
    }

    /**
     * Monthly spare-parts cost in plain yuan as a double; unlike the company-level cost view it
     * leaves out other costs and does no ten-thousand conversion, and a month without records
     * reports 0.0.
     */
    @Override
    public List<DeviceMaintenanceCostDTO> getDeviceMaintenanceCost(StatisticsQueryDTO query) {
        List<DeviceMaintenanceCostDTO> list = new ArrayList<>();
        DeviceMaintenanceQueryDTO queryDTO = new DeviceMaintenanceQueryDTO();
        queryDTO.setTenantId(query.getTenantId());
        LocalDateTime startTime = LocalDate.parse(query.getStartTime()).atStartOfDay();
        LocalDateTime endTime = LocalDate.parse(query.getEndTime()).atTime(23, 59, 59);
        queryDTO.setReportStartTime(DateUtil.format(startTime, "yyyy-MM-dd HH:mm:ss"));
        queryDTO.setReportEndTime(DateUtil.format(endTime, "yyyy-MM-dd HH:mm:ss"));
        queryDTO.setRootFacilityId(query.getWaterWorkId());
        List<DeviceMaintenanceDTO> deviceMaintenances = deviceLifeCircleService.simpleMaintenanceList(queryDTO);
        if (Objects.nonNull(query.getType())) {
            deviceMaintenances = deviceMaintenances.stream().filter(a -> a.getType().equals(query.getType())).toList();
        }
        List<DateTime> dateTimes = DateUtil.rangeToList(Date.from(startTime.atZone(ZoneId.systemDefault()).toInstant()),
                Date.from(endTime.atZone(ZoneId.systemDefault()).toInstant()),
                DateField.MONTH);
        for (DateTime dateTime : dateTimes) {
            DeviceMaintenanceCostDTO deviceMaintenanceCostDTO = new DeviceMaintenanceCostDTO();
            String time = dateTime.toString("yyyy-MM");
            List<DeviceMaintenanceDTO> timeList = deviceMaintenances.stream().filter(a -> (DateUtil.format(a.getReportTime(), "yyyy-MM-dd HH:mm:ss").contains(time))).toList();
            deviceMaintenanceCostDTO.setTime(time);
            BigDecimal sparePartsCost = timeList.stream()
                    .map(DeviceMaintenanceDTO::getSparePartsCost)
                    .filter(Objects::nonNull)
                    .reduce(BigDecimal.ZERO, BigDecimal::add);
            deviceMaintenanceCostDTO.setDeviceMaintenanceCost(sparePartsCost.doubleValue());
            list.add(deviceMaintenanceCostDTO);
        }
        return list;
    }

    /**
     * Returns one DTO per month of the range carrying only its yyyy-MM label; no other field of
     * the DTO is filled here.
     */
    @Override
    public List<DeviceMaintenanceWarehouseDTO> getDeviceMaintenanceWarehouse(StatisticsQueryDTO query) {
        List<DeviceMaintenanceWarehouseDTO> list = new ArrayList<>();
        LocalDateTime startTime = LocalDate.parse(query.getStartTime()).atStartOfDay();
        LocalDateTime endTime = LocalDate.parse(query.getEndTime()).atTime(23, 59, 59);
        List<DateTime> dateTimes = DateUtil.rangeToList(Date.from(startTime.atZone(ZoneId.systemDefault()).toInstant()),
                Date.from(endTime.atZone(ZoneId.systemDefault()).toInstant()),
                DateField.MONTH);
        for (DateTime dateTime : dateTimes) {
            DeviceMaintenanceWarehouseDTO deviceMaintenanceWarehouseDTO = new DeviceMaintenanceWarehouseDTO();
            String time = dateTime.toString("yyyy-MM");
            deviceMaintenanceWarehouseDTO.setTime(time);
            list.add(deviceMaintenanceWarehouseDTO);
        }
        return list;
    }

    /**
     * Device counts per company and per device type, each with its share of all devices found;
     * companies come from commonService and devices from getDeviceEntities.
     */
    @Override
    public EquipmentDashboardDTO getEquipmentWaterDepartment(String tenantId, String userId, String waterCompanyIds) {
        EquipmentDashboardDTO equipmentWaterDepartment = new EquipmentDashboardDTO();
        // When ids are given, a company is kept if the raw waterCompanyIds text contains its id, a
        // substring test on the whole parameter rather than a match against split ids.
        List<WaterCompanyFacility> waterCompanyFacilityList = commonService.getWaterCompanyFacility(tenantId, userId, null);
        if (Objects.nonNull(waterCompanyFacilityList) && Objects.nonNull(waterCompanyIds)) {
            waterCompanyFacilityList = waterCompanyFacilityList.stream().filter(a -> waterCompanyIds.contains(a.getWaterCompany().getId())).toList();
        }
        //设备类型 设备数量
        //水务分公司 相应下的设备数量
        List<DeviceEntityVO> deviceEntityListAll = new ArrayList<>();
        List<EquipmentWaterDepartmentDTO> numberList = new ArrayList<>();
        waterCompanyFacilityList.forEach(a -> {
            // A company's plant ids are joined with commas and handed to getDeviceEntities, which
            // splits them again and gathers the devices of each plant it finds in the
            // plant-to-device map.
            String facilityIds = a.getFacilityList().stream().map(FacilityDTO::getId).collect(Collectors.joining(","));
            StatisticsQueryDTO statisticsQueryDTO = new StatisticsQueryDTO();
            statisticsQueryDTO.setTenantId(tenantId);
            statisticsQueryDTO.setUserId(userId);
            statisticsQueryDTO.setWaterWorkId(facilityIds);
            List<DeviceEntityVO> deviceEntityList = this.getDeviceEntities(statisticsQueryDTO);
            deviceEntityListAll.addAll(deviceEntityList);
            EquipmentWaterDepartmentDTO equipmentWaterDepartmentDTO = new EquipmentWaterDepartmentDTO();
            equipmentWaterDepartmentDTO.setName(a.getWaterCompany().getName());
            equipmentWaterDepartmentDTO.setNumber(deviceEntityList.size());
            numberList.add(equipmentWaterDepartmentDTO);
        });
        numberList.forEach(l -> {
            if (CollUtil.isNotEmpty(deviceEntityListAll)) {
                // A company's share is its devices × 100 ÷ all devices, formatted by
                // DoubleUtils.fixStringNumber with two places; e.g. 30 of 120 is 25 percent.
                // Shares are set only when at least one device was found.
                l.setRate(DoubleUtils.fixStringNumber(l.getNumber() * 100.0 / deviceEntityListAll.size(), 2));
            }
        });
        equipmentWaterDepartment.setNumberList(numberList);
        equipmentWaterDepartment.setEquipmentNumber(deviceEntityListAll.size());
        // Devices are grouped by device type name and equipmentType is the number of distinct
        // names; groupingBy throws on a null key, so every device needs a type name.
        Map<String, List<DeviceEntityVO>> deviceTypeMap = deviceEntityListAll.stream().collect(Collectors.groupingBy(DeviceEntityVO::getDeviceTypeName));
        equipmentWaterDepartment.setEquipmentType(deviceTypeMap.size());
        List<DeviceTypeSdkVO> getDeviceTypeList = deviceConfigService.getDeviceTypeList(tenantId, new DeviceTypeSdkQueryDTO());
        List<EquipmentWaterDepartmentDTO> typeList = new ArrayList<>();
        // The type list has one row per configured device type, with 0 for types that have no
        // devices; types are matched by name, not by id.
        getDeviceTypeList.forEach(l -> {
            EquipmentWaterDepartmentDTO equipmentWaterDepartmentDTO = new EquipmentWaterDepartmentDTO();
            equipmentWaterDepartmentDTO.setName(l.getName());
            equipmentWaterDepartmentDTO.setNumber(0);
            if (deviceTypeMap.containsKey(l.getName())) {
                equipmentWaterDepartmentDTO.setNumber(deviceTypeMap.get(l.getName()).size());
            }
            if (CollUtil.isNotEmpty(deviceEntityListAll)) {
                equipmentWaterDepartmentDTO.setRate(DoubleUtils.fixStringNumber(equipmentWaterDepartmentDTO.getNumber() * 100.0 / deviceEntityListAll.size(), 2));
            }
            typeList.add(equipmentWaterDepartmentDTO);
        });
        equipmentWaterDepartment.setTypeList(typeList);

        return equipmentWaterDepartment;
    }

    /**
     * Shared loader for the company-level maintenance views: it gathers the plant ids of all given
     * companies, writes them into query.waterWorkId as a side effect, and fetches maintenance
     * records reported in the date range for those plants, narrowed by type when one is given.
     */
    private List<DeviceMaintenanceDTO> getDeviceMaintenance(StatisticsQueryDTO query, List<WaterCompanyFacility> waterCompanyFacilityList) {
        List<String> waterWorkId = new ArrayList<>();
        waterCompanyFacilityList.forEach(l -> {
            waterWorkId.addAll(l.getFacilityList().stream().map(FacilityDTO::getId).toList());
        });
        if (CollUtil.isNotEmpty(waterWorkId)) {
            query.setWaterWorkId(String.join(",", waterWorkId));
        }else {
            // The id text is never empty: with no plants at all the literal "-1" is sent as the
            // plant list.
            query.setWaterWorkId("-1");
        }
        DeviceMaintenanceQueryDTO queryDTO = new DeviceMaintenanceQueryDTO();
        queryDTO.setTenantId(query.getTenantId());
        LocalDateTime startTime = LocalDate.parse(query.getStartTime()).atStartOfDay();
        LocalDateTime endTime = LocalDate.parse(query.getEndTime()).atTime(23, 59, 59);

        queryDTO.setReportStartTime(DateUtil.format(startTime, "yyyy-MM-dd HH:mm:ss"));
        queryDTO.setReportEndTime(DateUtil.format(endTime, "yyyy-MM-dd HH:mm:ss"));
        // The plural setter takes the whole comma list, unlike the single-plant setRootFacilityId
        // used by the per-plant methods.
        queryDTO.setRootFacilityIds(query.getWaterWorkId());
        // 查询时间范围内的设备维护记录
        List<DeviceMaintenanceDTO> deviceMaintenances = deviceLifeCircleService.simpleMaintenanceList(queryDTO);
        if (Objects.nonNull(query.getType())) {
           deviceMaintenances =  deviceMaintenances.stream().filter(a->a.getType().equals(query.getType())).toList();
        }
        return deviceMaintenances;
    }

    /**
     * Loads budgets for every year the date range touches and keeps those whose sewagePlantId
     * belongs to one of the given companies; with no plants an empty list is returned after the
     * remote call has already been made.
     */
    private List<DeviceMaintenanceBudgetDTO> getDeviceMaintenanceBudget(StatisticsQueryDTO query, List<WaterCompanyFacility> waterCompanyFacilityList) {
        DeviceMaintenanceBudgeQueryDTO deviceMaintenanceQueryDTO = new DeviceMaintenanceBudgeQueryDTO();
        deviceMaintenanceQueryDTO.setTenantId(query.getTenantId());
        deviceMaintenanceQueryDTO.setType(query.getType());
        String years = getYearsBetweenDates(query.getStartTime(), query.getEndTime());
        deviceMaintenanceQueryDTO.setYears(years);

        // 查询年份内的设备维护预算
        List<DeviceMaintenanceBudgetDTO> list = deviceLifeCircleService.simpleList(deviceMaintenanceQueryDTO);

        List<String> waterWorkIds = new ArrayList<>();
        waterCompanyFacilityList.forEach(l -> {
            List<String> facilityIds = l.getFacilityList().stream().map(FacilityDTO::getId).toList();
            waterWorkIds.addAll(facilityIds);
        });
        if (CollUtil.isEmpty(waterWorkIds)) {
            return new ArrayList<>();
        }
        // The result is collected into a mutable list, unlike most filtered lists here.
        list = list.stream().filter(a->waterWorkIds.contains(a.getSewagePlantId())).collect(Collectors.toList());
        return list;
    }

    /**
     * Company-level maintenance cost: planned, unplanned and total spending and the budget, all in
     * ten-thousands; a monthly series with a running execution rate; and a per-company list sorted
     * by execution rate.
     */
    @Override
    public WholeDeviceMaintenanceCostDTO getWholeDeviceMaintenanceCost(StatisticsQueryDTO query) {
        WholeDeviceMaintenanceCostDTO wholeDeviceMaintenanceCost = new WholeDeviceMaintenanceCostDTO();
        // 根据租户id、用户id、排水公司id 获取 公司厂站关系
        List<WaterCompanyFacility> waterCompanyFacilityList = getWaterCompany(query.getTenantId(), query.getUserId(), query.getWaterCompanyIds());
        // No companies means an empty DTO with every field unset and no maintenance or budget
        // query.
        if (CollUtil.isEmpty(waterCompanyFacilityList)) {
            return wholeDeviceMaintenanceCost;
        }
        // 查询时间范围内的设备维护记录
        List<DeviceMaintenanceDTO> deviceMaintenances = getDeviceMaintenance(query, waterCompanyFacilityList);

        // source 维护来源 1 计划内 2 计划外
//        计划内费用（元）
        BigDecimal plannedCost = deviceMaintenances.stream().filter(dto -> dto.getSource().intValue() == 1 && dto.getTotalCost() != null)
                .map(DeviceMaintenanceDTO::getTotalCost)
                .reduce(BigDecimal.ZERO, BigDecimal::add);
        // 将元转化万元
        wholeDeviceMaintenanceCost.setInPlanCost(plannedCost.divide(BigDecimal.valueOf(10000), 2, RoundingMode.HALF_UP));
//        计划外费用（元）
        BigDecimal unplannedCost = deviceMaintenances.stream().filter(dto -> dto.getSource().intValue() == 2 && dto.getTotalCost() != null)
                .map(DeviceMaintenanceDTO::getTotalCost)
                .reduce(BigDecimal.ZERO, BigDecimal::add);
        // Planned and unplanned totals select source 1 and 2 and skip null costs; intValue() needs
        // every record to carry a source, and records with any other source appear only in the
        // grand total.
        wholeDeviceMaintenanceCost.setOutPlanCost(unplannedCost.divide(BigDecimal.valueOf(10000), 2, RoundingMode.HALF_UP));
//        本年累计使用预算（元）
        BigDecimal totalCost = deviceMaintenances.stream().filter(dto -> dto.getTotalCost() != null)
                .map(DeviceMaintenanceDTO::getTotalCost)
                .reduce(BigDecimal.ZERO, BigDecimal::add);
        // executiveBudget is the spending of every record in the range, whatever its source, shown
        // in ten-thousands with two places.
        wholeDeviceMaintenanceCost.setExecutiveBudget(totalCost.divide(BigDecimal.valueOf(10000), 2, RoundingMode.HALF_UP));
//        本年总费用（元）
        List<DeviceMaintenanceBudgetDTO> budgetList = getDeviceMaintenanceBudget(query, waterCompanyFacilityList);
        BigDecimal budgetTotalCost = budgetList.stream().filter(dto -> dto.getEstimateCost() != null)
                .map(DeviceMaintenanceBudgetDTO::getEstimateCost)
                .reduce(BigDecimal.ZERO, BigDecimal::add);
        // totalCost here is the budget: estimate costs summed over every year the range touches,
        // not money spent.
        wholeDeviceMaintenanceCost.setTotalCost(budgetTotalCost.divide(BigDecimal.valueOf(10000), 2, RoundingMode.HALF_UP));

//        预算执行率(%)=“本年累计使用预算（元）”/“本年总费用（元）”*100%（精度2位小数）
        if(budgetTotalCost.compareTo(BigDecimal.ZERO)>0){
            // The overall rate divides the two rounded ten-thousand figures; e.g. spending
            // 1,234,567 against a 5,000,000 budget gives 123.46 × 100 ÷ 500.00 = 24.69.
            wholeDeviceMaintenanceCost.setRate(wholeDeviceMaintenanceCost.getExecutiveBudget().multiply(BigDecimal.valueOf(100)).divide(wholeDeviceMaintenanceCost.getTotalCost(), 2, RoundingMode.HALF_UP).toString());
        }

        /** 按月统计设备维护费用情况 */
        LocalDateTime startTime = LocalDate.parse(query.getStartTime()).atStartOfDay();
        LocalDateTime endTime = LocalDate.parse(query.getEndTime()).atTime(23, 59, 59);

        // The monthly series covers the requested range, one entry per month, including months
        // with no records.
        List<DateTime> dateTimes = DateUtil.rangeToList(Date.from(startTime.atZone(ZoneId.systemDefault()).toInstant()), Date.from(endTime.atZone(ZoneId.systemDefault()).toInstant()), DateField.MONTH);
        List<DeviceMaintenanceCostDTO> list = new ArrayList<>();
        // Running spending across the months, kept in yuan × 100 so that one division at the end
        // of each month gives a percentage.
        BigDecimal executiveBudget = BigDecimal.ZERO;
        for (DateTime dateTime : dateTimes) {
            DeviceMaintenanceCostDTO deviceMaintenanceCostDTO = new DeviceMaintenanceCostDTO();
            String time = dateTime.toString("yyyy-MM");
            List<DeviceMaintenanceDTO> timeList = deviceMaintenances.stream().filter(a ->
                    DateUtil.format(a.getReportTime(), "yyyy-MM-dd HH:mm:ss").contains(time)
            ).toList();
            deviceMaintenanceCostDTO.setTime(time);
            // 计划内
            BigDecimal forPlannedCost = timeList.stream().filter(dto -> dto.getSource().intValue() == 1 && dto.getTotalCost() != null)
                    .map(DeviceMaintenanceDTO::getTotalCost)
                    .reduce(BigDecimal.ZERO, BigDecimal::add);
            // 将元转化万元
           deviceMaintenanceCostDTO.setInPlanCost(forPlannedCost.divide(BigDecimal.valueOf(10000), 2, RoundingMode.HALF_UP));
            // 计划外
            BigDecimal forUnplannedCost = timeList.stream().filter(dto -> dto.getSource().intValue() == 2 && dto.getTotalCost() != null)
                    .map(DeviceMaintenanceDTO::getTotalCost)
                    .reduce(BigDecimal.ZERO, BigDecimal::add);
            deviceMaintenanceCostDTO.setOutPlanCost(forUnplannedCost.divide(BigDecimal.valueOf(10000), 2, RoundingMode.HALF_UP));
            // 计划内+计划外
            BigDecimal forTotalCost = timeList.stream().filter(dto -> dto.getTotalCost() != null)
                    .map(DeviceMaintenanceDTO::getTotalCost)
                    .reduce(BigDecimal.ZERO, BigDecimal::add);
            deviceMaintenanceCostDTO.setTotalCost( forTotalCost.divide(BigDecimal.valueOf(10000), 2, RoundingMode.HALF_UP));
//            累计预算执行率
            executiveBudget = executiveBudget.add(forTotalCost.multiply(BigDecimal.valueOf(100)).setScale(2,RoundingMode.HALF_UP));
            // The monthly rate is set only when the budget shown in ten-thousands is above 0.00.
            if(wholeDeviceMaintenanceCost.getTotalCost().compareTo(BigDecimal.ZERO)>0){
                deviceMaintenanceCostDTO.setRate(executiveBudget.divide(wholeDeviceMaintenanceCost.getTotalCost().multiply(BigDecimal.valueOf(10000)),2,RoundingMode.HALF_UP).toString());
            }
            list.add(deviceMaintenanceCostDTO);
        }
        wholeDeviceMaintenanceCost.setList(list);


        /** 按公司统计预算执行率 */
        List<DeviceMaintenanceCostDTO> rateList = new ArrayList<>();
        wholeDeviceMaintenanceCost.setRateList(rateList);
        BigDecimal finalTotalCost = BigDecimal.ZERO;
        for (WaterCompanyFacility l : waterCompanyFacilityList) {
            DeviceMaintenanceCostDTO deviceMaintenanceCostDTO = new DeviceMaintenanceCostDTO();
            // Per-company entries are labelled with the start date's year, taken as the text
            // before the first hyphen.
            deviceMaintenanceCostDTO.setTime(query.getStartTime().split("-")[0]);
            rateList.add(deviceMaintenanceCostDTO);
            deviceMaintenanceCostDTO.setName(l.getWaterCompany().getName());

            List<String> facilityIds = l.getFacilityList().stream().map(FacilityDTO::getId).toList();

            // A record or budget belongs to a company when its sewagePlantId is one of that
            // company's plants.
            List<DeviceMaintenanceDTO> facilityIdDeviceMaintenances = deviceMaintenances.stream().filter(a ->
                    facilityIds.contains(a.getSewagePlantId())
            ).toList();
            //            本年累计使用预算（元）
          BigDecimal facilityIdTotalCost = facilityIdDeviceMaintenances.stream().filter(dto -> dto.getTotalCost() != null).map(DeviceMaintenanceDTO::getTotalCost)
                    .reduce(BigDecimal.ZERO, BigDecimal::add);
            deviceMaintenanceCostDTO.setExecutiveBudget(facilityIdTotalCost.divide(BigDecimal.valueOf(10000), 2, RoundingMode.HALF_UP));
            // finalTotalCost adds each company's yuan spending (setScale only fixes two decimals),
            // so it covers records whose plant belongs to some company.
            finalTotalCost = finalTotalCost.add(facilityIdTotalCost.setScale(2, RoundingMode.HALF_UP));

//        本年总费用（元）
            List<DeviceMaintenanceBudgetDTO> facilityIdBudgetList = budgetList.stream().filter(a -> facilityIds.contains(a.getSewagePlantId())).toList();
            BigDecimal facilityIdBudgetTotalCost = facilityIdBudgetList.stream().filter(dto -> dto.getEstimateCost() != null).map(DeviceMaintenanceBudgetDTO::getEstimateCost)
                    .reduce(BigDecimal.ZERO, BigDecimal::add);
            deviceMaintenanceCostDTO.setTotalCost(facilityIdBudgetTotalCost.divide(BigDecimal.valueOf(10000), 2, RoundingMode.HALF_UP));

//        预算执行率(%)=“本年累计使用预算（元）”/“本年总费用（元）”*100%（精度2位小数）
            if(facilityIdBudgetTotalCost.compareTo(BigDecimal.ZERO)>0){
                // The company rate uses unrounded yuan on both sides, unlike the overall rate;
                // e.g. 300,000 spent of 1,200,000 budgeted gives 25.00.
                deviceMaintenanceCostDTO.setRate(facilityIdTotalCost.multiply(BigDecimal.valueOf(100)).divide(facilityIdBudgetTotalCost, 2, RoundingMode.HALF_UP).toString());
            }
        }

        // executiveBudgetRate is the company's spending in ten-thousands over all companies'
        // spending in ten-thousands; e.g. 30.00 of 120.00 gives 25.00.
        for (DeviceMaintenanceCostDTO l : rateList) {
            if (finalTotalCost.compareTo(BigDecimal.ZERO) > 0) {
                BigDecimal dividend = finalTotalCost.divide(BigDecimal.valueOf(10000), 2, RoundingMode.HALF_UP);
                // Each company's share of all spending is set only when the rounded total is above zero.
                if (dividend.compareTo(BigDecimal.ZERO) > 0) {
                    l.setExecutiveBudgetRate(l.getExecutiveBudget().multiply(BigDecimal.valueOf(100)).divide(dividend, 2, RoundingMode.HALF_UP).toString());
                }
            }
        }
        // 按执行率数值降序，无执行率的排在最后
        rateList.sort(Comparator.comparing((DeviceMaintenanceCostDTO dto) -> dto.getRate() == null ? null : new BigDecimal(dto.getRate()), Comparator.nullsLast(Comparator.<BigDecimal>reverseOrder())));

        return wholeDeviceMaintenanceCost;
    }

    /**
     * Company-level shutdown hours: planned, unplanned and total hours, a monthly series, and a
     * per-company list with planned and total shares sorted by the planned share; hours are summed
     * as given, with no unit conversion.
     */
    @Override
    public WholeDeviceMaintenanceDownTimeDTO getWholeDeviceMaintenanceDownTime(StatisticsQueryDTO query) {
        WholeDeviceMaintenanceDownTimeDTO wholeDeviceMaintenanceDownTime = new WholeDeviceMaintenanceDownTimeDTO();
        // 根据租户id、用户id、排水公司id 获取 公司厂站关系
        List<WaterCompanyFacility> waterCompanyFacilityList = getWaterCompany(query.getTenantId(), query.getUserId(), query.getWaterCompanyIds());
        // No companies means an empty DTO and no maintenance query.
        if (CollUtil.isEmpty(waterCompanyFacilityList)) {
            return wholeDeviceMaintenanceDownTime;
        }
        // 查询时间范围内的设备维护记录
        List<DeviceMaintenanceDTO> deviceMaintenances = getDeviceMaintenance(query, waterCompanyFacilityList);
        // source 维护来源 1 计划内 2 计划外
//        计划内停机时长
        BigDecimal plannedShutdown = deviceMaintenances.stream()
                .filter(dto -> dto.getSource().intValue() == 1 && isValidShutdownDuration(dto.getShutdownDuration()))
                .map(dto -> parseShutdownDuration(dto.getShutdownDuration()))
                .filter(Optional::isPresent)
                .map(Optional::get)
                .reduce(BigDecimal.ZERO, BigDecimal::add);
        // Shutdown durations are free text: blank text is skipped by isValidShutdownDuration and
        // unparsable text by the empty Optional from parseShutdownDuration, so " 2.5 " adds 2.5
        // while "2h" adds nothing.
        wholeDeviceMaintenanceDownTime.setInPlanHour(plannedShutdown);
//        计划外停机时长
        BigDecimal unplannedShutdown = deviceMaintenances.stream()
                .filter(dto -> dto.getSource().intValue() == 2 && isValidShutdownDuration(dto.getShutdownDuration()))
                .map(dto -> parseShutdownDuration(dto.getShutdownDuration()))
                .filter(Optional::isPresent)
                .map(Optional::get)
                .reduce(BigDecimal.ZERO, BigDecimal::add);
        wholeDeviceMaintenanceDownTime.setOutPlanHour(unplannedShutdown);
//          计划内外停机时长
        BigDecimal totalShutdown= deviceMaintenances.stream()
                .filter(dto -> isValidShutdownDuration(dto.getShutdownDuration()))
                .map(dto -> parseShutdownDuration(dto.getShutdownDuration()))
                .filter(Optional::isPresent)
                .map(Optional::get)
                .reduce(BigDecimal.ZERO, BigDecimal::add);
        // The total counts valid durations of every record, whatever its source.
        wholeDeviceMaintenanceDownTime.setTotalHour(totalShutdown);


        //        按月统计设备维护停机时长
        LocalDateTime startTime = LocalDate.parse(query.getStartTime()).atStartOfDay();
        LocalDateTime endTime = LocalDate.parse(query.getEndTime()).atTime(23, 59, 59);

        // Each month gets planned and unplanned hours only; no monthly total is set.
        List<DateTime> dateTimes = DateUtil.rangeToList(Date.from(startTime.atZone(ZoneId.systemDefault()).toInstant()), Date.from(endTime.atZone(ZoneId.systemDefault()).toInstant()), DateField.MONTH);
        List<DeviceMaintenanceDowntimeDTO> list = new ArrayList<>();
        for (DateTime dateTime : dateTimes) {
            DeviceMaintenanceDowntimeDTO deviceMaintenanceDowntimeDTO = new DeviceMaintenanceDowntimeDTO();
           String time = dateTime.toString("yyyy-MM");
           List<DeviceMaintenanceDTO> timeList = deviceMaintenances.stream().filter(a ->
                    DateUtil.format(a.getReportTime(), "yyyy-MM-dd HH:mm:ss").contains(time)
           ).toList();
           deviceMaintenanceDowntimeDTO.setTime(time);
//     计划内停机时长
           BigDecimal forPlannedShutdown = timeList.stream()
                   .filter(dto -> dto.getSource().intValue() == 1 && isValidShutdownDuration(dto.getShutdownDuration()))
                   .map(dto -> parseShutdownDuration(dto.getShutdownDuration()))
                   .filter(Optional::isPresent)
                   .map(Optional::get)
                   .reduce(BigDecimal.ZERO, BigDecimal::add);
           deviceMaintenanceDowntimeDTO.setInPlanHour(forPlannedShutdown);
//     计划外停机时长
           BigDecimal forUnplannedShutdown = timeList.stream()
                   .filter(dto -> dto.getSource().intValue() == 2  && isValidShutdownDuration(dto.getShutdownDuration()))
                   .map(dto -> parseShutdownDuration(dto.getShutdownDuration()))
                   .filter(Optional::isPresent)
                   .map(Optional::get)
                   .reduce(BigDecimal.ZERO, BigDecimal::add);
             deviceMaintenanceDowntimeDTO.setOutPlanHour(forUnplannedShutdown);
           list.add(deviceMaintenanceDowntimeDTO);
        }
        wholeDeviceMaintenanceDownTime.setList(list);

        /** 按公司统计停机时长占比 */
        List<DeviceMaintenanceDowntimeDTO> rateList = new ArrayList<>();
        wholeDeviceMaintenanceDownTime.setRateList(rateList);
        List<DeviceMaintenanceDTO> finalDeviceMaintenances = deviceMaintenances;
        BigDecimal totalTime = BigDecimal.ZERO;
        for (WaterCompanyFacility l : waterCompanyFacilityList) {
            DeviceMaintenanceDowntimeDTO deviceMaintenanceDowntimeDTO = new DeviceMaintenanceDowntimeDTO();
            // Company entries carry the start date's year as their time label, as in the cost
            // view.
            deviceMaintenanceDowntimeDTO.setTime(query.getStartTime().split("-")[0]);
            rateList.add(deviceMaintenanceDowntimeDTO);
            deviceMaintenanceDowntimeDTO.setName(l.getWaterCompany().getName());
            List<String> facilityIds = l.getFacilityList().stream().map(FacilityDTO::getId).toList();

            List<DeviceMaintenanceDTO> facilityIdDeviceMaintenances = finalDeviceMaintenances.stream().filter(a ->
                    facilityIds.contains(a.getSewagePlantId())
            ).toList();
            // 计划内
            BigDecimal facilityPlannedShutdown = facilityIdDeviceMaintenances.stream()
                    .filter(dto -> dto.getSource().intValue() == 1 && isValidShutdownDuration(dto.getShutdownDuration()))
                    .map(dto -> parseShutdownDuration(dto.getShutdownDuration()))
                    .filter(Optional::isPresent)
                    .map(Optional::get)
                    .reduce(BigDecimal.ZERO, BigDecimal::add);
            deviceMaintenanceDowntimeDTO.setInPlanHour(facilityPlannedShutdown);
            // 计划外
            BigDecimal facilityUnplannedShutdown = facilityIdDeviceMaintenances.stream()
                    .filter(dto -> dto.getSource().intValue() == 2 && isValidShutdownDuration(dto.getShutdownDuration()))
                    .map(dto -> parseShutdownDuration(dto.getShutdownDuration()))
                    .filter(Optional::isPresent)
                    .map(Optional::get)
                    .reduce(BigDecimal.ZERO, BigDecimal::add);
            deviceMaintenanceDowntimeDTO.setOutPlanHour(facilityUnplannedShutdown);
            // 计划内+计划外
            BigDecimal facilityTotalShutdown = facilityIdDeviceMaintenances.stream()
                    .filter(dto -> isValidShutdownDuration(dto.getShutdownDuration()))
                    .map(dto -> parseShutdownDuration(dto.getShutdownDuration()))
                    .filter(Optional::isPresent)
                    .map(Optional::get)
                    .reduce(BigDecimal.ZERO, BigDecimal::add);
            deviceMaintenanceDowntimeDTO.setTotalHour(facilityTotalShutdown);

//            计划内停机时长占比（ %）=“计划内停机时长（h）”/“停机时长（h）”*100%（精度2位小数）

            totalTime = totalTime.add(facilityTotalShutdown.setScale(2, RoundingMode.HALF_UP));
            // inPlanHourRate = planned ÷ total company hours × 100; e.g. 6 of 8 hours gives 75.00.
            // Companies without downtime keep it null, and the sort below puts them last.
            if(facilityTotalShutdown.compareTo(BigDecimal.ZERO)>0){
                deviceMaintenanceDowntimeDTO.setInPlanHourRate(facilityPlannedShutdown.multiply(BigDecimal.valueOf(100)).divide(facilityTotalShutdown, 2, RoundingMode.HALF_UP).toString());
            }
        }

        // totalHourRate is each company's share of the summed company downtime; e.g. 8 of 32 hours
        // gives 25.00. totalTime adds company totals, so a record whose plant belongs to no
        // company is counted in totalHour but not here.
        for (DeviceMaintenanceDowntimeDTO l : rateList) {
            if (totalTime.compareTo(BigDecimal.ZERO) > 0) {
                l.setTotalHourRate(l.getTotalHour().multiply(BigDecimal.valueOf(100)).divide(totalTime, 2, RoundingMode.HALF_UP).toString());
            }
        }
        // 按计划内停机时长占比数值降序，无占比的排在最后
        rateList.sort(Comparator.comparing((DeviceMaintenanceDowntimeDTO dto) -> dto.getInPlanHourRate() == null ? null : new BigDecimal(dto.getInPlanHourRate()), Comparator.nullsLast(Comparator.<BigDecimal>reverseOrder())));

        return wholeDeviceMaintenanceDownTime;
    }

    /**
     * Company-level repair hours: planned, unplanned and total hours, shares by fault type overall
     * and per company, a monthly series, and a per-company list sorted by planned share.
     */
    @Override
    public WholeDeviceMaintenanceRepairDTO getWholeDeviceMaintenanceRepair(StatisticsQueryDTO query) {
        WholeDeviceMaintenanceRepairDTO wholeDeviceMaintenanceRepair = new WholeDeviceMaintenanceRepairDTO();
        List<WaterCompanyFacility> waterCompanyFacilityList = getWaterCompany(query.getTenantId(), query.getUserId(), query.getWaterCompanyIds());
        if (CollUtil.isEmpty(waterCompanyFacilityList)) {
            return wholeDeviceMaintenanceRepair;
        }
        List<DeviceMaintenanceDTO> deviceMaintenances = getDeviceMaintenance(query, waterCompanyFacilityList);
        //计划内设备维修时长 可用/总
        double plannedRepairHour = deviceMaintenances.stream().filter(dto -> dto.getSource() == 1 && dto.getRepairHour() != null).mapToDouble(DeviceMaintenanceDTO::getRepairHour).sum();
        // Repair hours are summed as doubles and wrapped with new BigDecimal(double), which keeps
        // the exact binary value with no scale set; e.g. 0.1 becomes
        // 0.1000000000000000055511151231257827…. dto.getSource() == 1 unboxes the source, so it
        // must be set.
        wholeDeviceMaintenanceRepair.setInPlanHour(new BigDecimal(plannedRepairHour));
        //计划外设备维修时长 可用/总
        double unplannedRepairHour = deviceMaintenances.stream().filter(dto -> dto.getSource() == 2 && dto.getRepairHour() != null).mapToDouble(DeviceMaintenanceDTO::getRepairHour).sum();
        wholeDeviceMaintenanceRepair.setOutPlanHour(new BigDecimal(unplannedRepairHour));
        //总设备维修时长 可用/总
        double totalRepairHour = deviceMaintenances.stream().filter(dto -> dto.getRepairHour() != null).mapToDouble(DeviceMaintenanceDTO::getRepairHour).sum();
        wholeDeviceMaintenanceRepair.setTotalHour(new BigDecimal(totalRepairHour));
        // 按照故障类型分类
        Map<String, List<DeviceMaintenanceDTO>> map = deviceMaintenances.stream().filter(a -> Objects.nonNull(a.getMaintenanceTypeName())).collect(Collectors.groupingBy(DeviceMaintenanceDTO::getMaintenanceTypeName));
        List<EquipmentWaterDepartmentDTO> faultProportion = new ArrayList<>();
        map.forEach((k, v) -> {
            // 故障类型维度
            EquipmentWaterDepartmentDTO equipmentWaterDepartmentDTO = new EquipmentWaterDepartmentDTO();
            equipmentWaterDepartmentDTO.setName(k);
            // A fault type's share is its hours ÷ all repair hours × 100, formatted by
            // DoubleUtils.fixStringNumber with two places; e.g. 12 of 48 hours is 25 percent. It
            // is set only when total hours are above 0.
            equipmentWaterDepartmentDTO.setTime(v.stream().filter(dto -> dto.getRepairHour() != null).mapToDouble(DeviceMaintenanceDTO::getRepairHour).sum());
            if (wholeDeviceMaintenanceRepair.getTotalHour().compareTo(BigDecimal.ZERO) > 0) {
                equipmentWaterDepartmentDTO.setRate(DoubleUtils.fixStringNumber(equipmentWaterDepartmentDTO.getTime() / wholeDeviceMaintenanceRepair.getTotalHour().doubleValue() * 100,2));
            }
            faultProportion.add(equipmentWaterDepartmentDTO);
        });
        wholeDeviceMaintenanceRepair.setFaultProportion(faultProportion);
        // 故障分类-水务公司
        Map<String, List<EquipmentWaterDepartmentDTO>> faultProportionMap = new HashMap<>();
        List<WaterCompanyFacility> finalWaterCompanyFacilityList = waterCompanyFacilityList;
        // For each fault type every company gets a row, even with 0 hours, and its rate is its
        // share of that type's hours across all companies.
        map.forEach((k, v) -> {
            List<EquipmentWaterDepartmentDTO> equipmentWaterDepartmentDTOList = new ArrayList<>();
            BigDecimal totalTime1 = BigDecimal.ZERO;
            for (WaterCompanyFacility l1 : finalWaterCompanyFacilityList) {
                EquipmentWaterDepartmentDTO equipmentWaterDepartmentDTO = new EquipmentWaterDepartmentDTO();
                equipmentWaterDepartmentDTOList.add(equipmentWaterDepartmentDTO);
                equipmentWaterDepartmentDTO.setName(l1.getWaterCompany().getName());
                List<String> facilityIds1 = l1.getFacilityList().stream().map(FacilityDTO::getId).toList();
                List<DeviceMaintenanceDTO> facilityIdDeviceMaintenances1 = v.stream().filter(a -> facilityIds1.contains(a.getSewagePlantId())).toList();
                // 该水务公司下设备维修时长
                double facilityTotalRepairHour1 = facilityIdDeviceMaintenances1.stream().filter(dto -> dto.getRepairHour() != null).mapToDouble(DeviceMaintenanceDTO::getRepairHour).sum();
                equipmentWaterDepartmentDTO.setTime(facilityTotalRepairHour1);
                // Company hours are rounded to two places only when added to the divisor; the row
                // itself keeps the unrounded double.
                totalTime1 = totalTime1.add(new BigDecimal(facilityTotalRepairHour1).setScale(2, RoundingMode.HALF_UP));
            }
            for (EquipmentWaterDepartmentDTO l1 : equipmentWaterDepartmentDTOList) {
                if (totalTime1.compareTo(BigDecimal.ZERO) > 0) {
                    BigDecimal scaledTime = BigDecimal.valueOf(l1.getTime()).multiply(new BigDecimal(100));
                    BigDecimal rate = scaledTime.divide(totalTime1, 2, RoundingMode.HALF_UP);
                    l1.setRate(rate.toString());
                }
            }
            faultProportionMap.put(k, equipmentWaterDepartmentDTOList);
        });
        wholeDeviceMaintenanceRepair.setFaultProportionMap(faultProportionMap);
        // 年度图表s
        LocalDateTime startTime = LocalDate.parse(query.getStartTime()).atStartOfDay();
        LocalDateTime endTime = LocalDate.parse(query.getEndTime()).atTime(23, 59, 59);
        // The monthly series covers each month of the range with planned and unplanned hours; no
        // total is set per month.
        List<DateTime> dateTimes = DateUtil.rangeToList(Date.from(startTime.atZone(ZoneId.systemDefault()).toInstant()), Date.from(endTime.atZone(ZoneId.systemDefault()).toInstant()), DateField.MONTH);
        List<DeviceMaintenanceRepairDTO> list = new ArrayList<>();
        for (DateTime dateTime : dateTimes) {
            DeviceMaintenanceRepairDTO deviceMaintenanceRepairDTO = new DeviceMaintenanceRepairDTO();
            String time = dateTime.toString("yyyy-MM");
            List<DeviceMaintenanceDTO> timeList = deviceMaintenances.stream().filter(a -> DateUtil.format(a.getReportTime(), "yyyy-MM-dd HH:mm:ss").contains(time)).toList();
            deviceMaintenanceRepairDTO.setTime(time);
            double forPlannedRepairHour = timeList.stream().filter(dto -> dto.getSource() == 1 && dto.getRepairHour() != null).mapToDouble(DeviceMaintenanceDTO::getRepairHour).sum();
            // 该月内计划内
            deviceMaintenanceRepairDTO.setInPlanHour(new BigDecimal(forPlannedRepairHour));
            double forUnplannedRepairHour = timeList.stream().filter(dto -> dto.getSource() == 2 && dto.getRepairHour() != null).mapToDouble(DeviceMaintenanceDTO::getRepairHour).sum();
            // 该月内计划外
            deviceMaintenanceRepairDTO.setOutPlanHour(new BigDecimal(forUnplannedRepairHour));
            list.add(deviceMaintenanceRepairDTO);
        }
        wholeDeviceMaintenanceRepair.setList(list);
        //各水务设备维修完成计划内完成率
        List<DeviceMaintenanceRepairDTO> rateList = new ArrayList<>();
        wholeDeviceMaintenanceRepair.setRateList(rateList);
        List<DeviceMaintenanceDTO> finalDeviceMaintenances = deviceMaintenances;
        // 水务设备维修总时长
        BigDecimal totalTime = BigDecimal.ZERO;
        // 各水务公司数据遍历
        for (WaterCompanyFacility l : waterCompanyFacilityList) {
            DeviceMaintenanceRepairDTO deviceMaintenanceRepairDTO = new DeviceMaintenanceRepairDTO();
            // Company rows carry the start date's year as their time label.
            deviceMaintenanceRepairDTO.setTime(query.getStartTime().split("-")[0]);
            rateList.add(deviceMaintenanceRepairDTO);
            deviceMaintenanceRepairDTO.setName(l.getWaterCompany().getName());
            List<String> facilityIds = l.getFacilityList().stream().map(FacilityDTO::getId).toList();
            List<DeviceMaintenanceDTO> facilityIdDeviceMaintenances = finalDeviceMaintenances.stream().filter(a -> facilityIds.contains(a.getSewagePlantId())).toList();
            // 该水务公司下计划内
            double facilityPlannedRepairHour = facilityIdDeviceMaintenances.stream().filter(dto -> dto.getSource() == 1 && dto.getRepairHour() != null).mapToDouble(DeviceMaintenanceDTO::getRepairHour).sum();
            deviceMaintenanceRepairDTO.setInPlanHour(new BigDecimal(facilityPlannedRepairHour));
            // 计划外
            double facilityUnplannedRepairHour = facilityIdDeviceMaintenances.stream().filter(dto -> dto.getSource() == 2 && dto.getRepairHour() != null).mapToDouble(DeviceMaintenanceDTO::getRepairHour).sum();
            deviceMaintenanceRepairDTO.setOutPlanHour(new BigDecimal(facilityUnplannedRepairHour));
            // 总
            double facilityTotalRepairHour = facilityIdDeviceMaintenances.stream().filter(dto -> dto.getRepairHour() != null).mapToDouble(DeviceMaintenanceDTO::getRepairHour).sum();
            deviceMaintenanceRepairDTO.setTotalHour(new BigDecimal(facilityTotalRepairHour));
            // totalTime adds each company's hours rounded to two places, and later becomes the
            // divisor of every company's total share.
            totalTime = totalTime.add(new BigDecimal(facilityTotalRepairHour).setScale(2, RoundingMode.HALF_UP));
            // 计划内占比=该水务公司下计划内时长 / 该水务公司下总时长
            if (new BigDecimal(facilityTotalRepairHour).compareTo(BigDecimal.ZERO) > 0) {
                // e.g. 6 planned of 8 total hours gives 75.00; the division works on the exact
                // binary values and rounds half-up to two places.
                deviceMaintenanceRepairDTO.setInPlanHourRate(new BigDecimal(facilityPlannedRepairHour).multiply(BigDecimal.valueOf(100)).divide(new BigDecimal(facilityTotalRepairHour), 2, RoundingMode.HALF_UP).toString());
            }
        }
        // A company's total share = its hours × 100 ÷ the sum over companies; e.g. 8 of 32 gives
        // 25.00. All shares stay unset when the sum is 0.
        for (DeviceMaintenanceRepairDTO l : rateList) {
            if (totalTime.compareTo(BigDecimal.ZERO) > 0) {
                // 总占比=该水务公司下时长/总时长
                l.setTotalHourRate(l.getTotalHour().multiply(BigDecimal.valueOf(100)).divide(totalTime, 2, RoundingMode.HALF_UP).toString());
            }
        }
        // 按计划内占比数值降序，无占比的排在最后
        rateList.sort(Comparator.<DeviceMaintenanceRepairDTO, BigDecimal>comparing(dto -> dto.getInPlanHourRate() == null ? null : new BigDecimal(dto.getInPlanHourRate()), Comparator.nullsLast(Comparator.reverseOrder())));
        return wholeDeviceMaintenanceRepair;
    }

    /**
     * Cases of one process across the selected companies: a count and share per company, totals
     * with pending and closed counts and a rate, and one page of case rows sorted by report time.
     */
    @Override
    public ProductionWorkOrderProcessingDTO getProductionWorkOrderProcessing(StatisticsQueryDTO query) {
        ProductionWorkOrderProcessingDTO productionWorkOrderProcessingDTO = new ProductionWorkOrderProcessingDTO();
        CaseInfoQueryDTO params = new CaseInfoQueryDTO();
        // The query's key chooses the process definition; without one the water work-order process
        // is used.
        params.setProcessDefinitionKey(Objects.nonNull(query.getKey()) ? query.getKey() : "water_work_order");
        if (Objects.nonNull(query.getStartTime())) {
            params.setReportDateStart(LocalDate.parse(query.getStartTime()));
        }
        if (Objects.nonNull(query.getEndTime())) {
            params.setReportDateEnd(LocalDate.parse(query.getEndTime()));
        }
        // Cases are fetched once for the whole range and then matched against each company's
        // devices.
        List<CaseInfoVO> caseInfoList = zhxtService.allCaseDetailList(query.getTenantId(), query.getUserId(), params);
        // 水务公司及其下属设施，根据设施找设备Ids，筛选符合条件的工单
        List<WaterCompanyFacility> waterCompanyFacilityList = getWaterCompany(query.getTenantId(), query.getUserId(), query.getWaterCompanyIds());
        Map<String,List<String>> map = getWaterWorkDevice(query.getTenantId());
        List<CaseInfoVO> filterList = new ArrayList<>();
        List<EquipmentWaterDepartmentDTO> list = new ArrayList<>();
        // For each company, the devices of all its plants are pooled, and a case is kept when its
        // object id or the first case object's id is one of them; a company without devices keeps
        // no cases.
        waterCompanyFacilityList.forEach(l -> {
            List<String> deviceIds = new ArrayList<>();
            List<String> waterWorkList = new ArrayList<>(l.getFacilityList().stream().map(FacilityDTO::getId).toList());
            for (String s : waterWorkList) {
                if (map.containsKey(s)) {
                    deviceIds.addAll(map.get(s));
                }
            }
            // Matching cases are shallow-copied with BeanUtils.copyProperties and the copy's
            // gridName is set to the company name, so the fetched cases stay as they were and a
            // case matching two companies appears once under each.
            List<CaseInfoVO> filterWaterList = caseInfoList.stream()
                    .filter(a -> CollUtil.isNotEmpty(deviceIds) && (deviceIds.contains(a.getObjId())
                    || CollUtil.isNotEmpty(a.getCaseObjectList()) && deviceIds.contains(a.getCaseObjectList().get(0).getObjId()))).
                    map(original -> {
                        // 创建一个新的目标对象
                        CaseInfoVO copy = new CaseInfoVO();
                        // 使用 Spring 的 BeanUtils 将 original 的属性复制到 copy
                        BeanUtils.copyProperties(original, copy);
                        copy.setGridName(l.getWaterCompany().getName());
                        return copy;
                    }).toList();
            filterWaterList.forEach(c -> c.setGridName(l.getWaterCompany().getName()));
            filterList.addAll(filterWaterList);
            EquipmentWaterDepartmentDTO equipmentWaterDepartmentDTO = new EquipmentWaterDepartmentDTO();
            equipmentWaterDepartmentDTO.setName(l.getWaterCompany().getName());
            equipmentWaterDepartmentDTO.setNumber(filterWaterList.size());
            list.add(equipmentWaterDepartmentDTO);
        });
        productionWorkOrderProcessingDTO.setList(list);
        // Each company's share of all matched cases, formatted to two places; shares stay unset
        // when no case matched.
        list.forEach(l -> {
            if (CollUtil.isNotEmpty(filterList)) {
                l.setRate(DoubleUtils.fixStringNumber((l.getNumber() * 100.0) / filterList.size(),2));
            }
        });
        // 生产工单总量
        productionWorkOrderProcessingDTO.setOrderNum(filterList.size());
        // Status 3 counts as closed, compared with Objects.equals so a null status counts as
        // pending; inOrderNum is everything else.
        productionWorkOrderProcessingDTO.setDealNum(filterList.stream().filter(a -> Objects.equals(a.getStatus(), 3)).toList().size());
        productionWorkOrderProcessingDTO.setInOrderNum(filterList.size() - productionWorkOrderProcessingDTO.getDealNum());
        if (productionWorkOrderProcessingDTO.getOrderNum() != 0) {
            // e.g. 3 closed of 12 orders is 25 percent, formatted by DoubleUtils.fixStringNumber;
            // the rate is unset when no order matched.
            productionWorkOrderProcessingDTO.setRate(DoubleUtils.fixStringNumber((productionWorkOrderProcessingDTO.getDealNum() * 100.0) / productionWorkOrderProcessingDTO.getOrderNum(),2));
        }
        // Rows carry the report time formatted by DateUtil.formatLocalDateTime and the company
        // name stored in gridName above.
        List<WorkOrderDTO> workOrderDTOList = new ArrayList<>(filterList.stream().map(a -> {
            WorkOrderDTO workOrderDTO = new WorkOrderDTO();
            workOrderDTO.setId(a.getId());
            workOrderDTO.setTime(DateUtil.formatLocalDateTime(a.getReportTime()));
            workOrderDTO.setName(a.getGridName());
            workOrderDTO.setSource(a.getCaseSourceStr());
            workOrderDTO.setLocation(a.getAddress());
            workOrderDTO.setStatusName(a.getStatusStr());
            workOrderDTO.setStatus(a.getStatus());
            return workOrderDTO;
        }).toList());
        // size is the count of all rows before paging, so the caller can compute the number of
        // pages.
        productionWorkOrderProcessingDTO.setSize(workOrderDTOList.size());
        // Rows are sorted by the time text ascending; the yyyy-MM-dd HH:mm:ss form sorts in the
        // same order as the times themselves.
        workOrderDTOList.sort(Comparator.comparing(WorkOrderDTO::getTime));
        // paginate treats current as one-based and falls back to page 1 and size 10 for values
        // below 1.
        productionWorkOrderProcessingDTO.setWorkOrderDTOList(paginate(workOrderDTOList,query.getCurrent(),query.getSize()));
        return productionWorkOrderProcessingDTO;
    }

    /**
     * Maintenance orders across the selected companies: totals, handled count and rate, spending
     * against budget, a share per company and one page of rows with company, device and status.
     */
    @Override
    public ProductDeviceMaintenanceDTO getProductDeviceMaintenance(StatisticsQueryDTO query) {
        ProductDeviceMaintenanceDTO productDeviceMaintenanceDTO = new ProductDeviceMaintenanceDTO();
        //查询水司
        List<WaterCompanyFacility> waterCompanyFacilityList = getWaterCompany(query.getTenantId(), query.getUserId(), query.getWaterCompanyIds());
        if (CollUtil.isEmpty(waterCompanyFacilityList)) {
            return productDeviceMaintenanceDTO;
        }
        // Also writes the joined plant ids into query.waterWorkId; the records cover the date
        // range and the query's type when set.
        List<DeviceMaintenanceDTO> deviceMaintenances = getDeviceMaintenance(query, waterCompanyFacilityList);
        //工单数量
        productDeviceMaintenanceDTO.setOrderNum(deviceMaintenances.size());
        //本期工单
        productDeviceMaintenanceDTO.setInOrderNum(deviceMaintenances.stream().filter(a -> a.getSource() == query.getType()).toList().size());
        //处理
        //工单结果，完结/取消 获取
        List<Integer> statusList = Arrays.asList(DeviceMaintenanceStatusEnum.COMPLETED.getKey(), DeviceMaintenanceStatusEnum.CANCELLED.getKey());
        // orderNum counts every record in the range and inOrderNum those whose source matches the
        // query type; both completed and cancelled records count as handled.
        productDeviceMaintenanceDTO.setDealNum(deviceMaintenances.stream().filter(a -> statusList.contains(a.getStatus())).toList().size());
        //处理率
        if (productDeviceMaintenanceDTO.getOrderNum() != 0) {
            // Handled × 100 ÷ orders, formatted to two places; unset when there are no orders.
            productDeviceMaintenanceDTO.setRate(DoubleUtils.fixStringNumber((productDeviceMaintenanceDTO.getDealNum() * 100.0) / productDeviceMaintenanceDTO.getOrderNum(), 2));
        }
        //实际成本
        BigDecimal totalCost = deviceMaintenances.stream().filter(dto -> dto.getTotalCost() != null)
                .map(DeviceMaintenanceDTO::getTotalCost)
                .reduce(BigDecimal.ZERO, BigDecimal::add);
        // 获取本期预算
        List<DeviceMaintenanceBudgetDTO> budgetList = getDeviceMaintenanceBudget(query, waterCompanyFacilityList);
        BigDecimal budgetTotalCost = budgetList.stream().filter(dto -> dto.getEstimateCost() != null)
                .map(DeviceMaintenanceBudgetDTO::getEstimateCost)
                .reduce(BigDecimal.ZERO, BigDecimal::add);
        // budgetRate compares unrounded yuan spending with the unrounded budget; e.g. 250,000
        // spent of 1,000,000 budgeted gives 25.00. No budget leaves it unset.
        if (budgetTotalCost.compareTo(BigDecimal.ZERO) > 0) {
            BigDecimal scaledCost = totalCost.multiply(new BigDecimal(100));
            BigDecimal budgetRate = scaledCost.divide(budgetTotalCost, 2, RoundingMode.HALF_UP);
            productDeviceMaintenanceDTO.setBudgetRate(budgetRate.toString());
        }
        //数据分布
        List<EquipmentWaterDepartmentDTO> list = new ArrayList<>();
        // One row per company with its record count and share of all orders; records whose plant
        // belongs to no company count in orderNum but in no row.
        for (WaterCompanyFacility waterCompanyFacility : waterCompanyFacilityList) {
            EquipmentWaterDepartmentDTO equipmentWaterDepartmentDTO = new EquipmentWaterDepartmentDTO();
            equipmentWaterDepartmentDTO.setName(waterCompanyFacility.getWaterCompany().getName());

            List<String> facilityIds = waterCompanyFacility.getFacilityList().stream().map(FacilityDTO::getId).toList();
            equipmentWaterDepartmentDTO.setNumber(deviceMaintenances.stream().filter(a -> facilityIds.contains(a.getSewagePlantId())).toList().size());
            if (productDeviceMaintenanceDTO.getOrderNum() != 0) {
                equipmentWaterDepartmentDTO.setRate(DoubleUtils.fixStringNumber((equipmentWaterDepartmentDTO.getNumber() * 100.0) / productDeviceMaintenanceDTO.getOrderNum(), 2));
            }
            list.add(equipmentWaterDepartmentDTO);
        }
        productDeviceMaintenanceDTO.setList(list);
        //分页数据
        List<DeviceEntityVO> deviceEntityList = deviceEntityService.getDeviceList(query.getTenantId(), new DeviceEntityQueryDTO());
        Map<String, DeviceEntityVO> deviceEntityMap = new HashMap<>();
        if (CollUtil.isNotEmpty(deviceEntityList)) {
            // Devices are indexed by id for the page rows; Collectors.toMap throws
            // IllegalStateException on a duplicate device id.
            deviceEntityMap = deviceEntityList.stream().collect(Collectors.toMap(DeviceEntityBasicInfoDTO::getId, v -> v));
        }
        Map<String, DeviceEntityVO> finalDeviceEntityMap = deviceEntityMap;
        List<WaterCompanyFacility> finalWaterCompanyFacilityList = waterCompanyFacilityList;
        List<ProductDeviceMaintenancePageDTO> productDeviceMaintenancePage = deviceMaintenances.stream().map(a -> {
            ProductDeviceMaintenancePageDTO page = new ProductDeviceMaintenancePageDTO();
            page.setId(a.getId());
            page.setTime(DateUtil.formatLocalDateTime(a.getReportTime()));
            // A row's company is the first whose plant list holds the record's sewagePlantId;
            // records outside every company keep a null name, and rows for unknown devices leave
            // the device fields unset.
            WaterCompanyFacility waterCompanyFacility1 = findWaterCompanyFacilityById(finalWaterCompanyFacilityList, a.getSewagePlantId());
            if (Objects.nonNull(waterCompanyFacility1)) {
                page.setName(waterCompanyFacility1.getWaterCompany().getName());
            }
            if (finalDeviceEntityMap.containsKey(a.getDeviceId())) {
                page.setDeviceTypeName(finalDeviceEntityMap.get(a.getDeviceId()).getDeviceTypeName());
                page.setDeviceName(finalDeviceEntityMap.get(a.getDeviceId()).getName());
            }
            page.setStatusName(a.getStatusName());
            page.setSource(a.getSourceName());
            return page;
        }).toList();
        // size counts all rows before paging.
        productDeviceMaintenanceDTO.setSize(productDeviceMaintenancePage.size());
        productDeviceMaintenanceDTO.setDeviceMaintenancePage(paginate(productDeviceMaintenancePage, query.getCurrent(), query.getSize()));
        return productDeviceMaintenanceDTO;
    }

    /**
     * Patrol tasks across the selected companies: a count and share per company, total tasks,
     * distinct staff, a count of tasks by end time and state with its rate, and one page of task
     * rows.
     */
    @Override
    public ProductPatrolDTO getProductPatrol(StatisticsQueryDTO query) {
        ProductPatrolDTO patrolDTO = new ProductPatrolDTO();
        //查询水司
        List<WaterCompanyFacility> waterCompanyFacilityList = getWaterCompany(query.getTenantId(), query.getUserId(), query.getWaterCompanyIds());
        if (CollUtil.isEmpty(waterCompanyFacilityList)) {
            return patrolDTO;
        }
        //查找对应水司下所有的污水处理相关的设施
        Map<String, List<String>> getFacilityByWaterWorkId = getFacilityByWaterWorkId(query.getTenantId());
        List<TaskPageVO> list = new ArrayList<>();
        List<EquipmentWaterDepartmentDTO> waterDepartmentList = new ArrayList<>();
        patrolDTO.setList(waterDepartmentList);
        int total = 0;
        // Each company's plants are expanded to their facility ids (plant, product lines and
        // process units) through the facility map, and one task search is made per company.
        for (WaterCompanyFacility l : waterCompanyFacilityList) {
            List<String> waterWorkId = new ArrayList<>(l.getFacilityList().stream().map(FacilityDTO::getId).toList());
            List<String> facilityIds = new ArrayList<>();
            waterWorkId.forEach(w -> {
                if (getFacilityByWaterWorkId.containsKey(w)) {
                    facilityIds.addAll(getFacilityByWaterWorkId.get(w));
                }
            });
            // A company whose plants resolve to no facility is skipped entirely: no search and no
            // row in the distribution list.
            if (CollUtil.isEmpty(facilityIds)) {

                continue;
            }
            // The search is bounded by task start time from midnight of the start day to 23:59:59
            // of the end day and limited to the company's facilities.
            TaskRecordPageSearchDTO search = new TaskRecordPageSearchDTO();
            LocalDateTime startTime = LocalDate.parse(query.getStartTime()).atStartOfDay();
            LocalDateTime endTime = LocalDate.parse(query.getEndTime()).atTime(23, 59, 59);
            search.setStartTaskStartTime(DateUtil.formatLocalDateTime(startTime));
            search.setEndTaskStartTime(DateUtil.formatLocalDateTime(endTime));
            search.setFacilityIds(facilityIds);
            List<TaskPageVO> waterList = zhswXcglService.taskRecordList(query.getTenantId(), null, search);
            // Each returned task's endReason is overwritten with the company name; the page rows
            // read it back as the row name.
            waterList.forEach(w -> w.setEndReason(l.getWaterCompany().getName()));
            list.addAll(waterList);
            EquipmentWaterDepartmentDTO equipmentWaterDepartmentDTO = new EquipmentWaterDepartmentDTO();
            equipmentWaterDepartmentDTO.setName(l.getWaterCompany().getName());
            equipmentWaterDepartmentDTO.setNumber(waterList.size());
            waterDepartmentList.add(equipmentWaterDepartmentDTO);
            total = total + waterList.size();
        }
        //计算占比
        for (EquipmentWaterDepartmentDTO l : waterDepartmentList) {
            if (total != 0) {
                // A company's share of all tasks found, formatted to two places; unset when no
                // task was found at all.
                l.setRate(DoubleUtils.fixStringNumber((l.getNumber() * 100.0) / total, 2));
            }
        }
        //工单数量
        patrolDTO.setOrderNum(list.size());
        //设置巡查人员
        Set<PatrolStaffDTO> realUserIds = new HashSet<>();
        // Staff are pooled in a HashSet, so peopleNumber counts distinct staff only as far as
        // PatrolStaffDTO defines equals and hashCode.
        list.forEach(l -> {
            if (CollUtil.isNotEmpty(l.getStaffList())) {
                realUserIds.addAll(l.getStaffList());
            }
        });
        patrolDTO.setPeopleNumber(realUserIds.size());
        //巡查异常数量
        List<TaskPageVO> unfinished = list.stream().filter(a -> Objects.nonNull(a.getEndTime()) && LocalDateTime.now().isBefore(a.getEndTime()) && (a.getStateInt().equals(5) || a.getStateInt().equals(3))).toList();
        // The count above keeps tasks whose end time is still after the moment of the call and
        // whose stateInt is 5 or 3, so the same data can give a different count on a later call.
        patrolDTO.setDealNum(unfinished.size());
        if (patrolDTO.getOrderNum() > 0) {
            // dealNum × 100 ÷ orderNum, formatted to two places; unset when there are no tasks.
            patrolDTO.setRate(DoubleUtils.fixStringNumber((patrolDTO.getDealNum() * 100.0) / patrolDTO.getOrderNum(), 2));
        }
        //分页数据
        List<ProductPatrolPageDTO> productPatrolPage = list.stream().map(a -> {
            ProductPatrolPageDTO page = new ProductPatrolPageDTO();
            page.setId(a.getId());
            page.setStartTime(DateUtil.formatLocalDateTime(a.getStartTime()));
            page.setEndTime(DateUtil.formatLocalDateTime(a.getEndTime()));
            page.setName(a.getEndReason());
            page.setRecordName(a.getName());
            page.setStatusName(a.getState());
            page.setPeopleName(a.getStaffNames());
            return page;
        }).toList();
        // size counts all rows before paging.
        patrolDTO.setSize(productPatrolPage.size());
        patrolDTO.setProductPatrolPage(paginate(productPatrolPage, query.getCurrent(), query.getSize()));

        return patrolDTO;
    }

    /**
     * Returns the user's companies with their plants from commonService; with ids given, a company
     * is kept when the raw waterCompanyIds text contains its id. Callers return early when the
     * result is empty.
     */
    private List<WaterCompanyFacility> getWaterCompany(String tenantId, String userId, String waterCompanyIds) {
        //查询水司
        List<WaterCompanyFacility> waterCompanyFacilityList = commonService.getWaterCompanyFacility(tenantId, userId, null);
        if (Objects.nonNull(waterCompanyIds)) {
            waterCompanyFacilityList = waterCompanyFacilityList.stream().filter(a -> waterCompanyIds.contains(a.getWaterCompany().getId())).toList();
        }
        return waterCompanyFacilityList;
    }

    /**
     * Daily inflow and outflow totals across the selected companies: a per-company row with
     * shares, a daily chart over the range and the overall totals.
     */
    @Override
    public ProductWaterDTO getProductWater(StatisticsQueryDTO query) {
        ProductWaterDTO productWaterDTO = new ProductWaterDTO();
        //查询水司
        List<WaterCompanyFacility> waterCompanyFacilityList = getWaterCompany(query.getTenantId(), query.getUserId(), query.getWaterCompanyIds());
        if (CollUtil.isEmpty(waterCompanyFacilityList)) {
            return productWaterDTO;
        }
        //查询水量数据
        //查找对应水司下所有的污水处理相关的设施
        Map<String, List<String>> getFacilityByWaterWorkId = getFacilityByWaterWorkId(query.getTenantId());
        List<FactorValueLiteSdkDTO> allList = new ArrayList<>();
        Date startTime = Date.from(LocalDate.parse(query.getStartTime()).atStartOfDay().atZone(ZoneId.systemDefault()).toInstant());
        Date endTime = Date.from(LocalDate.parse(query.getEndTime()).atTime(23, 59, 59).atZone(ZoneId.systemDefault()).toInstant());
        List<ProductWaterChartDTO> waterList = new ArrayList<>();
        productWaterDTO.setWaterList(waterList);
        BigDecimal inWater = BigDecimal.ZERO;
        BigDecimal outWater = BigDecimal.ZERO;
        MonitorFactorQuerySdkDTO queryDTO = new MonitorFactorQuerySdkDTO();
        // One history call fetches the daily-collected values of both total inflow and total
        // outflow for the whole range; they are split by company and by item below.
        queryDTO.setMonitorItemCodes(new HashSet<>(Arrays.asList(MonitorItemCodeEnum.W_WV_IN_TOTAL.getKey(), MonitorItemCodeEnum.W_WV_OUT_TOTAL.getKey())));
        queryDTO.setCollectFrequency(FactorCollectFrequencyEnum.DAY_COLLECT.getKey());
        List<FactorValueLiteSdkDTO> historyList = factorHistoryService.factorValues(query.getTenantId(), startTime, endTime, queryDTO);

        for (WaterCompanyFacility l : waterCompanyFacilityList) {
            List<String> waterWorkId = new ArrayList<>(l.getFacilityList().stream().map(FacilityDTO::getId).toList());
            List<String> facilityIds = new ArrayList<>();
            waterWorkId.forEach(w -> {
                if (getFacilityByWaterWorkId.containsKey(w)) {
                    facilityIds.addAll(getFacilityByWaterWorkId.get(w));
                }
            });
            // A company's values are those whose facility id is one of its plant facilities;
            // values without a facility id are dropped.
            List<FactorValueLiteSdkDTO> forHistoryList = historyList.stream()
                    .filter(a -> Objects.nonNull(a.getFacilityId()) && facilityIds.contains(a.getFacilityId())).toList();

            ProductWaterChartDTO productWaterChartDTO = new ProductWaterChartDTO();
            productWaterChartDTO.setName(l.getWaterCompany().getName());
            productWaterChartDTO.setInWater(BigDecimal.valueOf(sumMonitorItemValues(forHistoryList, MonitorItemCodeEnum.W_WV_IN_TOTAL.getKey())));
            productWaterChartDTO.setOutWater(BigDecimal.valueOf(sumMonitorItemValues(forHistoryList, MonitorItemCodeEnum.W_WV_OUT_TOTAL.getKey())));
            // Company totals are rounded to two places before being added, so the shares below
            // divide by the sum of the shown figures; e.g. inflows 300 and 100 give 75 and 25
            // percent.
            inWater = inWater.add(productWaterChartDTO.getInWater().setScale(2, RoundingMode.HALF_UP));
            outWater = outWater.add(productWaterChartDTO.getOutWater().setScale(2, RoundingMode.HALF_UP));
            waterList.add(productWaterChartDTO);
            allList.addAll(forHistoryList);
        }
        for (ProductWaterChartDTO l : waterList) {
            if (inWater.compareTo(BigDecimal.ZERO) > 0) {
                l.setInWaterRate(DoubleUtils.fixStringNumber((l.getInWater().doubleValue() * 100.0) / inWater.doubleValue(), 2));
            }
            if (outWater.compareTo(BigDecimal.ZERO) > 0) {
                l.setOutWaterRate(DoubleUtils.fixStringNumber((l.getOutWater().doubleValue() * 100.0) / outWater.doubleValue(), 2));
            }
        }
        // Builds one chart point for every calendar day in the range, including days that have no
        // data; such days show zero, going by how this class uses sumMonitorItemValues on an empty list.
        List<DateTime> dateTimes = DateUtil.rangeToList(startTime, endTime, DateField.DAY_OF_MONTH);
        List<ProductWaterChartDTO> list = new ArrayList<>();
        productWaterDTO.setList(list);
        for (DateTime dateTime : dateTimes) {
            ProductWaterChartDTO productWaterChartDTO = new ProductWaterChartDTO();
            String time = dateTime.toString("yyyy-MM-dd");
            // A value belongs to the day whose yyyy-MM-dd label appears in its time description.
            List<FactorValueLiteSdkDTO> timeList = allList.stream().filter(a -> a.getTimeDesc().contains(time)).toList();
            productWaterChartDTO.setTime(time);
            productWaterChartDTO.setInWater(BigDecimal.valueOf(sumMonitorItemValues(timeList, MonitorItemCodeEnum.W_WV_IN_TOTAL.getKey())));
            productWaterChartDTO.setOutWater(BigDecimal.valueOf(sumMonitorItemValues(timeList, MonitorItemCodeEnum.W_WV_OUT_TOTAL.getKey())));
            list.add(productWaterChartDTO);
        }
        // Overall totals are summed from allList, the values gathered company by company, and
        // rounded to two places.
        productWaterDTO.setInWater(BigDecimal.valueOf(sumMonitorItemValues(allList, MonitorItemCodeEnum.W_WV_IN_TOTAL.getKey())).setScale(2, RoundingMode.HALF_UP));
        productWaterDTO.setOutWater(BigDecimal.valueOf(sumMonitorItemValues(allList, MonitorItemCodeEnum.W_WV_OUT_TOTAL.getKey())).setScale(2, RoundingMode.HALF_UP));
        return productWaterDTO;
    }

    /**
     * 获取同比
     *
     * @param query                    查询条件
     * @param waterCompanyFacilityList 设备信息
     * @return 集合
     */
    private Map<String, List<CommonFillInFactorDataDTO>> getTbValue(KanbanStatisticQueryDTO query, List<WaterCompanyFacility> waterCompanyFacilityList, Map<String, AnnualProductionPlanDTO> finalAnnualProductionPlanDTOMap) {
        // Both statistics dates are moved back one year on the given query object itself, so
        // callers pass a copy; e.g. 2024-01-01..2024-06-30 becomes 2023-01-01..2023-06-30, and
        // minusYears turns 29 February into the 28th.
        LocalDateTime lastYearStart = query.getStatisticsStartDate().toInstant().atZone(ZoneId.systemDefault()).toLocalDateTime().minusYears(1);
        query.setStatisticsStartDate(Date.from(lastYearStart.atZone(ZoneId.systemDefault()).toInstant()));
        LocalDateTime lastYearEnd = query.getStatisticsEndDate().toInstant().atZone(ZoneId.systemDefault()).toLocalDateTime().minusYears(1);
        query.setStatisticsEndDate(Date.from(lastYearEnd.atZone(ZoneId.systemDefault()).toInstant()));
        // The shifted query keeps the caller's factor list, group name and module type, so last
        // year's records are selected the same way as this year's.
        List<CommonFillInFactorDataDTO> list = getCommonFillInFactorDataDTO(query);
        if (CollUtil.isEmpty(query.getKanbanFactorList())) {
            waterCompanyFacilityList.forEach(l -> {
                if (Objects.nonNull(finalAnnualProductionPlanDTOMap) && finalAnnualProductionPlanDTOMap.containsKey(l.getWaterCompany().getId())) {
                }
            });
        }
        List<CommonFillInFactorDataDTO> fillList = new ArrayList<>();
        // Records are kept when their plant belongs to a company; when the query has no factor
        // list, each company's records are further limited to index codes containing that
        // company's real code.
        for (WaterCompanyFacility waterCompanyFacility : waterCompanyFacilityList) {
            List<String> facilityIds = waterCompanyFacility.getFacilityList().stream().map(FacilityDTO::getId).toList();
            List<CommonFillInFactorDataDTO> realList = list.stream().filter(a -> facilityIds.contains(a.getWaterWorkId())).toList();
            if (CollUtil.isEmpty(query.getKanbanFactorList())) {
                realList = realList.stream().filter(a -> a.getIndexCode().contains(waterCompanyFacility.getRealCode())).toList();
            }
            fillList.addAll(realList);
        }
        Map<String, List<CommonFillInFactorDataDTO>> finalMap = new HashMap<>();
        if (CollUtil.isNotEmpty(fillList)) {
            // The result is keyed by each record's dataTime text, a day or a month depending on
            // the module type, which getTbMonthObjectValue matches by substring.
            finalMap = fillList.stream().collect(Collectors.groupingBy(CommonFillInFactorDataDTO::getDataTime));
        }
        return finalMap;
    }

    /**
     * The water of the end date's month per company, keeping the plan water of the whole period.
     */
    private Map<String, ComprehensiveWaterDTO> getLastMonthWater(KanbanStatisticQueryDTO queryDTO, Map<String, ComprehensiveWaterDTO> comprehensiveWaterDTOMap) {
        KanbanStatisticQueryDTO lastMonthWaterQuery = new KanbanStatisticQueryDTO();
        BeanUtils.copyProperties(queryDTO, lastMonthWaterQuery);
        // Only the start date moves, to the first day of the end date's month; e.g. an end date of
        // 2024-06-20 gives 2024-06-01..2024-06-20.
        lastMonthWaterQuery.setStatisticsStartDate(DateUtil.beginOfMonth(queryDTO.getStatisticsEndDate()));
        Map<String, ComprehensiveWaterDTO> lastMonthWaterDTOMap = new HashMap<>();
        for (ComprehensiveWaterDTO lastMonthWater : getComprehensiveWater(lastMonthWaterQuery)) {
            if (comprehensiveWaterDTOMap.containsKey(lastMonthWater.getWaterCompanyId())) {
                // Plan water is copied from the full-period result, so a month's planned unit
                // figure in getLoad is still measured against the annual plan.
                lastMonthWater.setPlanWater(comprehensiveWaterDTOMap.get(lastMonthWater.getWaterCompanyId()).getPlanWater());
            }
            lastMonthWaterDTOMap.put(lastMonthWater.getWaterCompanyId(), lastMonthWater);
        }
        return lastMonthWaterDTOMap;
    }

    /**
     * Per company, plan water is the annual plan's actual processing capacity (0.0 without a plan)
     * and real water the sum of the query's records whose index code contains the company's real
     * code and whose plant belongs to the company.
     */
    private List<ComprehensiveWaterDTO> getComprehensiveWater(KanbanStatisticQueryDTO query) {
        List<ComprehensiveWaterDTO> comprehensiveWaterList = new ArrayList<>();
        List<CommonFillInFactorDataDTO> list = getCommonFillInFactorDataDTO(query);
        List<WaterCompanyFacility> waterCompanyFacilityList = getWaterCompany(query.getTenantId(), query.getUserId(), query.getWaterCompanyIds());
        if (CollUtil.isEmpty(waterCompanyFacilityList)) {
            return comprehensiveWaterList;
        }
        Map<String, AnnualProductionPlanDTO> finalAnnualProductionPlanDTOMap = getAnnualProductionPlanDTOMap(query);
        waterCompanyFacilityList.forEach(l -> {
            if (finalAnnualProductionPlanDTOMap.containsKey(l.getWaterCompany().getId())) {
            }
        });
        for (WaterCompanyFacility waterCompanyFacility : waterCompanyFacilityList) {
            Double planWaterTotal = 0.0;
            // Only the start date's year selects the plan, even for a range reaching into the next
            // year.
            if (finalAnnualProductionPlanDTOMap.containsKey(waterCompanyFacility.getWaterCompany().getId())) {
                planWaterTotal = finalAnnualProductionPlanDTOMap.get(waterCompanyFacility.getWaterCompany().getId()).getActualProcessingCapacity();
            }
            ComprehensiveWaterDTO comprehensiveWaterDTO = new ComprehensiveWaterDTO();
            comprehensiveWaterDTO.setPlanWater(planWaterTotal);

            List<String> facilityIds = waterCompanyFacility.getFacilityList().stream().map(FacilityDTO::getId).toList();
            List<CommonFillInFactorDataDTO> realList = list.stream().filter(a -> a.getIndexCode().contains(waterCompanyFacility.getRealCode()) && facilityIds.contains(a.getWaterWorkId())).toList();
            BigDecimal totalReal = realList.stream().filter(dto -> dto.getData() != null).map(CommonFillInFactorDataDTO::getData).reduce(BigDecimal.ZERO, BigDecimal::add);
            comprehensiveWaterDTO.setRealWater(totalReal.doubleValue());
            comprehensiveWaterDTO.setWaterCompanyId(waterCompanyFacility.getWaterCompany().getId());
            comprehensiveWaterDTO.setWaterCompanyName(waterCompanyFacility.getWaterCompany().getName());
            comprehensiveWaterList.add(comprehensiveWaterDTO);
        }
        return comprehensiveWaterList;
    }

    /**
     * Treated water across the selected companies: completion against the annual plan, load
     * against design capacity, treated volume shares, and a monthly series compared with the same
     * months of the previous year.
     */
    @Override
    public ComprehensiveTreatmentDTO getComprehensiveTreatment(KanbanStatisticQueryDTO query) {
        ComprehensiveTreatmentDTO comprehensiveTreatmentDTO = new ComprehensiveTreatmentDTO();
        // Records of the query's factors over the full range, fetched before the company list is
        // checked.
        List<CommonFillInFactorDataDTO> list = getCommonFillInFactorDataDTO(query);
        List<WaterCompanyFacility> waterCompanyFacilityList = getWaterCompany(query.getTenantId(), query.getUserId(), query.getWaterCompanyIds());
        if (CollUtil.isEmpty(waterCompanyFacilityList)) {
            return comprehensiveTreatmentDTO;
        }
        // Plans are taken for the start date's year and keyed by company id.
        Map<String, AnnualProductionPlanDTO> finalAnnualProductionPlanDTOMap = getAnnualProductionPlanDTOMap(query);
        double allPlanWaterTotal = 0.0;
        List<String> allFacilityIds = new ArrayList<>();
        for (WaterCompanyFacility waterCompanyFacility : waterCompanyFacilityList) {
            // The overall plan adds the capacity of companies whose plan has a non-null capacity.
            if (finalAnnualProductionPlanDTOMap.containsKey(waterCompanyFacility.getWaterCompany().getId()) && Objects.nonNull(finalAnnualProductionPlanDTOMap.get(waterCompanyFacility.getWaterCompany().getId()).getActualProcessingCapacity())) {
                allPlanWaterTotal += finalAnnualProductionPlanDTOMap.get(waterCompanyFacility.getWaterCompany().getId()).getActualProcessingCapacity();
            }
            List<String> facilityIds = waterCompanyFacility.getFacilityList().stream().map(FacilityDTO::getId).toList();
            allFacilityIds.addAll(facilityIds);
            // Records of a company's plants are stamped with its name and id in place; a plant
            // listed under two companies keeps the last company's stamp.
            list.forEach(l -> {
                if (facilityIds.contains(l.getWaterWorkId())) {
                    //处理公司名称添加
                    l.setWaterCompanyName(waterCompanyFacility.getWaterCompany().getName());
                    l.setWaterCompanyId(waterCompanyFacility.getWaterCompany().getId());
                }
            });
        }
        // Records of plants that belong to no selected company are dropped.
        list = list.stream().filter(a -> allFacilityIds.contains(a.getWaterWorkId())).toList();
        waterCompanyFacilityList.forEach(l -> {
            if (finalAnnualProductionPlanDTOMap.containsKey(l.getWaterCompany().getId())) {
            }
        });
        List<CommonFillInFactorDataDTO> fillList = new ArrayList<>();
        BigDecimal real = BigDecimal.ZERO;
        List<EquipmentWaterDepartmentDTO> completeList = new ArrayList<>();
        List<EquipmentWaterDepartmentDTO> lastMonthcompleteList = new ArrayList<>();
        List<EquipmentWaterDepartmentDTO> loadList = new ArrayList<>();
        List<EquipmentWaterDepartmentDTO> lastLoadList = new ArrayList<>();
        List<EquipmentWaterDepartmentDTO> disposalList = new ArrayList<>();
        BigDecimal sewageTreatmentDesignTotal = BigDecimal.ZERO;
        for (WaterCompanyFacility waterCompanyFacility : waterCompanyFacilityList) {
            Double planWaterTotal = 0.0;
            if (finalAnnualProductionPlanDTOMap.containsKey(waterCompanyFacility.getWaterCompany().getId())) {
                planWaterTotal = finalAnnualProductionPlanDTOMap.get(waterCompanyFacility.getWaterCompany().getId()).getActualProcessingCapacity();
            }
            //处理能力
            List<String> facilityIds = waterCompanyFacility.getFacilityList().stream().map(FacilityDTO::getId).toList();
            // Design capacity per plant comes from its dataJson field sewageTreatmentDesign,
            // parsed as a double; plants without it are left out of the capacity map.
            Map<String, Double> sewageTreatmentDesign = new HashMap<>();
            for (FacilityDTO f : waterCompanyFacility.getFacilityList()) {
                if (Objects.nonNull(f) && Objects.nonNull(f.getDataJson())) {
                    if (Objects.nonNull(f.getDataJson().get("sewageTreatmentDesign"))) {
                        Double limit = Double.parseDouble(f.getDataJson().get("sewageTreatmentDesign").toString());
                        sewageTreatmentDesign.put(f.getId(), limit);
                    }
                }
            }
            // Only records whose index code contains the company's real code count as treated
            // water, and each such record is stamped with its plant's design capacity.
            List<CommonFillInFactorDataDTO> realList = list.stream().filter(a -> a.getIndexCode().contains(waterCompanyFacility.getRealCode()) && facilityIds.contains(a.getWaterWorkId())).toList();
            realList.forEach(a -> {
                if (sewageTreatmentDesign.containsKey(a.getWaterWorkId())) {
                    a.setSewageTreatmentDesign(sewageTreatmentDesign.get(a.getWaterWorkId()));
                }
            });
            fillList.addAll(realList);

            //完成率
            EquipmentWaterDepartmentDTO complete = getValue(realList, waterCompanyFacility.getWaterCompany().getName(), null, planWaterTotal);
            completeList.add(complete);
            // real adds each company's treated total and is rounded to two places after every
            // step.
            real = real.add(complete.getDeal()).setScale(2, RoundingMode.HALF_UP);
            // The second entry repeats the completion figure for the end date's month only,
            // selected by its yyyy-MM text in dataTime, against the same annual plan.
            lastMonthcompleteList.add(getValue(realList, waterCompanyFacility.getWaterCompany().getName(), new SimpleDateFormat("yyyy-MM").format(query.getStatisticsEndDate()), planWaterTotal));
            //负荷率
            EquipmentWaterDepartmentDTO load = getLoad(realList, waterCompanyFacility.getWaterCompany().getName(), null, sewageTreatmentDesign, query);
            // The load figures use this company's capacity map; sewageTreatmentDesignTotal adds
            // the companies' treated totals, not their capacities.
            sewageTreatmentDesignTotal = sewageTreatmentDesignTotal.add(load.getDeal()).setScale(2, RoundingMode.HALF_UP);
            loadList.add(load);
            lastLoadList.add(getLoad(realList, waterCompanyFacility.getWaterCompany().getName(), new SimpleDateFormat("yyyy-MM").format(query.getStatisticsEndDate()), sewageTreatmentDesign, query));
            //处理量
            EquipmentWaterDepartmentDTO disposal = new EquipmentWaterDepartmentDTO();
            disposal.setName(waterCompanyFacility.getWaterCompany().getName());
            // Disposal reuses the load's treated total; its share of the summed totals is set
            // after the loop.
            disposal.setDeal(load.getDeal());
            disposalList.add(disposal);
        }
        // Compares rates as numbers in descending order. A company with no plan has a null rate
        // and is placed last.
        completeList.sort(Comparator.comparing((EquipmentWaterDepartmentDTO dto) -> dto.getRate() == null ? null : new BigDecimal(dto.getRate()), Comparator.nullsLast(Comparator.<BigDecimal>reverseOrder())));
        comprehensiveTreatmentDTO.setLastMonthcompleteList(lastMonthcompleteList);
        comprehensiveTreatmentDTO.setCompleteList(completeList);
        comprehensiveTreatmentDTO.setLastLoadList(lastLoadList);
        comprehensiveTreatmentDTO.setLoadList(loadList);
        // e.g. a company treating 300 of 1,200 gives 25.00; shares stay unset when nothing was
        // treated.
        for (EquipmentWaterDepartmentDTO l : disposalList) {
            if (sewageTreatmentDesignTotal.compareTo(BigDecimal.ZERO) > 0) {
                l.setRate(l.getDeal().multiply(BigDecimal.valueOf(100)).divide(sewageTreatmentDesignTotal, 2, RoundingMode.HALF_UP).toString());
            }
        }
        comprehensiveTreatmentDTO.setDisposalList(disposalList);
        comprehensiveTreatmentDTO.setProcessWater(real);
        comprehensiveTreatmentDTO.setPlanProcessWater(BigDecimal.valueOf(allPlanWaterTotal));
        if (BigDecimal.valueOf(allPlanWaterTotal).compareTo(BigDecimal.ZERO) > 0) {
            // The overall completion rate is treated water × 100 ÷ the summed plan; unset without
            // a plan.
            comprehensiveTreatmentDTO.setRate(real.multiply(BigDecimal.valueOf(100)).divide(BigDecimal.valueOf(allPlanWaterTotal), 2, RoundingMode.HALF_UP).toString());
        }
        //同比环比计算
        KanbanStatisticQueryDTO queryDTO = new KanbanStatisticQueryDTO();
        // A copy is handed to getTbValue because it shifts the dates of the object it receives.
        BeanUtils.copyProperties(query, queryDTO);
        Map<String, List<CommonFillInFactorDataDTO>> getTbValue = getTbValue(queryDTO, waterCompanyFacilityList, finalAnnualProductionPlanDTOMap);
        // The monthly series follows the statistics dates month by month.
        List<DateTime> dateTimes = DateUtil.rangeToList(query.getStatisticsStartDate(), query.getStatisticsEndDate(), DateField.MONTH);
        List<ComprehensiveTreatmentMonthDTO> valueList = new ArrayList<>();
        comprehensiveTreatmentDTO.setList(valueList);
        BigDecimal totalRealWater = BigDecimal.ZERO;
        for (DateTime dateTime : dateTimes) {
            // Each month sums this year's value from fillList, that is only the real-code records,
            // and last year's from getTbValue.
            valueList.add(getTbMonthObjectValue(dateTime, getTbValue, fillList));
        }
        //计算月完成率及年累计完成率
        for (ComprehensiveTreatmentMonthDTO l : valueList) {
            // The month rate divides the month's water by the annual plan and yearRate divides the
            // running total; e.g. plan 1,200 with months 100 and 150 gives 8.33 then 12.50, and
            // yearRates 8.33 then 20.83.
            if (BigDecimal.valueOf(allPlanWaterTotal).compareTo(BigDecimal.ZERO) > 0) {
                totalRealWater = totalRealWater.add(l.getProcessWater()).setScale(2, RoundingMode.HALF_UP);
                l.setRate(l.getProcessWater().multiply(BigDecimal.valueOf(100)).divide(BigDecimal.valueOf(allPlanWaterTotal), 2, RoundingMode.HALF_UP).toString());
                l.setYearRate(totalRealWater.multiply(BigDecimal.valueOf(100)).divide(BigDecimal.valueOf(allPlanWaterTotal), 2, RoundingMode.HALF_UP).toString());
            }
        }
        return comprehensiveTreatmentDTO;
    }

    /**
     * Load rate = treated water ÷ (summed design capacity × days) × 100; e.g. 45,000 treated over
     * 10 days at capacity 5,000 gives 90.00. With time set, only that month's records count and
     * the days run from the 1st of the end date's month to the end date.
     */
    private EquipmentWaterDepartmentDTO getLoad(List<CommonFillInFactorDataDTO> realList, String name, String time, Map<String, Double> sewageTreatmentDesign, KanbanStatisticQueryDTO query) {
        if (Objects.nonNull(time)) {
            realList = realList.stream().filter(a -> a.getDataTime().contains(time)).toList();
        }
        BigDecimal totalReal = realList.stream().filter(dto -> dto.getData() != null).map(CommonFillInFactorDataDTO::getData).reduce(BigDecimal.ZERO, BigDecimal::add);
        EquipmentWaterDepartmentDTO load = new EquipmentWaterDepartmentDTO();
        load.setDeal(totalReal);
        load.setName(name);
        // The capacity sum includes every plant of the company that has a design value, including
        // plants with no records.
        double totalSum = sewageTreatmentDesign.values().stream().mapToDouble(Double::doubleValue).sum();
        LocalDate endLocalDate = query.getStatisticsEndDate().toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
        // 开始日期
        LocalDate startLocalDate;
        if (Objects.isNull(time)) {
            startLocalDate = query.getStatisticsStartDate().toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
        } else {
            startLocalDate = endLocalDate.withDayOfMonth(1);
        }
        // Day counts include both ends: 2024-06-01 to 2024-06-10 is 10 days.
        long daysDiff = ChronoUnit.DAYS.between(startLocalDate, endLocalDate) + 1;
        // Without any design capacity the rate stays unset, while deal is still filled.
        if (BigDecimal.valueOf(totalSum).compareTo(BigDecimal.ZERO) > 0) {
            load.setRate(totalReal.multiply(BigDecimal.valueOf(100)).divide(BigDecimal.valueOf(totalSum * daysDiff), 2, RoundingMode.HALF_UP).toString());
        }
        return load;
    }

    /**
     * Annual plans for the start date's year keyed by company id; toMap throws
     * IllegalStateException if one company has two plans that year.
     */
    private Map<String, AnnualProductionPlanDTO> getAnnualProductionPlanDTOMap(KanbanStatisticQueryDTO query) {
        AnnualProductionPlanQueryDTO annualProductionPlanQueryDTO = new AnnualProductionPlanQueryDTO();
        annualProductionPlanQueryDTO.setYear(String.valueOf(query.getStatisticsStartDate().toInstant().atZone(ZoneId.systemDefault()).toLocalDate().getYear()));
        annualProductionPlanQueryDTO.setTenantId(query.getTenantId());
        annualProductionPlanQueryDTO.setUserId(query.getUserId());
        List<AnnualProductionPlanDTO> annualProductionPlanList = annualProductionPlanService.list(annualProductionPlanQueryDTO, null);
        Map<String, AnnualProductionPlanDTO> annualProductionPlanDTOMap = new HashMap<>();
        if (CollUtil.isNotEmpty(annualProductionPlanList)) {
            annualProductionPlanDTOMap = annualProductionPlanList.stream().collect(Collectors.toMap(AnnualProductionPlanDTO::getWaterCompanyId, a -> a));
        }
        return annualProductionPlanDTOMap;
    }

    /**
     * Power consumption across the selected companies: completion against the planned energy, unit
     * consumption per unit of treated water for the period and the end month, and a monthly series
     * against the previous year.
     */
    @Override
    public ComprehensivePowerDTO getComprehensivePower(KanbanStatisticQueryDTO query) {
        ComprehensivePowerDTO comprehensivePowerDTO = new ComprehensivePowerDTO();
        //首先获取所有年度数值
        List<CommonFillInFactorDataDTO> list = getCommonFillInFactorDataDTO(query);
        //获取所有公司
        List<WaterCompanyFacility> waterCompanyFacilityList = getWaterCompany(query.getTenantId(), query.getUserId(), query.getWaterCompanyIds());
        if(CollUtil.isEmpty(waterCompanyFacilityList)) {
            return comprehensivePowerDTO;
        }
        //获取所有公司的计划
        //年度计划
        Map<String, AnnualProductionPlanDTO> finalAnnualProductionPlanDTOMap = getAnnualProductionPlanDTOMap(query);
        //根据公司对数据分组，获取公司总值。计划数据
        List<String> allFacilityIds = new ArrayList<>();
        double allPlanPowerTotal = 0D;
        for (WaterCompanyFacility waterCompanyFacility : waterCompanyFacilityList) {
            // The overall plan adds the energy consumption of companies whose plan has it set.
            if (finalAnnualProductionPlanDTOMap.containsKey(waterCompanyFacility.getWaterCompany().getId()) && Objects.nonNull(finalAnnualProductionPlanDTOMap.get(waterCompanyFacility.getWaterCompany().getId()).getEnergyConsumption())) {
                allPlanPowerTotal += finalAnnualProductionPlanDTOMap.get(waterCompanyFacility.getWaterCompany().getId()).getEnergyConsumption();
            }
            List<String> facilityIds = waterCompanyFacility.getFacilityList().stream().map(FacilityDTO::getId).toList();
            allFacilityIds.addAll(facilityIds);
            list.forEach(l-> {
                if (facilityIds.contains(l.getWaterWorkId())) {
                    l.setWaterCompanyName(waterCompanyFacility.getWaterCompany().getName());
                    l.setWaterCompanyId(waterCompanyFacility.getWaterCompany().getId());
                }
            });

        }
        // Records of plants outside every selected company are dropped.
        list = list.stream().filter(a->allFacilityIds.contains(a.getWaterWorkId())).toList();
        //根据单位对数据进行分组
        BigDecimal real = BigDecimal.ZERO;
        List<EquipmentWaterDepartmentDTO> completeList = new ArrayList<>();
        List<EquipmentWaterDepartmentDTO> lastMonthCompleteList = new ArrayList<>();
        List<EquipmentWaterDepartmentDTO> loadList = new ArrayList<>();
        List<EquipmentWaterDepartmentDTO> lastLoadList = new ArrayList<>();
        //实际产水 getComprehensiveWater
        KanbanStatisticQueryDTO queryDTO = new KanbanStatisticQueryDTO();
        // Treated water is read through a copy with the factor list cleared, so
        // getComprehensiveWater fetches every index and then keeps each company's real-code
        // records.
        BeanUtils.copyProperties(query, queryDTO);
        queryDTO.setKanbanFactorList(null);
        List<ComprehensiveWaterDTO> getComprehensiveWater = getComprehensiveWater(queryDTO);
        Map<String, ComprehensiveWaterDTO> comprehensiveWaterDTOMap = new HashMap<>();
        if(CollUtil.isNotEmpty(getComprehensiveWater)) {
             // Companies are keyed by id; toMap throws IllegalStateException if two entries share
             // an id.
             comprehensiveWaterDTOMap = getComprehensiveWater.stream().collect(Collectors.toMap(ComprehensiveWaterDTO::getWaterCompanyId, a -> a));
        }
        // The last-month load uses only the water of the end date's month.
        Map<String, ComprehensiveWaterDTO> lastMonthWaterDTOMap = getLastMonthWater(queryDTO, comprehensiveWaterDTOMap);
        for (WaterCompanyFacility waterCompanyFacility : waterCompanyFacilityList) {
            Double planPowerTotal = 0.0;
            if (finalAnnualProductionPlanDTOMap.containsKey(waterCompanyFacility.getWaterCompany().getId())) {
                // Plan energy may be null here; getLoad then skips the planned unit figure.
                planPowerTotal = finalAnnualProductionPlanDTOMap.get(waterCompanyFacility.getWaterCompany().getId()).getEnergyConsumption();
            }
            List<String> facilityIds = waterCompanyFacility.getFacilityList().stream().map(FacilityDTO::getId).toList();
            // All of the company's records for the requested factors count as consumption, with no
            // real-code filter.
            List<CommonFillInFactorDataDTO> realList = list.stream()
                    .filter(a -> facilityIds.contains(a.getWaterWorkId()))
                    .toList();
            EquipmentWaterDepartmentDTO complete = getValue(realList, waterCompanyFacility.getWaterCompany().getName(), null, planPowerTotal);
            real = real.add(complete.getDeal()).setScale(2, RoundingMode.HALF_UP);
            //加入列表
            completeList.add(complete);
            //月度
            EquipmentWaterDepartmentDTO lastMonthComplete = getValue(realList, waterCompanyFacility.getWaterCompany().getName(), new SimpleDateFormat("yyyy-MM").format(query.getStatisticsEndDate()), planPowerTotal);
            // The period load uses the full-period water and the end-month load uses
            // lastMonthWaterDTOMap, both passing null as plan unit so the planned unit figure is
            // plan energy ÷ plan water.
            lastMonthCompleteList.add(lastMonthComplete);
            //总-负荷
            loadList.add(getLoad(waterCompanyFacility, comprehensiveWaterDTOMap, planPowerTotal, complete.getDeal(),null));
            //月度-负荷
            lastLoadList.add(getLoad(waterCompanyFacility, lastMonthWaterDTOMap, planPowerTotal, lastMonthComplete.getDeal(), null));
        }
        //按照完成率降序，包含计划值的部门排前面
        completeList.sort(Comparator.comparing((EquipmentWaterDepartmentDTO dto) -> dto.getRate() == null ? null : new BigDecimal(dto.getRate()), Comparator.nullsLast(Comparator.<BigDecimal>reverseOrder())));
        comprehensivePowerDTO.setCompleteList(completeList);
        comprehensivePowerDTO.setLastMonthCompleteList(lastMonthCompleteList);
        comprehensivePowerDTO.setLoadList(loadList);
        comprehensivePowerDTO.setLastLoadList(lastLoadList);
        comprehensivePowerDTO.setProcessWater(real);
        comprehensivePowerDTO.setPlanProcessWater(BigDecimal.valueOf(allPlanPowerTotal));
        if (BigDecimal.valueOf(allPlanPowerTotal).compareTo(BigDecimal.ZERO)>0) {
            comprehensivePowerDTO.setRate(real
                    .multiply(BigDecimal.valueOf(100.0))
                    .divide(BigDecimal.valueOf(allPlanPowerTotal), 2, RoundingMode.HALF_UP)
                    .toString());
        }
        //月度折线图
        KanbanStatisticQueryDTO lastQuery = new KanbanStatisticQueryDTO();
        BeanUtils.copyProperties(query, lastQuery);
        Map<String, List<CommonFillInFactorDataDTO>> getTbValue = getTbValue(lastQuery, waterCompanyFacilityList, finalAnnualProductionPlanDTOMap);
        List<DateTime> dateTimes = DateUtil.rangeToList(query.getStatisticsStartDate(), query.getStatisticsEndDate(), DateField.MONTH);
        //获取每个月的每个公司的数据,并进行计算
        List<ComprehensiveTreatmentMonthDTO> valueList = new ArrayList<>();
        comprehensivePowerDTO.setList(valueList);
        BigDecimal totalRealPower = BigDecimal.ZERO;
        for (DateTime dateTime : dateTimes) {
            // Each month sums every record of that month from list, compared with last year's
            // records for the same month.
            valueList.add(getTbMonthObjectValue(dateTime,getTbValue, list));
        }
        //计算总值
        for (ComprehensiveTreatmentMonthDTO l : valueList) {
            // Same monthly and running rates as treated water, divided by the summed plan energy.
            if (BigDecimal.valueOf(allPlanPowerTotal).compareTo(BigDecimal.ZERO)>0) {
                totalRealPower = totalRealPower.add(l.getProcessWater()).setScale(2, RoundingMode.HALF_UP);
                l.setRate(l.getProcessWater().multiply(BigDecimal.valueOf(100.0))
                        .divide(BigDecimal.valueOf(allPlanPowerTotal), 2, RoundingMode.HALF_UP).toString());
                l.setYearRate(totalRealPower.multiply(BigDecimal.valueOf(100.0))
                        .divide(BigDecimal.valueOf(allPlanPowerTotal), 2, RoundingMode.HALF_UP).toString());
            }
        }
        return comprehensivePowerDTO;
    }

    /**
     * Unit consumption against plan: planDeal is the given plan unit or plan total ÷ plan water,
     * deal is consumption ÷ real water, both to two places, and rate = (deal − planDeal) × 100 ÷
     * deal. E.g. 30,000 over 100,000 gives 0.30 against 0.25 and a rate of 16.67.
     */
    private EquipmentWaterDepartmentDTO getLoad(WaterCompanyFacility waterCompanyFacility, Map<String, ComprehensiveWaterDTO> comprehensiveWaterDTOMap, Double planPowerTotal, BigDecimal deal, Double planMedicineUnit) {
        EquipmentWaterDepartmentDTO equipmentWaterDepartmentDTO = new EquipmentWaterDepartmentDTO();
        equipmentWaterDepartmentDTO.setName(waterCompanyFacility.getWaterCompany().getName());
        // A company missing from the water map gets a row with only its name.
        if (comprehensiveWaterDTOMap.containsKey(waterCompanyFacility.getWaterCompany().getId())) {
            ComprehensiveWaterDTO comprehensiveWater = comprehensiveWaterDTOMap.get(waterCompanyFacility.getWaterCompany().getId());
            //此处的统计要按照指标不同而不同
            if(Objects.nonNull(planMedicineUnit)) {
               equipmentWaterDepartmentDTO.setPlanDeal(new BigDecimal(planMedicineUnit));
            } else {
                // 电耗，值=总电耗/总产水量
                if (Objects.nonNull(comprehensiveWater.getPlanWater()) && Objects.nonNull(planPowerTotal) && BigDecimal.valueOf(comprehensiveWater.getPlanWater()).compareTo(BigDecimal.ZERO) > 0) {
                    equipmentWaterDepartmentDTO.setPlanDeal(BigDecimal.valueOf(planPowerTotal).divide(BigDecimal.valueOf(comprehensiveWater.getPlanWater()), 2, RoundingMode.HALF_UP));
                }
            }
            // deal stays unset when real water is 0, and so does the rate.
            if (BigDecimal.valueOf(comprehensiveWater.getRealWater()).compareTo(BigDecimal.ZERO) > 0) {
                equipmentWaterDepartmentDTO.setDeal(deal.divide(BigDecimal.valueOf(comprehensiveWater.getRealWater()), 2, RoundingMode.HALF_UP));
            }
            //计算完成率
            if (Objects.nonNull(equipmentWaterDepartmentDTO.getDeal()) && Objects.nonNull(equipmentWaterDepartmentDTO.getPlanDeal()) && equipmentWaterDepartmentDTO.getDeal().compareTo(BigDecimal.ZERO) > 0) {
                // The rate is computed only when deal is above 0; a negative rate means the unit
                // figure is below plan.
                BigDecimal unitDeal = equipmentWaterDepartmentDTO.getDeal();
                BigDecimal planDeal = equipmentWaterDepartmentDTO.getPlanDeal();
                equipmentWaterDepartmentDTO.setRate(unitDeal.subtract(planDeal).multiply(BigDecimal.valueOf(100.0)).divide(unitDeal, 2, RoundingMode.HALF_UP).toString());
            }
        }
        return equipmentWaterDepartmentDTO;
    }

    /**
     * Consumption of one chemical across the selected companies, with the same shape as the power
     * view; the chemical is the first code of the query's factor list.
     */
    @Override
    public ComprehensiveMedicineDTO getComprehensiveMedicine(KanbanStatisticQueryDTO query) {
        ComprehensiveMedicineDTO comprehensiveMedicineDTO = new ComprehensiveMedicineDTO();
        //首先获取所有年度数值
        List<CommonFillInFactorDataDTO> list = getCommonFillInFactorDataDTO(query);
        //获取所有公司
        List<WaterCompanyFacility> waterCompanyFacilityList = getWaterCompany(query.getTenantId(), query.getUserId(), query.getWaterCompanyIds());
        if(CollUtil.isEmpty(waterCompanyFacilityList)) {
            return comprehensiveMedicineDTO;
        }
        //获取所有公司的计划
        //年度计划
        Map<String, AnnualProductionPlanDTO> finalAnnualProductionPlanDTOMap = getAnnualProductionPlanDTOMap(query);
        //根据公司对数据分组，获取公司总值。计划数据
        double allPlanMedicineTotal = 0D;
        List<String> allFacilityIds = new ArrayList<>();
        for (WaterCompanyFacility waterCompanyFacility : waterCompanyFacilityList) {
            if (finalAnnualProductionPlanDTOMap.containsKey(waterCompanyFacility.getWaterCompany().getId())) {
                List<MedicineConsumptionDTO> medicineConsumptions = finalAnnualProductionPlanDTOMap.get(waterCompanyFacility.getWaterCompany().getId()).getMedicineConsumptions();
                if (CollUtil.isNotEmpty(medicineConsumptions)) {
                    Map<String, MedicineConsumptionDTO> medicineConsumptionDTOMap = medicineConsumptions.stream().collect(Collectors.toMap(MedicineConsumptionDTO::getMedicineCode, Function.identity(),(x1,x2)->x1));
                    // Plans are matched on medicine code, keeping the first entry for a repeated
                    // code; get(0) needs a non-empty factor list whenever a company has planned
                    // chemicals.
                    if (medicineConsumptionDTOMap.containsKey(query.getKanbanFactorList().get(0))) {
                        allPlanMedicineTotal += medicineConsumptionDTOMap.get(query.getKanbanFactorList().get(0)).getMedicineConsumption();
                    }

                }
            }
            List<String> facilityIds = waterCompanyFacility.getFacilityList().stream().map(FacilityDTO::getId).toList();
            allFacilityIds.addAll(facilityIds);
            list.forEach(l-> {
                if (facilityIds.contains(l.getWaterWorkId())) {
                    l.setWaterCompanyName(waterCompanyFacility.getWaterCompany().getName());
                    l.setWaterCompanyId(waterCompanyFacility.getWaterCompany().getId());
                }
            });

        }
        list = list.stream().filter(a->allFacilityIds.contains(a.getWaterWorkId())).toList();
        //根据单位对数据进行分组
        BigDecimal real = BigDecimal.ZERO;
        List<EquipmentWaterDepartmentDTO> completeList = new ArrayList<>();
        List<EquipmentWaterDepartmentDTO> lastMonthCompleteList = new ArrayList<>();
        List<EquipmentWaterDepartmentDTO> loadList = new ArrayList<>();
        List<EquipmentWaterDepartmentDTO> lastLoadList = new ArrayList<>();
        //实际产水 getComprehensiveWater
        KanbanStatisticQueryDTO queryDTO = new KanbanStatisticQueryDTO();
        BeanUtils.copyProperties(query, queryDTO);
        queryDTO.setKanbanFactorList(null);
        List<ComprehensiveWaterDTO> getComprehensiveWater = getComprehensiveWater(queryDTO);
        Map<String, ComprehensiveWaterDTO> comprehensiveWaterDTOMap = new HashMap<>();
        if(CollUtil.isNotEmpty(getComprehensiveWater)) {
            comprehensiveWaterDTOMap = getComprehensiveWater.stream().collect(Collectors.toMap(ComprehensiveWaterDTO::getWaterCompanyId, a -> a));
        }
        // As for power, the last-month load uses only the water of the end date's month.
        Map<String, ComprehensiveWaterDTO> lastMonthWaterDTOMap = getLastMonthWater(queryDTO, comprehensiveWaterDTOMap);
        for (WaterCompanyFacility waterCompanyFacility : waterCompanyFacilityList) {
            Double planMedicineTotal = 0.0;
            Double  planMedicineUnit = 0.0;
            //树立计划费用和单位： // 单位药耗定额 和 药耗 不同
            if (finalAnnualProductionPlanDTOMap.containsKey(waterCompanyFacility.getWaterCompany().getId())) {
                List<MedicineConsumptionDTO> medicineConsumptions = finalAnnualProductionPlanDTOMap.get(waterCompanyFacility.getWaterCompany().getId()).getMedicineConsumptions();
                if (CollUtil.isNotEmpty(medicineConsumptions)) {

                    Map<String, MedicineConsumptionDTO> medicineConsumptionDTOMap = medicineConsumptions.stream().collect(Collectors.toMap(MedicineConsumptionDTO::getMedicineCode, Function.identity(),(x1,x2)->x1));
                    if (medicineConsumptionDTOMap.containsKey(query.getKanbanFactorList().get(0))) {
                        // A company's plan gives both the total consumption, used for completion,
                        // and the single consumption, used as the planned unit in getLoad.
                        planMedicineTotal = medicineConsumptionDTOMap.get(query.getKanbanFactorList().get(0)).getMedicineConsumption();
                        planMedicineUnit = medicineConsumptionDTOMap.get(query.getKanbanFactorList().get(0)).getSingleConsumption();
                    }

                }
            }
            List<String> facilityIds = waterCompanyFacility.getFacilityList().stream().map(FacilityDTO::getId).toList();
            List<CommonFillInFactorDataDTO> realList = list.stream()
                    .filter(a -> facilityIds.contains(a.getWaterWorkId()))
                    .toList();
            // Completion compares the company's summed records with its planned total; no plan
            // leaves the rate unset.
            EquipmentWaterDepartmentDTO complete = getValue(realList, waterCompanyFacility.getWaterCompany().getName(), null, planMedicineTotal);
            real = real.add(complete.getDeal()).setScale(2, RoundingMode.HALF_UP);
            //加入列表
            completeList.add(complete);
            //月度
            EquipmentWaterDepartmentDTO lastMonthComplete = getValue(realList, waterCompanyFacility.getWaterCompany().getName(), new SimpleDateFormat("yyyy-MM").format(query.getStatisticsEndDate()), planMedicineTotal);
            // The end-month entry counts only records whose dataTime contains the end date's
            // yyyy-MM text.
            lastMonthCompleteList.add(lastMonthComplete);
            //总-负荷
            loadList.add(getLoad(waterCompanyFacility, comprehensiveWaterDTOMap, planMedicineTotal, complete.getDeal(), planMedicineUnit));
            //月度-负荷
            lastLoadList.add(getLoad(waterCompanyFacility, lastMonthWaterDTOMap, planMedicineTotal, lastMonthComplete.getDeal(), planMedicineUnit));
        }
        //按照完成率降序，包含计划值的部门排前面
        completeList.sort(Comparator.comparing((EquipmentWaterDepartmentDTO dto) -> dto.getRate() == null ? null : new BigDecimal(dto.getRate()), Comparator.nullsLast(Comparator.<BigDecimal>reverseOrder())));
        comprehensiveMedicineDTO.setCompleteList(completeList);
        comprehensiveMedicineDTO.setLastMonthCompleteList(lastMonthCompleteList);
        comprehensiveMedicineDTO.setLoadList(loadList);
        comprehensiveMedicineDTO.setLastLoadList(lastLoadList);
        comprehensiveMedicineDTO.setProcessWater(real);
        comprehensiveMedicineDTO.setPlanProcessWater(BigDecimal.valueOf(allPlanMedicineTotal));
        if (BigDecimal.valueOf(allPlanMedicineTotal).compareTo(BigDecimal.ZERO)>0) {
            comprehensiveMedicineDTO.setRate(real
                    .multiply(BigDecimal.valueOf(100.0))
                    .divide(BigDecimal.valueOf(allPlanMedicineTotal), 2, RoundingMode.HALF_UP)
                    .toString());
        }
        //月度折线图
        KanbanStatisticQueryDTO lastQuery = new KanbanStatisticQueryDTO();
        BeanUtils.copyProperties(query, lastQuery);
        Map<String, List<CommonFillInFactorDataDTO>> getTbValue = getTbValue(lastQuery, waterCompanyFacilityList, finalAnnualProductionPlanDTOMap);
        List<DateTime> dateTimes = DateUtil.rangeToList(query.getStatisticsStartDate(), query.getStatisticsEndDate(), DateField.MONTH);
        //获取每个月的每个公司的数据,并进行计算
        List<ComprehensiveTreatmentMonthDTO> valueList = new ArrayList<>();
        comprehensiveMedicineDTO.setList(valueList);
        BigDecimal totalRealPower = BigDecimal.ZERO;
        for (DateTime dateTime : dateTimes) {
            valueList.add(getTbMonthObjectValue(dateTime,getTbValue, list));
        }
        //计算总值
        for (ComprehensiveTreatmentMonthDTO l : valueList) {
            if (BigDecimal.valueOf(allPlanMedicineTotal).compareTo(BigDecimal.ZERO)>0) {
                totalRealPower = totalRealPower.add(l.getProcessWater()).setScale(2, RoundingMode.HALF_UP);
                l.setRate(l.getProcessWater().multiply(BigDecimal.valueOf(100.0))
                        .divide(BigDecimal.valueOf(allPlanMedicineTotal), 2, RoundingMode.HALF_UP).toString());
                l.setYearRate(totalRealPower.multiply(BigDecimal.valueOf(100.0))
                        .divide(BigDecimal.valueOf(allPlanMedicineTotal), 2, RoundingMode.HALF_UP).toString());
            }
        }
        return comprehensiveMedicineDTO;
    }



    /**
     * Sums the non-null data of the records, only those whose dataTime contains time when time is
     * set, as deal; rate = deal × 100 ÷ plan when the plan is above 0, e.g. 900 against 1,200
     * gives 75.00.
     */
    private EquipmentWaterDepartmentDTO getValue(List<CommonFillInFactorDataDTO> realList,String name, String time, Double planWaterTotal) {
        if(Objects.nonNull(time)) {
            realList = realList.stream().filter(a->a.getDataTime().contains(time)).toList();
        }
        BigDecimal totalReal = realList.stream()
                .filter(dto -> dto.getData() != null)
                .map(CommonFillInFactorDataDTO::getData)
                .reduce(BigDecimal.ZERO, BigDecimal::add);
        EquipmentWaterDepartmentDTO complete = new EquipmentWaterDepartmentDTO();
        complete.setName(name);
        complete.setDeal(totalReal);
        if (Objects.nonNull(planWaterTotal) && BigDecimal.valueOf(planWaterTotal).compareTo(BigDecimal.ZERO)>0) {
            complete.setRate(totalReal.multiply(BigDecimal.valueOf(100.0))
                    .divide(BigDecimal.valueOf(planWaterTotal), 2, RoundingMode.HALF_UP).toString());
        }
        return complete;
    }

    /**
     * Sludge output across the selected companies: totals and shares per company, the end month's
     * output, last year's total for the shifted period, and a monthly series compared with last
     * year.
     */
    @Override
    public ComprehensiveSludgeDTO getComprehensiveSludge(KanbanStatisticQueryDTO query) {
        ComprehensiveSludgeDTO comprehensiveSludgeDTO = new ComprehensiveSludgeDTO();
        //处理量  现阶段看板下的条件 因子集合
        List<CommonFillInFactorDataDTO> list = getCommonFillInFactorDataDTO(query);
        List<WaterCompanyFacility> waterCompanyFacilityList = getWaterCompany(query.getTenantId(), query.getUserId(), query.getWaterCompanyIds());
        if (CollUtil.isEmpty(waterCompanyFacilityList)) {
            return comprehensiveSludgeDTO;
        }
        List<String> allFacilityIds = new ArrayList<>(); //公司下面的厂id集合
        for (WaterCompanyFacility waterCompanyFacility : waterCompanyFacilityList) {
            //公司下面的厂id集合
            List<String> facilityIds = waterCompanyFacility.getFacilityList().stream().map(FacilityDTO::getId).toList();
            allFacilityIds.addAll(facilityIds);
            list.forEach(l -> {
                if (facilityIds.contains(l.getWaterWorkId())) {
                    l.setWaterCompanyName(waterCompanyFacility.getWaterCompany().getName());
                    l.setWaterCompanyId(waterCompanyFacility.getWaterCompany().getId());
                }
            });
        }
        list = list.stream().filter(a -> allFacilityIds.contains(a.getWaterWorkId())).toList();
        BigDecimal real = BigDecimal.ZERO;
        /**计算处理量*/
        List<EquipmentWaterDepartmentDTO> outputList=new ArrayList<>();
        List<EquipmentWaterDepartmentDTO> lastMonthOutputList=new ArrayList<>();
        for (WaterCompanyFacility waterCompanyFacility : waterCompanyFacilityList) {
            List<String> facilityIds = waterCompanyFacility.getFacilityList().stream().map(FacilityDTO::getId).toList();
            List<CommonFillInFactorDataDTO> realList = list.stream().filter(a -> facilityIds.contains(a.getWaterWorkId())).toList();
            // No plan is passed, so these rows get only deal; their share is filled after the
            // total is known.
            EquipmentWaterDepartmentDTO output = this.getValue(realList, waterCompanyFacility.getWaterCompany().getName(),null,null);
            real = real.add(output.getDeal()).setScale(2, RoundingMode.HALF_UP);
            outputList.add(output);
            //获取统计结束月份数据
            lastMonthOutputList.add(this.getValue(realList, waterCompanyFacility.getWaterCompany().getName(),new SimpleDateFormat("yyyy-MM").format(query.getStatisticsEndDate()),null));
        }
        // Rows are sorted by output, largest first; deal is never null because getValue starts its
        // sum at zero.
        outputList.sort(Comparator.comparing(EquipmentWaterDepartmentDTO::getDeal, Comparator.reverseOrder()));
        comprehensiveSludgeDTO.setOutputList(outputList);

        //统计结束月份污泥产量
        lastMonthOutputList.sort(Comparator.comparing(EquipmentWaterDepartmentDTO::getDeal, Comparator.reverseOrder()));
        comprehensiveSludgeDTO.setLastMonthOutputList(lastMonthOutputList);


        comprehensiveSludgeDTO.setProcessWater(real);
        //计算同比
        KanbanStatisticQueryDTO lastQuery = new KanbanStatisticQueryDTO();
        BeanUtils.copyProperties(query, lastQuery);
        // Last year's total adds every record returned for the shifted dates, skipping null data.
        Map<String, List<CommonFillInFactorDataDTO>> getTbValue = getTbValue(lastQuery, waterCompanyFacilityList, null);
        BigDecimal tB = getTbValue.values().stream().flatMap(Collection::stream).map(CommonFillInFactorDataDTO::getData).filter(Objects::nonNull).reduce(BigDecimal::add).orElse(BigDecimal.ZERO);
        comprehensiveSludgeDTO.setTBProcessWater(tB);
        //处理量的占比
        for (EquipmentWaterDepartmentDTO l : outputList) {
            if (real.compareTo(BigDecimal.ZERO) > 0) {
                // A company's share of total output; e.g. 40 of 160 gives 25.00.
                l.setRate(l.getDeal().multiply(BigDecimal.valueOf(100)).divide(real, 2, RoundingMode.HALF_UP).toString());
            }
        }
        //获取月区间范围所有数据
        List<DateTime> dateTimes = DateUtil.rangeToList(query.getStatisticsStartDate(), query.getStatisticsEndDate(), DateField.MONTH);
        List<ComprehensiveTreatmentMonthDTO> valueList = new ArrayList<>();
        comprehensiveSludgeDTO.setList(valueList);

        for (DateTime dateTime : dateTimes) {
            // Each month compares this year's records with last year's records for the same month.
            valueList.add(this.getTbMonthObjectValue(dateTime,getTbValue,list));
        }
        return comprehensiveSludgeDTO;
    }

    /**
     * Payments across the selected companies: receivable, received and arrears totals, collection
     * rate overall and per company, shares of receivables and arrears, and a monthly series.
     */
    @Override
    public ComprehensivePaymentDTO getComprehensivePayment(KanbanStatisticQueryDTO query) {
        ComprehensivePaymentDTO comprehensivePaymentDTO =new ComprehensivePaymentDTO();
        List<CommonFillInFactorDataDTO> list = getCommonFillInFactorDataDTO(query);
        List<WaterCompanyFacility> waterCompanyFacilityList = getWaterCompany(query.getTenantId(), query.getUserId(), query.getWaterCompanyIds());
        if (CollUtil.isEmpty(waterCompanyFacilityList)) {
            return comprehensivePaymentDTO;
        }
        List<String> allFacilityIds = new ArrayList<>(); //公司下面的厂id集合
        for (WaterCompanyFacility waterCompanyFacility : waterCompanyFacilityList) {
            //公司下面的厂id集合
            List<String> facilityIds = waterCompanyFacility.getFacilityList().stream().map(FacilityDTO::getId).toList();
            allFacilityIds.addAll(facilityIds);
            list.forEach(l -> {
                if (facilityIds.contains(l.getWaterWorkId())) {
                    l.setWaterCompanyName(waterCompanyFacility.getWaterCompany().getName());
                    l.setWaterCompanyId(waterCompanyFacility.getWaterCompany().getId());
                }
            });
        }
        //前端配置顺序必须一致应收款金额、实收款金额、历史欠款
        list = list.stream().filter(a -> allFacilityIds.contains(a.getWaterWorkId())).toList();
        BigDecimal accountsReceivable = BigDecimal.ZERO; //应收款金额累计
        BigDecimal amountReceived = BigDecimal.ZERO; //实收款金额累计
        BigDecimal historicalArrears = BigDecimal.ZERO; //历史欠款累计
        List<EquipmentWaterDepartmentDTO> completeList=new ArrayList<>();  //完成率
        List<EquipmentWaterDepartmentDTO> historicalArrearsList = new ArrayList<>();//历史欠款
        List<EquipmentWaterDepartmentDTO> accountsReceivableList = new ArrayList<>(); //应收金额

        //计算数据

        for (WaterCompanyFacility waterCompanyFacility : waterCompanyFacilityList) {
            //公司下面的厂id集合
            List<String> facilityIds = waterCompanyFacility.getFacilityList().stream().map(FacilityDTO::getId).toList();

            // The three lists below are selected by exact index-code equality with factor
            // positions 0, 1 and 2, whereas the fetch matched factors by substring; a factor list
            // shorter than three throws IndexOutOfBoundsException.
            List<CommonFillInFactorDataDTO> realList = list.stream().filter(a -> facilityIds.contains(a.getWaterWorkId())).toList();
            //应收款数据
            List<CommonFillInFactorDataDTO> accountsReceivableValueList = realList.stream().filter(a -> a.getIndexCode().equals(query.getKanbanFactorList().get(0))).toList();
            //实收款数据
            List<CommonFillInFactorDataDTO> amountReceivedValueList = realList.stream().filter(a -> a.getIndexCode().equals(query.getKanbanFactorList().get(1))).toList();
            //历史欠款数据
            List<CommonFillInFactorDataDTO> historicalArrearsValueList = realList.stream().filter(a -> a.getIndexCode().equals(query.getKanbanFactorList().get(2))).toList();

            BigDecimal totalAccountsReceivable = accountsReceivableValueList.stream().filter(dto -> dto.getData() != null).map(CommonFillInFactorDataDTO::getData).reduce(BigDecimal.ZERO, BigDecimal::add);
            // Each overall total is rounded to two places after every company is added.
            accountsReceivable = accountsReceivable.add(totalAccountsReceivable).setScale(2, RoundingMode.HALF_UP);

            BigDecimal totalAmountReceived = amountReceivedValueList.stream().filter(dto -> dto.getData() != null).map(CommonFillInFactorDataDTO::getData).reduce(BigDecimal.ZERO, BigDecimal::add);
            amountReceived = amountReceived.add(totalAmountReceived).setScale(2, RoundingMode.HALF_UP);

            BigDecimal totalHistoricalArrears = historicalArrearsValueList.stream().filter(dto -> dto.getData() != null).map(CommonFillInFactorDataDTO::getData).reduce(BigDecimal.ZERO, BigDecimal::add);
            historicalArrears = historicalArrears.add(totalHistoricalArrears).setScale(2, RoundingMode.HALF_UP);

            //完成率
            EquipmentWaterDepartmentDTO complete=new EquipmentWaterDepartmentDTO();
            complete.setName(waterCompanyFacility.getWaterCompany().getName());
            // On the completion row, planDeal holds the amount received and deal the amount
            // receivable; rate = received × 100 ÷ receivable, e.g. 80 of 100 gives 80.00.
            complete.setPlanDeal(totalAmountReceived); //实收金额
            complete.setDeal(totalAccountsReceivable); // 应收款
            if(totalAccountsReceivable.compareTo(BigDecimal.ZERO)>0){
                complete.setRate(totalAmountReceived.multiply(BigDecimal.valueOf(100)).divide(totalAccountsReceivable, 2, RoundingMode.HALF_UP).toString());
            }
            completeList.add(complete);

            //应收金额
            EquipmentWaterDepartmentDTO accountsReceivableObj=new EquipmentWaterDepartmentDTO();
            accountsReceivableObj.setName(waterCompanyFacility.getWaterCompany().getName());
            accountsReceivableObj.setDeal(totalAccountsReceivable); // 应收款
            accountsReceivableList.add(accountsReceivableObj);

            //历史欠款
            EquipmentWaterDepartmentDTO historicalArrearsObj=new EquipmentWaterDepartmentDTO();
            historicalArrearsObj.setName(waterCompanyFacility.getWaterCompany().getName());
            historicalArrearsObj.setDeal(totalHistoricalArrears);
            historicalArrearsList.add(historicalArrearsObj);

        }
        comprehensivePaymentDTO.setAccountsReceivable(accountsReceivable);
        comprehensivePaymentDTO.setAmountReceived(amountReceived);
        comprehensivePaymentDTO.setHistoricalArrears(historicalArrears);

        //赋值完成率
        if(comprehensivePaymentDTO.getAccountsReceivable().compareTo(BigDecimal.ZERO)>0){
            // The overall collection rate divides the rounded totals; unset when nothing is
            // receivable.
            comprehensivePaymentDTO.setRate(comprehensivePaymentDTO.getAmountReceived().multiply(BigDecimal.valueOf(100)).divide(comprehensivePaymentDTO.getAccountsReceivable(), 2, RoundingMode.HALF_UP).toString());
        }
        //完成率，无应收款的公司没有完成率，排在最后
        completeList.sort(Comparator.comparing((EquipmentWaterDepartmentDTO dto) -> dto.getRate() == null ? null : new BigDecimal(dto.getRate()), Comparator.nullsLast(Comparator.<BigDecimal>reverseOrder())));
        comprehensivePaymentDTO.setCompleteList(completeList);

        comprehensivePaymentDTO.setAccountsReceivableList(accountsReceivableList);
        comprehensivePaymentDTO.setHistoricalArrearsList(historicalArrearsList);
        //应收金额比例
        for (EquipmentWaterDepartmentDTO l : accountsReceivableList) {
            if (accountsReceivable.compareTo(BigDecimal.ZERO) > 0) {
                // A company's share of all receivables; e.g. 25 of 100 gives 25.00.
                l.setRate(l.getDeal().multiply(BigDecimal.valueOf(100)).divide(accountsReceivable, 2, RoundingMode.HALF_UP).toString());
            }
        }
        //历史欠款比例
        for (EquipmentWaterDepartmentDTO l : historicalArrearsList) {
            if (historicalArrears.compareTo(BigDecimal.ZERO) > 0) {
                // A company's share of all arrears, unset when total arrears are 0.
                l.setRate(l.getDeal().multiply(BigDecimal.valueOf(100)).divide(historicalArrears, 2, RoundingMode.HALF_UP).toString());
            }
        }

        //获取月区间范围所有数据
        List<DateTime> dateTimes = DateUtil.rangeToList(query.getStatisticsStartDate(), query.getStatisticsEndDate(), DateField.MONTH);
        List<ComprehensivePaymentCollectionDTO> valueList = new ArrayList<>();
        comprehensivePaymentDTO.setList(valueList);
        for (DateTime dateTime : dateTimes) {
            ComprehensivePaymentCollectionDTO comprehensiveTreatmentMonthDTO = new ComprehensivePaymentCollectionDTO();
            String time = dateTime.toString("yyyy-MM");
            // A record belongs to the month whose yyyy-MM label appears in its dataTime.
            List<CommonFillInFactorDataDTO> timeList = list.stream().filter(a -> a.getDataTime().contains(time)).toList();
            comprehensiveTreatmentMonthDTO.setTime(time);
            //应收款数据
            List<CommonFillInFactorDataDTO> forAccountsReceivable = timeList.stream().filter(a -> a.getIndexCode().equals(query.getKanbanFactorList().get(0)) && a.getDataTime().contains(time)).toList();
            //实收款数据
            List<CommonFillInFactorDataDTO> forAmountReceived = timeList.stream().filter(a -> a.getIndexCode().equals(query.getKanbanFactorList().get(1)) && a.getDataTime().contains(time)).toList();
            //当月总数据
            BigDecimal forAccountsReceivableSum = forAccountsReceivable.stream().map(CommonFillInFactorDataDTO::getData).reduce(BigDecimal.ZERO, BigDecimal::add);
            BigDecimal forAmountReceivedSum = forAmountReceived.stream().map(CommonFillInFactorDataDTO::getData).reduce(BigDecimal.ZERO, BigDecimal::add);

            comprehensiveTreatmentMonthDTO.setAccountsReceivable(forAccountsReceivableSum);
            comprehensiveTreatmentMonthDTO.setAmountReceived(forAmountReceivedSum);

            // The monthly rate divides the month's receipts by the whole period's receivables;
            // e.g. receipts of 20 against receivables of 100 give 20.00.
            if(accountsReceivable.compareTo(BigDecimal.ZERO)>0){
                comprehensiveTreatmentMonthDTO.setRate(forAmountReceivedSum.multiply(BigDecimal.valueOf(100)).divide(accountsReceivable, 2, RoundingMode.HALF_UP).toString());
            }
            valueList.add(comprehensiveTreatmentMonthDTO);
        }
        return comprehensivePaymentDTO;
    }
    /**
     * 获取当前月份和同比对象数据
     */
    private ComprehensiveTreatmentMonthDTO getTbMonthObjectValue(DateTime dateTime, Map<String, List<CommonFillInFactorDataDTO>> getTbValue,List<CommonFillInFactorDataDTO> list) {
        // Builds one month's point: this year's value sums the records whose dataTime contains the
        // yyyy-MM label, and the rate compares it with last year's value for the same month.
        ComprehensiveTreatmentMonthDTO comprehensiveTreatmentMonthDTO = new ComprehensiveTreatmentMonthDTO();
        String time = dateTime.toString("yyyy-MM");

        LocalDateTime localDateTime = dateTime.toLocalDateTime();
        localDateTime=localDateTime.minusYears(1);

        // The year-over-year month is zero-padded, e.g. March 2024 looks up "2023-03", and every
        // key of getTbValue containing it is summed. With none, setTBProcessWater is never
        // called and the rate stays null.
        String lastYearTime = String.format("%d-%02d", localDateTime.getYear(), localDateTime.getMonthValue());
        List<CommonFillInFactorDataDTO> fill = getTbValue.entrySet().stream().filter(e -> e.getKey().contains(lastYearTime)).flatMap(e -> e.getValue().stream()).toList();
        if (CollUtil.isNotEmpty(fill)) {
            // 上一年同期数据 赋值同比
            BigDecimal forRealCost = fill.stream().map(CommonFillInFactorDataDTO::getData).reduce(BigDecimal.ZERO, BigDecimal::add);
            comprehensiveTreatmentMonthDTO.setTBProcessWater(forRealCost);
        }
        // Records are matched by the month label, so with day-level dataTime every day of the
        // month is summed.
        List<CommonFillInFactorDataDTO> timeList = list.stream().filter(a -> a.getDataTime().contains(time)).toList();
        comprehensiveTreatmentMonthDTO.setTime(time);
        // Data is summed without a null filter; getCommonFillInFactorDataDTO sets data on every
        // record it creates.
        BigDecimal forRealCost = timeList.stream().map(CommonFillInFactorDataDTO::getData).reduce(BigDecimal.ZERO, BigDecimal::add);
        comprehensiveTreatmentMonthDTO.setProcessWater(forRealCost);
        //赋值同比比例
        if (Objects.nonNull(comprehensiveTreatmentMonthDTO.getTBProcessWater()) && comprehensiveTreatmentMonthDTO.getTBProcessWater().compareTo(BigDecimal.ZERO) > 0) {
            // Rate = this year ÷ last year × 100, a level rather than a growth; e.g. 120 against
            // 100 gives 120.00.
            comprehensiveTreatmentMonthDTO.setRate(forRealCost.multiply(BigDecimal.valueOf(100)).divide(comprehensiveTreatmentMonthDTO.getTBProcessWater(), 2, RoundingMode.HALF_UP).toString());
        }
        return comprehensiveTreatmentMonthDTO;
    }

    /**
     * Daily water quality across the selected companies: which plants meet or exceed their
     * standards each day, an overall rate, an exceedance rate per company, and the exceeding
     * records.
     */
    @Override
    public ComprehensiveWaterQualityDTO getComprehensiveWaterQuality(KanbanStatisticQueryDTO query) {
        // 返回综合水质对象
        ComprehensiveWaterQualityDTO comprehensiveWaterQualityDTO = new ComprehensiveWaterQualityDTO();
        // 填报因子
        List<String> factor = query.getType() == 1 ? IN_FACTORS : OUT_FACTORS;
        // The factor list and group name are written into the caller's query object; getType is
        // unboxed, so the type must be set, and 1 selects the inflow factors.
        query.setKanbanFactorList(factor);
        // 填报模块
        String groupName = query.getType() == 1 ? "化验" : "在线";
        // Records are kept only when their group name contains this text.
        query.setGroupName(groupName);
        // 本次选择某公司的填报因子集合
        List<CommonFillInFactorDataDTO> list = getCommonFillInFactorDataDTO(query);
        // 获取排水单位
        List<WaterCompanyFacility> waterCompanyFacilityList = getWaterCompany(query.getTenantId(), query.getUserId(), query.getWaterCompanyIds());
        if (CollUtil.isEmpty(waterCompanyFacilityList)) {
            // 返回空 不需要计算
            return comprehensiveWaterQualityDTO;
        }
        // With no records the DTO is returned empty, before standards are loaded.
        if (CollUtil.isEmpty(list)) {
            // 返回空 不需要计算
            return comprehensiveWaterQualityDTO;
        }
        List<String> allFacilityIds = new ArrayList<>();
        // 公司赋值
        for (WaterCompanyFacility waterCompanyFacility : waterCompanyFacilityList) {
            List<String> facilityIds = waterCompanyFacility.getFacilityList().stream()
                    .map(FacilityDTO::getId)
                    .toList();
            allFacilityIds.addAll(facilityIds);
            // Records of a company's plants are stamped with its name and id in place.
            list.forEach(
                    l -> {
                        if (facilityIds.contains(l.getWaterWorkId())){
                            l.setWaterCompanyName(waterCompanyFacility.getWaterCompany().getName());
                            l.setWaterCompanyId(waterCompanyFacility.getWaterCompany().getId());
                        }
                    }
            );
        }
        list = list.stream().filter(a -> allFacilityIds.contains(a.getWaterWorkId())).toList();
        // 获取水厂的标准对象
        WaterPlantStandardQueryDTO queryDTO = new WaterPlantStandardQueryDTO();
        queryDTO.setTenantId(query.getTenantId());
        List<WaterPlantStandardDTO> standardList = waterPlantStandardService.simpleList(queryDTO, null);
        Map<String, WaterPlantStandardDTO> waterPlantStandardDTOMap = new HashMap<>();
        if (CollUtil.isNotEmpty(standardList)) {
            // Standards are keyed by plant id, keeping the first standard for a repeated plant.
            waterPlantStandardDTOMap = standardList.stream().collect(Collectors.toMap(WaterPlantStandardDTO::getWaterPlantId, Function.identity(), (x1, x2) -> x1));
        }
        // 按天分割时间段
        List<DateTime> dateTimes = DateUtil.rangeToList(query.getStatisticsStartDate(), query.getStatisticsEndDate(), DateField.DAY_OF_MONTH);
        // One day entry is built per calendar day of the statistics range.
        List<ComprehensiveWaterQualityDayDTO> qualityDayList = new ArrayList<>();
        comprehensiveWaterQualityDTO.setList(qualityDayList);
        List<ComprehensiveWaterQualityDetailsDTO> detailsList = new ArrayList<>();
        comprehensiveWaterQualityDTO.setDetailsList(detailsList);
        for (DateTime dateTime : dateTimes) {
            ComprehensiveWaterQualityDayDTO comprehensiveWaterQualityDayDTO = new ComprehensiveWaterQualityDayDTO();
            String time = dateTime.toString("yyyy-MM-dd");
            List<CommonFillInFactorDataDTO> timeList = list.stream().filter(a -> a.getDataTime().contains(time)).toList();
            comprehensiveWaterQualityDayDTO.setTime(time);
            // 当天的水温数据
            List<CommonFillInFactorDataDTO> wdList = timeList.stream().filter(a -> a.getIndexCode().equals(MonitorItemCodeEnum.W_TEMPERATURE.getKey())).toList();
            // The day's first water-temperature record, taken across all plants, is used for every
            // plant that day.
            CommonFillInFactorDataDTO wd;
            if (CollUtil.isNotEmpty(wdList)) {
                wd = wdList.get(0);
            } else {
                wd = null;
            }
            // 如果水厂的达标区间存在
            for (CommonFillInFactorDataDTO commonFillInFactorDataDTO : timeList) {
                if (waterPlantStandardDTOMap.containsKey(commonFillInFactorDataDTO.getWaterWorkId())) {
                    WaterPlantStandardDTO standard = waterPlantStandardDTOMap.get(commonFillInFactorDataDTO.getWaterWorkId());
                    List<WaterPlantStandardExtendDTO> extendList = standard.getExtendList();
                    // 进水或出水进行筛选
                    extendList = extendList.stream().filter(a -> a.getType().equals(query.getType())).toList();
                    // A plant's standard extensions are narrowed to the query's type and grouped
                    // by code; records whose index code has no extension are not judged and
                    // isAlarm stays unset.
                    Map<String, List<WaterPlantStandardExtendDTO>> waterPlantStandardExtendDTOMap = new HashMap<>();
                    if (CollUtil.isNotEmpty(extendList)) {
                        waterPlantStandardExtendDTOMap = extendList.stream().collect(Collectors.groupingBy(WaterPlantStandardExtendDTO::getCode));
                        // 如果填报因子存在，并且在设置的标准中
                        if (waterPlantStandardExtendDTOMap.containsKey(commonFillInFactorDataDTO.getIndexCode())) {
                            // 进水氨氮的标准按水温所在区间选取
                            if (commonFillInFactorDataDTO.getIndexCode().equals("fk_w_wq_in_nh3")){
                                // 需要去水温进行判断
                                if (Objects.nonNull(wd)){
                                    // For inflow ammonia, the first extension whose symbol
                                    // interval contains the temperature (as
                                    // IntervalUtils.isInInterval decides) is chosen, and the value
                                    // is judged against its relationSymbol; without a temperature
                                    // or a matching interval the record is not judged.
                                    List<WaterPlantStandardExtendDTO> dtoList = waterPlantStandardExtendDTOMap.get(commonFillInFactorDataDTO.getIndexCode()).stream().filter(a -> IntervalUtils.isInInterval(wd.getData().doubleValue(), a.getSymbol())).toList();
                                    if (CollUtil.isNotEmpty(dtoList)) {
                                        // 匹配到需要使用的参数
                                        WaterPlantStandardExtendDTO extend = dtoList.get(0);
                                        // 是否超标
                                        commonFillInFactorDataDTO.setIsAlarm(!IntervalUtils.isInInterval(commonFillInFactorDataDTO.getData().doubleValue(), extend.getRelationSymbol()));
                                        // 判断是否超标并进行赋值
                                        getComprehensiveWaterQualityDetails(detailsList, commonFillInFactorDataDTO, extend);
                                    }
                                }
                            } else {
                                // Every other factor is judged against the symbol interval of the
                                // first extension with its code.
                                WaterPlantStandardExtendDTO extend = waterPlantStandardExtendDTOMap.get(commonFillInFactorDataDTO.getIndexCode()).get(0);
                                // 是否超标
                                commonFillInFactorDataDTO.setIsAlarm(!IntervalUtils.isInInterval(commonFillInFactorDataDTO.getData().doubleValue(), extend.getSymbol()));
                                // 判断是否超标并进行赋值
                                getComprehensiveWaterQualityDetails(detailsList, commonFillInFactorDataDTO, extend);
                            }
                        }
                    }
                }
            }
            // 计算当天的监测点是否超标、未超标
            Map<String, Boolean> hasAlarmedMap = timeList.stream()
                    .collect(Collectors.toMap(
                            dto -> dto.getWaterCompanyName() + dto.getWaterWorkName(), // key：name+waterWorkName拼接（去重依据）
                            CommonFillInFactorDataDTO::getIsAlarm, // value：是否报警
                            (existing, current) -> existing || current // true优先：同一key多条数据，只要有一条true则整体为true
                    ));
            // Plants are keyed by company name plus plant name and marked exceeded when any record
            // of theirs that day is, so each plant lands in exactly one of the two sets per day.
            Set<String> alarmSet = new HashSet<>();
            Set<String> nonAlarmSet = new HashSet<>();
            hasAlarmedMap.forEach((key, hasAlarmed) -> {
                if (hasAlarmed) {
                    alarmSet.add(key);
                } else {
                    nonAlarmSet.add(key);
                }
            });
            comprehensiveWaterQualityDayDTO.setExceedTheStandard(alarmSet);
            comprehensiveWaterQualityDayDTO.setMeetTheStandard(nonAlarmSet);
            qualityDayList.add(comprehensiveWaterQualityDayDTO);
        }
        // 计算达标率rate（总达标数 / 总水厂数 × 100%）
        int totalMeet = qualityDayList.stream().mapToInt(dto -> dto.getMeetTheStandard() != null ? dto.getMeetTheStandard().size() : 0).sum();
        // rate = plant-days meeting ÷ plant-days in either set × 100; e.g. 3 plants over 10 days
        // with 27 meeting gives 90 percent, formatted to two places.
        int totalPlants = qualityDayList.stream().mapToInt(dto -> {
            int meetCount = dto.getMeetTheStandard() != null ? dto.getMeetTheStandard().size() : 0;
            int exceedCount = dto.getExceedTheStandard() != null ? dto.getExceedTheStandard().size() : 0;
            return meetCount + exceedCount;
        }).sum();
        if (totalPlants > 0) {
            comprehensiveWaterQualityDTO.setRate(DoubleUtils.fixStringNumber(Double.valueOf((totalMeet * 100.0 / totalPlants)), 2));
        }
        // 计算排名
        List<EquipmentWaterDepartmentDTO> rank = new ArrayList<>();
        comprehensiveWaterQualityDTO.setRank(rank);
        // 1. 按 waterCompanyName 分组（保留 waterCompanyName 作为 Company 名称）
        Map<String, List<CommonFillInFactorDataDTO>> groupedByCompany = list.stream()
                .collect(Collectors.groupingBy(CommonFillInFactorDataDTO::getWaterCompanyName));

        // 2. 遍历分组结果，统计超标数量
        for (Map.Entry<String, List<CommonFillInFactorDataDTO>> entry : groupedByCompany.entrySet()) {
            // For each company, exceedances are counted as distinct plant names per dataTime; e.g.
            // one plant exceeding two factors on a day counts once.
            String companyName = entry.getKey();
            List<CommonFillInFactorDataDTO> companyData = entry.getValue();

            // 按 dataTime 分组，组内按 waterWorkName 去重，最后累加所有 dataTime 的去重结果
            Map<String, Set<String>> alarmByDataTime = companyData.stream()
                    .filter(dto -> Boolean.TRUE.equals(dto.getIsAlarm()))
                    .filter(dto -> dto.getWaterWorkName() != null && dto.getDataTime() != null)
                    // 关键：按 dataTime 分组，下游用 Set 收集 waterWorkName 自动去重
                    .collect(Collectors.groupingBy(
                            CommonFillInFactorDataDTO::getDataTime,
                            Collectors.mapping(
                                    CommonFillInFactorDataDTO::getWaterWorkName,
                                    Collectors.toSet() // 组内按 waterWorkName 去重
                            )
                    ));

            // 累加所有 dataTime 维度的去重结果，得到最终超标总数
            int totalAlarmCount = alarmByDataTime.values().stream()
                    .mapToInt(Set::size)
                    .sum();

            // 3. 封装到 equipmentWaterDepartmentDTO
            EquipmentWaterDepartmentDTO equipmentWaterDepartmentDTO = new EquipmentWaterDepartmentDTO();
            equipmentWaterDepartmentDTO.setName(companyName);
            equipmentWaterDepartmentDTO.setNumber(totalAlarmCount);
            // The company row is found again by name, taking the first company with that name.
            WaterCompanyFacility waterCompanyFacility = waterCompanyFacilityList.stream().filter(a -> a.getWaterCompany().getName().equals(companyName)).toList().get(0);
            // 计算当前所有的 水厂 * 时间 = 这个公司的总监测数
            int total = waterCompanyFacility.getFacilityList().size() * dateTimes.size();
            // Exceedance rate = exceeded plant-days ÷ (plants × days) × 100; e.g. 2 plants over 30
            // days with 6 exceedances gives 10 percent. The divisor counts every plant and day,
            // judged or not.
            if (total > 0) {
                String exceedRate = DoubleUtils.fixStringNumber(Double.valueOf(totalAlarmCount * 100.0 / total), 2);
                equipmentWaterDepartmentDTO.setRate(exceedRate);
            }
            rank.add(equipmentWaterDepartmentDTO);
        }
        // 返回过滤超标数据返回
        comprehensiveWaterQualityDTO.setDetailsList(detailsList.stream().filter(ComprehensiveWaterQualityDetailsDTO::getIsAlarm).toList());
        // Details were recorded for every judged record, and only those with isAlarm true are kept
        // in the returned list.
        return comprehensiveWaterQualityDTO;
    }

    /**
     * Appends one detail row for a judged record, keeping the extension it was judged against; the
     * value text comes from BigDecimal.toString, which may use exponent notation for very small or
     * very large values.
     */
    private void getComprehensiveWaterQualityDetails(List<ComprehensiveWaterQualityDetailsDTO> detailsList,CommonFillInFactorDataDTO commonFillInFactorDataDTO, WaterPlantStandardExtendDTO extend) {
        ComprehensiveWaterQualityDetailsDTO comprehensiveWaterQualityDetailsDTO = new ComprehensiveWaterQualityDetailsDTO();
        comprehensiveWaterQualityDetailsDTO.setWaterCompanyId(commonFillInFactorDataDTO.getWaterCompanyId());
        comprehensiveWaterQualityDetailsDTO.setName(commonFillInFactorDataDTO.getWaterCompanyName());
        comprehensiveWaterQualityDetailsDTO.setWaterWorkName(commonFillInFactorDataDTO.getWaterWorkName());
        comprehensiveWaterQualityDetailsDTO.setTime(commonFillInFactorDataDTO.getDataTime());
        comprehensiveWaterQualityDetailsDTO.setIndexName(commonFillInFactorDataDTO.getIndexName());
        comprehensiveWaterQualityDetailsDTO.setIsAlarm(commonFillInFactorDataDTO.getIsAlarm());
        comprehensiveWaterQualityDetailsDTO.setIndexValue(commonFillInFactorDataDTO.getData().toString());
        comprehensiveWaterQualityDetailsDTO.setStandard(extend);
        detailsList.add(comprehensiveWaterQualityDetailsDTO);
    }


    /**
     * 按类型区分填报因子数获得
     */
    @Override
    public List<CommonFillInFactorDataDTO> getCommonFillInFactorDataDTO(KanbanStatisticQueryDTO kanbanStatisticQueryDTO) {
        //参数设置及校验
        kanbanStatisticQueryDTO.setIsPermission(false);
        // Only completed fill-ins are requested and isPermission is set to false; both settings
        // are written into the caller's query.
        kanbanStatisticQueryDTO.setFillInStatusKey("completed");
        // The module type defaults to rb; it also decides the date text given to each record
        // below.
        if (Objects.isNull(kanbanStatisticQueryDTO.getModuleTypeKey())){
            kanbanStatisticQueryDTO.setModuleTypeKey("rb");
        }
        // Both statistics dates are required before the remote call.
        validate(kanbanStatisticQueryDTO);
        List<ReportFillInRecordDto> reportFillInRecordDtoList = iZhswCqaqscService.reportFillInRecordList(null, kanbanStatisticQueryDTO);

        // rb records are labelled by day (yyyy-MM-dd) and yb records by month (yyyy-MM); any other
        // module type falls back to the day pattern.
        String pattern = "yyyy-MM-dd";
        if (kanbanStatisticQueryDTO.getModuleTypeKey().equals("rb")) {
            pattern = "yyyy-MM-dd";
        } else if (kanbanStatisticQueryDTO.getModuleTypeKey().equals("yb")) {
            pattern = "yyyy-MM";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        // Fill-ins are grouped by their statistics start time formatted with that pattern, and the
        // group key becomes each value's dataTime; e.g. a yb fill-in starting 2024-05-01 gives
        // dataTime 2024-05.
        Map<String, List<ReportFillInRecordDto>> collect = reportFillInRecordDtoList.stream().collect(Collectors.groupingBy(t -> sdf.format(t.getStatisticsStartTime())));
        List<CommonFillInFactorDataDTO> commonFillInFactorDataList = Lists.newArrayList();


        for (Map.Entry<String, List<ReportFillInRecordDto>> stringListEntry : collect.entrySet()) {
            for (ReportFillInRecordDto reportFillInRecordDto : stringListEntry.getValue()) {
                // Each fill-in's JSON is read as a map from index code to FillInValueDto, and its
                // index configuration as a map from index code to config.
                Map<String, FillInValueDto> fillInValueDtoMap = JsonMapperUtil.fromJson(reportFillInRecordDto.getFillInJson(), JsonMapperUtil.contructMapType(HashMap.class, String.class, FillInValueDto.class));
                Map<String, ReportIndexConfigDto> indexConfigDtoMap = getFiledJson(reportFillInRecordDto);
                for (Map.Entry<String, FillInValueDto> stringReportIndexConfigDtoEntry : fillInValueDtoMap.entrySet()) {
                    // Only values whose text is a non-negative integer or decimal become records,
                    // e.g. 12 or 3.50 but not -1 or 1e3; values with no matching config are
                    // dropped.
                    if (isNumberOrDecimal(stringReportIndexConfigDtoEntry.getValue().getFillInValue().toString())) {
                        CommonFillInFactorDataDTO commonFillInFactorData = new CommonFillInFactorDataDTO();
                        commonFillInFactorData.setData(new BigDecimal(stringReportIndexConfigDtoEntry.getValue().getFillInValue().toString()));
                        ReportIndexConfigDto reportIndexConfigDto = indexConfigDtoMap.get(stringReportIndexConfigDtoEntry.getKey());
                        if (reportIndexConfigDto != null) {
                            // Plant id and name come from the fill-in itself, so every value of
                            // one fill-in shares them.
                            commonFillInFactorData.setWaterWorkId(reportFillInRecordDto.getJcssId());
                            commonFillInFactorData.setWaterWorkName(reportFillInRecordDto.getJcssName());
                            commonFillInFactorData.setGroupName(reportIndexConfigDto.getGroupName());
                            commonFillInFactorData.setIndexCode(reportIndexConfigDto.getIndexCode());
                            commonFillInFactorData.setIndexName(reportIndexConfigDto.getIndexName());
                            commonFillInFactorData.setUnit(reportIndexConfigDto.getUnit());
                            commonFillInFactorData.setDataTime(stringListEntry.getKey());
                            commonFillInFactorDataList.add(commonFillInFactorData);
                        }
                    }
                }
            }
        }
        // 填报因子过滤
        if (CollUtil.isNotEmpty(kanbanStatisticQueryDTO.getKanbanFactorList())) {
            // A record is kept when its index code contains any listed factor, a substring test
            // rather than equality.
            commonFillInFactorDataList = commonFillInFactorDataList.stream().filter(dto -> kanbanStatisticQueryDTO.getKanbanFactorList().stream().anyMatch(factor -> dto.getIndexCode().contains(factor))).collect(Collectors.toList());
        }
        if (Objects.nonNull(kanbanStatisticQueryDTO.getGroupName())) {
            // With a group name set, records must have a group whose name contains it; records
            // without a group are dropped.
            commonFillInFactorDataList = commonFillInFactorDataList.stream().filter(a -> Objects.nonNull(a.getGroupName()) && a.getGroupName().contains(kanbanStatisticQueryDTO.getGroupName()) ).toList();
        }
        return commonFillInFactorDataList;
    }


    /**
     * Accepts digits with an optional fractional part: "12" and "0.5" pass, while "-1", ".5",
     * "5.", "1,000" and " 5" fail.
     */
    public boolean isNumberOrDecimal(String str) {
        // 非负整数或小数
        final Pattern NUMBER_PATTERN = Pattern.compile("^\\d+(\\.\\d+)?$");
        if (str == null || str.isEmpty()) {
            return false;
        }
        return NUMBER_PATTERN.matcher(str).matches();
    }

    /**
     * Turns the fill-in's index configuration JSON into a map keyed by index code, skipping blank
     * codes and keeping the first config for a repeated code.
     */
    private Map<String, ReportIndexConfigDto> getFiledJson(ReportFillInRecordDto first) {
        List<ReportIndexConfigDto> javaList = first.getReportIndexConfigJson().toJavaList(ReportIndexConfigDto.class);
        return javaList.stream()
                .filter(t -> StrUtil.isNotBlank(t.getIndexCode()))
                .collect(Collectors.toMap(ReportIndexConfigDto::getIndexCode, Function.identity(), (a, b) -> a));
    }

    /**
     * Hutool's Assert.notNull throws IllegalArgumentException with the given message when either
     * statistics date is missing.
     */
    private void validate(KanbanStatisticQueryDTO kanbanStatisticQueryDTO) {
        Assert.notNull(kanbanStatisticQueryDTO.getStatisticsStartDate(), "统计开始时间--开始时间不能为空");
        Assert.notNull(kanbanStatisticQueryDTO.getStatisticsEndDate(), "统计开始时间--结束时间不能为空");
    }


    /**
     * Sums the values of one monitor item code, skipping nulls and counting unparsable text as 0;
     * an empty list gives 0.0. equals is called on each value's item code, so every value needs
     * one.
     */
    private double sumMonitorItemValues(List<FactorValueLiteSdkDTO> timeList, String monitorItemCode) {
        timeList = timeList.stream().filter(a -> a.getMonitorItemCode().equals(monitorItemCode)).toList();
        return timeList.stream()
                .map(FactorValueLiteSdkDTO::getValue)
                .filter(Objects::nonNull)
                .mapToDouble(value -> {
                    try {
                        return Double.parseDouble(value);
                    } catch (NumberFormatException e) {
                        // 无法解析的值按0计
                        return 0.0;
                    }
                })
                .sum();
    }

    /**
     * Returns the first company whose plant list contains the id, or null; facilityId must be
     * non-null because equals is called on it.
     */
    public  WaterCompanyFacility findWaterCompanyFacilityById(List<WaterCompanyFacility> waterCompanyFacilityList, String facilityId) {
        return waterCompanyFacilityList.stream()
                .filter(waterCompany -> waterCompany.getFacilityList().stream()
                        .anyMatch(facility -> facilityId.equals(facility.getId())))
                .findFirst()
                .orElse(null);
    }

    /**
     * Returns a one-based page; e.g. 25 items at size 10 give indexes 10 to 19 on page 2, 20 to 24
     * on page 3 and an empty list on page 4. The page is a subList view backed by the input list.
     */
    public static <T> List<T> paginate(List<T> list, int current, int size) {
        if (list == null || list.isEmpty()) {
            return new ArrayList<>();
        }

        // 校验参数（current和size最小为1）
        if (current < 1) {
            current = 1;
        }
        if (size < 1) {
            size = 10; // 默认分页大小
        }

        int startIndex = (current - 1) * size;
        int endIndex = Math.min(startIndex + size, list.size());

        // 起始索引超出列表大小时返回空列表
        if (startIndex >= list.size()) {
            return new ArrayList<>();
        }

        return list.subList(startIndex, endIndex);
    }
    /**
     * Accepts any non-blank text; whether it is a number is left to parseShutdownDuration.
     */
    private static boolean isValidShutdownDuration(String duration) {
        return duration != null && !duration.trim().isEmpty();
    }

    /**
     * 解析停运时长字符串为BigDecimal
     * <p>
     * 该方法尝试将传入的停运时长字符串解析为BigDecimal类型的数值
     * 如果解析成功，返回包含数值的Optional；
     * 如果解析失败，返回empty的Optional
     *
     * @param duration 停运时长字符串
     * @return Optional<BigDecimal> 包含解析后的数值的Optional，解析失败则为空
     */
    private static Optional<BigDecimal> parseShutdownDuration(String duration) {
        // 尝试将字符串转换为BigDecimal
        try {
            // Surrounding spaces are trimmed, so " 1.5 " gives 1.5 and "1E2" gives 100 through the
            // BigDecimal constructor, while "1.5h" is reported on standard error and yields an
            // empty Optional.
            return Optional.of(new BigDecimal(duration.trim()));

        } catch (NumberFormatException e) {
            // 如果字符串无法转换为数字，打印错误信息并返回空的Optional
            System.err.println("Invalid shutdown duration format: " + duration);
            return Optional.empty();
        }
    }

    /**
     * 按厂站归集工艺段、生产线和厂站自身的设施ID
     *
     * @param tenantId 租户ID，用于识别不同租户的数据
     * @return 返回一个Map，其中键是厂站ID，值是归属该厂站的设施ID列表
     */
    private Map<String, List<String>> getFacilityByWaterWorkId(String tenantId) {

        // 初始化用于存储厂站ID和设施ID映射关系的Map
        Map<String, List<String>> map = new HashMap<>();

        // 获取工艺段列表
        List<FacilityDTO> processSectionList = getFacilityList(tenantId,
                new HashSet<>(Arrays.asList(FacilityTypeEnum.GS_PROCESS_UNIT.name().toLowerCase(),
                        FacilityTypeEnum.WS_PROCESS_UNIT.name().toLowerCase())));

        // 获取生产线列表
        List<FacilityDTO> productionLineList = getFacilityList(tenantId,
                new HashSet<>(Arrays.asList(FacilityTypeEnum.GS_PRODUCT_LINE.name().toLowerCase(),
                        FacilityTypeEnum.WS_PRODUCT_LINE.name().toLowerCase())));

        // 获取污水处理厂和供水厂列表
        List<FacilityDTO> sewagePlantList = getFacilityList(tenantId,
                new HashSet<>(Arrays.asList(FacilityTypeEnum.SEWAGE_PLANT.name().toLowerCase(),
                        FacilityTypeEnum.WATER_SUPPLY_PLANT.name().toLowerCase())));

        // 将工艺段、生产线和处理厂按ID存入Map中，以便后续快速查找
        Map<String, FacilityDTO> processSectionMapId = processSectionList.stream()
                .collect(Collectors.toMap(FacilityDTO::getId, Function.identity(), (x1, x2) -> x1));

        // The three facility lists come from getFacilityList with two type codes each, so building
        // this map takes six remote calls.
        Map<String, FacilityDTO> productionLineMapId = productionLineList.stream()
                .collect(Collectors.toMap(FacilityDTO::getId, Function.identity(), (x1, x2) -> x1));

        Map<String, FacilityDTO> sewagePlantMapId = sewagePlantList.stream()
                .collect(Collectors.toMap(FacilityDTO::getId, Function.identity(), (x1, x2) -> x1));

        // 遍历工艺段列表，根据工艺段的生产线ID和处理厂ID来匹配关系
        processSectionList.forEach(processSection -> {
            // A process unit reaches its plant through dataJson.productLineId and then the line's
            // dataJson.sewagePlantId; dataJson must be present and the named line and plant must
            // be in the fetched lists, since the lookups are dereferenced directly.
            if (Objects.nonNull(processSection.getDataJson().get("productLineId"))) {
                // 根据生产线ID查找生产线
                FacilityDTO sxc = productionLineMapId.get(processSection.getDataJson().get("productLineId").toString());
                // 如果生产线有关联的处理厂ID，则查找处理厂并存储设施ID和处理厂的关系
                if (Objects.nonNull(sxc.getDataJson().get("sewagePlantId"))) {
                    FacilityDTO sc = sewagePlantMapId.get(sxc.getDataJson().get("sewagePlantId").toString());
                    setMap(map, processSection, sc);
                }
            }
        });

        // 遍历生产线列表，根据生产线的处理厂ID来存储设施ID和处理厂的关系
        productionLineList.forEach(productionLine -> {
            // A product line maps straight to the plant named by its sewagePlantId.
            if (Objects.nonNull(productionLine.getDataJson().get("sewagePlantId"))) {
                FacilityDTO sc = sewagePlantMapId.get(productionLine.getDataJson().get("sewagePlantId").toString());
                // 存储设施ID和处理厂的关系
                setMap(map, productionLine, sc);
            }
        });

        // 遍历处理厂列表，对于每个处理厂，自身作为其设施ID存入Map中
        sewagePlantList.forEach(sewagePlant -> {
            // Each plant also lists itself, so a plant without lines or units still has an entry,
            // and its own id is part of the facility filter used by the patrol methods.
            setMap(map, sewagePlant, sewagePlant);
        });


        // 返回厂站ID和相关设施ID的映射关系
        return map;

    }

    /**
     * 获取水处理设备信息
     *
     * @param tenantId 租户ID，用于区分不同租户的数据
     * @return 返回一个Map，其中键是厂站ID，值是归属该厂站的设备ID列表
     */
    private Map<String, List<String>> getWaterWorkDevice(String tenantId) {

        // 初始化用于存储厂站ID和设备ID映射关系的Map
        Map<String, List<String>> map = new HashMap<>();

        // 根据租户ID获取所有设备列表
        List<DeviceEntityVO> deviceEntityList = deviceEntityService.getDeviceList(tenantId, new DeviceEntityQueryDTO());

        // 获取工艺段列表
        List<FacilityDTO> processSectionList = getFacilityList(tenantId,
                new HashSet<>(Arrays.asList(FacilityTypeEnum.GS_PROCESS_UNIT.name().toLowerCase(),
                        FacilityTypeEnum.WS_PROCESS_UNIT.name().toLowerCase())));

        // 获取生产线列表
        List<FacilityDTO> productionLineList = getFacilityList(tenantId,
                new HashSet<>(Arrays.asList(FacilityTypeEnum.GS_PRODUCT_LINE.name().toLowerCase(),
                        FacilityTypeEnum.WS_PRODUCT_LINE.name().toLowerCase())));

        // 获取污水处理厂和供水厂列表
        List<FacilityDTO> sewagePlantList = getFacilityList(tenantId,
                new HashSet<>(Arrays.asList(FacilityTypeEnum.SEWAGE_PLANT.name().toLowerCase(),
                        FacilityTypeEnum.WATER_SUPPLY_PLANT.name().toLowerCase())));

        // 将工艺段、生产线和处理厂按ID存入Map中，以便后续快速查找
        Map<String, FacilityDTO> processSectionMapId = processSectionList.stream()
                .collect(Collectors.toMap(FacilityDTO::getId, Function.identity(), (x1, x2) -> x1));

        // Besides the device list, the same six facility calls as getFacilityByWaterWorkId are
        // made, and the whole map is rebuilt on each call.
        Map<String, FacilityDTO> productionLineMapId = productionLineList.stream()
                .collect(Collectors.toMap(FacilityDTO::getId, Function.identity(), (x1, x2) -> x1));

        Map<String, FacilityDTO> sewagePlantMapId = sewagePlantList.stream()
                .collect(Collectors.toMap(FacilityDTO::getId, Function.identity(), (x1, x2) -> x1));

        // 遍历设备列表，将设备ID与相应的设施ID、生产线和污水处理厂关联起来
        deviceEntityList.forEach(deviceEntityVO -> {
            // A device's facility is looked up among process units first, then product lines, then
            // plants, each by a linear scan; the first kind that holds it decides the path to the
            // plant, and devices on any other facility are left out.
            if (isIdPresentInAnyList(deviceEntityVO.getFacilityId(), processSectionList)) {
                // 从工艺段Map中获取设施信息
                FacilityDTO gyd = processSectionMapId.get(deviceEntityVO.getFacilityId());
                // 如果设施有关联的生产线ID，则从生产线Map中获取生产线信息
                if (Objects.nonNull(gyd.getDataJson().get("productLineId"))) {
                    // The product line and plant are resolved through dataJson.productLineId and
                    // dataJson.sewagePlantId, so both must be present in the fetched lists.
                    FacilityDTO sxc = productionLineMapId.get(gyd.getDataJson().get("productLineId").toString());
                    // 如果生产线有关联的污水处理厂ID，则从污水处理厂Map中获取厂信息
                    if (Objects.nonNull(sxc.getDataJson().get("sewagePlantId"))) {
                        FacilityDTO sc = sewagePlantMapId.get(sxc.getDataJson().get("sewagePlantId").toString());
                        // 将设备ID与污水处理厂ID关联起来存入Map中
                        setMap(map, deviceEntityVO, sc);
                    }
                }
            } else if (isIdPresentInAnyList(deviceEntityVO.getFacilityId(), productionLineList)) {
                // 从生产线Map中获取生产线信息
                FacilityDTO sxc = productionLineMapId.get(deviceEntityVO.getFacilityId());
                // 如果生产线有关联的污水处理厂ID，则从污水处理厂Map中获取厂信息
                if (Objects.nonNull(sxc.getDataJson().get("sewagePlantId"))) {
                    // A device on a product line reaches its plant in one step through the line's
                    // sewagePlantId.
                    FacilityDTO sc = sewagePlantMapId.get(sxc.getDataJson().get("sewagePlantId").toString());
                    // 将设备ID与污水处理厂ID关联起来存入Map中
                    setMap(map, deviceEntityVO, sc);
                }
            } else if (isIdPresentInAnyList(deviceEntityVO.getFacilityId(), sewagePlantList)) {
                // 从污水处理厂Map中获取厂信息
                FacilityDTO sc = sewagePlantMapId.get(deviceEntityVO.getFacilityId());
                // 将设备ID与污水处理厂ID关联起来存入Map中
                setMap(map, deviceEntityVO, sc);
            }
        });


        // 返回厂站ID和相关设备ID的映射关系
        return map;
    }

    /**
     * 将设施ID添加到其所属厂站ID对应的列表中
     *
     * @param map 映射表，键为厂站ID，值为设施ID列表
     * @param dx  设施对象，提供要添加的设施ID
     * @param sc  厂站对象，提供厂站ID
     */
    private void setMap(Map<String, List<String>> map, FacilityDTO dx, FacilityDTO sc) {
        // 如果映射表中已存在当前厂站的ID列表，则直接添加新设施ID
        if (map.containsKey(sc.getId())) {
            // A plant's list is created with its first facility and appended to afterwards, so ids
            // keep the order in which facilities were visited.
            List<String> list = map.get(sc.getId());
            list.add(dx.getId());
            map.put(sc.getId(), list);
        } else {
            // 如果映射表中不存在当前厂站的ID列表，则创建新列表并添加新设施ID
            List<String> list = new ArrayList<>();
            list.add(dx.getId());
            map.put(sc.getId(), list);
        }
    }

    /**
     * 设置设备实体列表到映射表中
     * <p>
     * 本函数通过将设备实体的ID添加到对应站点ID的列表中，来更新站点ID与设备实体ID的映射关系
     * 如果站点ID已存在于映射表中，则将设备实体ID添加到已存在的列表中
     * 如果站点ID不存在，则创建一个新列表，包含当前设备实体ID，并将其加入映射表
     *
     * @param map            映射表，键为站点ID，值为设备实体ID列表
     * @param deviceEntityVO 设备实体对象，包含设备实体ID
     * @param sc             站点对象，包含站点ID
     */
    private void setMap(Map<String, List<String>> map, DeviceEntityVO deviceEntityVO, FacilityDTO sc) {
        // 如果映射表中已存在当前站点ID的列表，则直接添加新设备实体ID
        if (map.containsKey(sc.getId())) {
            // Device ids are appended in device-list order; each device takes at most one branch
            // in getWaterWorkDevice, so it is added once per call.
            List<String> list = map.get(sc.getId());
            list.add(deviceEntityVO.getId());
            map.put(sc.getId(), list);
        } else {
            // 如果映射表中不存在当前站点ID的列表，则创建新列表，添加新设备实体ID，并将其加入映射表
            List<String> list = new ArrayList<>();
            list.add(deviceEntityVO.getId());
            map.put(sc.getId(), list);
        }
    }

    /**
     * 判断给定的ID是否存在于设施列表中。
     *
     * @param targetId 要检查的目标设施ID。
     * @param list     包含设施信息的列表。
     * @return 如果目标ID存在于列表中，则返回true；否则返回false。
     */
    public boolean isIdPresentInAnyList(String targetId, List<FacilityDTO> list) {
        // 检查是否存在任何一个设施的ID与目标ID匹配。
        return Stream.of(list)
                .flatMap(Collection::stream)
                .anyMatch(dto -> dto.getId().equals(targetId));
    }

    /**
     * 根据类型编码列表获取设施列表
     *
     * @param tenantId 租户ID，用于区分不同租户的数据
     * @param typeCode 设施类型编码集合，用于过滤特定类型的设施
     * @return 返回包含所有指定类型设施的列表
     */
    private List<FacilityDTO> getFacilityList(String tenantId, Set<String> typeCode) {
        // 初始化用于存储设施数据的列表
        List<FacilityDTO> list = new ArrayList<>();

        // 遍历每个类型编码，获取对应的设施数据，并将其添加到总列表中
        typeCode.forEach(t -> {
            // 创建设施查询数据传输对象（DTO），并设置其类型编码为当前遍历到的类型
            FacilitySearchDTO f = new FacilitySearchDTO();
            // One remote call is made per type code, and the results are concatenated in the set's
            // iteration order without removing duplicates.
            f.setTypeCode(t);
            // 通过Jcss服务获取符合条件的设施列表，并将其添加到总列表中
            list.addAll(jcssService.getList(tenantId, f));
        });

        // 返回包含所有设施数据的列表
        return list;
    }
}
