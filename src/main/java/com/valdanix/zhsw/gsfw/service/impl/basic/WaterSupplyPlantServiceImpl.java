/*
 * Builds the water supply plant analysis views: water intake, water quality, chemical use, energy
 * use, daily production, process cost and production plan. Most analyses validate a shared query
 * DTO and then rewrite fields on it: collect frequency, monitor item codes and the time window.
 * Each analysis reads a series through the history SDK and then calls getCompareValueList for
 * period-over-period ratios, which issues up to three history queries. Because these steps rewrite
 * the same DTO, the order of calls inside each method decides which window and which codes each
 * query sees. Some series are generated by the five-argument getData from random numbers rather
 * than read from history.
 */
package com.valdanix.zhsw.gsfw.service.impl.basic;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateField;
import cn.hutool.core.date.DateTime;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.valdanix.cloud.sdk.api.dto.device.factor.FactorValueLiteSdkDTO;
import com.valdanix.cloud.sdk.api.dto.device.factor.IndicatorDataBaseSdkDTO;
import com.valdanix.cloud.sdk.api.dto.device.factor.IndicatorDataSdkQueryDTO;
import com.valdanix.cloud.sdk.api.dto.device.factor.MonitorFactorQuerySdkDTO;
import com.valdanix.cloud.sdk.api.dto.device.factor.MonitorFactorSdkDTO;
import com.valdanix.cloud.sdk.api.service.IFactorHistoryService;
import com.valdanix.cloud.sdk.api.service.IMonitorIndicatorService;
import com.valdanix.cloud.zhsw.jcyj.enums.basic.MonitorItemCodeEnum;
import com.valdanix.cloud.zhsw.jcyj.enums.dataquery.TimeTypeEnum;
import com.valdanix.cloud.zhsw.jcyj.util.DoubleUtils;
import com.valdanix.zhsw.gsfw.dto.query.watersupplyplant.WaterSupplyPlantQueryDTO;
import com.valdanix.zhsw.gsfw.dto.response.basic.CommonCompareDTO;
import com.valdanix.zhsw.gsfw.dto.response.basic.CommonPercentDTO;
import com.valdanix.zhsw.gsfw.dto.response.basic.CommonTimeValueDTO;
import com.valdanix.zhsw.gsfw.dto.response.basic.watersupplyplant.DailyProductionDTO;
import com.valdanix.zhsw.gsfw.dto.response.basic.watersupplyplant.DrugConsumptionDTO;
import com.valdanix.zhsw.gsfw.dto.response.basic.watersupplyplant.EnergyConsumptionDTO;
import com.valdanix.zhsw.gsfw.dto.response.basic.watersupplyplant.ProcessCostDTO;
import com.valdanix.zhsw.gsfw.dto.response.basic.watersupplyplant.ProductPlanDTO;
import com.valdanix.zhsw.gsfw.dto.response.basic.watersupplyplant.WaterQualityLoadDTO;
import com.valdanix.zhsw.gsfw.dto.response.basic.watersupplyplant.WaterYieldLoadDTO;
import com.valdanix.zhsw.gsfw.service.api.basic.WaterSupplyPlantService;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

/**
 * Spring singleton whose only fields are the two injected SDK services, so all per-request state
 * travels in the WaterSupplyPlantQueryDTO passed in, and that DTO is changed in place by most
 * methods.
 */
@Service
@Slf4j
public class WaterSupplyPlantServiceImpl implements WaterSupplyPlantService {

    /**
     * Used only by getIndicatorData. All other reads go through the factor history service.
     */
    @Resource
    private IMonitorIndicatorService indicatorService;

    /**
     * Source for every history read in this class. Both the single-argument getData and each
     * window of getCompareValueList call its factorValues with the tenant, the parsed start and
     * end, and an SDK query.
     */
    @Resource
    private IFactorHistoryService iFactorHistoryService;

    /**
     * Returns the raw history series for one factor code. The caller must also set the collect
     * frequency, because getData asserts it before querying.
     */
    @Override
    public List<CommonTimeValueDTO> inOutWaterAnalysis(WaterSupplyPlantQueryDTO queryDTO) {
        // 参数校验
        this.validParams(queryDTO);
        // 参数校验
        if (StrUtil.isEmpty(queryDTO.getFactorCode())) {
            // Gives null rather than an empty list, both here and when history returns no rows.
            log.error("指标编码为空");
            return null;
        }
        // The series comes from the single-argument getData, which narrows by facility and by the
        // factor code checked just above.
        List<CommonTimeValueDTO> list = getData(queryDTO);
        return list;
    }

