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

import jakarta.annotation.Resource;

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

@Slf4j
@Service
public class StatisticsServiceImpl implements StatisticsService {

    @Resource
    private IZhxtService zhxtService;

    @Resource
    private IJcssService jcssService;

    @Resource
    private IDeviceEntityService deviceEntityService;

    @Resource
    private IDeviceConfigService deviceConfigService;

    @Resource
    private DeviceLifeCircleService deviceLifeCircleService;

    @Resource
    private IFactorHistoryService factorHistoryService;

    @Resource
    private IDeviceAlarmService deviceAlarmService;

    @Resource
    private IXcglService xcglService;

    @Resource
    private IZhswXcglService zhswXcglService;

    @Resource
    private CommonService commonService;

    @Resource
    private IZhswCqaqscService iZhswCqaqscService;

    @Resource
    private AnnualProductionPlanService annualProductionPlanService;// 年度规划

    @Resource
    private WaterPlantStandardService waterPlantStandardService;
    private static final String SCX_KEY = "productLineId";
    private static final String SC_KEY = "sewagePlantId";
    private static final String PROCESS_DEFINITION_KEY = "water_work_order";
    private static final String NH3 = "fk_w_wq_in_nh3";
    private static final String IN_WATER = "化验";
    private static final String OUT_WATER = "在线";

    private static final List<String> OUT_FACTORS = Arrays.asList("fk_w_wq_out_ph", "fk_w_wq_out_tn", "fk_w_wq_out_tp",
            "fk_w_wq_out_cod", "fk_w_wq_out_nh3", "fk_w_wq_out_wd");
    private static final List<String> IN_FACTORS = Arrays.asList("fk_w_wq_in_ph", "fk_w_wq_in_tn", "fk_w_wq_in_tp", "fk_w_wq_in_ss", "fk_w_wq_in_cod", "fk_w_wq_in_nh3");

    /**
     * 获取工单处理情况
     */
    @Override
    public List<WorkOrderProcessingDTO> getWorkOrderProcessing(StatisticsQueryDTO query) {
        List<WorkOrderProcessingDTO> list = new ArrayList<>();
        CaseInfoQueryDTO params = new CaseInfoQueryDTO();
        params.setProcessDefinitionKey(PROCESS_DEFINITION_KEY);
        if (Objects.nonNull(query.getStartTime())) {
            params.setReportDateStart(LocalDate.parse(query.getStartTime()));
        }
        if (Objects.nonNull(query.getEndTime())) {
            params.setReportDateEnd(LocalDate.parse(query.getEndTime()));
        }
        List<CaseInfoVO> caseInfoList = zhxtService.allCaseDetailList(query.getTenantId(),
                query.getUserId(), params);
        if (Objects.nonNull(query.getWaterWorkId())) {
            Map<String, List<String>> map = getWaterWorkDevice(query.getTenantId());
            log.error("此污水厂id：{} 对应的设备id为：{}", query.getWaterWorkId(), map);
            List<String> facilityIds = map.get(query.getWaterWorkId());
            // A case counts for the plant when its own objId is one of the plant's facility ids,
            // or when the first entry of its case object list is. If the plant has no facility
            // ids, every case is dropped.
            caseInfoList = caseInfoList.stream().filter(a -> CollUtil.isNotEmpty(facilityIds)
                            && (facilityIds.contains(a.getObjId()) || (CollUtil.isNotEmpty(a.getCaseObjectList()) && facilityIds.contains(a.getCaseObjectList().getFirst().getObjId()))))
                    .toList();
        }
        DateField unit = DateField.MONTH;
        String format = "yyyy-MM";

        // Any time type other than the HOUR key falls back to monthly buckets. getTimeType must
        // not be null.
        if (query.getTimeType().equals(TimeTypeEnum.HOUR.getKey())) {
            unit = DateField.HOUR;
            format = "yyyy-MM-dd HH";
        }
        // Both report dates must be set here: when the query has no start or end time,
        // getReportDateStart/End is null and this call throws. The range runs from 00:00:00 of the
        // first day to 23:59:59 of the last, in the system default zone, stepping by month or by
        // hour.
        List<DateTime> dateTimes = DateUtil.rangeToList(Date.from(params.getReportDateStart().atStartOfDay().atZone(ZoneId.systemDefault()).toInstant()),
                Date.from(params.getReportDateEnd().atTime(23, 59, 59).atZone(ZoneId.systemDefault()).toInstant()),
                unit);
        for (DateTime dateTime : dateTimes) {
            WorkOrderProcessingDTO workOrderProcessingDTO = new WorkOrderProcessingDTO();
            String time = dateTime.toString(format);

            // Buckets are matched by substring on the formatted case time, so the bucket string
            // must be a prefix of "yyyy-MM-dd HH:mm:ss". For example "2024-03" matches every case
            // in March, and "2024-03-05 14" matches only that hour.
            List<CaseInfoVO> timeList = caseInfoList.stream()
                    .filter(a -> DateUtil.format(a.getCaseTime(), "yyyy-MM-dd HH:mm:ss").contains(time))
                    .toList();
            //3已归档
            Map<Integer, List<CaseInfoVO>> cMap = timeList.stream().filter(e -> Objects.nonNull(e.getStatus()))
                    .collect(Collectors.groupingBy(CaseInfoVO::getStatus));
            // Status 3 means archived, and archived cases are the ones counted as handled.
            List<CaseInfoVO> closed = cMap.get(3);

            workOrderProcessingDTO.setTime(time);
            workOrderProcessingDTO.setOrderNum(timeList.size());
            if (CollUtil.isNotEmpty(closed)) {
                // dealNum and rate stay unset, rather than 0, when no case in the bucket is
                // archived.
                workOrderProcessingDTO.setDealNum(closed.size());
            }
            if (CollUtil.isNotEmpty(timeList) && CollUtil.isNotEmpty(closed)) {
                // The rate is a percentage with two decimals, rounded half up: 7 closed cases out
                // of 9 gives 77.78. It is left null when the bucket has no cases, so it never
                // divides by zero.
                workOrderProcessingDTO.setRate("" + BigDecimal.valueOf(closed.size()).multiply(BigDecimal.valueOf(100)).divide(BigDecimal.valueOf(timeList.size()), 2, RoundingMode.HALF_UP).doubleValue());
            }
            list.add(workOrderProcessingDTO);
        }
        return list;
    }

