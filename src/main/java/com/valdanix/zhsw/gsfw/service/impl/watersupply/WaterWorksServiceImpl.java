/*
 * Builds water supply plant dashboard data by finding a tenant's plants through the facility
 * service, optionally only those of one water company, and then reading factor values for them.
 * History values come through getDataListByFactor, which swallows every error into an empty list,
 * and realtime values come through getRealTimeDataListByFactor, which lets errors through. The
 * time-series methods first build one slot per hour or day from startTime to endTime, then fill
 * each slot from the record whose timeDesc text equals the slot label. Several methods overwrite
 * fields of the caller's WaterWorksQueryDTO before querying, and waterProductionOverview relies on
 * that order, rewriting the time range before each block of reads.
 */
package com.valdanix.zhsw.gsfw.service.impl.watersupply;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateField;
import cn.hutool.core.date.DatePattern;
import cn.hutool.core.date.DateTime;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.StrUtil;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.valdanix.cloud.sdk.api.dto.device.factor.FactorValueLiteSdkDTO;
import com.valdanix.cloud.sdk.api.dto.device.factor.FactorValueSdkDTO;
import com.valdanix.cloud.sdk.api.dto.device.factor.IndicatorDataBaseSdkDTO;
import com.valdanix.cloud.sdk.api.dto.device.factor.IndicatorDataSdkQueryDTO;
import com.valdanix.cloud.sdk.api.dto.device.factor.MonitorFactorQuerySdkDTO;
import com.valdanix.cloud.sdk.api.dto.device.factor.MonitorFactorSdkDTO;
import com.valdanix.cloud.sdk.api.dto.device.factor.MonitorIndicatorFactorBindSdkQueryDTO;
import com.valdanix.cloud.sdk.api.dto.device.factor.MonitorIndicatorFactorBindSdkVO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityMapperDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilitySearchDTO;
import com.valdanix.cloud.sdk.api.service.IFactorHistoryService;
import com.valdanix.cloud.sdk.api.service.IFactorRealTimeService;
import com.valdanix.cloud.sdk.api.service.IJcssService;
import com.valdanix.cloud.sdk.api.service.IMonitorIndicatorService;
import com.valdanix.zhsw.device.enums.deviece.FacilityTypeCodeEnum;
import com.valdanix.cloud.zhsw.jcss.enums.facility.TimeTypeEnum;
import com.valdanix.cloud.zhsw.jcyj.enums.basic.MonitorItemCodeEnum;
import com.valdanix.zhsw.gsfw.dto.request.watersupply.WaterWorksQueryDTO;
import com.valdanix.zhsw.gsfw.dto.response.watersupply.CumulativeFlowDTO;
import com.valdanix.zhsw.gsfw.dto.response.watersupply.DrugConsumptionDTO;
import com.valdanix.zhsw.gsfw.dto.response.watersupply.EffluentQualityDTO;
import com.valdanix.zhsw.gsfw.dto.response.watersupply.FlowDataDTO;
import com.valdanix.zhsw.gsfw.dto.response.watersupply.IdNameMapDTO;
import com.valdanix.zhsw.gsfw.dto.response.watersupply.RealTimeEffluentQualityDTO;
import com.valdanix.zhsw.gsfw.dto.response.watersupply.WaterInfoDTO;
import com.valdanix.zhsw.gsfw.service.api.watersupply.WaterWorksService;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class WaterWorksServiceImpl implements WaterWorksService {

    private static final Logger log = LoggerFactory.getLogger(WaterWorksServiceImpl.class);

    /**
     * Used only by getByFacilityId, to list facilities by type code and an optional extend-data
     * filter.
     */
    @Resource
    private IJcssService facilityService;

    /**
     * Serves the indicator-factor bindings in getFactor and the indicator history in getDataList.
     */
    @Resource
    private IMonitorIndicatorService monitorIndicatorService;

    /**
     * Reached only through getDataListByFactor, where any exception it throws is caught and
     * logged.
     */
    @Resource
    private IFactorHistoryService factorHistoryService;

    /**
     * Reached only through getRealTimeDataListByFactor, so its exceptions reach the public
     * callers.
     */
    @Resource
    private IFactorRealTimeService factorRealTimeService;

    /**
     * SimpleDateFormat keeps mutable state, and this single instance is shared by every call into
     * the singleton service. Concurrent requests parse through it one at a time, under its lock.
     */
    private final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Boxed zero that getDayData returns when there is no data, and that setProportion compares
     * with equals. A parsed "0" gives 0.0, which equals it.
     */
    private static final Double ZERO = 0d;

    /**
     * Passes the caller's startTime, endTime and collect frequency through unchanged and runs two
     * history queries, one for the outflow total and one for the inflow total, each over the ids
     * of every plant found.
     */
    @Override
    public WaterInfoDTO waterInfo(WaterWorksQueryDTO waterWorksQueryDTO) {
        WaterInfoDTO waterInfoDTO = new WaterInfoDTO();
        String key = null;
        // getByFacilityId matches this extend-data field against companyId with the "=" operator.
        if (StrUtil.isNotEmpty(waterWorksQueryDTO.getCompanyId())) {
            key = "waterCompanyId";
        }
        // A null key means no company filter, so every water supply plant of the tenant is
        // counted. An empty list returns null instead of a DTO.
        Collection<FacilityDTO> waterSupplyPlants = getFactory(key, waterWorksQueryDTO.getCompanyId(), waterWorksQueryDTO.getTenantId());
        if (CollUtil.isEmpty(waterSupplyPlants)) {
            log.error("供水厂数据为空，水务公司id{}",waterWorksQueryDTO.getCompanyId());
            return null;
        }
        // Counts the plants found, whether or not any of them has data records.
        waterInfoDTO.setWaterSupplyPlantCount(waterSupplyPlants.size());
        // 供水量
        List<FactorValueLiteSdkDTO> out = getDataListByFactor(waterWorksQueryDTO, waterSupplyPlants.stream().map(FacilityDTO::getId).collect(Collectors.toSet()), MonitorItemCodeEnum.WV_OUT_TOTAL.getKey());
        // The sum of every returned record for every plant, rounded half-up to 2 decimals. For
        // example, 10.004 + 5.003 = 15.007, which becomes 15.01. An empty or failed query leaves
        // the total null rather than 0. A record with a null or non-numeric value throws.
        waterInfoDTO.setTotalWaterSupply(CollUtil.isEmpty(out) ? null : Double.valueOf(BigDecimal.valueOf(out.stream().mapToDouble(x -> Double.parseDouble(x.getValue())).sum())
                .setScale(2, RoundingMode.HALF_UP)
                .doubleValue()));
        // 进水量
        List<FactorValueLiteSdkDTO> in = getDataListByFactor(waterWorksQueryDTO, waterSupplyPlants.stream().map(FacilityDTO::getId).collect(Collectors.toSet()), MonitorItemCodeEnum.WV_IN_TOTAL.getKey());
        // Uses the same sum and half-up rounding as the supply total. An empty result stays null,
        // so a missing total can be told apart from 0.
        waterInfoDTO.setTotalInflow(CollUtil.isEmpty(in) ? null : Double.valueOf(BigDecimal.valueOf(in.stream().mapToDouble(x -> Double.parseDouble(x.getValue())).sum())
                .setScale(2, RoundingMode.HALF_UP)
                .doubleValue()));
        return waterInfoDTO;
    }

    /**
     * Returns one row per plant, holding the sum of that plant's daily outflow records over the
     * caller's time range.
     */
    @Override
    public List<RealTimeEffluentQualityDTO> waterSupply(WaterWorksQueryDTO waterWorksQueryDTO) {
        List<RealTimeEffluentQualityDTO> result = Lists.newArrayList();
        String key = null;
        if (StrUtil.isNotEmpty(waterWorksQueryDTO.getCompanyId())) {
            key = "waterCompanyId";
        }
        Collection<FacilityDTO> waterSupplyPlants = getFactory(key, waterWorksQueryDTO.getCompanyId(), waterWorksQueryDTO.getTenantId());
        if (CollUtil.isEmpty(waterSupplyPlants)) {
            log.error("供水厂数据为空，水务公司id{}",waterWorksQueryDTO.getCompanyId());
            return null;
        }
        // This forces daily data and also changes the caller's query object.
        waterWorksQueryDTO.setCollectFrequency(TimeTypeEnum.DAY.name().toLowerCase());
        // Only the frequency is overridden and the range still comes from the caller. For example,
        // three daily records of 100, 120 and 80 for one plant give it 300.0.
        List<FactorValueLiteSdkDTO> dataListByFactor = getDataListByFactor(waterWorksQueryDTO, waterSupplyPlants.stream().map(FacilityDTO::getId).collect(Collectors.toSet()), MonitorItemCodeEnum.WV_OUT_TOTAL.getKey());
        // An entirely empty result returns null for the whole list, while a single plant without
        // records still gets a row with a null value.
        if (CollUtil.isEmpty(dataListByFactor)) {
            log.error("供水厂供水量数据为空，水务公司id{}",waterWorksQueryDTO.getCompanyId());
            return null;
        }
        // groupingBy throws if any record has a null facilityId. Plants with no records keep a
        // null value, not 0.
        Map<String, List<FactorValueLiteSdkDTO>> map = dataListByFactor.stream().collect(Collectors.groupingBy(MonitorFactorSdkDTO::getFacilityId));
        // Rows follow the iteration order of the facility service's collection, one per plant.
        waterSupplyPlants.forEach(facilityDTO -> {
            RealTimeEffluentQualityDTO realTimeEffluentQualityDTO = new RealTimeEffluentQualityDTO();
            BeanUtil.copyProperties(facilityDTO,realTimeEffluentQualityDTO);
            // BeanUtil copies the facility's matching properties first, and then the summed value
            // overrides value.
            realTimeEffluentQualityDTO.setValue(!map.containsKey(facilityDTO.getId()) ? null : Double.valueOf(BigDecimal.valueOf(map.get(facilityDTO.getId()).stream().mapToDouble(x -> Double.parseDouble(x.getValue())).sum())
                    .setScale(2, RoundingMode.HALF_UP)
                    .doubleValue()));
            result.add(realTimeEffluentQualityDTO);
        });
        return result;
    }

    /**
     * Reads realtime values of the caller's monitor item for every plant and returns one row per
     * plant, holding a summed value and a data time.
     */
    @Override
    public List<RealTimeEffluentQualityDTO> realTimeEffluentQuality(WaterWorksQueryDTO waterWorksQueryDTO) {
        List<RealTimeEffluentQualityDTO> result = Lists.newArrayList();
        String key = null;
        if (StrUtil.isNotEmpty(waterWorksQueryDTO.getCompanyId())) {
            key = "waterCompanyId";
        }
        Collection<FacilityDTO> waterSupplyPlants = getFactory(key, waterWorksQueryDTO.getCompanyId(), waterWorksQueryDTO.getTenantId());
        if (CollUtil.isEmpty(waterSupplyPlants)) {
            log.error("供水厂数据为空，水务公司id{}",waterWorksQueryDTO.getCompanyId());
            return null;
        }
        // The monitor item check only runs after the plant lookup, so a missing plant list is
        // reported first.
        if (StrUtil.isEmpty(waterWorksQueryDTO.getMonitorItemCode())) {
            log.error("监测项目不可为空");
            return null;
        }
        // The realtime query takes the caller's frequency, the plant ids and the monitor item. The
        // tenant and user ids are passed beside it.
        MonitorFactorQuerySdkDTO sdkQueryDTO = new MonitorFactorQuerySdkDTO();
        sdkQueryDTO.setCollectFrequency(waterWorksQueryDTO.getCollectFrequency());
        sdkQueryDTO.setFacilityIds(waterSupplyPlants.stream().map(FacilityDTO::getId).collect(Collectors.toSet()));
        sdkQueryDTO.setMonitorItemCode(waterWorksQueryDTO.getMonitorItemCode());
        List<FactorValueSdkDTO> realTimeDataListByFactor = getRealTimeDataListByFactor(waterWorksQueryDTO.getTenantId(), waterWorksQueryDTO.getUserId(), sdkQueryDTO);
        // An empty realtime result returns null for the whole list. Service exceptions are not
        // caught here.
        if (CollUtil.isEmpty(realTimeDataListByFactor)) {
            log.error("供水厂实时出水数据为空，水务公司id{}",waterWorksQueryDTO.getCompanyId());
            return null;
        }
        // Grouping by a null facilityId throws.
        Map<String, List<FactorValueSdkDTO>> commonMap = realTimeDataListByFactor.stream().collect(Collectors.groupingBy(MonitorFactorSdkDTO::getFacilityId));
        waterSupplyPlants.forEach(x-> {
            RealTimeEffluentQualityDTO realTimeEffluentQualityDTO = new RealTimeEffluentQualityDTO();
            BeanUtil.copyProperties(x,realTimeEffluentQualityDTO);
            String dataTime = null;
            Double value = null;
            // Plants absent from the realtime data keep a null value and a null dataTime.
            if (commonMap.containsKey(x.getId())) {
                // dataTime
                if (commonMap.get(x.getId()).stream().noneMatch(z -> StrUtil.isNotEmpty(z.getTimeDesc()))) {
                    dataTime = null;
                } else {
                    // Takes the timeDesc of the first record, in the service's order, that has
                    // one. It need not come from the same record as the values being summed.
                    dataTime = commonMap.get(x.getId()).stream().filter(z -> StrUtil.isNotEmpty(z.getTimeDesc())).collect(Collectors.toList()).get(0).getTimeDesc();
                }
                if (commonMap.get(x.getId()).stream().noneMatch(z -> StrUtil.isNotEmpty(z.getValue()))) {
                    value = null;
                } else {
                    // Sums every non-empty value of the plant without rounding, unlike
                    // waterSupply. For example, records 7.2 and 0.5 give 7.7. A non-empty value
                    // that is not numeric throws NumberFormatException.
                    value = commonMap.get(x.getId()).stream().filter(z -> StrUtil.isNotEmpty(z.getValue())).mapToDouble(z -> Double.parseDouble(z.getValue())).sum();
                }
            }
            realTimeEffluentQualityDTO.setValue(value);
            realTimeEffluentQualityDTO.setDataTime(dataTime);
            result.add(realTimeEffluentQualityDTO);
        });
        return result;
    }

    /**
     * timeType only shapes the slot labels, while collectFrequency sets the period of the records.
     * Both must describe the same period, or no timeDesc will match a label.
     */
    @Override
    public List<DrugConsumptionDTO> drugConsumption(WaterWorksQueryDTO waterWorksQueryDTO) {
        List<DrugConsumptionDTO> result = Lists.newArrayList();
        // All three series are queried for a single facility. They use the caller's own collect
        // frequency and time range, unlike waterSupply, which forces a daily frequency.
        List<FactorValueLiteSdkDTO> pac = getDataListByFactor(waterWorksQueryDTO, new HashSet<String>(Collections.singletonList(waterWorksQueryDTO.getFacilityId())), MonitorItemCodeEnum.DC_PAC.getKey());
        List<FactorValueLiteSdkDTO> na = getDataListByFactor(waterWorksQueryDTO, new HashSet<String>(Collections.singletonList(waterWorksQueryDTO.getFacilityId())), MonitorItemCodeEnum.DC_CLNA.getKey());
        // The third series is the inflow total, and it is stored as water production capacity.
        List<FactorValueLiteSdkDTO> js = getDataListByFactor(waterWorksQueryDTO, new HashSet<String>(Collections.singletonList(waterWorksQueryDTO.getFacilityId())), MonitorItemCodeEnum.WV_IN_TOTAL.getKey());
        // getDrugResult fills the result list in place.
        getDrugResult(pac,na,js,waterWorksQueryDTO.getTimeType(),waterWorksQueryDTO.getStartTime(),waterWorksQueryDTO.getEndTime(),result);
        return result;
    }

    /**
     * Builds one row per hour or per day from startTime to endTime, with both ends included, and
     * then fills the three series by exact time-label match. Any timeType other than HOUR is
     * treated as daily. timeType must not be null, or equals throws. A series with no data leaves
     * its field null on every row.
     */
    private void getDrugResult(List<FactorValueLiteSdkDTO> pac,List<FactorValueLiteSdkDTO> na,List<FactorValueLiteSdkDTO> js,Integer timeType,String startTime,String endTime,List<DrugConsumptionDTO> result) {
        List<DateTime> timeList;
        String format;
        if (timeType.equals(TimeTypeEnum.HOUR.getKey())) {
            // 时
            timeList = DateUtil.rangeToList(DateUtil.parse(startTime), DateUtil.parse(endTime), DateField.HOUR_OF_DAY);
            // Slots step from the parsed start, so its minutes and seconds carry into every label.
            // A start at 08:30 gives labels ending in 08:30:00, 09:30:00 and so on.
            format = "yyyy-MM-dd HH:mm:ss";
        } else {
            // 日
            timeList = DateUtil.rangeToList(DateUtil.parse(startTime), DateUtil.parse(endTime), DateField.DAY_OF_YEAR);
            // Daily steps keep the start's time of day. For example, a start at 08:00 and an end
            // at 06:00 three days later give three slots, because the fourth step would fall after
            // the end.
            format = "yyyy-MM-dd";
        }
        // Every slot row is created before any data is matched, so empty periods still appear with
        // null fields.
        for (DateTime dateTime : timeList) {
            DrugConsumptionDTO drugConsumptionDTO = new DrugConsumptionDTO();
            drugConsumptionDTO.setDataTime(DateUtil.format(dateTime, format));
            result.add(drugConsumptionDTO);
        }
        if (CollUtil.isNotEmpty(pac)) {
            // Rows are keyed by timeDesc, and the last duplicate wins. A value only lands on a
            // slot when timeDesc exactly equals the slot label. Hour slots are formatted with
            // :mm:ss and day slots as yyyy-MM-dd, so the data source must use the same text.
            Map<String, FactorValueLiteSdkDTO> pacMap = pac.stream().filter(x -> StrUtil.isNotEmpty(x.getTimeDesc())).collect(Collectors.toMap(FactorValueLiteSdkDTO::getTimeDesc, Function.identity(), (e1, e2) -> e2));
            for (DrugConsumptionDTO drugConsumptionDTO : result) {
                // Copies the raw value string without parsing or rounding, and a slot with no
                // matching record is set to null.
                drugConsumptionDTO.setJhLhConsumption(pacMap.containsKey(drugConsumptionDTO.getDataTime()) ? pacMap.get(drugConsumptionDTO.getDataTime()).getValue() : null);
            }
        }
        // The chlorine series follows the same key, last-duplicate and exact-label rules as the
        // PAC series.
        if (CollUtil.isNotEmpty(na)) {
            Map<String, FactorValueLiteSdkDTO> naMap = na.stream().filter(x -> StrUtil.isNotEmpty(x.getTimeDesc())).collect(Collectors.toMap(FactorValueLiteSdkDTO::getTimeDesc, Function.identity(), (e1, e2) -> e2));
            for (DrugConsumptionDTO drugConsumptionDTO : result) {
                drugConsumptionDTO.setClSnConsumption(naMap.containsKey(drugConsumptionDTO.getDataTime()) ? naMap.get(drugConsumptionDTO.getDataTime()).getValue() : null);
            }
        }
        // The inflow series is matched the same way and fills the production capacity field.
        if (CollUtil.isNotEmpty(js)) {
            Map<String, FactorValueLiteSdkDTO> jsMap = js.stream().filter(x -> StrUtil.isNotEmpty(x.getTimeDesc())).collect(Collectors.toMap(FactorValueLiteSdkDTO::getTimeDesc, Function.identity(), (e1, e2) -> e2));
            for (DrugConsumptionDTO drugConsumptionDTO : result) {
                drugConsumptionDTO.setWaterProductionCapacity(jsMap.containsKey(drugConsumptionDTO.getDataTime()) ? jsMap.get(drugConsumptionDTO.getDataTime()).getValue() : null);
            }
        }
    }

    /**
     * Reads the inflow and outflow history of one facility and lines both up on hour or day slots,
     * using the same labelling rules as getDrugResult.
     */
    @Override
    public CumulativeFlowDTO cumulativeFlow(WaterWorksQueryDTO waterWorksQueryDTO) {
        CumulativeFlowDTO cumulativeFlowDTO = new CumulativeFlowDTO();
        List<FlowDataDTO> flowDataDTOList = Lists.newArrayList();
        // Both queries use the caller's frequency and time range. A failed query comes back as an
        // empty list, so its column stays null.
        List<FactorValueLiteSdkDTO> in = getDataListByFactor(waterWorksQueryDTO, new HashSet<String>(Collections.singletonList(waterWorksQueryDTO.getFacilityId())), MonitorItemCodeEnum.WV_IN_TOTAL.getKey());
        List<FactorValueLiteSdkDTO> out = getDataListByFactor(waterWorksQueryDTO, new HashSet<String>(Collections.singletonList(waterWorksQueryDTO.getFacilityId())), MonitorItemCodeEnum.WV_OUT_TOTAL.getKey());
        List<DateTime> timeList;
        String format;
        // The slot list and the labels must match the format of the source timeDesc, as in
        // getDrugResult.
        if (waterWorksQueryDTO.getTimeType().equals(TimeTypeEnum.HOUR.getKey())) {
            // 时
            timeList = DateUtil.rangeToList(DateUtil.parse(waterWorksQueryDTO.getStartTime()), DateUtil.parse(waterWorksQueryDTO.getEndTime()), DateField.HOUR_OF_DAY);
            format = "yyyy-MM-dd HH:mm:ss";
        } else {
            // 日
            timeList = DateUtil.rangeToList(DateUtil.parse(waterWorksQueryDTO.getStartTime()), DateUtil.parse(waterWorksQueryDTO.getEndTime()), DateField.DAY_OF_YEAR);
            format = "yyyy-MM-dd";
        }
        // Rows exist for every slot before matching, in ascending time order.
        for (DateTime dateTime : timeList) {
            FlowDataDTO flowDataDTO = new FlowDataDTO();
            flowDataDTO.setDataTime(DateUtil.format(dateTime, format));
            flowDataDTOList.add(flowDataDTO);
        }
        if (CollUtil.isNotEmpty(in)) {
            Map<String, FactorValueLiteSdkDTO> inMap = in.stream().filter(x -> StrUtil.isNotEmpty(x.getTimeDesc())).collect(Collectors.toMap(FactorValueLiteSdkDTO::getTimeDesc, Function.identity(), (e1, e2) -> e2));
            for (FlowDataDTO flowDataDTO : flowDataDTOList) {
                // Stores the raw value string, or null when no record has this exact label.
                flowDataDTO.setInValue(inMap.containsKey(flowDataDTO.getDataTime()) ? inMap.get(flowDataDTO.getDataTime()).getValue() : null );
            }
        }
        if (CollUtil.isNotEmpty(out)) {
            Map<String, FactorValueLiteSdkDTO> outMap = out.stream().filter(x -> StrUtil.isNotEmpty(x.getTimeDesc())).collect(Collectors.toMap(FactorValueLiteSdkDTO::getTimeDesc, Function.identity(), (e1, e2) -> e2));
            for (FlowDataDTO flowDataDTO : flowDataDTOList) {
                flowDataDTO.setOutValue(outMap.containsKey(flowDataDTO.getDataTime()) ? outMap.get(flowDataDTO.getDataTime()).getValue() : null );
            }
        }
        // The returned DTO is never null, even when neither series has data.
        cumulativeFlowDTO.setFlowDataDTOList(flowDataDTOList);
        return cumulativeFlowDTO;
    }

    /**
     * Compares today's inflow, supply, PAC and chlorine readings for one facility with yesterday
     * and with the same day last week. It overwrites the caller's frequency, startTime and endTime
     * three times, and they keep the last-week window after return.
     */
    @Override
    public WaterInfoDTO waterProductionOverview(WaterWorksQueryDTO waterWorksQueryDTO) {
        WaterInfoDTO waterInfoDTO = new WaterInfoDTO();
        // Day frequency is forced for all twelve reads below.
        waterWorksQueryDTO.setCollectFrequency(TimeTypeEnum.DAY.name().toLowerCase());
        // Both window starts come from this single instant. Today's window runs from midnight to
        // now, so a call at 14:30 queries 00:00:00 to 14:30:00.
        Date date = new Date();
        waterWorksQueryDTO.setStartTime(DateUtil.format(DateUtil.beginOfDay(date), DatePattern.NORM_DATETIME_FORMATTER));
        waterWorksQueryDTO.setEndTime(DateUtil.format(date, DatePattern.NORM_DATETIME_FORMATTER));
        // Each read takes only the first record returned, and a missing one counts as 0.
        Double inValue = getDayData(waterWorksQueryDTO,new HashSet<String>(Collections.singletonList(waterWorksQueryDTO.getFacilityId())),MonitorItemCodeEnum.WV_IN_TOTAL.getKey());
        Double outValue = getDayData(waterWorksQueryDTO,new HashSet<String>(Collections.singletonList(waterWorksQueryDTO.getFacilityId())),MonitorItemCodeEnum.WV_OUT_TOTAL.getKey());
        Double pacValue = getDayData(waterWorksQueryDTO,new HashSet<String>(Collections.singletonList(waterWorksQueryDTO.getFacilityId())),MonitorItemCodeEnum.DC_PAC.getKey());
        Double naValue = getDayData(waterWorksQueryDTO,new HashSet<String>(Collections.singletonList(waterWorksQueryDTO.getFacilityId())),MonitorItemCodeEnum.DC_CLNA.getKey());
        // Out maps to supply and in maps to inflow. Chlorine and PAC keep their own fields.
        waterInfoDTO.setTotalWaterSupply(outValue);
        waterInfoDTO.setTotalInflow(inValue);
        waterInfoDTO.setClSnConsumption(naValue);
        waterInfoDTO.setPacConsumption(pacValue);
        // 环比（今日与昨日的数据对比）  同比（今日与上周同日的数据对比）
        // 昨日数据
        waterWorksQueryDTO.setStartTime(DateUtil.format(DateUtil.beginOfDay(date).offset(DateField.DAY_OF_MONTH, -1), DatePattern.NORM_DATETIME_FORMATTER));
        waterWorksQueryDTO.setEndTime(DateUtil.format(DateUtil.yesterday(), DatePattern.NORM_DATETIME_FORMATTER));
        Double lastDayInValue = getDayData(waterWorksQueryDTO,new HashSet<String>(Collections.singletonList(waterWorksQueryDTO.getFacilityId())),MonitorItemCodeEnum.WV_IN_TOTAL.getKey());
        Double lastDayOutValue = getDayData(waterWorksQueryDTO,new HashSet<String>(Collections.singletonList(waterWorksQueryDTO.getFacilityId())),MonitorItemCodeEnum.WV_OUT_TOTAL.getKey());
        Double lastDayPacValue = getDayData(waterWorksQueryDTO,new HashSet<String>(Collections.singletonList(waterWorksQueryDTO.getFacilityId())),MonitorItemCodeEnum.DC_PAC.getKey());
        Double lastDayNaValue = getDayData(waterWorksQueryDTO,new HashSet<String>(Collections.singletonList(waterWorksQueryDTO.getFacilityId())),MonitorItemCodeEnum.DC_CLNA.getKey());
        // The DAY key makes setProportion fill the Qoq fields.
        setProportion(inValue, lastDayInValue, outValue, lastDayOutValue, pacValue, lastDayPacValue, naValue, lastDayNaValue, waterInfoDTO, TimeTypeEnum.DAY.getKey());
        // 上周数据
        waterWorksQueryDTO.setStartTime(DateUtil.format(DateUtil.beginOfDay(date).offset(DateField.DAY_OF_MONTH, -7), DatePattern.NORM_DATETIME_FORMATTER));
        waterWorksQueryDTO.setEndTime(DateUtil.format(DateUtil.lastWeek(), DatePattern.NORM_DATETIME_FORMATTER));
        Double lastWeekInValue = getDayData(waterWorksQueryDTO,new HashSet<String>(Collections.singletonList(waterWorksQueryDTO.getFacilityId())),MonitorItemCodeEnum.WV_IN_TOTAL.getKey());
        Double lastWeekOutValue = getDayData(waterWorksQueryDTO,new HashSet<String>(Collections.singletonList(waterWorksQueryDTO.getFacilityId())),MonitorItemCodeEnum.WV_OUT_TOTAL.getKey());
        Double lastWeekPacValue = getDayData(waterWorksQueryDTO,new HashSet<String>(Collections.singletonList(waterWorksQueryDTO.getFacilityId())),MonitorItemCodeEnum.DC_PAC.getKey());
        Double lastWeekNaValue = getDayData(waterWorksQueryDTO,new HashSet<String>(Collections.singletonList(waterWorksQueryDTO.getFacilityId())),MonitorItemCodeEnum.DC_CLNA.getKey());
        // The WEEK key makes setProportion fill the Yoy fields. The current values are the same
        // ones used for the daily ratios.
        setProportion(inValue, lastWeekInValue, outValue, lastWeekOutValue, pacValue, lastWeekPacValue, naValue, lastWeekNaValue, waterInfoDTO, TimeTypeEnum.WEEK.getKey());
        return waterInfoDTO;
    }

    /**
     * Computes the relative change of inflow, supply, chlorine and PAC against one earlier period.
     * DAY fills the Qoq fields and WEEK fills the Yoy fields. Any other timeType computes the
     * ratios but stores nothing.
     */
    private void setProportion(Double inValue, Double lastInValue, Double outValue, Double lastOutValue, Double pacValue, Double lastPacValue, Double naValue, Double lastNaValue,WaterInfoDTO waterInfoDTO,int timeType) {
        // A zero previous value gives a ratio of 0 rather than a division by zero. The ratio is a
        // fraction, not a percentage: for example, today 120 against yesterday 100 gives
        // (120-100)/100 = 0.2. setScale(2,4) uses the legacy constant 4, which is ROUND_HALF_UP.
        // The current values are unboxed, so they must not be null; getDayData never returns null.
        double outProportion = ZERO.equals(lastOutValue) ? ZERO.doubleValue() : new BigDecimal((outValue.doubleValue() - lastOutValue.doubleValue()) / lastOutValue.doubleValue()).setScale(2,4).doubleValue();

        // A drop gives a negative ratio. For example, inflow 80 against 100 gives -0.2.
        double inProportion = ZERO.equals(lastInValue) ? ZERO.doubleValue() : new BigDecimal((inValue.doubleValue() - lastInValue.doubleValue()) / lastInValue.doubleValue()).setScale(2,4).doubleValue();

        // The double quotient becomes a BigDecimal exactly and is then rounded to 2 decimals. For
        // example, 112.5 against 100 gives 0.125, which rounds to 0.13.
        double naProportion = ZERO.equals(lastNaValue) ? ZERO.doubleValue() : new BigDecimal((naValue.doubleValue() - lastNaValue.doubleValue()) / lastNaValue.doubleValue()).setScale(2,4).doubleValue();

        double pacProportion = ZERO.equals(lastPacValue) ? ZERO.doubleValue() : new BigDecimal((pacValue.doubleValue() - lastPacValue.doubleValue()) / lastPacValue.doubleValue()).setScale(2,4).doubleValue();

        // Both keys are unboxed with intValue before the comparison with the primitive timeType.
        if (timeType == TimeTypeEnum.DAY.getKey().intValue()) {
            waterInfoDTO.setTotalWaterSupplyQoq(outProportion);
            waterInfoDTO.setTotalInflowQoq(inProportion);
            waterInfoDTO.setClSnConsumptionQoq(naProportion);
            waterInfoDTO.setPacConsumptionQoq(pacProportion);
        } else if(timeType == TimeTypeEnum.WEEK.getKey().intValue()) {
            waterInfoDTO.setTotalWaterSupplyYoy(outProportion);
            waterInfoDTO.setTotalInflowYoy(inProportion);
            waterInfoDTO.setClSnConsumptionYoy(naProportion);
            waterInfoDTO.setPacConsumptionYoy(pacProportion);
        }
    }

    /**
     * Uses only the first record returned, not a sum. No data, or a swallowed query error, yields
     * 0, and setProportion then treats that 0 as "no change". A non-numeric first value throws
     * NumberFormatException.
     */
    private Double getDayData(WaterWorksQueryDTO waterWorksQueryDTO,Set<String> facilityIds,String monitorItemCode) {
        // Inherits the caller's frequency and time range, and a swallowed error comes back as an
        // empty list.
        List<FactorValueLiteSdkDTO> dataListByFactor = getDataListByFactor(waterWorksQueryDTO, facilityIds, monitorItemCode);
        if (CollUtil.isNotEmpty(dataListByFactor)) {
            // Only the first record counts: records of 40 and 60 give 40. A null value in that
            // record throws NullPointerException from parseDouble.
            return Double.parseDouble(dataListByFactor.get(0).getValue());
        } else {
            return ZERO;
        }
    }

    /**
     * Reads realtime values of one factor for one facility and lines them up on hour or day slots.
     * Unlike the history-based series, values are parsed to Double here.
     */
    @Override
    public EffluentQualityDTO effluentQuality(WaterWorksQueryDTO waterWorksQueryDTO) {
        EffluentQualityDTO result = new EffluentQualityDTO();
        MonitorFactorQuerySdkDTO sdkQueryDTO = new MonitorFactorQuerySdkDTO();
        sdkQueryDTO.setCollectFrequency(waterWorksQueryDTO.getCollectFrequency());
        sdkQueryDTO.setFacilityIds(new HashSet<>(Collections.singletonList(waterWorksQueryDTO.getFacilityId())));
        // Filters by factor code rather than by monitor item. Values are parsed as doubles, so a
        // non-numeric value throws.
        sdkQueryDTO.setFactorCodes(Sets.newHashSet(waterWorksQueryDTO.getFactorCode()));
        // Service exceptions are not caught, so they reach the caller.
        List<FactorValueSdkDTO> realTimeDataListByFactor = getRealTimeDataListByFactor(waterWorksQueryDTO.getTenantId(), waterWorksQueryDTO.getUserId(), sdkQueryDTO);
        List<DateTime> timeList;
        String format;
        // Uses the same slot stepping and label formats as getDrugResult, and a null timeType
        // throws.
        if (waterWorksQueryDTO.getTimeType().equals(TimeTypeEnum.HOUR.getKey())) {
            timeList = DateUtil.rangeToList(DateUtil.parse(waterWorksQueryDTO.getStartTime()), DateUtil.parse(waterWorksQueryDTO.getEndTime()), DateField.HOUR_OF_DAY);
            format = "yyyy-MM-dd HH:mm:ss";
        } else {
            timeList = DateUtil.rangeToList(DateUtil.parse(waterWorksQueryDTO.getStartTime()), DateUtil.parse(waterWorksQueryDTO.getEndTime()), DateField.DAY_OF_YEAR);
            format = "yyyy-MM-dd";
        }
        List<RealTimeEffluentQualityDTO> dataList = Lists.newArrayList();
        for (DateTime dateTime : timeList) {
            RealTimeEffluentQualityDTO realTimeEffluentQualityDTO = new RealTimeEffluentQualityDTO();
            realTimeEffluentQualityDTO.setDataTime(DateUtil.format(dateTime, format));
            dataList.add(realTimeEffluentQualityDTO);
        }
        // When realtime data is empty, every slot keeps a null value.
        if (CollUtil.isNotEmpty(realTimeDataListByFactor)) {
            // Records without a timeDesc are dropped, and the last record with a given label wins.
            Map<String, FactorValueSdkDTO> dataMap = realTimeDataListByFactor.stream().filter(x -> StrUtil.isNotEmpty(x.getTimeDesc())).collect(Collectors.toMap(FactorValueSdkDTO::getTimeDesc, Function.identity(), (e1, e2) -> e2));
            for (RealTimeEffluentQualityDTO realTimeEffluentQualityDTO : dataList) {
                realTimeEffluentQualityDTO.setValue(dataMap.containsKey(realTimeEffluentQualityDTO.getDataTime()) ? Double.parseDouble(dataMap.get(realTimeEffluentQualityDTO.getDataTime()).getValue()) : null);
            }
        }
        result.setDataList(dataList);
        return result;
    }

    /**
     * Lists the indicator bindings for the facility type given as code, one entry per binding,
     * with duplicates kept.
     */
    @Override
    public List<IdNameMapDTO> getFactor(String id, Integer type,String code,String tenantId) {
        MonitorIndicatorFactorBindSdkQueryDTO queryDTO = new MonitorIndicatorFactorBindSdkQueryDTO();
        queryDTO.setFacilityType(code);
        // The code field receives the indicator id, not its code. The id, type and code parameters
        // are not used except for code as the facility type.
        List<MonitorIndicatorFactorBindSdkVO> indicatorFactorBindList = monitorIndicatorService.getIndicatorFactorBindList(tenantId, queryDTO);
        List<IdNameMapDTO> list = Lists.newArrayList();
        for (MonitorIndicatorFactorBindSdkVO monitorIndicatorFactorBindSdkVO : indicatorFactorBindList) {
            IdNameMapDTO idNameMapDTO = new IdNameMapDTO();
            idNameMapDTO.setCode(monitorIndicatorFactorBindSdkVO.getIndicatorId());
            idNameMapDTO.setName(monitorIndicatorFactorBindSdkVO.getIndicatorName());
            list.add(idNameMapDTO);
        }
        return list;
    }


    /**
     * Pins the type code to water supply plants. The three plant-wide methods above call this with
     * a null key when no company id is given.
     */
    @Override
    public Collection<FacilityDTO> getFactory(String key, String id, String tenantId) {
        return getByFacilityId(key, id, FacilityTypeCodeEnum.WATER_SUPPLY_PLANT.getValue(),tenantId);
    }

    /**
     * The extend-data filter "key = id" is applied only when key is non-empty. An empty result is
     * logged and returned as an empty list, never null.
     */
    private Collection<FacilityDTO> getByFacilityId(String key, String id, String typeCode,String tenantId) {
        Collection<FacilityDTO> result = Lists.newArrayList();
        FacilitySearchDTO searchDTO = new FacilitySearchDTO();
        searchDTO.setTypeCode(typeCode);
        // With a key set, the id goes in as the match value even when it is null or empty.
        if (StrUtil.isNotEmpty(key)) {
            List<FacilityMapperDTO> list = new ArrayList<>();
            FacilityMapperDTO mapper = new FacilityMapperDTO();
            mapper.setKey(key);
            mapper.setValue(id);
            mapper.setOperator("=");
            list.add(mapper);
            searchDTO.setExtendData(list);
        }
        // The search is scoped by tenantId and the type code, plus the extend-data filter when one
        // is set.
        Collection<FacilityDTO> facilitys = facilityService.getList(tenantId,searchDTO);
        if (CollUtil.isEmpty(facilitys)) {
            log.error("基础设施不存在");
            return result;
        }
        // Copies the service's elements into a new list that belongs to this call.
        result.addAll(facilitys);
        return result;
    }

    /**
     * Queries the history of one indicator code for the given facilities. Both times are parsed as
     * yyyy-MM-dd HH:mm:ss, and unlike getDataListByFactor a parse failure is not caught.
     */
    private List<IndicatorDataBaseSdkDTO> getDataList(String tenantId, List<String> facilityIds, String code, String startTime, String endTime) {
        IndicatorDataSdkQueryDTO indicatorDataSdkQueryDTO = new IndicatorDataSdkQueryDTO();
        indicatorDataSdkQueryDTO.setStartDatetime(DateUtil.parse(startTime, DatePattern.NORM_DATETIME_FORMATTER));
        indicatorDataSdkQueryDTO.setEndDatetime(DateUtil.parse(endTime, DatePattern.NORM_DATETIME_FORMATTER));
        indicatorDataSdkQueryDTO.setFacilityIds(facilityIds);
        indicatorDataSdkQueryDTO.setIndicatorCodes(Collections.singletonList(code));
        return monitorIndicatorService.getHistoryValuesForList(tenantId, indicatorDataSdkQueryDTO);
    }

    /**
     * The single path to factor history, shared by every history-based method. The result may be
     * an empty list or whatever the service returns, so callers test it with CollUtil.isEmpty.
     */
    private List<FactorValueLiteSdkDTO> getDataListByFactor(WaterWorksQueryDTO queryDTO, Set<String> facilityIds, String monitorItemCode) {
        MonitorFactorQuerySdkDTO sdkDTO = new MonitorFactorQuerySdkDTO();
        sdkDTO.setFacilityIds(facilityIds);
        sdkDTO.setMonitorItemCode(monitorItemCode);
        // The collect frequency is passed as the caller set it, and earlier calls may have
        // overwritten it on the same query object.
        sdkDTO.setCollectFrequency(queryDTO.getCollectFrequency());
        List<FactorValueLiteSdkDTO> dataList = Lists.newArrayList();
        try {
            // SimpleDateFormat parse failures and any error thrown by the history service are both
            // caught here. They are logged and turned into an empty list, so callers can't tell
            // "no data" apart from "bad time range". Both times must be in the form yyyy-MM-dd
            // HH:mm:ss.
            Date start;
            Date end;
            // Both parses run inside one lock on the shared formatter, so concurrent calls cannot
            // corrupt its internal calendar.
            synchronized (sdf) {
                start = sdf.parse(queryDTO.getStartTime());
                end = sdf.parse(queryDTO.getEndTime());
            }
            List<FactorValueLiteSdkDTO> sdkDTOList = factorHistoryService.factorValues(queryDTO.getTenantId(), start, end, sdkDTO);
            return sdkDTOList;
        } catch (Exception e) {
            // Only the exception message is logged, without its stack trace.
            log.error("开始时间{}，结束时间{}，存在错误{}",queryDTO.getStartTime(),queryDTO.getEndTime(),e.getMessage());
            return dataList;
        }
    }

    /**
     * Returns whatever the realtime service returns, without catching errors.
     */
    private List<FactorValueSdkDTO> getRealTimeDataListByFactor(String tenantId, String userId,
                                                                MonitorFactorQuerySdkDTO sdkDto) {
        // The tenant and user ids go to the service beside the query object.
        return factorRealTimeService.factorValues(tenantId, userId, sdkDto);
    }

}