    /**
     * Combines the yearly intake series, the plan series and their deviation with yearly totals
     * for intake and outflow. The later steps rely on the collect frequency and codes set on the
     * shared query here.
     */
    @Override
    public WaterYieldLoadDTO waterYieldLoadAnalysis(WaterSupplyPlantQueryDTO queryDTO) {
        // 参数校验
        this.validParams(queryDTO);
        // Forces yearly collection for both the series and the comparison below, overriding
        // whatever frequency the caller sent.
        queryDTO.setCollectFrequency(TimeTypeEnum.YEAR.name().toLowerCase());
        WaterYieldLoadDTO yieldLoadDTO = new WaterYieldLoadDTO();
        // 0 进水量+1 计划水量+2 偏差比
        List<List<CommonTimeValueDTO>> dataList = Lists.newArrayList();
        // The intake series is read through monitorItemCode alone. It is cleared again before the
        // comparison so that only the two-code set is sent.
        queryDTO.setMonitorItemCode(MonitorItemCodeEnum.WV_IN_TOTAL.getKey());
        List<CommonTimeValueDTO> makWater = getData(queryDTO);
        // getPlanWater returns an empty list, so the deviation list built next has a null value in
        // every entry.
        List<CommonTimeValueDTO> planWater = getPlanWater(queryDTO);
        dataList.add(makWater);
        dataList.add(planWater);
        // Index 2 holds the deviation list; it is null when the intake series is null, and entries
        // have no value when no plan exists for that time.
        dataList.add(getPercent(makWater, planWater));
        yieldLoadDTO.setDataList(dataList);
        Set<String> monitorItemCodes = Sets.newHashSet();
        monitorItemCodes.add(MonitorItemCodeEnum.WV_IN_TOTAL.getKey());
        monitorItemCodes.add(MonitorItemCodeEnum.WV_OUT_TOTAL.getKey());
        // Clears the single item code so that only the set below is sent.
        queryDTO.setMonitorItemCode(null);
        queryDTO.setMonitorItemCodes(monitorItemCodes);
        // A null compare type keeps the compare window equal to the current one; the chain window
        // is the current window moved back one year. For example, a current intake of 1200 against
        // 1000 a year earlier gives a chain value of 0.20.
        List<CommonCompareDTO> compareValueList = getCompareValueList(queryDTO, null, TimeTypeEnum.YEAR.getKey());
        if (CollUtil.isEmpty(compareValueList)) {
            return yieldLoadDTO;
        }
        // getCompareValueList stores the monitor item code in factorCode, so these equals checks
        // match on item codes.
        for (CommonCompareDTO dto : compareValueList) {
            if (Objects.equals(MonitorItemCodeEnum.WV_IN_TOTAL.getKey(), dto.getFactorCode())) {
                yieldLoadDTO.setYearAvgInWater(dto.getValue());
                yieldLoadDTO.setYearAvgInWaterChain(dto.getChainValue());
            }
            if (Objects.equals(MonitorItemCodeEnum.WV_OUT_TOTAL.getKey(), dto.getFactorCode())) {
                yieldLoadDTO.setYearAvgWaterSupply(dto.getValue());
                yieldLoadDTO.setYearAvgWaterSupplyChain(dto.getChainValue());
                // Water making is filled from the same outflow totals as water supply, so the two
                // field pairs always hold identical values.
                yieldLoadDTO.setYearAvgWaterMaking(dto.getValue());
                yieldLoadDTO.setYearAvgWaterMakingChain(dto.getChainValue());
            }
        }
        return yieldLoadDTO;
    }

    /**
     * Returns the caller's series as the only list, plus yearly turbidity totals for inlet and
     * outlet.
     */
    @Override
    public WaterQualityLoadDTO waterQualityLoadAnalysis(WaterSupplyPlantQueryDTO queryDTO) {
        // 参数校验
        this.validParams(queryDTO);
        WaterQualityLoadDTO waterQualityLoadDTO = new WaterQualityLoadDTO();
        List<List<CommonTimeValueDTO>> dataList = Lists.newArrayList();
        // Read with the caller's collect frequency and codes, before the yearly frequency is set
        // below, so getData's assertion needs a frequency from the caller.
        dataList.add(getData(queryDTO));
        waterQualityLoadDTO.setDataList(dataList);
        // Affects only the comparison query that follows, because the series above has already
        // been read.
        queryDTO.setCollectFrequency(TimeTypeEnum.YEAR.name().toLowerCase());
        Set<String> monitorItemCodes = Sets.newHashSet();
        monitorItemCodes.add(MonitorItemCodeEnum.WQ_IN_ZD.getKey());
        monitorItemCodes.add(MonitorItemCodeEnum.WQ_OUT_ZD.getKey());
        // Without clearing, a caller-supplied monitorItemCode would also be sent with the
        // turbidity code set.
        queryDTO.setMonitorItemCode(null);
        queryDTO.setMonitorItemCodes(monitorItemCodes);
        List<CommonCompareDTO> compareValueList = getCompareValueList(queryDTO, null, TimeTypeEnum.YEAR.getKey());
        if (CollUtil.isEmpty(compareValueList)) {
            return waterQualityLoadDTO;
        }
        for (CommonCompareDTO dto : compareValueList) {
            if (Objects.equals(MonitorItemCodeEnum.WQ_IN_ZD.getKey(), dto.getFactorCode())) {
                waterQualityLoadDTO.setYearAvgInWaterNtu(dto.getValue());
                waterQualityLoadDTO.setYearAvgInWaterNtuChain(dto.getChainValue());
            }
            if (Objects.equals(MonitorItemCodeEnum.WQ_OUT_ZD.getKey(), dto.getFactorCode())) {
                waterQualityLoadDTO.setYearAvgOutWaterNtu(dto.getValue());
                waterQualityLoadDTO.setYearAvgOutWaterNtuChain(dto.getChainValue());
            }
        }
        return waterQualityLoadDTO;
    }

