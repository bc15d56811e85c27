package com.valdanix.zhsw.chengfa.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateField;
import cn.hutool.core.date.DateTime;
import cn.hutool.core.date.DateUtil;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityDTO;
import com.valdanix.zhsw.chengfa.dto.query.KanbanStatisticQueryDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.EquipmentWaterDepartmentDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.WaterCompanyFacility;
import com.valdanix.zhsw.chengfa.dto.response.statistic.CommonFillInFactorDataDTO;
import com.valdanix.zhsw.chengfa.dto.response.statistic.ComprehensivePaymentCollectionDTO;
import com.valdanix.zhsw.chengfa.dto.response.statistic.ComprehensivePaymentDTO;
import com.valdanix.zhsw.chengfa.dto.response.statistic.ComprehensiveSludgeDTO;
import com.valdanix.zhsw.chengfa.dto.response.statistic.ComprehensiveTreatmentMonthDTO;
import com.valdanix.zhsw.chengfa.service.api.StatisticsService;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

@Service
public class StatisticsServiceImpl implements StatisticsService {

    @Override
    public ComprehensiveSludgeDTO getComprehensiveSludge(KanbanStatisticQueryDTO query) {
        ComprehensiveSludgeDTO comprehensiveSludgeDTO = new ComprehensiveSludgeDTO();
        //处理量  现阶段看板下的条件 因子集合
        List<CommonFillInFactorDataDTO> list = getCommonFillInFactorDataDTO(query);
        // When the user can see no company, an empty DTO is returned with every list and total
        // left unset.
        List<WaterCompanyFacility> waterCompanyFacilityList = getWaterCompany(query.getTenantId(), query.getUserId(), query.getWaterCompanyIds());
        if (CollUtil.isEmpty(waterCompanyFacilityList)) {
            return comprehensiveSludgeDTO;
        }
        List<String> allFacilityIds = new ArrayList<>(); //公司下面的厂id集合
        for (WaterCompanyFacility waterCompanyFacility : waterCompanyFacilityList) {
            //公司下面的厂id集合
            List<String> facilityIds = waterCompanyFacility.getFacilityList().stream().map(FacilityDTO::getId).toList();
            allFacilityIds.addAll(facilityIds);
            // This mutates the shared rows before filtering, so every row of a listed facility
            // carries its company name and id. The later per-company filters depend on that.
            list.forEach(l -> {
                if (facilityIds.contains(l.getWaterWorkId())) {
                    l.setWaterCompanyName(waterCompanyFacility.getWaterCompany().getName());
                    l.setWaterCompanyId(waterCompanyFacility.getWaterCompany().getId());
                }
            });
        }
        // Rows whose facility belongs to none of the returned companies are dropped. Totals and
        // monthly series then only cover those companies.
        list = list.stream().filter(a -> allFacilityIds.contains(a.getWaterWorkId())).toList();
        BigDecimal real = BigDecimal.ZERO;
        /**计算处理量*/
        List<EquipmentWaterDepartmentDTO> outputList=new ArrayList<>();
        List<EquipmentWaterDepartmentDTO> lastMonthOutputList=new ArrayList<>();
        for (WaterCompanyFacility waterCompanyFacility : waterCompanyFacilityList) {
            List<String> facilityIds = waterCompanyFacility.getFacilityList().stream().map(FacilityDTO::getId).toList();
            List<CommonFillInFactorDataDTO> realList = list.stream().filter(a -> facilityIds.contains(a.getWaterWorkId())).toList();
            EquipmentWaterDepartmentDTO output = this.getValue(realList, waterCompanyFacility.getWaterCompany().getName(),null,null);
            // The running total is rounded to two decimals after each company is added. The
            // percentage shares below are computed against this rounded value.
            real = real.add(output.getDeal()).setScale(2, RoundingMode.HALF_UP);
            outputList.add(output);
            //获取统计结束月份数据
            lastMonthOutputList.add(this.getValue(realList, waterCompanyFacility.getWaterCompany().getName(),new SimpleDateFormat("yyyy-MM").format(query.getStatisticsEndDate()),null));
        }
        // Both lists are ordered by processed amount, largest first.
        outputList.sort(Comparator.comparing(EquipmentWaterDepartmentDTO::getDeal, Comparator.reverseOrder()));
        comprehensiveSludgeDTO.setOutputList(outputList);

        //统计结束月份污泥产量
        lastMonthOutputList.sort(Comparator.comparing(EquipmentWaterDepartmentDTO::getDeal, Comparator.reverseOrder()));
        comprehensiveSludgeDTO.setLastMonthOutputList(lastMonthOutputList);


        comprehensiveSludgeDTO.setProcessWater(real);
        //计算同比
        KanbanStatisticQueryDTO lastQuery = new KanbanStatisticQueryDTO();
        // The year-over-year lookup works on a copy, so the original query is left as it was
        // passed in.
        BeanUtils.copyProperties(query, lastQuery);
        Map<String, List<CommonFillInFactorDataDTO>> getTbValue = getTbValue(lastQuery, waterCompanyFacilityList, null);
        // Null values are skipped, and an empty result gives zero.
        BigDecimal tB = getTbValue.values().stream().flatMap(Collection::stream).map(CommonFillInFactorDataDTO::getData).filter(Objects::nonNull).reduce(BigDecimal::add).orElse(BigDecimal.ZERO);
        comprehensiveSludgeDTO.setTBProcessWater(tB);
        //处理量的占比
        for (EquipmentWaterDepartmentDTO l : outputList) {
            // Shares are only set when the total is positive. With total 300 and a company at 75,
            // the company gets "25.00".
            if (real.compareTo(BigDecimal.ZERO) > 0) {
                l.setRate(l.getDeal().multiply(BigDecimal.valueOf(100)).divide(real, 2, RoundingMode.HALF_UP).toString());
            }
        }
        //获取月区间范围所有数据
        List<DateTime> dateTimes = DateUtil.rangeToList(query.getStatisticsStartDate(), query.getStatisticsEndDate(), DateField.MONTH);
        List<ComprehensiveTreatmentMonthDTO> valueList = new ArrayList<>();
        comprehensiveSludgeDTO.setList(valueList);

        for (DateTime dateTime : dateTimes) {
            valueList.add(this.getTbMonthObjectValue(dateTime,getTbValue,list));
        }
        return comprehensiveSludgeDTO;
    }

