package com.valdanix.zhsw.chengfa.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateField;
import cn.hutool.core.date.DateTime;
import cn.hutool.core.date.DateUtil;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityDTO;
import com.valdanix.zhsw.chengfa.dto.query.AnnualProductionPlanQueryDTO;
import com.valdanix.zhsw.chengfa.dto.query.KanbanStatisticQueryDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.AnnualProductionPlanDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.EquipmentWaterDepartmentDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.WaterCompanyFacility;
import com.valdanix.zhsw.chengfa.dto.response.statistic.CommonFillInFactorDataDTO;
import com.valdanix.zhsw.chengfa.dto.response.statistic.ComprehensiveTreatmentDTO;
import com.valdanix.zhsw.chengfa.dto.response.statistic.ComprehensiveTreatmentMonthDTO;
import com.valdanix.zhsw.chengfa.dto.response.statistic.ComprehensiveWaterDTO;
import com.valdanix.zhsw.chengfa.service.api.AnnualProductionPlanService;
import com.valdanix.zhsw.chengfa.service.api.StatisticsService;

import javax.annotation.Resource;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

@Service
public class StatisticsServiceImpl implements StatisticsService {

    @Resource
    private AnnualProductionPlanService annualProductionPlanService;

    /**
     * 获取同比
     *
     * @param query                    查询条件
     * @param waterCompanyFacilityList 设备信息
     * @return 集合
     */
    private Map<String, List<CommonFillInFactorDataDTO>> getTbValue(KanbanStatisticQueryDTO query, List<WaterCompanyFacility> waterCompanyFacilityList, Map<String, AnnualProductionPlanDTO> finalAnnualProductionPlanDTOMap) {
        // Shifts both bounds back one year in the system time zone and writes them into the passed
        // query, so the caller must hand over a copy it no longer needs. The fetch below then
        // returns last year's rows for the same span.
        LocalDateTime lastYearStart = query.getStatisticsStartDate().toInstant().atZone(ZoneId.systemDefault()).toLocalDateTime().minusYears(1);
        query.setStatisticsStartDate(Date.from(lastYearStart.atZone(ZoneId.systemDefault()).toInstant()));
        LocalDateTime lastYearEnd = query.getStatisticsEndDate().toInstant().atZone(ZoneId.systemDefault()).toLocalDateTime().minusYears(1);
        query.setStatisticsEndDate(Date.from(lastYearEnd.atZone(ZoneId.systemDefault()).toInstant()));
        List<CommonFillInFactorDataDTO> list = getCommonFillInFactorDataDTO(query);
        // The loop under this check does nothing with the plan map, so the map has no effect on
        // the result of this method.
        if (CollUtil.isEmpty(query.getKanbanFactorList())) {
            waterCompanyFacilityList.forEach(l -> {
                if (Objects.nonNull(finalAnnualProductionPlanDTOMap) && finalAnnualProductionPlanDTOMap.containsKey(l.getWaterCompany().getId())) {
                }
            });
        }
        List<CommonFillInFactorDataDTO> fillList = new ArrayList<>();
        for (WaterCompanyFacility waterCompanyFacility : waterCompanyFacilityList) {
            List<String> facilityIds = waterCompanyFacility.getFacilityList().stream().map(FacilityDTO::getId).toList();
            List<CommonFillInFactorDataDTO> realList = list.stream().filter(a -> facilityIds.contains(a.getWaterWorkId())).toList();
            // The indicator-code filter applies only when no kanban factors were requested; with
            // factors present, every row of the company's facilities is kept.
            if (CollUtil.isEmpty(query.getKanbanFactorList())) {
                realList = realList.stream().filter(a -> a.getIndexCode().contains(waterCompanyFacility.getRealCode())).toList();
            }
            fillList.addAll(realList);
        }
        Map<String, List<CommonFillInFactorDataDTO>> finalMap = new HashMap<>();
        if (CollUtil.isNotEmpty(fillList)) {
            // Rows are keyed by their dataTime string, so the caller must look them up with the
            // same string format the data carries.
            finalMap = fillList.stream().collect(Collectors.groupingBy(CommonFillInFactorDataDTO::getDataTime));
        }
        return finalMap;
    }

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
            if (finalAnnualProductionPlanDTOMap.containsKey(waterCompanyFacility.getWaterCompany().getId())) {
                // Unboxing into planWaterTotal keeps a null capacity as null and passes it on to
                // setPlanWater.
                planWaterTotal = finalAnnualProductionPlanDTOMap.get(waterCompanyFacility.getWaterCompany().getId()).getActualProcessingCapacity();
            }
            ComprehensiveWaterDTO comprehensiveWaterDTO = new ComprehensiveWaterDTO();
            comprehensiveWaterDTO.setPlanWater(planWaterTotal);