    /**
     * Reads intake, PAC and sodium hypochlorite series together and splits them per factor code.
     * The yearly summary, however, is filled from the inlet and outlet turbidity codes.
     */
    @Override
    public DrugConsumptionDTO drugConsumptionAnalysis(WaterSupplyPlantQueryDTO queryDTO) {
        // 参数校验
        this.validParams(queryDTO);
        DrugConsumptionDTO drugConsumptionDTO = new DrugConsumptionDTO();
        List<List<CommonTimeValueDTO>> dataList = Lists.newArrayList();
        Set<String> monitorItemCodes = Sets.newHashSet();
        monitorItemCodes.add(MonitorItemCodeEnum.WV_IN_TOTAL.getKey());
        monitorItemCodes.add(MonitorItemCodeEnum.DC_PAC.getKey());
        monitorItemCodes.add(MonitorItemCodeEnum.DC_CLNA.getKey());
        // A monitorItemCode set by the caller is not cleared here, so it reaches both SDK queries
        // alongside this set.
        queryDTO.setMonitorItemCodes(monitorItemCodes);
        List<CommonTimeValueDTO> data = getData(queryDTO);
        if (CollUtil.isEmpty(data)) {
            log.error("药耗数据为空,基础设施id{}", queryDTO.getFacilityId());
            return null;
        }
        // 按照监测因子分组
        Map<String, List<CommonTimeValueDTO>> map = data.stream().collect(Collectors.groupingBy(CommonTimeValueDTO::getFactorCode));
        // groupingBy collects into a HashMap, so the order of the per-factor lists in dataList is
        // not fixed. Readers must identify each list by the factor code in its entries.
        dataList.addAll(map.values());
        drugConsumptionDTO.setDataList(dataList);
        // Only the comparison uses yearly collection; the series above used the caller's
        // frequency.
        queryDTO.setCollectFrequency(TimeTypeEnum.YEAR.name().toLowerCase());
        Set<String> compareMonitorItemCodes = Sets.newHashSet();
        compareMonitorItemCodes.add(MonitorItemCodeEnum.WQ_IN_ZD.getKey());
        compareMonitorItemCodes.add(MonitorItemCodeEnum.WQ_OUT_ZD.getKey());
        // Replaces the three chemical codes with the two turbidity codes for the summary query.
        queryDTO.setMonitorItemCodes(compareMonitorItemCodes);
        List<CommonCompareDTO> compareValueList = getCompareValueList(queryDTO, null, TimeTypeEnum.YEAR.getKey());
        if (CollUtil.isEmpty(compareValueList)) {
            return drugConsumptionDTO;
        }
        for (CommonCompareDTO dto : compareValueList) {
            if (Objects.equals(MonitorItemCodeEnum.WQ_IN_ZD.getKey(), dto.getFactorCode())) {
                drugConsumptionDTO.setYearAvgInWaterNtu(dto.getValue());
                drugConsumptionDTO.setYearAvgInWaterNtuChain(dto.getChainValue());
            }
            if (Objects.equals(MonitorItemCodeEnum.WQ_OUT_ZD.getKey(), dto.getFactorCode())) {
                drugConsumptionDTO.setYearAvgOutWaterNtu(dto.getValue());
                drugConsumptionDTO.setYearAvgOutWaterNtuChain(dto.getChainValue());
            }
        }
        return drugConsumptionDTO;
    }

    /**
     * Builds a generated electricity series, then yearly chain ratios for power use and outflow,
     * and derives the electricity used per unit of water supplied.
     */
    @Override
    public EnergyConsumptionDTO energyConsumptionAnalysis(WaterSupplyPlantQueryDTO queryDTO) {
        // 参数校验
        this.validParams(queryDTO);
        EnergyConsumptionDTO energyConsumptionDTO = new EnergyConsumptionDTO();
        // These values are random integers from 20 to 999, labelled by the caller's time type.
        energyConsumptionDTO.setDataList(getData(queryDTO, "pq_con", "用电量", 20, 1000));
        Set<String> monitorItemCodes = Sets.newHashSet();
        monitorItemCodes.add(MonitorItemCodeEnum.W_POWER_CONSUMPTION.getKey());
        monitorItemCodes.add(MonitorItemCodeEnum.WV_OUT_TOTAL.getKey());
        queryDTO.setMonitorItemCodes(monitorItemCodes);
        // Uses the caller's collect frequency, since this method never sets it;
        // getCompareValueList asserts that it is present.
        List<CommonCompareDTO> compareValueList = getCompareValueList(queryDTO, null, TimeTypeEnum.YEAR.getKey());
        if (CollUtil.isEmpty(compareValueList)) {
            return energyConsumptionDTO;
        }
        // Both totals must be found before a per-ton figure is produced. If either item is
        // missing, perTonPq stays null and both per-ton fields stay unset.
        CommonCompareDTO pq = null;
        CommonCompareDTO water = null;
        for (CommonCompareDTO dto : compareValueList) {
            // The electricity item feeds the total; the value is a two-decimal relative change only
            // in the chain field.
            if (Objects.equals(MonitorItemCodeEnum.W_POWER_CONSUMPTION.getKey(), dto.getFactorCode())) {
                energyConsumptionDTO.setPqSum(dto.getValue());
                energyConsumptionDTO.setPqSumChain(dto.getChainValue());
                pq = dto;
            }
            if (Objects.equals(MonitorItemCodeEnum.WV_OUT_TOTAL.getKey(), dto.getFactorCode())) {
                water = dto;
            }
        }
        // Per ton is the electricity over the water supplied, to two decimals; its chain is derived
        // from the two rounded chain ratios.
        Double perTonPq = pq == null || water == null ? null : DoubleUtils.getTwoValueCompare(Double.parseDouble(pq.getValue()), Double.parseDouble(water.getValue()));
        if (perTonPq != null) {
            energyConsumptionDTO.setPerTonPq(perTonPq + "");
            if (pq.getChainValue() != null && water.getChainValue() != null) {
                // Dividing the growth factors gives the chain of the quotient. With electricity up
                // 0.10 and water up 0.05: 1.10 / 1.05 - 1 ≈ 0.0476, before fixNumber with scale 2.
                energyConsumptionDTO.setPerTonPqChain(DoubleUtils.fixNumber((1 + pq.getChainValue()) / (1 + water.getChainValue()) - 1, 2));
            }
        }
        return energyConsumptionDTO;
    }

