package com.valdanix.zhsw.chengfa.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateField;
import cn.hutool.core.date.DateTime;
import cn.hutool.core.date.DateUtil;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityDTO;
import com.valdanix.zhsw.chengfa.dto.query.StatisticsQueryDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.WaterCompanyFacility;
import com.valdanix.zhsw.chengfa.dto.response.statistic.DeviceMaintenanceCostDTO;
import com.valdanix.zhsw.chengfa.dto.response.statistic.DeviceMaintenanceDowntimeDTO;
import com.valdanix.zhsw.chengfa.dto.response.statistic.WholeDeviceMaintenanceCostDTO;
import com.valdanix.zhsw.chengfa.dto.response.statistic.WholeDeviceMaintenanceDownTimeDTO;
import com.valdanix.zhsw.chengfa.service.api.StatisticsService;
import com.valdanix.zhsw.device.life.circle.api.DeviceLifeCircleService;
import com.valdanix.zhsw.device.life.circle.dto.query.DeviceMaintenanceBudgeQueryDTO;
import com.valdanix.zhsw.device.life.circle.dto.query.DeviceMaintenanceQueryDTO;
import com.valdanix.zhsw.device.life.circle.dto.response.basic.DeviceMaintenanceBudgetDTO;
import com.valdanix.zhsw.device.life.circle.dto.response.basic.DeviceMaintenanceDTO;

import javax.annotation.Resource;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;
import org.springframework.stereotype.Service;

@Service
public class StatisticsServiceImpl implements StatisticsService {

    @Resource
    private DeviceLifeCircleService deviceLifeCircleService;


    /**
     * Collects the maintenance records for the companies' facilities between the query's start and
     * end dates. This also overwrites query.waterWorkId, and later steps read that value back.
     */
    private List<DeviceMaintenanceDTO> getDeviceMaintenance(StatisticsQueryDTO query, List<WaterCompanyFacility> waterCompanyFacilityList) {
        List<String> waterWorkId = new ArrayList<>();
        waterCompanyFacilityList.forEach(l -> {
            waterWorkId.addAll(l.getFacilityList().stream().map(FacilityDTO::getId).toList());
        });
        if (CollUtil.isNotEmpty(waterWorkId)) {
            query.setWaterWorkId(String.join(",", waterWorkId));
        }else {
            // With no facility ids, the root facility filter gets the placeholder "-1" instead of
            // an empty value, so it is never left blank.
            query.setWaterWorkId("-1");
        }
        DeviceMaintenanceQueryDTO queryDTO = new DeviceMaintenanceQueryDTO();
        queryDTO.setTenantId(query.getTenantId());
        LocalDateTime startTime = LocalDate.parse(query.getStartTime()).atStartOfDay();
        // The end date is widened to 23:59:59 so that records reported during the last day are
        // still in range.
        LocalDateTime endTime = LocalDate.parse(query.getEndTime()).atTime(23, 59, 59);

        queryDTO.setReportStartTime(DateUtil.format(startTime, "yyyy-MM-dd HH:mm:ss"));
        queryDTO.setReportEndTime(DateUtil.format(endTime, "yyyy-MM-dd HH:mm:ss"));
        queryDTO.setRootFacilityIds(query.getWaterWorkId());
        // 查询时间范围内的设备维护记录
        List<DeviceMaintenanceDTO> deviceMaintenances = deviceLifeCircleService.simpleMaintenanceList(queryDTO);
        // The type filter runs in memory after the remote fetch, so simpleMaintenanceList itself
        // is called without a type.
        if (Objects.nonNull(query.getType())) {
           deviceMaintenances =  deviceMaintenances.stream().filter(a->a.getType().equals(query.getType())).toList();
        }
        return deviceMaintenances;
    }