            List<String> facilityIds = waterCompanyFacility.getFacilityList().stream().map(FacilityDTO::getId).toList();
            // A row counts only when its index code contains the company's real code and its
            // facility belongs to that company.
            List<CommonFillInFactorDataDTO> realList = list.stream().filter(a -> a.getIndexCode().contains(waterCompanyFacility.getRealCode()) && facilityIds.contains(a.getWaterWorkId())).toList();
            BigDecimal totalReal = realList.stream().filter(dto -> dto.getData() != null).map(CommonFillInFactorDataDTO::getData).reduce(BigDecimal.ZERO, BigDecimal::add);
            comprehensiveWaterDTO.setRealWater(totalReal.doubleValue());
            comprehensiveWaterDTO.setWaterCompanyId(waterCompanyFacility.getWaterCompany().getId());
            comprehensiveWaterDTO.setWaterCompanyName(waterCompanyFacility.getWaterCompany().getName());
            comprehensiveWaterList.add(comprehensiveWaterDTO);
        }
        return comprehensiveWaterList;
    }

    @Override
    public ComprehensiveTreatmentDTO getComprehensiveTreatment(KanbanStatisticQueryDTO query) {
        ComprehensiveTreatmentDTO comprehensiveTreatmentDTO = new ComprehensiveTreatmentDTO();
        List<CommonFillInFactorDataDTO> list = getCommonFillInFactorDataDTO(query);
        List<WaterCompanyFacility> waterCompanyFacilityList = getWaterCompany(query.getTenantId(), query.getUserId(), query.getWaterCompanyIds());
        if (CollUtil.isEmpty(waterCompanyFacilityList)) {
            return comprehensiveTreatmentDTO;
        }
        Map<String, AnnualProductionPlanDTO> finalAnnualProductionPlanDTOMap = getAnnualProductionPlanDTOMap(query);
        double allPlanWaterTotal = 0.0;
        List<String> allFacilityIds = new ArrayList<>();
        for (WaterCompanyFacility waterCompanyFacility : waterCompanyFacilityList) {
            // Companies whose plan has no actual processing capacity are skipped here to avoid
            // unboxing a null. The per-company loop below has no such check, so it would still
            // fail on a null capacity.
            if (finalAnnualProductionPlanDTOMap.containsKey(waterCompanyFacility.getWaterCompany().getId()) && Objects.nonNull(finalAnnualProductionPlanDTOMap.get(waterCompanyFacility.getWaterCompany().getId()).getActualProcessingCapacity())) {
                allPlanWaterTotal += finalAnnualProductionPlanDTOMap.get(waterCompanyFacility.getWaterCompany().getId()).getActualProcessingCapacity();
            }
            List<String> facilityIds = waterCompanyFacility.getFacilityList().stream().map(FacilityDTO::getId).toList();
            allFacilityIds.addAll(facilityIds);
            // Fills in company name and id on the shared row objects. A facility listed under two
            // companies ends up with the last company's name and id.
            list.forEach(l -> {
                if (facilityIds.contains(l.getWaterWorkId())) {
                    //处理公司名称添加
                    l.setWaterCompanyName(waterCompanyFacility.getWaterCompany().getName());
                    l.setWaterCompanyId(waterCompanyFacility.getWaterCompany().getId());
                }
            });
        }
        // Drops rows whose facility belongs to none of the returned companies, so later totals
        // cover only visible companies.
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
            Map<String, Double> sewageTreatmentDesign = new HashMap<>();
            for (FacilityDTO f : waterCompanyFacility.getFacilityList()) {
                if (Objects.nonNull(f) && Objects.nonNull(f.getDataJson())) {
                    if (Objects.nonNull(f.getDataJson().get("sewageTreatmentDesign"))) {
                        // The design value may arrive as a number or a string. A value that does
                        // not parse throws NumberFormatException and fails the whole request.
                        Double limit = Double.parseDouble(f.getDataJson().get("sewageTreatmentDesign").toString());
                        sewageTreatmentDesign.put(f.getId(), limit);
                    }
                }
            }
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
            // Each addition is rounded to two places, so the running total can drift slightly from
            // the exact sum of the company figures.
            real = real.add(complete.getDeal()).setScale(2, RoundingMode.HALF_UP);
            lastMonthcompleteList.add(getValue(realList, waterCompanyFacility.getWaterCompany().getName(), new SimpleDateFormat("yyyy-MM").format(query.getStatisticsEndDate()), planWaterTotal));
            //负荷率
            EquipmentWaterDepartmentDTO load = getLoad(realList, waterCompanyFacility.getWaterCompany().getName(), null, sewageTreatmentDesign, query);
            // The volume from the load call is summed here; it is not design capacity despite the
            // variable name. The disposal share below divides each company's volume by this total.
            sewageTreatmentDesignTotal = sewageTreatmentDesignTotal.add(load.getDeal()).setScale(2, RoundingMode.HALF_UP);
            loadList.add(load);
            lastLoadList.add(getLoad(realList, waterCompanyFacility.getWaterCompany().getName(), new SimpleDateFormat("yyyy-MM").format(query.getStatisticsEndDate()), sewageTreatmentDesign, query));
            //处理量
            EquipmentWaterDepartmentDTO disposal = new EquipmentWaterDepartmentDTO();
            disposal.setName(waterCompanyFacility.getWaterCompany().getName());
            disposal.setDeal(load.getDeal());
            disposalList.add(disposal);
        }
        // Compares rate strings in reverse order, which is lexical, so "9.00" sorts above "10.00".
        // A company with no plan has a null rate.
        completeList.sort(Comparator.comparing(EquipmentWaterDepartmentDTO::getRate, Comparator.reverseOrder()));
        comprehensiveTreatmentDTO.setLastMonthcompleteList(lastMonthcompleteList);
        comprehensiveTreatmentDTO.setCompleteList(completeList);
        comprehensiveTreatmentDTO.setLastLoadList(lastLoadList);
        comprehensiveTreatmentDTO.setLoadList(loadList);
        for (EquipmentWaterDepartmentDTO l : disposalList) {
            // Each disposal rate is the company's share of the total volume, for example 30 of 120
            // gives 25.00. When the total is zero no rates are set.
            if (sewageTreatmentDesignTotal.compareTo(BigDecimal.ZERO) > 0) {
                l.setRate(l.getDeal().multiply(BigDecimal.valueOf(100)).divide(sewageTreatmentDesignTotal, 2, RoundingMode.HALF_UP).toString());
            }
        }
        comprehensiveTreatmentDTO.setDisposalList(disposalList);
        comprehensiveTreatmentDTO.setProcessWater(real);
        comprehensiveTreatmentDTO.setPlanProcessWater(BigDecimal.valueOf(allPlanWaterTotal));
        // The overall completion rate is set only when there is a planned volume; otherwise it
        // stays null.
        if (BigDecimal.valueOf(allPlanWaterTotal).compareTo(BigDecimal.ZERO) > 0) {
            comprehensiveTreatmentDTO.setRate(real.multiply(BigDecimal.valueOf(100)).divide(BigDecimal.valueOf(allPlanWaterTotal), 2, RoundingMode.HALF_UP).toString());
        }
        //同比环比计算
        KanbanStatisticQueryDTO queryDTO = new KanbanStatisticQueryDTO();
        BeanUtils.copyProperties(query, queryDTO);
        // Only a copy of the query goes in here, because getTbValue moves the start and end dates
        // of the query it receives back one year; the month loop below still reads the original
        // dates from query.
        Map<String, List<CommonFillInFactorDataDTO>> getTbValue = getTbValue(queryDTO, waterCompanyFacilityList, finalAnnualProductionPlanDTOMap);
        // One entry per month from start to end inclusive, which the monthly lookup then fills
        // from current and last-year rows.
        List<DateTime> dateTimes = DateUtil.rangeToList(query.getStatisticsStartDate(), query.getStatisticsEndDate(), DateField.MONTH);
        List<ComprehensiveTreatmentMonthDTO> valueList = new ArrayList<>();
        comprehensiveTreatmentDTO.setList(valueList);
        BigDecimal totalRealWater = BigDecimal.ZERO;
        for (DateTime dateTime : dateTimes) {
            valueList.add(getTbMonthObjectValue(dateTime, getTbValue, fillList));
        }
        //计算月完成率及年累计完成率
        for (ComprehensiveTreatmentMonthDTO l : valueList) {
            if (BigDecimal.valueOf(allPlanWaterTotal).compareTo(BigDecimal.ZERO) > 0) {
                totalRealWater = totalRealWater.add(l.getProcessWater()).setScale(2, RoundingMode.HALF_UP);
                l.setRate(l.getProcessWater().multiply(BigDecimal.valueOf(100)).divide(BigDecimal.valueOf(allPlanWaterTotal), 2, RoundingMode.HALF_UP).toString());
                l.setYearRate(totalRealWater.multiply(BigDecimal.valueOf(100)).divide(BigDecimal.valueOf(allPlanWaterTotal), 2, RoundingMode.HALF_UP).toString());
            }
        }
        return comprehensiveTreatmentDTO;
    }

    private EquipmentWaterDepartmentDTO getLoad(List<CommonFillInFactorDataDTO> realList, String name, String time, Map<String, Double> sewageTreatmentDesign, KanbanStatisticQueryDTO query) {
        if (Objects.nonNull(time)) {
            // A time such as "2024-03" keeps only rows whose dataTime contains that text, which
            // narrows the list to one month.
            realList = realList.stream().filter(a -> a.getDataTime().contains(time)).toList();
        }
        BigDecimal totalReal = realList.stream().filter(dto -> dto.getData() != null).map(CommonFillInFactorDataDTO::getData).reduce(BigDecimal.ZERO, BigDecimal::add);
        EquipmentWaterDepartmentDTO load = new EquipmentWaterDepartmentDTO();
        load.setDeal(totalReal);
        load.setName(name);
        double totalSum = sewageTreatmentDesign.values().stream().mapToDouble(Double::doubleValue).sum();
        LocalDate endLocalDate = query.getStatisticsEndDate().toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
        // 开始日期
        LocalDate startLocalDate;
        if (Objects.isNull(time)) {
            startLocalDate = query.getStatisticsStartDate().toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
        } else {
            // For the last-month figure the span runs from the first of the end date's month to
            // the end date, not over the whole month.
            startLocalDate = endLocalDate.withDayOfMonth(1);
        }
        // Counts days inclusively: a start of the 1st and an end of the 10th give 10 days, so the
        // daily design capacity is multiplied by 10.
        long daysDiff = ChronoUnit.DAYS.between(startLocalDate, endLocalDate) + 1;
        if (BigDecimal.valueOf(totalSum).compareTo(BigDecimal.ZERO) > 0) {
            // Load rate is real volume as a percentage of design capacity over the span, for
            // example 900 against a design of 100 per day over 10 days gives 90.00. With no design
            // values the rate stays unset.
            load.setRate(totalReal.multiply(BigDecimal.valueOf(100)).divide(BigDecimal.valueOf(totalSum * daysDiff), 2, RoundingMode.HALF_UP).toString());
        }
        return load;
    }

    private Map<String, AnnualProductionPlanDTO> getAnnualProductionPlanDTOMap(KanbanStatisticQueryDTO query) {
        AnnualProductionPlanQueryDTO annualProductionPlanQueryDTO = new AnnualProductionPlanQueryDTO();
        // The plan year comes from the start date only, so a range that crosses a year boundary is
        // measured against the starting year's plan.
        annualProductionPlanQueryDTO.setYear(String.valueOf(query.getStatisticsStartDate().toInstant().atZone(ZoneId.systemDefault()).toLocalDate().getYear()));
        annualProductionPlanQueryDTO.setTenantId(query.getTenantId());
        annualProductionPlanQueryDTO.setUserId(query.getUserId());
        List<AnnualProductionPlanDTO> annualProductionPlanList = annualProductionPlanService.list(annualProductionPlanQueryDTO, null);
        Map<String, AnnualProductionPlanDTO> annualProductionPlanDTOMap = new HashMap<>();
        if (CollUtil.isNotEmpty(annualProductionPlanList)) {
            // toMap throws on a duplicate water company id, so the plan service must return at
            // most one plan per company for the year.
            annualProductionPlanDTOMap = annualProductionPlanList.stream().collect(Collectors.toMap(AnnualProductionPlanDTO::getWaterCompanyId, a -> a));
        }
        return annualProductionPlanDTOMap;
    }
}