    /**
     * Runs without validParams. getCompareValueList still asserts the collect frequency, and
     * setQueryTime needs the start and end in hutool's default date-time pattern.
     */
    @Override
    public DailyProductionDTO dailyProductionAnalysis(WaterSupplyPlantQueryDTO queryDTO) {
        DailyProductionDTO dailyProductionDTO = new DailyProductionDTO();
        // 日报信息
        Set<String> monitorItemCodes = Sets.newHashSet();
        monitorItemCodes.add(MonitorItemCodeEnum.WV_IN_TOTAL.getKey());
        monitorItemCodes.add(MonitorItemCodeEnum.WV_OUT_TOTAL.getKey());
        queryDTO.setMonitorItemCodes(monitorItemCodes);
        // The compare window is the current window one week earlier and the chain window is one
        // day earlier. Both are used below, unlike the yearly analyses.
        List<CommonCompareDTO> compareValueList = getCompareValueList(queryDTO, TimeTypeEnum.WEEK.getKey(), TimeTypeEnum.DAY.getKey());
        if (CollUtil.isNotEmpty(compareValueList)) {
            assert compareValueList != null;
            for (CommonCompareDTO dto : compareValueList) {
                if (Objects.equals(MonitorItemCodeEnum.WV_IN_TOTAL.getKey(), dto.getFactorCode())) {
                    dailyProductionDTO.setInWater(dto.getValue());
                    dailyProductionDTO.setInWaterCom(dto.getCompareValue());
                    dailyProductionDTO.setInWaterChain(dto.getChainValue());
                }
                if (Objects.equals(MonitorItemCodeEnum.WV_OUT_TOTAL.getKey(), dto.getFactorCode())) {
                    dailyProductionDTO.setWaterMaking(dto.getValue());
                    dailyProductionDTO.setWaterMakingCom(dto.getCompareValue());
                    dailyProductionDTO.setWaterMakingChain(dto.getChainValue());
                }
            }
        }
        // 报警信息
        setDailyWarnInfo(dailyProductionDTO, queryDTO);
        // 事件信息
        setDailyEventInfo(dailyProductionDTO, queryDTO);
        // 巡检信息
        setDailyPatrolInfo(dailyProductionDTO, queryDTO);
        return dailyProductionDTO;
    }

    /**
     * Returns four fixed chemical-cost shares whose values sum to 1000, each with a percent equal
     * to its value over 1000 (200 gives 0.2). A generated per-ton cost series is returned
     * alongside them.
     */
    @Override
    public ProcessCostDTO processCostAnalysis(WaterSupplyPlantQueryDTO queryDTO) {
        ProcessCostDTO dto = new ProcessCostDTO();
        // The total cost is a constant string, not derived from the share values below.
        dto.setDrugTotalCost("32312");
        List<CommonPercentDTO> drugPercentList = Lists.newArrayList();
        CommonPercentDTO drug1 = new CommonPercentDTO();
        drug1.setName("药耗1");
        drug1.setValue("200");
        drug1.setPercent(0.2);
        drugPercentList.add(drug1);
        CommonPercentDTO drug2 = new CommonPercentDTO();
        drug2.setName("药耗2");
        drug2.setValue("400");
        drug2.setPercent(0.4);
        drugPercentList.add(drug2);
        CommonPercentDTO drug3 = new CommonPercentDTO();
        drug3.setName("药耗3");
        drug3.setValue("100");
        drug3.setPercent(0.1);
        drugPercentList.add(drug3);
        CommonPercentDTO drug4 = new CommonPercentDTO();
        drug4.setName("药耗4");
        drug4.setValue("300");
        drug4.setPercent(0.3);
        drugPercentList.add(drug4);
        // TODO 排序 和 百分比
        dto.setDrugPercentList(drugPercentList);
        // With min 1 and max 8 the generated costs are integers from 1 to 7, one per step of the
        // caller's time type.
        dto.setDataList(getData(queryDTO, "pq", "吨水药耗成本", 1, 8));
        return dto;
    }

    /**
     * Returns five fixed rate entries and a month-to-date hourly comparison of actual outflow
     * against a generated plan series.
     */
    @Override
    public ProductPlanDTO productPlanAnalysis(WaterSupplyPlantQueryDTO queryDTO) {
        ProductPlanDTO productPlanDTO = new ProductPlanDTO();
        List<CommonPercentDTO> productStandard = Lists.newArrayList();
        // Each entry below pairs a constant value string with a constant ratio, and the ratios are
        // not derived from the values.
        CommonPercentDTO product1 = new CommonPercentDTO();
        product1.setName("制水负荷率");
        product1.setValue("200");
        product1.setPercent(0.74);
        productStandard.add(product1);
        CommonPercentDTO product2 = new CommonPercentDTO();
        product2.setName("供水负荷率");
        product2.setValue("400");
        product2.setPercent(0.8);
        productStandard.add(product2);
        CommonPercentDTO product3 = new CommonPercentDTO();
        product3.setName("报警处理率");
        product3.setValue("100");
        product3.setPercent(0.65);
        productStandard.add(product3);
        CommonPercentDTO product4 = new CommonPercentDTO();
        product4.setName("事件完成率");
        product4.setValue("300");
        product4.setPercent(0.12);
        productStandard.add(product4);
        CommonPercentDTO product5 = new CommonPercentDTO();
        product5.setName("巡检完成率");
        product5.setValue("600");
        product5.setPercent(0.5);
        productStandard.add(product5);
        // 计划比
        productPlanDTO.setProductPercentList(productStandard);
        // 实际供水量 vs 计划供水量
        List<CommonCompareDTO> dataList = Lists.newArrayList();
        // Overwrites the caller's time type with HOUR and the window with the first of this month to
        // now.
        queryDTO.setTimeType(TimeTypeEnum.HOUR.getKey());
        // withDayOfMonth keeps the current clock time, so the window starts on the first of the
        // month at the present hour and minute.
        queryDTO.setStartTime(DateUtil.formatLocalDateTime(LocalDateTime.now().withDayOfMonth(1)));
        queryDTO.setEndTime(DateUtil.formatLocalDateTime(LocalDateTime.now()));
        queryDTO.setMonitorItemCode(MonitorItemCodeEnum.WV_OUT_TOTAL.getKey());
        List<CommonTimeValueDTO> real = getData(queryDTO);
        // The plan series is random and built from the same window; rows beyond the plan series
        // get no plan value.
        List<CommonTimeValueDTO> plan = getData(queryDTO, "planSupply", "计划供水量", 6, 60);
        if (CollUtil.isEmpty(real)) {
            log.error("实际供水量为空");
            return productPlanDTO;
        }
        // Plan values are matched to actual rows by list position, not by time label. Row i of the
        // history result takes plan row i of the hourly generated list.
        for (int i = 0; i < real.size(); i++) {
            CommonCompareDTO dto = new CommonCompareDTO();
            BeanUtils.copyProperties(real.get(i), dto);
            // Hourly generated rows are labelled with the hour number only, so labels repeat
            // across days and could not serve as a join key.
            dto.setPlanValue(i < plan.size() ? plan.get(i).getValue() : null);
            dto.setCompareValue(0.4);
            dataList.add(dto);
        }
        productPlanDTO.setDataList(dataList);
        return productPlanDTO;
    }