    /**
     * Budgets are fetched by tenant, type and the years the date range spans. They are then
     * narrowed to the companies' facilities by sewage plant id.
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
        // With no facility ids the result is an empty list. Budget totals then come to zero and no
        // rate is set.
        if (CollUtil.isEmpty(waterWorkIds)) {
            return new ArrayList<>();
        }
        // This keeps only budgets whose sewage plant is one of the companies' facilities.
        list = list.stream().filter(a->waterWorkIds.contains(a.getSewagePlantId())).collect(Collectors.toList());
        return list;
    }

    @Override
    public WholeDeviceMaintenanceCostDTO getWholeDeviceMaintenanceCost(StatisticsQueryDTO query) {
        WholeDeviceMaintenanceCostDTO wholeDeviceMaintenanceCost = new WholeDeviceMaintenanceCostDTO();
        // 根据租户id、用户id、排水公司id 获取 公司厂站关系
        List<WaterCompanyFacility> waterCompanyFacilityList = getWaterCompany(query.getTenantId(), query.getUserId(), query.getWaterCompanyIds());
        // With no company-facility relation, an empty DTO is returned and every figure stays
        // unset.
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
        // All amounts are summed in yuan and stored in 万元 with two decimals. For example, 123456
        // yuan becomes 12.35.
        wholeDeviceMaintenanceCost.setOutPlanCost(unplannedCost.divide(BigDecimal.valueOf(10000), 2, RoundingMode.HALF_UP));
//        本年累计使用预算（元）
        BigDecimal totalCost = deviceMaintenances.stream().filter(dto -> dto.getTotalCost() != null)
                .map(DeviceMaintenanceDTO::getTotalCost)
                .reduce(BigDecimal.ZERO, BigDecimal::add);
        // This total covers every record with a cost, whatever its source, so it can exceed
        // in-plan plus out-of-plan when other source values appear.
        wholeDeviceMaintenanceCost.setExecutiveBudget(totalCost.divide(BigDecimal.valueOf(10000), 2, RoundingMode.HALF_UP));
//        本年总费用（元）
        List<DeviceMaintenanceBudgetDTO> budgetList = getDeviceMaintenanceBudget(query, waterCompanyFacilityList);
        BigDecimal budgetTotalCost = budgetList.stream().filter(dto -> dto.getEstimateCost() != null)
                .map(DeviceMaintenanceBudgetDTO::getEstimateCost)
                .reduce(BigDecimal.ZERO, BigDecimal::add);
        // The budget total comes from estimateCost, not from the maintenance records.
        wholeDeviceMaintenanceCost.setTotalCost(budgetTotalCost.divide(BigDecimal.valueOf(10000), 2, RoundingMode.HALF_UP));

//        预算执行率(%)=“本年累计使用预算（元）”/“本年总费用（元）”*100%（精度2位小数）
        if(budgetTotalCost.compareTo(BigDecimal.ZERO)>0){
            // The rate is worked out from the already rounded 万元 values, not the raw yuan sums.
            // For example, 1.23 × 100 / 4.56 gives 26.97. The guard above keeps the divisor from
            // being zero in yuan; a budget under 50 yuan would still round to 0.00 万元 here.
            wholeDeviceMaintenanceCost.setRate(wholeDeviceMaintenanceCost.getExecutiveBudget().multiply(BigDecimal.valueOf(100)).divide(wholeDeviceMaintenanceCost.getTotalCost(), 2, RoundingMode.HALF_UP).toString());
        }

        /** 按月统计设备维护费用情况 */
        LocalDateTime startTime = LocalDate.parse(query.getStartTime()).atStartOfDay();
        LocalDateTime endTime = LocalDate.parse(query.getEndTime()).atTime(23, 59, 59);

        // Produces one entry per month step, beginning at the start date. Each entry becomes one
        // bucket labelled yyyy-MM.
        List<DateTime> dateTimes = DateUtil.rangeToList(Date.from(startTime.atZone(ZoneId.systemDefault()).toInstant()), Date.from(endTime.atZone(ZoneId.systemDefault()).toInstant()), DateField.MONTH);
        List<DeviceMaintenanceCostDTO> list = new ArrayList<>();
        BigDecimal executiveBudget = BigDecimal.ZERO;
        for (DateTime dateTime : dateTimes) {
            DeviceMaintenanceCostDTO deviceMaintenanceCostDTO = new DeviceMaintenanceCostDTO();
            String time = dateTime.toString("yyyy-MM");
            // Records are matched to a month when their formatted report time contains the
            // "yyyy-MM" label.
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
            if(wholeDeviceMaintenanceCost.getTotalCost().compareTo(BigDecimal.ZERO)>0){
                // The 万元 budget is scaled back to yuan, so the result is a percentage. For
                // example, 5000 yuan so far × 100 / (2.00 × 10000) gives 25.00.
                deviceMaintenanceCostDTO.setRate(executiveBudget.divide(wholeDeviceMaintenanceCost.getTotalCost().multiply(BigDecimal.valueOf(10000)),2,RoundingMode.HALF_UP).toString());
            }
            list.add(deviceMaintenanceCostDTO);
        }
        wholeDeviceMaintenanceCost.setList(list);


