package com.valdanix.zhsw.chengfa.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateField;
import cn.hutool.core.date.DateTime;
import cn.hutool.core.date.DateUtil;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityDTO;
import com.valdanix.zhsw.chengfa.dto.query.KanbanStatisticQueryDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.AnnualProductionPlanDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.EquipmentWaterDepartmentDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.MedicineConsumptionDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.WaterCompanyFacility;
import com.valdanix.zhsw.chengfa.dto.response.statistic.CommonFillInFactorDataDTO;
import com.valdanix.zhsw.chengfa.dto.response.statistic.ComprehensiveMedicineDTO;
import com.valdanix.zhsw.chengfa.dto.response.statistic.ComprehensivePowerDTO;
import com.valdanix.zhsw.chengfa.dto.response.statistic.ComprehensiveTreatmentMonthDTO;
import com.valdanix.zhsw.chengfa.dto.response.statistic.ComprehensiveWaterDTO;
import com.valdanix.zhsw.chengfa.service.api.StatisticsService;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Collectors;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

@Service
public class StatisticsServiceImpl implements StatisticsService {

    @Override
    public ComprehensivePowerDTO getComprehensivePower(KanbanStatisticQueryDTO query) {
        ComprehensivePowerDTO comprehensivePowerDTO = new ComprehensivePowerDTO();
        //首先获取所有年度数值
        List<CommonFillInFactorDataDTO> list = getCommonFillInFactorDataDTO(query);
        //获取所有公司
        List<WaterCompanyFacility> waterCompanyFacilityList = getWaterCompany(query.getTenantId(), query.getUserId(), query.getWaterCompanyIds());
        // With no companies, an empty result is returned, with no lists and no rates.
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
            // A company's plan counts toward the overall total only when it exists and its energy
            // value is non-null.
            if (finalAnnualProductionPlanDTOMap.containsKey(waterCompanyFacility.getWaterCompany().getId()) && Objects.nonNull(finalAnnualProductionPlanDTOMap.get(waterCompanyFacility.getWaterCompany().getId()).getEnergyConsumption())) {
                allPlanPowerTotal += finalAnnualProductionPlanDTOMap.get(waterCompanyFacility.getWaterCompany().getId()).getEnergyConsumption();
            }
            List<String> facilityIds = waterCompanyFacility.getFacilityList().stream().map(FacilityDTO::getId).toList();
            allFacilityIds.addAll(facilityIds);
            // Each row is tagged with the company owning its water works, so later steps can group
            // rows by company.
            list.forEach(l-> {
                if (facilityIds.contains(l.getWaterWorkId())) {
                    l.setWaterCompanyName(waterCompanyFacility.getWaterCompany().getName());
                    l.setWaterCompanyId(waterCompanyFacility.getWaterCompany().getId());
                }
            });

        }
        // Rows from water works outside the listed companies are dropped here, so neither totals
        // nor monthly values include them.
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
        // Clearing the factor list makes the water query return water figures rather than the
        // factor being shown here.
        queryDTO.setKanbanFactorList(null);
        List<ComprehensiveWaterDTO> getComprehensiveWater = getComprehensiveWater(queryDTO);
        Map<String, ComprehensiveWaterDTO> comprehensiveWaterDTOMap = new HashMap<>();
        if(CollUtil.isNotEmpty(getComprehensiveWater)) {
             // toMap needs each water company id to appear once in the water result. A repeated id
             // makes the collect throw.
             comprehensiveWaterDTOMap = getComprehensiveWater.stream().collect(Collectors.toMap(ComprehensiveWaterDTO::getWaterCompanyId, a -> a));
        }
        for (WaterCompanyFacility waterCompanyFacility : waterCompanyFacilityList) {
            // A company without a plan entry keeps 0.0 here, so getValue sets no rate for it.
            Double planPowerTotal = 0.0;
            if (finalAnnualProductionPlanDTOMap.containsKey(waterCompanyFacility.getWaterCompany().getId())) {
                planPowerTotal = finalAnnualProductionPlanDTOMap.get(waterCompanyFacility.getWaterCompany().getId()).getEnergyConsumption();
            }
            List<String> facilityIds = waterCompanyFacility.getFacilityList().stream().map(FacilityDTO::getId).toList();
            List<CommonFillInFactorDataDTO> realList = list.stream()
                    .filter(a -> facilityIds.contains(a.getWaterWorkId()))
                    .toList();
            EquipmentWaterDepartmentDTO complete = getValue(realList, waterCompanyFacility.getWaterCompany().getName(), null, planPowerTotal);
            // The running actual total is rounded to 2 places after every addition, so it can
            // differ slightly from the rounded sum of the raw values.
            real = real.add(complete.getDeal()).setScale(2, RoundingMode.HALF_UP);
            //加入列表
            completeList.add(complete);
            //月度
            EquipmentWaterDepartmentDTO lastMonthComplete = getValue(realList, waterCompanyFacility.getWaterCompany().getName(), new SimpleDateFormat("yyyy-MM").format(query.getStatisticsEndDate()), planPowerTotal);
            lastMonthCompleteList.add(lastMonthComplete);
            //总-负荷
            loadList.add(getLoad(waterCompanyFacility, comprehensiveWaterDTOMap, planPowerTotal, complete.getDeal(),null));
            //月度-负荷
            lastLoadList.add(getLoad(waterCompanyFacility, comprehensiveWaterDTOMap, planPowerTotal, lastMonthComplete.getDeal(), null));
        }
        //按照完成率降序，包含计划值的部门排前面
        completeList.sort(Comparator.comparing(EquipmentWaterDepartmentDTO::getRate, Comparator.nullsLast(Comparator.reverseOrder())));
        comprehensivePowerDTO.setCompleteList(completeList);
        comprehensivePowerDTO.setLastMonthCompleteList(lastMonthCompleteList);
        comprehensivePowerDTO.setLoadList(loadList);
        comprehensivePowerDTO.setLastLoadList(lastLoadList);
        comprehensivePowerDTO.setProcessWater(real);
        comprehensivePowerDTO.setPlanProcessWater(BigDecimal.valueOf(allPlanPowerTotal));
        // The overall rate is set only for a positive plan total. With no plan, rate stays null
        // while both totals are still reported.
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
        // One month point is produced per month from the start date to the end date, inclusive.
        List<DateTime> dateTimes = DateUtil.rangeToList(query.getStatisticsStartDate(), query.getStatisticsEndDate(), DateField.MONTH);
        //获取每个月的每个公司的数据,并进行计算
        List<ComprehensiveTreatmentMonthDTO> valueList = new ArrayList<>();
        // The list is attached before it is filled, so the filled entries appear in the result.
        comprehensivePowerDTO.setList(valueList);
        BigDecimal totalRealPower = BigDecimal.ZERO;
        for (DateTime dateTime : dateTimes) {
            valueList.add(getTbMonthObjectValue(dateTime,getTbValue, list));
        }
        //计算总值
        for (ComprehensiveTreatmentMonthDTO l : valueList) {
            // Monthly rates are computed only when a positive plan exists. Otherwise each month
            // keeps only its values.
            if (BigDecimal.valueOf(allPlanPowerTotal).compareTo(BigDecimal.ZERO)>0) {
                totalRealPower = totalRealPower.add(l.getProcessWater()).setScale(2, RoundingMode.HALF_UP);
                l.setRate(l.getProcessWater().multiply(BigDecimal.valueOf(100.0))
                        .divide(BigDecimal.valueOf(allPlanPowerTotal), 2, RoundingMode.HALF_UP).toString());
                // The year rate is cumulative. With a plan of 1000 and months of 100 and 150, the
                // second month shows 15.00 for the month and 25.00 for the year.
                l.setYearRate(totalRealPower.multiply(BigDecimal.valueOf(100.0))
                        .divide(BigDecimal.valueOf(allPlanPowerTotal), 2, RoundingMode.HALF_UP).toString());
            }
        }
        return comprehensivePowerDTO;
    }

    /**
     * Builds one load row for a company: its consumption per unit of actual water, compared with
     * the planned unit value.
     */
    private EquipmentWaterDepartmentDTO getLoad(WaterCompanyFacility waterCompanyFacility, Map<String, ComprehensiveWaterDTO> comprehensiveWaterDTOMap, Double planPowerTotal, BigDecimal deal, Double planMedicineUnit) {
        EquipmentWaterDepartmentDTO equipmentWaterDepartmentDTO = new EquipmentWaterDepartmentDTO();
        equipmentWaterDepartmentDTO.setName(waterCompanyFacility.getWaterCompany().getName());
        // Companies with no water record keep only a name, so their load entry has null plan, deal
        // and rate.
        if (comprehensiveWaterDTOMap.containsKey(waterCompanyFacility.getWaterCompany().getId())) {
            ComprehensiveWaterDTO comprehensiveWater = comprehensiveWaterDTOMap.get(waterCompanyFacility.getWaterCompany().getId());
            //此处的统计要按照指标不同而不同
            if(Objects.nonNull(planMedicineUnit)) {
               equipmentWaterDepartmentDTO.setPlanDeal(new BigDecimal(planMedicineUnit));
            } else {
                // 电耗，值=总电耗/总产水量
                if (BigDecimal.valueOf(comprehensiveWater.getPlanWater()).compareTo(BigDecimal.ZERO) > 0) {
                    equipmentWaterDepartmentDTO.setPlanDeal(BigDecimal.valueOf(planPowerTotal).divide(BigDecimal.valueOf(comprehensiveWater.getPlanWater()), 2, RoundingMode.HALF_UP));
                }
            }
            // When the company's actual water is zero or less, deal stays unset, and so no rate is
            // computed further down.
            if (BigDecimal.valueOf(comprehensiveWater.getRealWater()).compareTo(BigDecimal.ZERO) > 0) {
                equipmentWaterDepartmentDTO.setDeal(deal.divide(BigDecimal.valueOf(comprehensiveWater.getRealWater()), 2, RoundingMode.HALF_UP));
            }
            //计算完成率
            if (Objects.nonNull(equipmentWaterDepartmentDTO.getDeal()) && Objects.nonNull(equipmentWaterDepartmentDTO.getPlanDeal()) && equipmentWaterDepartmentDTO.getDeal().compareTo(BigDecimal.ZERO) > 0) {
                BigDecimal b1 = equipmentWaterDepartmentDTO.getDeal();
                BigDecimal b2 = equipmentWaterDepartmentDTO.getPlanDeal();
                // The rate is measured against the actual unit value, not the plan. For example,
                // an actual 0.50 against a planned 0.40 gives (0.50 - 0.40) * 100 / 0.50 = 20.00,
                // and an actual below plan gives a negative rate.
                equipmentWaterDepartmentDTO.setRate(b1.subtract(b2).multiply(BigDecimal.valueOf(100.0)).divide(b1, 2, RoundingMode.HALF_UP).toString());
            }
        }
        return equipmentWaterDepartmentDTO;
    }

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
                    // The merge function keeps the first entry when a medicine code repeats in a
                    // plan, so a duplicate code cannot abort the mapping.
                    Map<String, MedicineConsumptionDTO> medicineConsumptionDTOMap = medicineConsumptions.stream().collect(Collectors.toMap(MedicineConsumptionDTO::getMedicineCode, Function.identity(),(x1,x2)->x1));
                    // Only the first entry of the factor list is looked up, so the query must
                    // carry at least one factor code.
                    if (medicineConsumptionDTOMap.containsKey(query.getKanbanFactorList().getFirst())) {
                        allPlanMedicineTotal += medicineConsumptionDTOMap.get(query.getKanbanFactorList().getFirst()).getMedicineConsumption();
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
        for (WaterCompanyFacility waterCompanyFacility : waterCompanyFacilityList) {
            Double planMedicineTotal = 0.0;
            Double  planMedicineUnit = 0.0;
            //树立计划费用和单位： // 单位药耗定额 和 药耗 不同
            if (finalAnnualProductionPlanDTOMap.containsKey(waterCompanyFacility.getWaterCompany().getId())) {
                List<MedicineConsumptionDTO> medicineConsumptions = finalAnnualProductionPlanDTOMap.get(waterCompanyFacility.getWaterCompany().getId()).getMedicineConsumptions();
                if (CollUtil.isNotEmpty(medicineConsumptions)) {

                    Map<String, MedicineConsumptionDTO> medicineConsumptionDTOMap = medicineConsumptions.stream().collect(Collectors.toMap(MedicineConsumptionDTO::getMedicineCode, Function.identity(),(x1,x2)->x1));
                    // The first factor code picks both the planned total and the planned unit
                    // quota. Both stay 0.0 when the company's plan does not list that code.
                    if (medicineConsumptionDTOMap.containsKey(query.getKanbanFactorList().getFirst())) {
                        planMedicineTotal = medicineConsumptionDTOMap.get(query.getKanbanFactorList().getFirst()).getMedicineConsumption();
                        planMedicineUnit = medicineConsumptionDTOMap.get(query.getKanbanFactorList().getFirst()).getSingleConsumption();
                    }

                }
            }
            List<String> facilityIds = waterCompanyFacility.getFacilityList().stream().map(FacilityDTO::getId).toList();
            List<CommonFillInFactorDataDTO> realList = list.stream()
                    .filter(a -> facilityIds.contains(a.getWaterWorkId()))
                    .toList();
            // The planned medicine total drives the completion rate, while the unit quota is used
            // only for the load rows below.
            EquipmentWaterDepartmentDTO complete = getValue(realList, waterCompanyFacility.getWaterCompany().getName(), null, planMedicineTotal);
            real = real.add(complete.getDeal()).setScale(2, RoundingMode.HALF_UP);
            //加入列表
            completeList.add(complete);
            //月度
            EquipmentWaterDepartmentDTO lastMonthComplete = getValue(realList, waterCompanyFacility.getWaterCompany().getName(), new SimpleDateFormat("yyyy-MM").format(query.getStatisticsEndDate()), planMedicineTotal);
            lastMonthCompleteList.add(lastMonthComplete);
            //总-负荷
            loadList.add(getLoad(waterCompanyFacility, comprehensiveWaterDTOMap, planMedicineTotal, complete.getDeal(), planMedicineUnit));
            //月度-负荷
            lastLoadList.add(getLoad(waterCompanyFacility, comprehensiveWaterDTOMap, planMedicineTotal, lastMonthComplete.getDeal(), planMedicineUnit));
        }
        //按照完成率降序，包含计划值的部门排前面
        completeList.sort(Comparator.comparing(EquipmentWaterDepartmentDTO::getRate, Comparator.nullsLast(Comparator.reverseOrder())));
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
     * Sums the reported values for one company, optionally limited to one month, and sets a
     * completion rate against the given plan.
     */
    private EquipmentWaterDepartmentDTO getValue(List<CommonFillInFactorDataDTO> realList,String name, String time, Double planWaterTotal) {
        if(Objects.nonNull(time)) {
            // A time filter keeps only rows whose dataTime text contains it, so "2024-03" matches
            // any day string inside that month.
            realList = realList.stream().filter(a->a.getDataTime().contains(time)).toList();
        }
        // Rows with null data are skipped, and an empty list sums to ZERO, so deal is never null
        // here.
        BigDecimal totalReal = realList.stream()
                .filter(dto -> dto.getData() != null)
                .map(CommonFillInFactorDataDTO::getData)
                .reduce(BigDecimal.ZERO, BigDecimal::add);
        EquipmentWaterDepartmentDTO complete = new EquipmentWaterDepartmentDTO();
        complete.setName(name);
        complete.setDeal(totalReal);
        // The rate is the share of plan reached. For example, an actual 1200 against a planned
        // 1000 gives 120.00. It stays null when there is no plan or the plan is zero or less.
        if (Objects.nonNull(planWaterTotal) && BigDecimal.valueOf(planWaterTotal).compareTo(BigDecimal.ZERO)>0) {
            complete.setRate(totalReal.multiply(BigDecimal.valueOf(100.0))
                    .divide(BigDecimal.valueOf(planWaterTotal), 2, RoundingMode.HALF_UP).toString());
        }
        return complete;
    }

}