    /**
     * Forwards the tenant and query unchanged to the indicator service and returns its list as is.
     */
    @Override
    public List<IndicatorDataBaseSdkDTO> getIndicatorData(String tenantId, IndicatorDataSdkQueryDTO queryDTO) {
        return indicatorService.getHistoryValuesForList(tenantId, queryDTO);
    }

    /**
     * Generates one row per step from start to end, with a random integer value in [min, max).
     * With min 20 and max 1000 each value is 20 to 999. max must exceed min, otherwise
     * Random.nextInt throws IllegalArgumentException. A time type outside HOUR, DAY, MONTH and
     * YEAR yields an empty list.
     */
    private List<CommonTimeValueDTO> getData(WaterSupplyPlantQueryDTO queryDTO, String opcCode, String factorName, int min, int max) {
        Random random = new Random();
        List<CommonTimeValueDTO> list = Lists.newArrayList();
        // hutool's rangeToList steps by the given field and includes the start; each matching
        // branch appends to the same list.
        if (TimeTypeEnum.HOUR.getKey().equals(queryDTO.getTimeType())) {
            List<DateTime> dateTimes = DateUtil.rangeToList(DateUtil.parse(queryDTO.getStartTime()), DateUtil.parse(queryDTO.getEndTime()), DateField.HOUR_OF_DAY);
            for (DateTime dateTime : dateTimes) {
                CommonTimeValueDTO commonTimeValueDTO = new CommonTimeValueDTO();
                LocalDateTime start = dateTime.toLocalDateTime();
                // Only the hour of day is kept, so a range that spans several days repeats the
                // labels 0 to 23.
                commonTimeValueDTO.setTime(start.getHour() + "");
                commonTimeValueDTO.setFactorCode(opcCode);
                commonTimeValueDTO.setOpcCode(opcCode);
                commonTimeValueDTO.setName(factorName);
                // The value is stored as a string, and the same code string fills both factorCode
                // and opcCode.
                commonTimeValueDTO.setValue(random.nextInt(max - min) + min + "");
                list.add(commonTimeValueDTO);
            }
        }
        if (TimeTypeEnum.DAY.getKey().equals(queryDTO.getTimeType())) {
            List<DateTime> dateTimes = DateUtil.rangeToList(DateUtil.parse(queryDTO.getStartTime()), DateUtil.parse(queryDTO.getEndTime()), DateField.DAY_OF_YEAR);
            for (DateTime dateTime : dateTimes) {
                CommonTimeValueDTO commonTimeValueDTO = new CommonTimeValueDTO();
                LocalDateTime start = dateTime.toLocalDateTime();
                commonTimeValueDTO.setTime(DateUtil.format(start, "yyyy-MM-dd"));
                commonTimeValueDTO.setFactorCode(opcCode);
                commonTimeValueDTO.setOpcCode(opcCode);
                commonTimeValueDTO.setName(factorName);
                commonTimeValueDTO.setValue(random.nextInt(max - min) + min + "");
                list.add(commonTimeValueDTO);
            }
        }
        if (TimeTypeEnum.MONTH.getKey().equals(queryDTO.getTimeType())) {
            List<DateTime> dateTimes = DateUtil.rangeToList(DateUtil.parse(queryDTO.getStartTime()), DateUtil.parse(queryDTO.getEndTime()), DateField.MONTH);
            for (DateTime dateTime : dateTimes) {
                CommonTimeValueDTO commonTimeValueDTO = new CommonTimeValueDTO();
                LocalDateTime start = dateTime.toLocalDateTime();
                commonTimeValueDTO.setTime(DateUtil.format(start, "yyyy-MM"));
                commonTimeValueDTO.setFactorCode(opcCode);
                commonTimeValueDTO.setOpcCode(opcCode);
                commonTimeValueDTO.setName(factorName);
                commonTimeValueDTO.setValue(random.nextInt(max - min) + min + "");
                list.add(commonTimeValueDTO);
            }
        }
        if (TimeTypeEnum.YEAR.getKey().equals(queryDTO.getTimeType())) {
            List<DateTime> dateTimes = DateUtil.rangeToList(DateUtil.parse(queryDTO.getStartTime()), DateUtil.parse(queryDTO.getEndTime()), DateField.YEAR);
            for (DateTime dateTime : dateTimes) {
                CommonTimeValueDTO commonTimeValueDTO = new CommonTimeValueDTO();
                LocalDateTime start = dateTime.toLocalDateTime();
                // Yearly rows reuse the month pattern, so each label shows the year and the
                // start's month.
                commonTimeValueDTO.setTime(DateUtil.format(start, "yyyy-MM"));
                commonTimeValueDTO.setFactorCode(opcCode);
                commonTimeValueDTO.setOpcCode(opcCode);
                commonTimeValueDTO.setName(factorName);
                commonTimeValueDTO.setValue(random.nextInt(max - min) + min + "");
                list.add(commonTimeValueDTO);
            }
        }
        // Returns an empty list, not null, when no branch matched or the range is empty.
        return list;
    }