    /**
     * Returns every calendar year touched by the two yyyy-MM-dd dates as a comma-separated list.
     * For example 2023-11-01 to 2025-02-01 gives "2023,2024,2025". If the end year is before the
     * start year, the result is an empty string.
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
     * Produces one entry per requested year, summing the estimate costs of that year's budget
     * rows. A year with no rows gets 0. Output order follows the Set's iteration order, not the
     * order of the input string. A row with a null estimate cost makes the sum throw.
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

    @Override
    public List<DeviceMaintenanceStatisticBudgetGeneralDTO> getDeviceMaintenanceBudget(StatisticsQueryDTO query) {
        List<DeviceMaintenanceStatisticBudgetGeneralDTO> dtoList = new ArrayList<>();
        DeviceMaintenanceBudgeQueryDTO deviceMaintenanceQueryDTO = new DeviceMaintenanceBudgeQueryDTO();
        deviceMaintenanceQueryDTO.setTenantId(query.getTenantId());
        deviceMaintenanceQueryDTO.setSewagePlantIds(query.getWaterWorkId());
        deviceMaintenanceQueryDTO.setType(query.getType());
        String years = getYearsBetweenDates(query.getStartTime(), query.getEndTime());
        deviceMaintenanceQueryDTO.setYears(years);
        List<DeviceMaintenanceBudgetDTO> budgetList = deviceLifeCircleService.simpleList(deviceMaintenanceQueryDTO);
        // With no plant given, only budget rows that belong to the tenant's sewage plants are
        // kept.
        if (Objects.isNull(query.getWaterWorkId())) {
            List<FacilityDTO> sewagePlantList = getFacilityList(query.getTenantId(), new HashSet<>(Arrays.asList(FacilityTypeEnum.SEWAGE_PLANT.name().toLowerCase())));
            List<String> sewagePlantIds = sewagePlantList.stream().map(FacilityDTO::getId).toList();
            budgetList = budgetList.stream()
                    .filter(a -> sewagePlantIds.contains(a.getSewagePlantId()))
                    .toList();
        }
        List<DeviceMaintenanceBudgetYearDTO> yearList = summarizeByYear(budgetList, years);

        DeviceMaintenanceQueryDTO queryDTO = new DeviceMaintenanceQueryDTO();
        queryDTO.setTenantId(query.getTenantId());
        LocalDateTime startTime = LocalDate.parse(query.getStartTime()).atStartOfDay();
        LocalDateTime endTime = LocalDate.parse(query.getEndTime()).atTime(23, 59, 59);
        // Maintenance records are fetched for the whole calendar years that cover the range. This
        // is needed because each month shows a cumulative year-to-date spend, which includes
        // months before the query start.
        LocalDateTime yearStart = startTime.toLocalDate().withDayOfYear(1).atStartOfDay();
        LocalDateTime yearEnd = endTime.toLocalDate().withDayOfYear(endTime.toLocalDate().lengthOfYear()).atTime(23, 59, 59);
        queryDTO.setReportStartTime(DateUtil.format(yearStart, "yyyy-MM-dd HH:mm:ss"));
        queryDTO.setReportEndTime(DateUtil.format(yearEnd, "yyyy-MM-dd HH:mm:ss"));
        queryDTO.setRootFacilityId(query.getWaterWorkId());
        queryDTO.setStatus(DeviceMaintenanceStatusEnum.COMPLETED.getKey());
        List<DeviceMaintenanceDTO> deviceMaintenances = deviceLifeCircleService.simpleMaintenanceList(queryDTO);
        // The type filter on maintenance records is applied here, after the fetch. getType on a
        // record must not be null when a type is queried.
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
        List<DateTime> dateTimes = DateUtil.rangeToList(Date.from(startTime.atZone(ZoneId.systemDefault()).toInstant()),
                Date.from(endTime.atZone(ZoneId.systemDefault()).toInstant()),
                DateField.MONTH);
        for (DeviceMaintenanceBudgetYearDTO budgetYearDTO : yearList) {
            DeviceMaintenanceStatisticBudgetGeneralDTO dto = new DeviceMaintenanceStatisticBudgetGeneralDTO();
            List<DeviceMaintenanceStatisticBudgetDTO> list = new ArrayList<>();
            dto.setValues(list);
            dto.setGeneralBudget(budgetYearDTO);
            dtoList.add(dto);
            for (DateTime dateTime : dateTimes) {
                // Only months that fall in this budget's year are listed under it, so a multi-year
                // range is split into one group per year.
                if (dateTime.toLocalDateTime().getYear() != budgetYearDTO.getYear().intValue()) {
                    continue;
                }
                DeviceMaintenanceStatisticBudgetDTO deviceMaintenanceStatisticBudget = new DeviceMaintenanceStatisticBudgetDTO();
                // 获取该月的最后一天
                LocalDateTime localDateTime = dateTime.toLocalDateTime().with(TemporalAdjusters.lastDayOfMonth()).withHour(23).withMinute(59).withSecond(59);
                String time = dateTime.toString("yyyy-MM");
                //维修费用
                List<DeviceMaintenanceDTO> timeList = deviceMaintenances.stream()
                        .filter(a -> (a.getReportTime().getYear() == budgetYearDTO.getYear().intValue()) && localDateTime.isAfter(a.getReportTime()))
                        .toList();

                deviceMaintenanceStatisticBudget.setMonth(time);
                // Budget and used amounts are reported in units of 10,000, rounded to two
                // decimals: 1,234,567 becomes 123.46.
                deviceMaintenanceStatisticBudget.setGeneralBudget(budgetYearDTO.getGeneralBudget().divide(BigDecimal.valueOf(10000), 2, RoundingMode.HALF_UP).doubleValue());

                if (CollUtil.isNotEmpty(timeList)) {
                    BigDecimal sparePartsCost = timeList.stream().map(DeviceMaintenanceDTO::getSparePartsCost).filter(Objects::nonNull).reduce(BigDecimal.ZERO, BigDecimal::add);
                    BigDecimal otherCost = timeList.stream().map(DeviceMaintenanceDTO::getOtherCost).filter(Objects::nonNull).reduce(BigDecimal.ZERO, BigDecimal::add);
                    BigDecimal all = sparePartsCost.add(otherCost);
                    deviceMaintenanceStatisticBudget.setUsedBudget(all.divide(BigDecimal.valueOf(10000), 2, RoundingMode.HALF_UP).doubleValue());

                    // The rate is checked against the rounded budget, so a budget under 50 rounds
                    // to 0.00 and gets no rate. The divisor is that rounded figure multiplied back
                    // by 10,000, not the raw budget.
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
        MonitorItemCodeDTO monitorItemCodeDTO = new MonitorItemCodeDTO();
        List<MonitorItemCodeValueDTO> list = new ArrayList<>();
        monitorItemCodeDTO.setValues(list);
        MonitorFactorQuerySdkDTO queryDTO = new MonitorFactorQuerySdkDTO();
        queryDTO.setMonitorItemCode(query.getMonitorItemCode());
        queryDTO.setCollectFrequency(FactorCollectFrequencyEnum.HOUR_COLLECT.getKey());
        queryDTO.setDeviceId(query.getDeviceId());
        // Without a device id, an empty result is returned before any remote call is made.
        if (Objects.isNull(query.getDeviceId())) {
            return monitorItemCodeDTO;
        }
        // Only total inflow carries a design-capacity limit, which is read from the plant's
        // sewageTreatmentDesign field. A value that is not numeric throws NumberFormatException.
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
        // Threshold details are taken only from the first alarm definition that is returned.
        if (CollUtil.isNotEmpty(limitList) && Objects.nonNull(limitList.getFirst().getRuleParam())) {
            monitorItemCodeDTO.setRuleDetails(limitList.getFirst().getRuleParam().getThresholdRuleDetails());
        }

        // One entry is produced per hour across the whole day range, including hours that have no
        // data, whose value stays null.
        List<DateTime> dateTimes = DateUtil.rangeToList(startTime, endTime, DateField.HOUR);

        for (DateTime dateTime : dateTimes) {
            MonitorItemCodeValueDTO monitorItemCodeValueDTO = new MonitorItemCodeValueDTO();
            String time = dateTime.toString("yyyy-MM-dd HH");
            // Hourly samples are matched by substring on timeDesc, so the "yyyy-MM-dd HH" bucket
            // string has to appear inside that text.
            List<FactorValueLiteSdkDTO> timeList = historyList.stream()
                    .filter(a -> a.getTimeDesc().contains(time))
                    .toList();
            monitorItemCodeValueDTO.setHour(time);

            if (CollUtil.isNotEmpty(timeList)) {
                // All samples in the hour are added together, not averaged. A value that cannot be
                // parsed counts as 0, and null values are skipped.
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

}