        /** 按公司统计预算执行率 */
        List<DeviceMaintenanceCostDTO> rateList = new ArrayList<>();
        // The list is attached before it is filled, so the later additions and the sort appear in
        // the returned DTO.
        wholeDeviceMaintenanceCost.setRateList(rateList);
        BigDecimal finalTotalCost = BigDecimal.ZERO;
        for (WaterCompanyFacility l : waterCompanyFacilityList) {
            DeviceMaintenanceCostDTO deviceMaintenanceCostDTO = new DeviceMaintenanceCostDTO();
            // The label is the year part of the start date string, for example 2024 from
            // 2024-03-01.
            deviceMaintenanceCostDTO.setTime(query.getStartTime().split("-")[0]);
            rateList.add(deviceMaintenanceCostDTO);
            deviceMaintenanceCostDTO.setName(l.getWaterCompany().getName());

            List<String> facilityIds = l.getFacilityList().stream().map(FacilityDTO::getId).toList();

            // A record counts for a company when its sewage plant id is one of that company's
            // facility ids.
            List<DeviceMaintenanceDTO> facilityIdDeviceMaintenances = deviceMaintenances.stream().filter(a ->
                    facilityIds.contains(a.getSewagePlantId())
            ).toList();
            //            本年累计使用预算（元）
          BigDecimal facilityIdTotalCost = facilityIdDeviceMaintenances.stream().filter(dto -> dto.getTotalCost() != null).map(DeviceMaintenanceDTO::getTotalCost)
                    .reduce(BigDecimal.ZERO, BigDecimal::add);
            deviceMaintenanceCostDTO.setExecutiveBudget(facilityIdTotalCost.divide(BigDecimal.valueOf(10000), 2, RoundingMode.HALF_UP));
            // finalTotalCost is the sum of all companies' spending in yuan, used as the
            // denominator for each company's share.
            finalTotalCost = finalTotalCost.add(facilityIdTotalCost.setScale(2, RoundingMode.HALF_UP));

//        本年总费用（元）
            List<DeviceMaintenanceBudgetDTO> facilityIdBudgetList = budgetList.stream().filter(a -> facilityIds.contains(a.getSewagePlantId())).toList();
            BigDecimal facilityIdBudgetTotalCost = facilityIdBudgetList.stream().filter(dto -> dto.getEstimateCost() != null).map(DeviceMaintenanceBudgetDTO::getEstimateCost)
                    .reduce(BigDecimal.ZERO, BigDecimal::add);
            deviceMaintenanceCostDTO.setTotalCost(facilityIdBudgetTotalCost.divide(BigDecimal.valueOf(10000), 2, RoundingMode.HALF_UP));

//        预算执行率(%)=“本年累计使用预算（元）”/“本年总费用（元）”*100%（精度2位小数）
            if(facilityIdBudgetTotalCost.compareTo(BigDecimal.ZERO)>0){
                // The company rate is based on raw yuan values, unlike the overall rate, which
                // uses rounded 万元.
                deviceMaintenanceCostDTO.setRate(facilityIdTotalCost.multiply(BigDecimal.valueOf(100)).divide(facilityIdBudgetTotalCost, 2, RoundingMode.HALF_UP).toString());
            }
        }

        for (DeviceMaintenanceCostDTO l : rateList) {
            if (finalTotalCost.compareTo(BigDecimal.ZERO) > 0) {
                // The total is converted to 万元 so it matches executiveBudget's unit. For example,
                // 3.00 × 100 / 12.00 gives 25.00.
                BigDecimal dividend = finalTotalCost.divide(BigDecimal.valueOf(10000), 2, RoundingMode.HALF_UP);
                // Each company's share of all spending is set only when there was some spending.
                l.setExecutiveBudgetRate(l.getExecutiveBudget().multiply(BigDecimal.valueOf(100)).divide(dividend, 2, RoundingMode.HALF_UP).toString());
            }
        }
        // 按执行率数值降序，无执行率的排在最后
        rateList.sort(Comparator.comparing((DeviceMaintenanceCostDTO dto) -> dto.getRate() == null ? null : new BigDecimal(dto.getRate()), Comparator.nullsLast(Comparator.<BigDecimal>reverseOrder())));