    /**
     * Copies the query's filters onto an SDK query, reads the history over the start and end, and
     * maps each row to a time-value DTO. Returns null instead of an empty list when the SDK gives
     * nothing.
     */
    private List<CommonTimeValueDTO> getData(WaterSupplyPlantQueryDTO queryDTO) {
        // hutool Assert.isTrue throws IllegalArgumentException with this message when the
        // frequency is missing.
        Assert.isTrue(StrUtil.isNotEmpty(queryDTO.getCollectFrequency()), "收集类型为空");
        MonitorFactorQuerySdkDTO sdkQueryDTO = new MonitorFactorQuerySdkDTO();
        sdkQueryDTO.setCollectFrequency(queryDTO.getCollectFrequency());
        if (StrUtil.isNotEmpty(queryDTO.getFacilityId())) {
            sdkQueryDTO.setFacilityId(queryDTO.getFacilityId());
        }
        if (CollUtil.isNotEmpty(queryDTO.getFacilityIds())) {
            sdkQueryDTO.setFacilityIds(queryDTO.getFacilityIds());
        }
        if (StrUtil.isNotEmpty(queryDTO.getFactorCode())) {
            sdkQueryDTO.setFactorCodes(Sets.newHashSet(queryDTO.getFactorCode()));
        }
        // A non-empty factorCodes list replaces the set made from the single factorCode, so the
        // list wins when both are given.
        if (CollUtil.isNotEmpty(queryDTO.getFactorCodes())) {
            sdkQueryDTO.setFactorCodes(Sets.newHashSet(queryDTO.getFactorCodes()));
        }
        if (StrUtil.isNotEmpty(queryDTO.getMonitorItemCode())) {
            sdkQueryDTO.setMonitorItemCode(queryDTO.getMonitorItemCode());
        }
        if (CollUtil.isNotEmpty(queryDTO.getMonitorItemCodes())) {
            sdkQueryDTO.setMonitorItemCodes(queryDTO.getMonitorItemCodes());
        }
        // DateUtil.parse reads the start and end strings, so both must be present and in a format
        // hutool recognises.
        List<FactorValueLiteSdkDTO> dataList = iFactorHistoryService.factorValues(queryDTO.getTenantId(), DateUtil.parse(queryDTO.getStartTime()), DateUtil.parse(queryDTO.getEndTime()), sdkQueryDTO);
        if (CollUtil.isEmpty(dataList)) {
            return null;
        }
        // The SDK's timeDesc becomes the time label, which getPercent later uses as its join key.
        List<CommonTimeValueDTO> list = dataList.stream().map(factorValue -> {
            CommonTimeValueDTO dto = new CommonTimeValueDTO();
            dto.setFacilityId(factorValue.getFacilityId());
            dto.setValue(factorValue.getValue());
            dto.setTime(factorValue.getTimeDesc());
            dto.setName(factorValue.getName());
            dto.setFactorCode(factorValue.getFactorCode());
            return dto;
        }).collect(Collectors.toList());
        return list;
    }

    /**
     * Each failed check throws IllegalArgumentException through hutool Assert, so the analyses
     * that call this never run with a missing facility, time type or window.
     */
    private void validParams(WaterSupplyPlantQueryDTO queryDTO) {
        Assert.isTrue(StrUtil.isNotEmpty(queryDTO.getFacilityId()), "设施id为空");
        Assert.isTrue(queryDTO.getTimeType() != null, "时间类型为空");
        Assert.isTrue(StrUtil.isNotEmpty(queryDTO.getStartTime()), "开始时间为空");
        Assert.isTrue(StrUtil.isNotEmpty(queryDTO.getEndTime()), "结束时间为空");
    }