    /**
     * Builds the payment dashboard: receivable, received and arrears totals for each company and
     * overall, completion rates, shares, and a monthly series.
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

            List<CommonFillInFactorDataDTO> realList = list.stream().filter(a -> facilityIds.contains(a.getWaterWorkId())).toList();
            //应收款数据
            List<CommonFillInFactorDataDTO> accountsReceivableValueList = realList.stream().filter(a -> a.getIndexCode().equals(query.getKanbanFactorList().get(0))).toList();
            //实收款数据
            List<CommonFillInFactorDataDTO> amountReceivedValueList = realList.stream().filter(a -> a.getIndexCode().equals(query.getKanbanFactorList().get(1))).toList();
            //历史欠款数据
            List<CommonFillInFactorDataDTO> historicalArrearsValueList = realList.stream().filter(a -> a.getIndexCode().equals(query.getKanbanFactorList().get(2))).toList();

            BigDecimal totalAccountsReceivable = accountsReceivableValueList.stream().filter(dto -> dto.getData() != null).map(CommonFillInFactorDataDTO::getData).reduce(BigDecimal.ZERO, BigDecimal::add);
            // Each running total is rounded to two decimals after every company is added.
            accountsReceivable = accountsReceivable.add(totalAccountsReceivable).setScale(2, RoundingMode.HALF_UP);

            BigDecimal totalAmountReceived = amountReceivedValueList.stream().filter(dto -> dto.getData() != null).map(CommonFillInFactorDataDTO::getData).reduce(BigDecimal.ZERO, BigDecimal::add);
            amountReceived = amountReceived.add(totalAmountReceived).setScale(2, RoundingMode.HALF_UP);

            BigDecimal totalHistoricalArrears = historicalArrearsValueList.stream().filter(dto -> dto.getData() != null).map(CommonFillInFactorDataDTO::getData).reduce(BigDecimal.ZERO, BigDecimal::add);
            historicalArrears = historicalArrears.add(totalHistoricalArrears).setScale(2, RoundingMode.HALF_UP);

            //完成率
            EquipmentWaterDepartmentDTO complete=new EquipmentWaterDepartmentDTO();
            complete.setName(waterCompanyFacility.getWaterCompany().getName());
            // planDeal carries the received amount and deal carries the receivable amount.
            // Front-end consumers of completeList rely on this pairing.
            complete.setPlanDeal(totalAmountReceived); //实收金额
            complete.setDeal(totalAccountsReceivable); // 应收款
            // A company's completion rate is received divided by receivable times 100, e.g. 80 of
            // 200 gives "40.00". It is skipped when receivable is zero, so no division by zero can
            // occur.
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
            comprehensivePaymentDTO.setRate(comprehensivePaymentDTO.getAmountReceived().multiply(BigDecimal.valueOf(100)).divide(comprehensivePaymentDTO.getAccountsReceivable(), 2, RoundingMode.HALF_UP).toString());
        }
        //完成率，无应收款的公司没有完成率，排在最后
        completeList.sort(Comparator.comparing(EquipmentWaterDepartmentDTO::getRate, Comparator.nullsLast(Comparator.reverseOrder())));
        comprehensivePaymentDTO.setCompleteList(completeList);

        comprehensivePaymentDTO.setAccountsReceivableList(accountsReceivableList);
        comprehensivePaymentDTO.setHistoricalArrearsList(historicalArrearsList);
        //应收金额比例
        for (EquipmentWaterDepartmentDTO l : accountsReceivableList) {
            // Each share is a company's receivable over the overall receivable total, e.g. 50 of
            // 400 gives "12.50".
            if (accountsReceivable.compareTo(BigDecimal.ZERO) > 0) {
                l.setRate(l.getDeal().multiply(BigDecimal.valueOf(100)).divide(accountsReceivable, 2, RoundingMode.HALF_UP).toString());
            }
        }
        //历史欠款比例
        for (EquipmentWaterDepartmentDTO l : historicalArrearsList) {
            // Arrears shares are only set when total arrears are positive.
            if (historicalArrears.compareTo(BigDecimal.ZERO) > 0) {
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

            if(accountsReceivable.compareTo(BigDecimal.ZERO)>0){
                // The divisor is the receivable total for the whole period, not this month's. With
                // 1000 receivable overall and 150 received this month, the monthly rate is
                // "15.00".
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
        ComprehensiveTreatmentMonthDTO comprehensiveTreatmentMonthDTO = new ComprehensiveTreatmentMonthDTO();
        // Month keys for the current data are zero-padded, e.g. "2024-03", and rows are matched by
        // substring against their dataTime.
        String time = dateTime.toString("yyyy-MM");

        LocalDateTime localDateTime = dateTime.toLocalDateTime();
        localDateTime=localDateTime.minusYears(1);

        // The year-over-year key is built without zero padding, e.g. March 2024 looks up "2023-3".
        // It must match the keys that getTbValue returns exactly, or setTBProcessWater is never
        // called and the rate stays null.
        String lastYearTime = localDateTime.getYear() + "-" + localDateTime.getMonthValue();
        if (getTbValue.containsKey(lastYearTime)) {
            // 上一年同期数据 赋值同比
            List<CommonFillInFactorDataDTO> fill = getTbValue.get(lastYearTime);
            BigDecimal forRealCost = fill.stream().map(CommonFillInFactorDataDTO::getData).reduce(BigDecimal.ZERO, BigDecimal::add);
            comprehensiveTreatmentMonthDTO.setTBProcessWater(forRealCost);
        }
        List<CommonFillInFactorDataDTO> timeList = list.stream().filter(a -> a.getDataTime().contains(time)).toList();
        comprehensiveTreatmentMonthDTO.setTime(time);
        BigDecimal forRealCost = timeList.stream().map(CommonFillInFactorDataDTO::getData).reduce(BigDecimal.ZERO, BigDecimal::add);
        comprehensiveTreatmentMonthDTO.setProcessWater(forRealCost);
        //赋值同比比例
        if (Objects.nonNull(comprehensiveTreatmentMonthDTO.getTBProcessWater()) && comprehensiveTreatmentMonthDTO.getTBProcessWater().compareTo(BigDecimal.ZERO) > 0) {
            // The result is this month as a percentage of the same month last year, e.g. 120
            // against 100 gives "120.00".
            comprehensiveTreatmentMonthDTO.setRate(forRealCost.multiply(BigDecimal.valueOf(100)).divide(comprehensiveTreatmentMonthDTO.getTBProcessWater(), 2, RoundingMode.HALF_UP).toString());
        }
        return comprehensiveTreatmentMonthDTO;
    }

}