        return wholeDeviceMaintenanceCost;
    }

    @Override
    public WholeDeviceMaintenanceDownTimeDTO getWholeDeviceMaintenanceDownTime(StatisticsQueryDTO query) {
        WholeDeviceMaintenanceDownTimeDTO wholeDeviceMaintenanceDownTime = new WholeDeviceMaintenanceDownTimeDTO();
        // 根据租户id、用户id、排水公司id 获取 公司厂站关系
        List<WaterCompanyFacility> waterCompanyFacilityList = getWaterCompany(query.getTenantId(), query.getUserId(), query.getWaterCompanyIds());
        if (CollUtil.isEmpty(waterCompanyFacilityList)) {
            // With no company-facility relation, an empty DTO is returned and no figure is set.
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
        // The total covers every record regardless of source, so it can exceed in-plan plus
        // out-of-plan.
        wholeDeviceMaintenanceDownTime.setTotalHour(totalShutdown);


        //        按月统计设备维护停机时长
        LocalDateTime startTime = LocalDate.parse(query.getStartTime()).atStartOfDay();
        LocalDateTime endTime = LocalDate.parse(query.getEndTime()).atTime(23, 59, 59);

        // This uses the same monthly bucketing as the cost statistics, one entry per month step
        // from the start date.
        List<DateTime> dateTimes = DateUtil.rangeToList(Date.from(startTime.atZone(ZoneId.systemDefault()).toInstant()), Date.from(endTime.atZone(ZoneId.systemDefault()).toInstant()), DateField.MONTH);
        List<DeviceMaintenanceDowntimeDTO> list = new ArrayList<>();
        for (DateTime dateTime : dateTimes) {
            DeviceMaintenanceDowntimeDTO deviceMaintenanceDowntimeDTO = new DeviceMaintenanceDowntimeDTO();
           String time = dateTime.toString("yyyy-MM");
           // Records are matched to a month when their formatted report time contains the
           // "yyyy-MM" label.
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
        // The list is attached before it is filled, so the later additions and the sort appear in
        // the returned DTO.
        wholeDeviceMaintenanceDownTime.setRateList(rateList);
        // This alias is a local that is never reassigned, so the lambda below can capture it.
        List<DeviceMaintenanceDTO> finalDeviceMaintenances = deviceMaintenances;
        BigDecimal totalTime = BigDecimal.ZERO;
        for (WaterCompanyFacility l : waterCompanyFacilityList) {
            DeviceMaintenanceDowntimeDTO deviceMaintenanceDowntimeDTO = new DeviceMaintenanceDowntimeDTO();
            // The label is the year part of the start date string.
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
            // The in-plan share is set only when the company has some shutdown time, which avoids
            // dividing by zero.
            if(facilityTotalShutdown.compareTo(BigDecimal.ZERO)>0){
                deviceMaintenanceDowntimeDTO.setInPlanHourRate(facilityPlannedShutdown.multiply(BigDecimal.valueOf(100)).divide(facilityTotalShutdown, 2, RoundingMode.HALF_UP).toString());
            }
        }

        for (DeviceMaintenanceDowntimeDTO l : rateList) {
            if (totalTime.compareTo(BigDecimal.ZERO) > 0) {
                // This is each company's share of all companies' shutdown hours. For example, 12 h
                // out of 48 h gives 25.00.
                l.setTotalHourRate(l.getTotalHour().multiply(BigDecimal.valueOf(100)).divide(totalTime, 2, RoundingMode.HALF_UP).toString());
            }
        }
        // 按计划内停机时长占比数值降序，无占比的排在最后
        rateList.sort(Comparator.comparing((DeviceMaintenanceDowntimeDTO dto) -> dto.getInPlanHourRate() == null ? null : new BigDecimal(dto.getInPlanHourRate()), Comparator.nullsLast(Comparator.<BigDecimal>reverseOrder())));

        return wholeDeviceMaintenanceDownTime;
    }
}