    /**
     * 按监测项汇总当前值，并计算比较值和环比值
     */
    private List<CommonCompareDTO> getCompareValueList(WaterSupplyPlantQueryDTO queryDTO, Integer compareTimeType, Integer chainTimeType) {
        // Checked before the early return below, so a missing frequency fails even when no codes
        // are set.
        Assert.isTrue(StrUtil.isNotEmpty(queryDTO.getCollectFrequency()), "收集类型为空");
        // Returns null when no factor code and no monitor item code is set at all.
        if (StrUtil.isEmpty(queryDTO.getFactorCode()) && CollUtil.isEmpty(queryDTO.getFactorCodes())
                && StrUtil.isEmpty(queryDTO.getMonitorItemCode()) && CollUtil.isEmpty(queryDTO.getMonitorItemCodes())) {
            return null;
        }
        // Only the single factorCode, the facility and the item codes are copied; facilityIds and
        // a factorCodes list from the query are not passed to the SDK here.
        MonitorFactorQuerySdkDTO sdkQueryDTO = new MonitorFactorQuerySdkDTO();
        sdkQueryDTO.setCollectFrequency(queryDTO.getCollectFrequency());
        // 因子编码
        if (StrUtil.isNotEmpty(queryDTO.getFactorCode())) {
            // Writes the single code back into the caller's factorCodes list as a side effect.
            queryDTO.setFactorCodes(Lists.newArrayList(queryDTO.getFactorCode()));
            sdkQueryDTO.setFactorCodes(Sets.newHashSet(queryDTO.getFactorCode()));
        }
        if (StrUtil.isNotEmpty(queryDTO.getFacilityId())) {
            sdkQueryDTO.setFacilityId(queryDTO.getFacilityId());
        }
        if (StrUtil.isNotEmpty(queryDTO.getMonitorItemCode())) {
            sdkQueryDTO.setMonitorItemCode(queryDTO.getMonitorItemCode());
        }
        if (CollUtil.isNotEmpty(queryDTO.getMonitorItemCodes())) {
            sdkQueryDTO.setMonitorItemCodes(queryDTO.getMonitorItemCodes());
        }
        // 当前时间段的值
        setQueryTime(queryDTO, null);
        // Saves the current window because the compare shift below changes the start and end on
        // the query itself.
        String originStartTime = queryDTO.getStartTime();
        String originEndTime = queryDTO.getEndTime();
        // All three windows reuse the same sdkQueryDTO, so they differ only in start and end.
        List<FactorValueLiteSdkDTO> nowList = iFactorHistoryService.factorValues(queryDTO.getTenantId(), DateUtil.parse(queryDTO.getStartTime()), DateUtil.parse(queryDTO.getEndTime()), sdkQueryDTO);
        Map<String, List<FactorValueLiteSdkDTO>> nowMap = null;
        if (CollUtil.isNotEmpty(nowList)) {
            // Rows are grouped by monitor item code, and that key is what later goes into the
            // result's factorCode field.
            nowMap = nowList.stream().collect(Collectors.groupingBy(MonitorFactorSdkDTO::getMonitorItemCode));
        }
        // 比较时间段的值
        setQueryTime(queryDTO, compareTimeType);
        // With a null compareTimeType, setQueryTime leaves the window unchanged, so this reads the
        // current window again.
        List<FactorValueLiteSdkDTO> compareList = iFactorHistoryService.factorValues(queryDTO.getTenantId(), DateUtil.parse(queryDTO.getStartTime()), DateUtil.parse(queryDTO.getEndTime()), sdkQueryDTO);
        Map<String, List<FactorValueLiteSdkDTO>> compareMap = null;
        if (CollUtil.isNotEmpty(compareList)) {
            compareMap = compareList.stream().collect(Collectors.groupingBy(MonitorFactorSdkDTO::getMonitorItemCode));
        }
        // 链比时间段的值，从当前时间段偏移
        queryDTO.setStartTime(originStartTime);
        // Restores the current window so that the chain shift is measured from it rather than from
        // the compare window. After the call the query is left holding the chain window.
        queryDTO.setEndTime(originEndTime);
        setQueryTime(queryDTO, chainTimeType);
        List<FactorValueLiteSdkDTO> chainList = iFactorHistoryService.factorValues(queryDTO.getTenantId(), DateUtil.parse(queryDTO.getStartTime()), DateUtil.parse(queryDTO.getEndTime()), sdkQueryDTO);
        Map<String, List<FactorValueLiteSdkDTO>> chainMap = null;
        if (CollUtil.isNotEmpty(chainList)) {
            chainMap = chainList.stream().collect(Collectors.groupingBy(MonitorFactorSdkDTO::getMonitorItemCode));
        }
        // The compare and chain queries have already run by this point; without current rows the
        // result is null.
        if (CollUtil.isEmpty(nowMap)) {
            return null;
        }
        // 转成目标
        List<CommonCompareDTO> list = Lists.newArrayList();
        // Produces one result per monitor item code present in the current window. Codes found
        // only in the compare or chain window are dropped.
        for (Map.Entry<String, List<FactorValueLiteSdkDTO>> entry : nowMap.entrySet()) {
            // 监测因子类型
            String factorCode = entry.getKey();
            List<FactorValueLiteSdkDTO> factorValues = entry.getValue();
            CommonCompareDTO dto = new CommonCompareDTO();
            dto.setFactorCode(factorCode);
            // 当前值
            Double now = factorValues.stream().mapToDouble(item -> Double.parseDouble(item.getValue())).sum();
            // Values are summed across all rows of the item; Double.parseDouble throws
            // NumberFormatException on a null or non-numeric value.
            dto.setValue(now + "");
            boolean compareIsNull = CollUtil.isEmpty(compareMap) || CollUtil.isEmpty(compareMap.get(factorCode));
            if (!compareIsNull) {
                Double compareValue = compareMap.get(factorCode).stream().mapToDouble(item -> Double.parseDouble(item.getValue())).sum();
                // The relative change is (now - previous) / previous, set to 0 when the previous
                // sum is exactly 0. For example, 150 against 120 gives 0.25.
                dto.setCompareValue(compareValue.equals(0D) ? 0 : (now - compareValue) / compareValue);
                dto.setCompareValue(BigDecimal.valueOf(dto.getCompareValue()).setScale(2, RoundingMode.HALF_UP).doubleValue());
            }
            boolean chainIsNull = CollUtil.isEmpty(chainMap) || CollUtil.isEmpty(chainMap.get(factorCode));
            if (!chainIsNull) {
                Double chainValue = chainMap.get(factorCode).stream().mapToDouble(item -> Double.parseDouble(item.getValue())).sum();
                // The same formula as the compare value, rounded HALF_UP to two places, so 0.12345
                // becomes 0.12. The field stays null when the chain window has no rows for the
                // item.
                dto.setChainValue(chainValue.equals(0D) ? 0 : (now - chainValue) / chainValue);
                dto.setChainValue(BigDecimal.valueOf(dto.getChainValue()).setScale(2, RoundingMode.HALF_UP).doubleValue());
            }
            list.add(dto);
        }
        return list;
    }

    /**
     * Moves both ends of the window back by one unit of the given time type and writes them back
     * to the query. Null leaves the window untouched.
     */
    private void setQueryTime(WaterSupplyPlantQueryDTO queryDTO, Integer timeType) {
        // When this early return is taken, the strings are not parsed, so their format does not
        // matter.
        if (timeType == null) {
            return;
        }
        String startTime = queryDTO.getStartTime();
        String endTime = queryDTO.getEndTime();
        // Parsing and formatting use hutool's default date-time pattern, so the start and end must
        // already be in that form.
        if (timeType.equals(TimeTypeEnum.DAY.getKey())) {
            startTime = DateUtil.formatLocalDateTime(DateUtil.parseLocalDateTime(startTime).minusDays(1));
            endTime = DateUtil.formatLocalDateTime(DateUtil.parseLocalDateTime(endTime).minusDays(1));
        }
        if (timeType.equals(TimeTypeEnum.MONTH.getKey())) {
            // java.time clamps the day when moving back a month, so the 31st becomes the last day
            // of a shorter month.
            startTime = DateUtil.formatLocalDateTime(DateUtil.parseLocalDateTime(startTime).minusMonths(1));
            endTime = DateUtil.formatLocalDateTime(DateUtil.parseLocalDateTime(endTime).minusMonths(1));
        }
        if (timeType.equals(TimeTypeEnum.YEAR.getKey())) {
            startTime = DateUtil.formatLocalDateTime(DateUtil.parseLocalDateTime(startTime).minusYears(1));
            endTime = DateUtil.formatLocalDateTime(DateUtil.parseLocalDateTime(endTime).minusYears(1));
        }
        if (timeType.equals(TimeTypeEnum.WEEK.getKey())) {
            startTime = DateUtil.formatLocalDateTime(DateUtil.parseLocalDateTime(startTime).minusWeeks(1));
            endTime = DateUtil.formatLocalDateTime(DateUtil.parseLocalDateTime(endTime).minusWeeks(1));
        }
        if (timeType.equals(TimeTypeEnum.SEASON.getKey())) {
            startTime = DateUtil.formatLocalDateTime(DateUtil.parseLocalDateTime(startTime).minusMonths(1));
            endTime = DateUtil.formatLocalDateTime(DateUtil.parseLocalDateTime(endTime).minusMonths(1));
        }
        // An unmatched time type writes the original strings back unchanged.
        queryDTO.setStartTime(startTime);
        queryDTO.setEndTime(endTime);
    }

    // 报警信息
    private void setDailyWarnInfo(DailyProductionDTO dailyProductionDTO, WaterSupplyPlantQueryDTO dto) {
        // Fills the alarm counts and ratios of the report with constant strings and numbers.
        dailyProductionDTO.setWarnCount("566");
        dailyProductionDTO.setWarnCountCom(0.12);
        dailyProductionDTO.setWarnCountChain(0.11);
        dailyProductionDTO.setDeviceFaultWarn("100");
        dailyProductionDTO.setDeviceOfflineWarn("290");
        dailyProductionDTO.setDataWarn("276");
        dailyProductionDTO.setHasCancel("420");
        dailyProductionDTO.setNoCancel("246");
    }

    /**
     * Fills the event counts, closure split and ratios with constant strings and numbers.
     */
    private void setDailyEventInfo(DailyProductionDTO dailyProductionDTO, WaterSupplyPlantQueryDTO dto) {
        dailyProductionDTO.setEventCount("854");
        dailyProductionDTO.setEventCountCom(0.54);
        dailyProductionDTO.setEventCountChain(0.22);
        dailyProductionDTO.setReportEvent("20");
        dailyProductionDTO.setPatrolEvent("55");
        dailyProductionDTO.setWarnEvent("12");
        dailyProductionDTO.setEventHasClosed("50");
        dailyProductionDTO.setEventNoClosed("37");
    }

    /**
     * Fills the patrol task counts, completion split and ratios with constant strings and numbers.
     */
    private void setDailyPatrolInfo(DailyProductionDTO dailyProductionDTO, WaterSupplyPlantQueryDTO dto) {
        dailyProductionDTO.setPatrolCount("632");
        dailyProductionDTO.setPatrolCountCom(0.84);
        dailyProductionDTO.setPatrolCountChain(0.36);
        dailyProductionDTO.setCycleTask("45");
        dailyProductionDTO.setNormalTask("30");
        dailyProductionDTO.setTemTask("5");
        dailyProductionDTO.setTaskHasFinish("70");
        dailyProductionDTO.setTaskNoFinish("10");
    }

    private List<String> getSupplyConcatIdList(String tenantId, String supplyPlantId) {
        return null;
    }

    // 对接
    private List<CommonTimeValueDTO> getPlanWater(WaterSupplyPlantQueryDTO queryDTO) {
        // Returns a new empty list whatever the query holds.
        List<CommonTimeValueDTO> list = Lists.newArrayList();
        return list;
    }

    // 取偏差
    private List<CommonTimeValueDTO> getPercent(List<CommonTimeValueDTO> makWater, List<CommonTimeValueDTO> planWater) {
        List<CommonTimeValueDTO> list = Lists.newArrayList();
        // Returns null, not an empty list, when there is no production series, and
        // waterYieldLoadAnalysis stores that null at index 2.
        if (CollUtil.isEmpty(makWater)) {
            return null;
        }
        // Plan rows are keyed by their time label, so production and plan rows pair by label and
        // not by position.
        Map<String, List<CommonTimeValueDTO>> planTimeMap = null;
        if (CollUtil.isNotEmpty(planWater)) {
            planTimeMap = planWater.stream().collect(Collectors.groupingBy(CommonTimeValueDTO::getTime));
        }
        for (CommonTimeValueDTO dto : makWater) {
            // The real value is parsed before any plan lookup, so a non-numeric production value
            // throws even for times with no plan.
            double real = Double.parseDouble(dto.getValue());
            CommonTimeValueDTO compare = new CommonTimeValueDTO();
            BeanUtils.copyProperties(dto, compare);
            compare.setName("偏差比");
            // With no matching plan row the deviation value is left empty.
            boolean hasPlan = CollUtil.isNotEmpty(planTimeMap) && CollUtil.isNotEmpty(planTimeMap.get(dto.getTime()));
            if (hasPlan) {
                // Several plan rows with the same time label are summed before being compared with
                // the real value.
                double plan = planTimeMap.get(dto.getTime()).stream().mapToDouble(item -> Double.parseDouble(item.getValue())).sum();
                compare.setValue(DoubleUtils.getTwoValueCompare(real, plan) + "");
            } else {
                compare.setValue(null);
            }
            list.add(compare);
        }
        return list;
    }
}
