/*
 * Builds dashboard figures for the water-supply districts of one tenant: net-flow totals,
 * year-on-year percentages, pie and hourly line-chart series, district and large-consumer counts,
 * clear-weather averages, balance ratios and device counts by type. Many public methods first call
 * getDistrict, which picks either the first-level districts or the second-level children of a
 * chosen district. They then fill a superposition query object with tenant, district ids and start
 * and end strings, and call one of three services holding minute, day or month records. Net flow
 * is inflow minus outflow per record, summed. Results are fastjson objects or arrays with fixed
 * key names, and the class keeps no state beyond its injected services.
 */
package com.valdanix.zhsw.psfw.service.impl.partition;

import cn.hutool.core.util.NumberUtil;

import com.alibaba.excel.util.StringUtils;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.valdanix.cloud.sdk.api.dto.device.DeviceEntityBindingDTO;
import com.valdanix.cloud.sdk.api.dto.device.DeviceEntityQueryDTO;
import com.valdanix.cloud.sdk.api.dto.device.DeviceEntityVO;
import com.valdanix.cloud.sdk.api.dto.device.facility.DeviceFacilityEntityQueryDTO;
import com.valdanix.cloud.sdk.api.dto.device.facility.DeviceFacilityEntityVO;
import com.valdanix.cloud.sdk.api.service.IDeviceEntityService;
import com.valdanix.cloud.sdk.api.service.IDeviceFacilityService;
import com.valdanix.cloud.zhsw.jcss.dto.BaseDTO;
import com.valdanix.cloud.zhsw.jcss.dto.query.basic.DistrictQueryDTO;
import com.valdanix.cloud.zhsw.jcss.dto.response.basic.DistrictDTO;
import com.valdanix.cloud.zhsw.jcss.ui.api.IDistrictService;
import com.valdanix.zhsw.psfw.domain.waterbalanceanalysis.WaterBalanceAnalysis;
import com.valdanix.zhsw.psfw.domain.waterbalanceanalysis.WaterBalanceAnalysisConfig;
import com.valdanix.zhsw.psfw.domain.watersuperpositionanalysis.WaterSuperpositionAnalysisDistrictDay;
import com.valdanix.zhsw.psfw.domain.weather.WeatherDayData;
import com.valdanix.zhsw.psfw.dto.partition.LargeConsumerQueryDto;
import com.valdanix.zhsw.psfw.dto.partition.MonitoringPointQueryDto;
import com.valdanix.zhsw.psfw.dto.partition.MonitoringPointVo;
import com.valdanix.zhsw.psfw.dto.partition.WaterUserBindDistrictInfoQueryDto;
import com.valdanix.zhsw.psfw.dto.partition.WaterUserBindDistrictInfoVo;
import com.valdanix.zhsw.psfw.dto.waterbalanceanalysis.WaterBalanceAnalysisQueryDto;
import com.valdanix.zhsw.psfw.dto.waterbalanceanalysis.WaterBalanceAnalysisVo;
import com.valdanix.zhsw.psfw.dto.watersuperpositionanalysis.WaterSuperpositionAnalysisDistrictDayVo;
import com.valdanix.zhsw.psfw.dto.watersuperpositionanalysis.WaterSuperpositionAnalysisDistrictMonthVo;
import com.valdanix.zhsw.psfw.dto.watersuperpositionanalysis.WaterSuperpositionAnalysisDistrictVo;
import com.valdanix.zhsw.psfw.dto.watersuperpositionanalysis.WaterSuperpositionAnalysisQueryDto;
import com.valdanix.zhsw.psfw.dto.wateruserinfo.WaterSupplyConfigQueryDto;
import com.valdanix.zhsw.psfw.dto.wateruserinfo.WaterSupplyConfigVo;
import com.valdanix.zhsw.psfw.dto.weather.WeatherDayDataQueryDto;
import com.valdanix.zhsw.psfw.dto.weather.WeatherDayDataVo;
import com.valdanix.zhsw.psfw.enums.YesNoEnum;
import com.valdanix.zhsw.psfw.mapper.waterbalanceanalysis.WaterBalanceAnalysisMapper;
import com.valdanix.zhsw.psfw.service.partition.LargeConsumerService;
import com.valdanix.zhsw.psfw.service.partition.MonitoringPointService;
import com.valdanix.zhsw.psfw.service.partition.PartitionMeasureService;
import com.valdanix.zhsw.psfw.service.partition.WaterUserBindDistrictInfoService;
import com.valdanix.zhsw.psfw.service.waterbalanceanalysis.WaterBalanceAnalysisConfigService;
import com.valdanix.zhsw.psfw.service.waterbalanceanalysis.WaterBalanceAnalysisService;
import com.valdanix.zhsw.psfw.service.watersuperpositionanalysis.IWaterSuperpositionAnalysisDistrictDayService;
import com.valdanix.zhsw.psfw.service.watersuperpositionanalysis.IWaterSuperpositionAnalysisDistrictMonthService;
import com.valdanix.zhsw.psfw.service.watersuperpositionanalysis.IWaterSuperpositionAnalysisDistrictService;
import com.valdanix.zhsw.psfw.service.wateruserinfo.IWaterSupplyConfigService;
import com.valdanix.zhsw.psfw.service.weather.WeatherDayDataService;
import com.valdanix.zhsw.psfw.util.CollectionUtil;
import com.valdanix.zhsw.psfw.util.DateUtil;
import com.valdanix.zhsw.psfw.util.StringUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.compress.utils.Lists;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 分区计量表 服务实现类
 * </p>
 *
 */
@Service
public class PartitionMeasureServiceImpl implements PartitionMeasureService {

    private static final Logger log = LoggerFactory.getLogger(PartitionMeasureServiceImpl.class);

    /**
     * Supplies both the flat district lists read by getDistrict and getMonitorPointDesc and the
     * nested district trees walked by getBaseDesc and getMonitorPointDesc.
     */
    @Resource
    private IDistrictService districtService;

    /**
     * Read only by getDistrictData, for yesterday's balance rows carrying coefficient,
     * clear-weather average and average discrepancy per district.
     */
    @Resource
    private WaterBalanceAnalysisService waterBalanceAnalysisService;

    /**
     * Minute-level superposition records; every read in this class passes start and end strings in
     * "yyyy-MM-dd HH:mm" form with ":00" appended as seconds.
     */
    @Resource
    private IWaterSuperpositionAnalysisDistrictService waterSuperpositionAnalysisDistrictService;

    /**
     * Day-level superposition records, queried here with "yyyy-MM-dd" strings through the query
     * DTO, and in getWaterDesc through a lambda QueryWrapper matching exact record dates.
     */
    @Resource
    private IWaterSuperpositionAnalysisDistrictDayService waterSuperpositionAnalysisDistrictDayService;

    /**
     * Month-level superposition records, queried with "yyyy-MM" strings for the month and year
     * totals.
     */
    @Resource
    private IWaterSuperpositionAnalysisDistrictMonthService waterSuperpositionAnalysisDistrictMonthService;

    /**
     * Only the size of its result list is used, as the large-consumer count in getBaseDesc.
     */
    @Resource
    private LargeConsumerService largeConsumerService;

    /**
     * Supplies the configured number of averaging days that getWaterBalanceDesc passes to the
     * balance mapper.
     */
    @Resource
    private WaterBalanceAnalysisConfigService waterBalanceAnalysisConfigService;

    /**
     * Queried directly for clear-weather balance rows, counting back from a given date and limited
     * by the configured day count.
     */
    @Resource
    private WaterBalanceAnalysisMapper waterBalanceAnalysisMapper;

    /**
     * Maps districts to bound water users; getWaterBalanceDesc uses it to find whose supply to
     * sum.
     */
    @Resource
    private WaterUserBindDistrictInfoService waterUserBindDistrictInfoService;

    /**
     * Returns per-user supply rows for one record date; their supply values are summed as the
     * balance denominator.
     */
    @Resource
    private IWaterSupplyConfigService waterSupplyConfigService;

    /**
     * Lists monitoring points by district; each point carries the facility id used to reach
     * devices.
     */
    @Resource
    private MonitoringPointService monitoringPointService;

    /**
     * Resolves a set of device ids to devices, whose type names are then counted.
     */
    @Resource
    private IDeviceEntityService deviceEntityService;

    /**
     * Resolves facility ids to facilities together with their bound-device lists.
     */
    @Resource
    private IDeviceFacilityService deviceFacilityService;

    /**
     * Used in two ways: filtered by a lambda query for clear-weather days in getWaterDesc, and by
     * a DTO for yesterday's weather row in getWaterBalanceDesc.
     */
    @Resource
    private WeatherDayDataService weatherDayDataService;


    /**
     * Builds one JSON object per district from getDistrict, holding its name, id, net flow since
     * midnight, a year-on-year percentage and yesterday's balance fields. Three queries run up
     * front for all districts at once and are indexed by district id, so the loop below only does
     * map lookups. An empty district list returns an empty array before any query runs.
     */
    @Override
    public JSONArray getDistrictData(String tenantId, String districtId) {
        JSONArray result = new JSONArray();
        List<DistrictDTO> districtDtos = this.getDistrict(tenantId, districtId);
        if (CollectionUtils.isEmpty(districtDtos)) {
            return result;
        }

        //水量平衡
        WaterBalanceAnalysisQueryDto waterBalanceAnalysisQueryDto = new WaterBalanceAnalysisQueryDto();
        waterBalanceAnalysisQueryDto.setTenantId(tenantId);
        waterBalanceAnalysisQueryDto.setDistrictIds(districtDtos.stream().map(BaseDTO::getId).collect(Collectors.toList()));
        // Balance rows are matched to yesterday, which DateUtil.getYesterday gives as a string
        // that is parsed back to a Date with the "yyyy-MM-dd" pattern.
        waterBalanceAnalysisQueryDto.setRecordDate(DateUtil.parseDate(DateUtil.getYesterday(), "yyyy-MM-dd"));
        List<WaterBalanceAnalysisVo> waterBalanceAnalysisVoList = waterBalanceAnalysisService.list(null, waterBalanceAnalysisQueryDto);
        // A district may return several balance rows; the merge keeps the first one seen so toMap
        // does not throw on duplicate keys.
        Map<String, WaterBalanceAnalysisVo> waterBalanceAnalysisVoMap = waterBalanceAnalysisVoList.stream().collect(Collectors.toMap(WaterBalanceAnalysisVo::getDistrictId, Function.identity(), (oldValue, newValue) -> oldValue));
        //叠加分析
        //查询今天0点以来的数据
        WaterSuperpositionAnalysisQueryDto waterSuperpositionAnalysisQueryDto = new WaterSuperpositionAnalysisQueryDto();
        waterSuperpositionAnalysisQueryDto.setTenantId(tenantId);
        waterSuperpositionAnalysisQueryDto.setDistrictIdList(districtDtos.stream().map(BaseDTO::getId).collect(Collectors.toList()));
        // The window runs from today's 00:00:00 to the current minute with seconds forced to
        // ":00"; at 14:37:52, for example, it ends at 14:37:00 of today.
        waterSuperpositionAnalysisQueryDto.setStartTime(DateUtil.formatDate(DateUtil.getStartOfDay(new Date()), "yyyy-MM-dd HH:mm") + ":00");
        waterSuperpositionAnalysisQueryDto.setEndTime(DateUtil.formatDate(new Date(), "yyyy-MM-dd HH:mm") + ":00");
        List<WaterSuperpositionAnalysisDistrictVo> waterSuperpositionAnalysisDistrictVoList = waterSuperpositionAnalysisDistrictService.list(waterSuperpositionAnalysisQueryDto);
        // groupingBy keeps every reading per district; a district with no readings is absent from
        // this map, so its lookup below yields null.
        Map<String, List<WaterSuperpositionAnalysisDistrictVo>> waterSuperpositionAnalysisDistrictVoMap = waterSuperpositionAnalysisDistrictVoList.stream().collect(Collectors.groupingBy(WaterSuperpositionAnalysisDistrictVo::getDistrictId));

        //查询去年同日的数据
        waterSuperpositionAnalysisQueryDto.setStartTime(DateUtil.formatDate(DateUtil.addMonthsToDate(new Date(), -12), "yyyy-MM-dd"));
        waterSuperpositionAnalysisQueryDto.setEndTime(DateUtil.formatDate(DateUtil.addMonthsToDate(new Date(), -12), "yyyy-MM-dd HH:mm"));
        // Reuses the query object from the today lookup, so only the two strings set just above
        // differ: start is the date twelve months back as "yyyy-MM-dd", and end is that date with
        // the current hour and minute. Both go to the day-level service.
        List<WaterSuperpositionAnalysisDistrictDayVo> lastYearWaterSuperpositionAnalysisDistrictVoList = waterSuperpositionAnalysisDistrictDayService.list(waterSuperpositionAnalysisQueryDto);
        Map<String, List<WaterSuperpositionAnalysisDistrictDayVo>> lastWaterSuperpositionAnalysisDistrictVoMap = lastYearWaterSuperpositionAnalysisDistrictVoList.stream().collect(Collectors.groupingBy(WaterSuperpositionAnalysisDistrictDayVo::getDistrictId));
        // The output array follows the order in which getDistrict returned the districts.
        for (DistrictDTO districtDto : districtDtos) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("name", districtDto.getName());
            jsonObject.put("districtId", districtDto.getId());
            //叠加流量
            Double flowSum = null;
            // Today's readings for this district, taken from the map built before the loop.
            List<WaterSuperpositionAnalysisDistrictVo> waterSuperpositionAnalysisDistrictVos = waterSuperpositionAnalysisDistrictVoMap.get(districtDto.getId());
            if (CollectionUtil.isNotEmpty(waterSuperpositionAnalysisDistrictVos)) {
                // Net flow per record is inflow minus outflow, summed over all readings since
                // midnight for this district.
                flowSum = waterSuperpositionAnalysisDistrictVos.stream().mapToDouble(t -> t.getDistrictWaterIn() - t.getDistrictWaterOut()).sum();
                jsonObject.put("flowSum", flowSum);
            } else {
                // flowSum stays null on this path, which also keeps the year-on-year branch below
                // from running.
                jsonObject.put("flowSum", null);
            }

            //同比流量 (当前用水量/去年的用水量-1)*100
            List<WaterSuperpositionAnalysisDistrictDayVo> lastWaterSuperpositionAnalysisDistrictVos = lastWaterSuperpositionAnalysisDistrictVoMap.get(districtDto.getId());
            // The ratio is only computed when both today's flow and last year's records exist;
            // otherwise "basis" is reported as 0 rather than null.
            if (CollectionUtil.isNotEmpty(lastWaterSuperpositionAnalysisDistrictVos) && flowSum != null) {
                // Last year's net flow is summed the same way as today's, inflow minus outflow per
                // day row.
                double lastYear = lastWaterSuperpositionAnalysisDistrictVos.stream().mapToDouble(t -> t.getDistrictWaterIn() - t.getDistrictWaterOut()).sum();
                // Year-on-year percentage rounded to four decimals before scaling, e.g. today 120
                // against last year 100 gives (20/100)=0.2000, then 20.0; a lastYear sum of zero
                // reports 0.
                jsonObject.put("basis", lastYear == 0 ? (double) 0 : NumberUtil.mul(NumberUtil.div(flowSum.doubleValue() - lastYear, lastYear, 4), 100));
            } else {
                jsonObject.put("basis", (double) 0);
            }

            // The three balance keys are added only when a row exists for this district; otherwise
            // they are left out of the object entirely.
            WaterBalanceAnalysisVo waterBalanceAnalysisVo = waterBalanceAnalysisVoMap.get(districtDto.getId());
            if (waterBalanceAnalysisVo != null) {
                jsonObject.put("coefficient", waterBalanceAnalysisVo.getCoefficient());
                jsonObject.put("clearWeatherCoefficientAvg", waterBalanceAnalysisVo.getClearWeatherCoefficientAvg());
                jsonObject.put("avgDiscrepancy", waterBalanceAnalysisVo.getAvgDiscrepancy());
            }
            result.add(jsonObject);
        }
        return result;
    }


    /**
     * 叠加分析 流量
     */
    @Override
    public Object getSuperpositionAnalysisFlowData(String tenantId, String districtId) {
        // Returns one object of totals across all districts from getDistrict rather than per
        // district: net flow for today so far, two days ago, this month and this year, each paired
        // with a year-on-year percentage. Seven more queries reuse one query object, and each
        // overwrites only start and end before its call. Each setStartTime and setEndTime pair
        // must therefore stay directly before its own list call.
        JSONObject result = new JSONObject();
        List<DistrictDTO> districtDtos = this.getDistrict(tenantId, districtId);
        if (CollectionUtil.isEmpty(districtDtos)) {
            return result;
        }
        WaterSuperpositionAnalysisQueryDto waterSuperpositionAnalysisQueryDto = new WaterSuperpositionAnalysisQueryDto();
        waterSuperpositionAnalysisQueryDto.setTenantId(tenantId);
        waterSuperpositionAnalysisQueryDto.setDistrictIdList(districtDtos.stream().map(BaseDTO::getId).collect(Collectors.toList()));
        waterSuperpositionAnalysisQueryDto.setStartTime(DateUtil.formatDate(DateUtil.getStartOfDay(new Date()), "yyyy-MM-dd HH:mm") + ":00");
        waterSuperpositionAnalysisQueryDto.setEndTime(DateUtil.formatDate(new Date(), "yyyy-MM-dd HH:mm") + ":00");
        List<WaterSuperpositionAnalysisDistrictVo> todayWaterList = waterSuperpositionAnalysisDistrictService.list(waterSuperpositionAnalysisQueryDto);
        // Summed across all districts together; an empty list gives 0.0, which then counts as a
        // real figure.
        double today = todayWaterList.stream().mapToDouble(t -> t.getDistrictWaterIn() - t.getDistrictWaterOut()).sum();
        //今日同比：去年同日
        waterSuperpositionAnalysisQueryDto.setStartTime(DateUtil.formatDate(DateUtil.getStartOfDay(DateUtil.addMonthsToDate(new Date(), -12)), "yyyy-MM-dd"));
        // Last year's same day spans its start and end of day, both formatted to the date alone,
        // and is read from day rows.
        waterSuperpositionAnalysisQueryDto.setEndTime(DateUtil.formatDate(DateUtil.getEndOfDay(DateUtil.addMonthsToDate(new Date(), -12)), "yyyy-MM-dd"));
        List<WaterSuperpositionAnalysisDistrictDayVo> lastYearDayWaterList = waterSuperpositionAnalysisDistrictDayService.list(waterSuperpositionAnalysisQueryDto);
        double lastYearDay = lastYearDayWaterList.stream().mapToDouble(t -> t.getDistrictWaterIn() - t.getDistrictWaterOut()).sum();
        //前日增长率
        waterSuperpositionAnalysisQueryDto.setStartTime(DateUtil.formatDate(DateUtil.addDaysToDate(new Date(), -2), "yyyy-MM-dd"));
        // Start and end are the same date string two days before today, so the day service is
        // asked for that one day.
        waterSuperpositionAnalysisQueryDto.setEndTime(DateUtil.formatDate(DateUtil.addDaysToDate(new Date(), -2), "yyyy-MM-dd"));
        List<WaterSuperpositionAnalysisDistrictDayVo> beforeYesterdayWaterList = waterSuperpositionAnalysisDistrictDayService.list(waterSuperpositionAnalysisQueryDto);
        double beforeYesterday = beforeYesterdayWaterList.stream().mapToDouble(t -> t.getDistrictWaterIn() - t.getDistrictWaterOut()).sum();
        // The comparison window is the day two days back, shifted twelve months, so it lines up
        // with the "beforeYesterday" figure above.
        waterSuperpositionAnalysisQueryDto.setStartTime(DateUtil.formatDate(DateUtil.addMonthsToDate(DateUtil.addDaysToDate(new Date(), -2), -12), "yyyy-MM-dd"));
        waterSuperpositionAnalysisQueryDto.setEndTime(DateUtil.formatDate(DateUtil.addMonthsToDate(DateUtil.addDaysToDate(new Date(), -2), -12), "yyyy-MM-dd"));
        List<WaterSuperpositionAnalysisDistrictDayVo> lastYearBeforeYesterdayWaterList = waterSuperpositionAnalysisDistrictDayService.list(waterSuperpositionAnalysisQueryDto);
        double lastYearBeforeYesterday = lastYearBeforeYesterdayWaterList.stream().mapToDouble(t -> t.getDistrictWaterIn() - t.getDistrictWaterOut()).sum();
        //本月增长率
        waterSuperpositionAnalysisQueryDto.setStartTime(DateUtil.formatDate(DateUtil.getStartDayOfMonth(new Date()), "yyyy-MM-dd"));
        // This month runs from its first to its last day; days without rows yet simply add nothing
        // to the sum.
        waterSuperpositionAnalysisQueryDto.setEndTime(DateUtil.formatDate(DateUtil.getEndDayOfMonth(new Date()), "yyyy-MM-dd"));
        List<WaterSuperpositionAnalysisDistrictDayVo> currentMonthList = waterSuperpositionAnalysisDistrictDayService.list(waterSuperpositionAnalysisQueryDto);
        double currentMonth = currentMonthList.stream().mapToDouble(t -> t.getDistrictWaterIn() - t.getDistrictWaterOut()).sum();
        //去年同月
        waterSuperpositionAnalysisQueryDto.setStartTime(DateUtil.formatDate(DateUtil.addMonthsToDate(new Date(), -12), "yyyy-MM"));
        // Month-level rows for the same month twelve months back, with both ends formatted to
        // "yyyy-MM".
        waterSuperpositionAnalysisQueryDto.setEndTime(DateUtil.formatDate(DateUtil.addMonthsToDate(new Date(), -12), "yyyy-MM"));
        List<WaterSuperpositionAnalysisDistrictMonthVo> lastYearMonthList = waterSuperpositionAnalysisDistrictMonthService.list(waterSuperpositionAnalysisQueryDto);
        double lastYearMonth = lastYearMonthList.stream().mapToDouble(t -> t.getDistrictWaterIn() - t.getDistrictWaterOut()).sum();
        //本年增长率
        waterSuperpositionAnalysisQueryDto.setStartTime(DateUtil.formatDate(DateUtil.getStartDayOfYear(new Date()), "yyyy-MM"));
        // The current year spans its first to its last month as "yyyy-MM" strings, summed over
        // month rows.
        waterSuperpositionAnalysisQueryDto.setEndTime(DateUtil.formatDate(DateUtil.getEndDayOfYear(new Date()), "yyyy-MM"));
        List<WaterSuperpositionAnalysisDistrictMonthVo> currentYearList = waterSuperpositionAnalysisDistrictMonthService.list(waterSuperpositionAnalysisQueryDto);
        double currentYear = currentYearList.stream().mapToDouble(t -> t.getDistrictWaterIn() - t.getDistrictWaterOut()).sum();
        //去年
        waterSuperpositionAnalysisQueryDto.setStartTime(DateUtil.formatDate(DateUtil.getStartDayOfYear(DateUtil.addYearToCurrent(-1)), "yyyy-MM"));
        // The previous calendar year, taken from DateUtil.addYearToCurrent(-1) and summed over its
        // month rows.
        waterSuperpositionAnalysisQueryDto.setEndTime(DateUtil.formatDate(DateUtil.getEndDayOfYear(DateUtil.addYearToCurrent(-1)), "yyyy-MM"));
        List<WaterSuperpositionAnalysisDistrictMonthVo> lastYearList = waterSuperpositionAnalysisDistrictMonthService.list(waterSuperpositionAnalysisQueryDto);
        double lastYear = lastYearList.stream().mapToDouble(t -> t.getDistrictWaterIn() - t.getDistrictWaterOut()).sum();
        result.put("today", today);
        // Each "Basis" value is null when the comparison period sums to exactly zero, which keeps
        // the division from running on a zero divisor; e.g. 150 against 100 gives 0.5000 times
        // 100, i.e. 50.
        result.put("todayBasis", lastYearDay == 0 ? null : NumberUtil.mul(NumberUtil.div(today - lastYearDay, lastYearDay, 4), 100F));
        result.put("beforeYesterday", beforeYesterday);
        // Two days ago is compared with the day twelve months before that date, using the same
        // null-on-zero rule.
        result.put("beforeYesterdayBasis", lastYearBeforeYesterday == 0 ? null : NumberUtil.mul(NumberUtil.div(beforeYesterday - lastYearBeforeYesterday, lastYearBeforeYesterday, 4), 100F));
        result.put("currentMonth", currentMonth);
        result.put("currentMonthBasis", lastYearMonth == 0 ? null : NumberUtil.mul(NumberUtil.div(currentMonth - lastYearMonth, lastYearMonth, 4), 100F));
        result.put("currentYear", currentYear);
        // The yearly percentage compares this year's running total with last year's full-year
        // total.
        result.put("currentYearBasis", lastYear == 0 ? null : NumberUtil.mul(NumberUtil.div(currentYear - lastYear, lastYear, 4), 100F));
        return result;
    }


    /**
     * Returns per-district net-flow slices, either one custom range under "custom" or four fixed
     * periods under "today", "yesterday", "currentMonth" and "currentYear". Each slice list is
     * built by mapToJSONObject, with district names as keys.
     */
    @Override
    public JSONObject pieChart(String tenantId, String districtId, Date startDate, Date endDate) {
        JSONObject result = new JSONObject();
        List<DistrictDTO> districtDtos = this.getDistrict(tenantId, districtId);
        if (CollectionUtil.isEmpty(districtDtos)) {
            return result;
        }
        //区域id与区域名称对应
        Map<String, String> districtIdNameMap = districtDtos.stream().collect(Collectors.toMap(BaseDTO::getId, DistrictDTO::getName));
        // The id-to-name map above has no merge function, so it needs unique ids and non-null
        // names, since Collectors.toMap throws otherwise.
        List<String> districtIdList = districtDtos.stream().map(BaseDTO::getId).collect(Collectors.toList());
        WaterSuperpositionAnalysisQueryDto waterSuperpositionAnalysisQueryDto = new WaterSuperpositionAnalysisQueryDto();
        waterSuperpositionAnalysisQueryDto.setTenantId(tenantId);
        waterSuperpositionAnalysisQueryDto.setDistrictIdList(districtIdList);
        // A custom range is used only when both dates are given; otherwise the method falls
        // through to the fixed today, yesterday, month and year views.
        if (startDate != null && endDate != null) {
            // When the range starts today, minute-level data since midnight is used, since today's
            // day-level totals may not exist yet; endDate is then ignored.
            if (DateUtil.formatDate(startDate, "yyyy-MM-dd")
                    .equals(DateUtil.formatDate(new Date(), "yyyy-MM-dd"))) {
                //如果查询当天的数据
                waterSuperpositionAnalysisQueryDto.setStartTime(DateUtil.formatDate(DateUtil.getStartOfDay(new Date()), "yyyy-MM-dd HH:mm") + ":00");
                waterSuperpositionAnalysisQueryDto.setEndTime(DateUtil.formatDate(new Date(), "yyyy-MM-dd HH:mm") + ":00");
                List<WaterSuperpositionAnalysisDistrictVo> todayWaterList = waterSuperpositionAnalysisDistrictService.list(waterSuperpositionAnalysisQueryDto);
                // Readings are summed per district, so a district with no readings is absent from
                // the slices rather than shown as 0.
                Map<String, Double> dbCustom = todayWaterList.stream().collect(Collectors.groupingBy(WaterSuperpositionAnalysisDistrictVo::getDistrictId, Collectors.summingDouble(t -> t.getDistrictWaterIn() - t.getDistrictWaterOut())));
                result.put("custom", mapToJSONObject(dbCustom, districtIdNameMap));
            } else {
                //查询自定义的数据
                waterSuperpositionAnalysisQueryDto.setStartTime(DateUtil.formatDate(DateUtil.getStartOfDay(startDate), "yyyy-MM-dd"));
                // For other ranges, day rows from startDate's day to endDate's day are summed per
                // district.
                waterSuperpositionAnalysisQueryDto.setEndTime(DateUtil.formatDate(DateUtil.getEndOfDay(endDate), "yyyy-MM-dd"));
                List<WaterSuperpositionAnalysisDistrictDayVo> lastYearDayWaterList = waterSuperpositionAnalysisDistrictDayService.list(waterSuperpositionAnalysisQueryDto);
                Map<String, Double> dbCustom = lastYearDayWaterList.stream().collect(Collectors.groupingBy(WaterSuperpositionAnalysisDistrictDayVo::getDistrictId, Collectors.summingDouble(t -> t.getDistrictWaterIn() - t.getDistrictWaterOut())));
                result.put("custom", mapToJSONObject(dbCustom, districtIdNameMap));
            }
            // Returning here keeps the fixed periods out of a custom-range result.
            return result;
        }

        // Fixed views: today uses minute data since midnight, yesterday and the month use day
        // rows, and the year uses month rows; each view sums net flow per district.
        waterSuperpositionAnalysisQueryDto.setStartTime(DateUtil.formatDate(DateUtil.getStartOfDay(new Date()), "yyyy-MM-dd HH:mm") + ":00");
        waterSuperpositionAnalysisQueryDto.setEndTime(DateUtil.formatDate(new Date(), "yyyy-MM-dd HH:mm") + ":00");
        List<WaterSuperpositionAnalysisDistrictVo> todayWaterList = waterSuperpositionAnalysisDistrictService.list(waterSuperpositionAnalysisQueryDto);
        Map<String, Double> today = todayWaterList.stream().collect(Collectors.groupingBy(WaterSuperpositionAnalysisDistrictVo::getDistrictId, Collectors.summingDouble(t -> t.getDistrictWaterIn() - t.getDistrictWaterOut())));
        result.put("today", mapToJSONObject(today, districtIdNameMap));
        //昨日
        waterSuperpositionAnalysisQueryDto.setStartTime(DateUtil.formatDate(DateUtil.getStartOfDay(DateUtil.addDaysToDate(new Date(), -1)), "yyyy-MM-dd"));
        // Yesterday spans its start and end of day, formatted to the date alone.
        waterSuperpositionAnalysisQueryDto.setEndTime(DateUtil.formatDate(DateUtil.getEndOfDay(DateUtil.addDaysToDate(new Date(), -1)), "yyyy-MM-dd"));
        List<WaterSuperpositionAnalysisDistrictDayVo> yesterdayWaterList = waterSuperpositionAnalysisDistrictDayService.list(waterSuperpositionAnalysisQueryDto);
        Map<String, Double> yesterday = yesterdayWaterList.stream().collect(Collectors.groupingBy(WaterSuperpositionAnalysisDistrictDayVo::getDistrictId, Collectors.summingDouble(t -> t.getDistrictWaterIn() - t.getDistrictWaterOut())));
        result.put("yesterday", mapToJSONObject(yesterday, districtIdNameMap));
        //本月
        waterSuperpositionAnalysisQueryDto.setStartTime(DateUtil.formatDate(DateUtil.getStartDayOfMonth(new Date()), "yyyy-MM-dd"));
        waterSuperpositionAnalysisQueryDto.setEndTime(DateUtil.formatDate(DateUtil.getEndDayOfMonth(new Date()), "yyyy-MM-dd"));
        List<WaterSuperpositionAnalysisDistrictDayVo> currentMonthList = waterSuperpositionAnalysisDistrictDayService.list(waterSuperpositionAnalysisQueryDto);
        Map<String, Double> currentMonth = currentMonthList.stream().collect(Collectors.groupingBy(WaterSuperpositionAnalysisDistrictDayVo::getDistrictId, Collectors.summingDouble(t -> t.getDistrictWaterIn() - t.getDistrictWaterOut())));
        result.put("currentMonth", mapToJSONObject(currentMonth, districtIdNameMap));
        //本年
        waterSuperpositionAnalysisQueryDto.setStartTime(DateUtil.formatDate(DateUtil.getStartDayOfYear(new Date()), "yyyy-MM"));
        // The year view is read from month rows for January to December of the current year.
        waterSuperpositionAnalysisQueryDto.setEndTime(DateUtil.formatDate(DateUtil.getEndDayOfYear(new Date()), "yyyy-MM"));
        List<WaterSuperpositionAnalysisDistrictMonthVo> currentYearList = waterSuperpositionAnalysisDistrictMonthService.list(waterSuperpositionAnalysisQueryDto);
        Map<String, Double> currentYear = currentYearList.stream().collect(Collectors.groupingBy(WaterSuperpositionAnalysisDistrictMonthVo::getDistrictId, Collectors.summingDouble(t -> t.getDistrictWaterIn() - t.getDistrictWaterOut())));
        result.put("currentYear", mapToJSONObject(currentYear, districtIdNameMap));
        return result;
    }

    /**
     * Each entry becomes {key: district name, value: net flow}; a district id absent from the name
     * map yields a null key.
     */
    public JSONArray mapToJSONObject(Map<String, Double> map, Map<String, String> districtIdNameMap) {
        // Entries keep the order of the given map; for maps from groupingBy that is HashMap order,
        // not sorted by name or value.
        JSONArray jsonArray = new JSONArray();
        for (Map.Entry<String, Double> entry : map.entrySet()) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("key", districtIdNameMap.get(entry.getKey()));
            jsonObject.put("value", entry.getValue());
            jsonArray.add(jsonObject);
        }
        return jsonArray;
    }

    /**
     * Builds five single-day hourly series around the given date: that day, the two days before
     * it, the same day one month earlier and the same day twelve months earlier. Because each call
     * passes equal start and end, each series gets bare "HH:mm" keys and 24 points when districts
     * exist.
     */
    @Override
    public JSONObject getLineChartAll(String tenantId, String districtId, Date date) {
        JSONObject jsonObject = new JSONObject();

        //今日
        jsonObject.put("today", this.getLineChart(tenantId, districtId, date, date));
        //昨日
        jsonObject.put("yesterday", this.getLineChart(tenantId, districtId, DateUtil.addDaysToDate(date, -1), DateUtil.addDaysToDate(date, -1)));
        //前日
        jsonObject.put("beforeYesterday", this.getLineChart(tenantId, districtId, DateUtil.addDaysToDate(date, -2), DateUtil.addDaysToDate(date, -2)));
        //上月
        jsonObject.put("lastMonth", this.getLineChart(tenantId, districtId, DateUtil.addMonthsToDate(date, -1), DateUtil.addMonthsToDate(date, -1)));
        //去年
        jsonObject.put("lastYear", this.getLineChart(tenantId, districtId, DateUtil.addMonthsToDate(date, -12), DateUtil.addMonthsToDate(date, -12)));
        return jsonObject;
    }

    /**
     * Produces 24 points per day from startDate through endDate inclusive. Each point is the net
     * flow of all districts summed for records stamped on that hour, or 0 when the day or hour has
     * no records.
     */
    @Override
    public JSONArray getLineChart(String tenantId, String districtId, Date startDate, Date endDate) {
        JSONArray result = new JSONArray();
        // The flag is true when the two dates differ, despite its name; only then do keys carry
        // the date prefix, so a single-day chart has bare "HH:mm" keys and a multi-day chart has
        // "yyyy-MM-dd HH:mm" keys.
        boolean sameDay = startDate.compareTo(endDate) != 0;
        List<DistrictDTO> districtDtos = this.getDistrict(tenantId, districtId);
        if (districtDtos.isEmpty()) {
            return result;
        }
        WaterSuperpositionAnalysisQueryDto waterSuperpositionAnalysisQueryDto = new WaterSuperpositionAnalysisQueryDto();
        waterSuperpositionAnalysisQueryDto.setTenantId(tenantId);
        waterSuperpositionAnalysisQueryDto.setDistrictIdList(districtDtos.stream().map(BaseDTO::getId).collect(Collectors.toList()));
        // The whole range is fetched in one query, from startDate's midnight to the end of
        // endDate's day in minute form.
        waterSuperpositionAnalysisQueryDto.setStartTime(DateUtil.formatDate(DateUtil.getStartOfDay(startDate), "yyyy-MM-dd HH:mm") + ":00");
        waterSuperpositionAnalysisQueryDto.setEndTime(DateUtil.formatDate(DateUtil.getEndOfDay(endDate), "yyyy-MM-dd HH:mm") + ":00");
        List<WaterSuperpositionAnalysisDistrictVo> lastYearDayWaterList = waterSuperpositionAnalysisDistrictService.list(waterSuperpositionAnalysisQueryDto);
        //筛选出每天的
        Map<String, List<WaterSuperpositionAnalysisDistrictVo>> dateDateMap = lastYearDayWaterList.stream().collect(Collectors.groupingBy(t -> DateUtil.formatDate(t.getRecordDate(), "yyyy-MM-dd")));
        // Day keys are "yyyy-MM-dd" strings, so their text order equals date order.
        Map<String, List<WaterSuperpositionAnalysisDistrictVo>> sortedMap = dateDateMap.entrySet().stream()
                .sorted(Map.Entry.comparingByKey())
                .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue,
                        (e1, e2) -> e1, LinkedHashMap::new));
        //遍历所有天数
        while (startDate.compareTo(endDate) <= 0) {
            String k = DateUtil.formatDate(startDate, "yyyy-MM-dd");
            // k and this lookup use the same day string; the loop walks calendar days whether or
            // not any day has data.
            List<WaterSuperpositionAnalysisDistrictVo> v = sortedMap.get(DateUtil.formatDate(startDate, "yyyy-MM-dd"));
            //遍历该天所有的小时
            if (CollectionUtil.isEmpty(v)) {
                // A day without records still yields 24 zero points, so every day has a series of
                // the same length.
                for (int i = 0; i <= 23; i++) {
                    // Hour keys are zero-padded: i=7 gives "07:00" and i=15 gives "15:00".
                    String key = (i < 10 ? "0" + i : i + "") + ":00";
                    if (sameDay) {
                        key = DateUtil.formatDate(startDate, "yyyy-MM-dd") + " " + key;
                    }
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("key", key);
                    jsonObject.put("value", (double) 0);
                    result.add(jsonObject);
                }
            } else {
                // Records are bucketed by their "HH:mm" text, so only records stamped exactly on
                // the hour match a key such as "07:00"; a record at 07:15 falls in a bucket that
                // is never read.
                Map<String, List<WaterSuperpositionAnalysisDistrictVo>> hourMap = v.stream().collect(Collectors.groupingBy(t -> DateUtil.formatDate(t.getRecordDate(), "HH:mm")));
                Map<String, List<WaterSuperpositionAnalysisDistrictVo>> sortedHourMap = hourMap.entrySet().stream()
                        .sorted(Map.Entry.comparingByKey())
                        .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue,
                                (e1, e2) -> e1, LinkedHashMap::new));
                for (int i = 0; i <= 23; i++) {
                    String key = (i < 10 ? "0" + i : i + "") + ":00";
                    // The lookup must use the bare "HH:mm" key before the date prefix is added
                    // below, because the hour map is keyed without a date.
                    List<WaterSuperpositionAnalysisDistrictVo> value = sortedHourMap.get(key);
                    if (sameDay) {
                        key = k + " " + key;
                    }
                    JSONObject jsonObject = new JSONObject();
                    if (CollectionUtil.isNotEmpty(value)) {
                        // Net flow summed over all districts' records at that exact minute of the
                        // day.
                        double sum = value.stream().mapToDouble(t -> t.getDistrictWaterIn() - t.getDistrictWaterOut()).sum();
                        if (sameDay) {
                            // With a date prefix in use, the key is replaced by the first record's
                            // own timestamp; this matches the prefixed key whenever the record
                            // sits on the hour.
                            key = DateUtil.formatDate(value.get(0).getRecordDate(), "yyyy-MM-dd HH:mm");
                        }
                        jsonObject.put("key", key);
                        jsonObject.put("value", sum);
                    } else {
                        jsonObject.put("key", key);
                        jsonObject.put("value", (double) 0);
                    }
                    // Points are appended day by day and hour by hour, so the array is in time
                    // order.
                    result.add(jsonObject);
                }
            }
            // The loop advances one day at a time until it passes endDate, so startDate must not
            // be null and must not be after endDate, or the result is empty.
            startDate = DateUtil.addDaysToDate(startDate, 1);
        }
        return result;
    }

    /**
     * Counts districts on the first three levels of the type-2 district tree, and counts the large
     * consumers bound to the district ids collected along the way. The result holds "first",
     * "second", "third" and "largeConsumer".
     */
    @Override
    public JSONObject getBaseDesc(String tenantId, String districtId) {
        JSONObject result = new JSONObject();
        //获取下属所有的各级分区名字
        DistrictQueryDTO districtQueryDTO = new DistrictQueryDTO();
        districtQueryDTO.setTenantId(tenantId);
        // Type 2 is passed to every district query in this class, so counts and lookups all draw
        // on the same district category.
        districtQueryDTO.setType(2);
        // The tree's top list is taken as the first level; each later level is gathered from the
        // children of the level before.
        List<DistrictDTO> firstList = districtService.districtTree(districtQueryDTO);
        List<DistrictDTO> secondList = Lists.newArrayList();
        List<DistrictDTO> thirdList = Lists.newArrayList();
        List<DistrictDTO> fourList = Lists.newArrayList();

        // The tree is walked level by level down to the fourth level; deeper children are not
        // counted.
        for (DistrictDTO child : firstList) {
            if (CollectionUtils.isNotEmpty(child.getChildren())) {
                secondList.addAll(child.getChildren());
            }
        }
        for (DistrictDTO child : secondList) {
            if (CollectionUtils.isNotEmpty(child.getChildren())) {
                thirdList.addAll(child.getChildren());
            }
        }
        for (DistrictDTO child : thirdList) {
            if (CollectionUtils.isNotEmpty(child.getChildren())) {
                fourList.addAll(child.getChildren());
            }
        }
        List<String> firstIdList = firstList.stream().map(BaseDTO::getId).collect(Collectors.toList());
        List<String> secondIdList = secondList.stream().map(BaseDTO::getId).collect(Collectors.toList());
        List<String> thirdIdList = thirdList.stream().map(BaseDTO::getId).collect(Collectors.toList());
        List<String> fourIdList = fourList.stream().map(BaseDTO::getId).collect(Collectors.toList());
        List<String> districtIdList = Lists.newArrayList();
        // Ids from levels two to four go into the large-consumer filter in every case.
        districtIdList.addAll(secondIdList);
        districtIdList.addAll(thirdIdList);
        districtIdList.addAll(fourIdList);
        // First-level ids join the large-consumer filter only when no district is chosen; the
        // districtId value itself is used for nothing else here.
        if (StringUtils.isBlank(districtId)) {
            districtIdList.addAll(firstIdList);
        }
        // Only the first three level counts are returned; the fourth level only widens the
        // large-consumer filter.
        result.put("first", firstIdList.size());
        result.put("second", secondIdList.size());
        result.put("third", thirdIdList.size());

        //大用户
        LargeConsumerQueryDto largeConsumerQueryDTO = new LargeConsumerQueryDto();
        largeConsumerQueryDTO.setTenantId(tenantId);
        largeConsumerQueryDTO.setDistrictIdList(districtIdList);
        // Only the number of matching large consumers is reported.
        result.put("largeConsumer", largeConsumerService.list(largeConsumerQueryDTO).size());
        return result;
    }

    /**
     * 用水情况描述
     */
    @Override
    public JSONObject getWaterDesc(String tenantId, String districtId) {
        // Returns the average net flow per clear-weather day, yesterday's net flow and today's net
        // flow so far, each summed across the districts from getDistrict.
        JSONObject weatherData = new JSONObject();
        List<DistrictDTO> districtDtos = this.getDistrict(tenantId, districtId);
        if (CollectionUtil.isEmpty(districtDtos)) {
            return weatherData;
        }
        //查清天日期
        List<WeatherDayData> weatherDayDataList = weatherDayDataService.list(new QueryWrapper<WeatherDayData>().lambda()
                .eq(WeatherDayData::getTenantId, tenantId)
                .in(WeatherDayData::getClearWeatherStatus, YesNoEnum.YES.getKey()));

        //清天日期列表
        List<String> dateList = weatherDayDataList.stream().map(t -> DateUtil.formatDate(t.getRecordDate(), "yyyy-MM-dd")).collect(Collectors.toList());
        // Without any clear-weather day there is nothing to average, so the result is returned
        // empty, without yesterday or today figures either.
        if (CollectionUtil.isEmpty(dateList)) {
            return weatherData;
        }
        // Day rows are matched on record date against the clear-weather date strings and on the
        // chosen district ids. The clear-weather days come from all of the tenant's weather rows,
        // with no date limit. The divisor below is the number of weather rows, so 900 over 3 rows
        // gives 300.00.
        List<WaterSuperpositionAnalysisDistrictDay> waterSuperpositionAnalysisDistrictDayList = waterSuperpositionAnalysisDistrictDayService.list(new QueryWrapper<WaterSuperpositionAnalysisDistrictDay>().lambda()
                .eq(WaterSuperpositionAnalysisDistrictDay::getTenantId, tenantId)
                .in(WaterSuperpositionAnalysisDistrictDay::getRecordDate, dateList)
                .in(WaterSuperpositionAnalysisDistrictDay::getDistrictId, districtDtos.stream().map(BaseDTO::getId).collect(Collectors.toList())));
        //求清天流量
        double clearWeather = waterSuperpositionAnalysisDistrictDayList.stream().mapToDouble(t -> t.getDistrictWaterIn() - t.getDistrictWaterOut()).sum();
        //按清天天数求均值
        weatherData.put("clearWeatherAvg", NumberUtil.div(clearWeather, (double) dateList.size(), 2));

        //昨日用水量、今日限时用水量
        WaterSuperpositionAnalysisQueryDto waterSuperpositionAnalysisQueryDto = new WaterSuperpositionAnalysisQueryDto();
        waterSuperpositionAnalysisQueryDto.setTenantId(tenantId);
        waterSuperpositionAnalysisQueryDto.setDistrictIdList(districtDtos.stream().map(BaseDTO::getId).collect(Collectors.toList()));
        waterSuperpositionAnalysisQueryDto.setStartTime(DateUtil.formatDate(DateUtil.getStartOfDay(DateUtil.addDaysToDate(new Date(), -1)), "yyyy-MM-dd"));
        // Yesterday is read from day rows between its start and end, both formatted to the date
        // alone.
        waterSuperpositionAnalysisQueryDto.setEndTime(DateUtil.formatDate(DateUtil.getEndOfDay(DateUtil.addDaysToDate(new Date(), -1)), "yyyy-MM-dd"));
        List<WaterSuperpositionAnalysisDistrictDayVo> yesterdayDayWaterList = waterSuperpositionAnalysisDistrictDayService.list(waterSuperpositionAnalysisQueryDto);
        double yesterday = yesterdayDayWaterList.stream().mapToDouble(t -> t.getDistrictWaterIn() - t.getDistrictWaterOut()).sum();
        weatherData.put("yesterday", yesterday);

        // Today so far comes from minute-level rows since midnight, as in getDistrictData.
        waterSuperpositionAnalysisQueryDto.setStartTime(DateUtil.formatDate(DateUtil.getStartOfDay(new Date()), "yyyy-MM-dd HH:mm") + ":00");
        waterSuperpositionAnalysisQueryDto.setEndTime(DateUtil.formatDate(new Date(), "yyyy-MM-dd HH:mm") + ":00");
        List<WaterSuperpositionAnalysisDistrictVo> todayWaterList = waterSuperpositionAnalysisDistrictService.list(waterSuperpositionAnalysisQueryDto);
        double today = todayWaterList.stream().mapToDouble(t -> t.getDistrictWaterIn() - t.getDistrictWaterOut()).sum();
        weatherData.put("today", today);

        return weatherData;
    }

    /**
     * 平衡反馈情况
     */
    @Override
    public JSONObject getWaterBalanceDesc(String tenantId, String districtId) {
        // Reports yesterday's balance ratio of net flow to supplied water, the average
        // clear-weather coefficient over the configured recent days, their difference, and
        // yesterday's weather row. A figure may be null when its inputs are missing. The
        // discrepancy is computed last because it needs both earlier values.
        JSONObject result = new JSONObject();
        List<DistrictDTO> districtDtos = this.getDistrict(tenantId, districtId);
        if (CollectionUtil.isEmpty(districtDtos)) {
            return result;
        }

        //昨日用水量
        List<String> districtIdList = districtDtos.stream().map(BaseDTO::getId).collect(Collectors.toList());

        WaterSuperpositionAnalysisQueryDto waterSuperpositionAnalysisQueryDto = new WaterSuperpositionAnalysisQueryDto();
        waterSuperpositionAnalysisQueryDto.setTenantId(tenantId);
        waterSuperpositionAnalysisQueryDto.setDistrictIdList(districtIdList);
        waterSuperpositionAnalysisQueryDto.setStartTime(DateUtil.formatDate(DateUtil.addDaysToDate(new Date(), -1), "yyyy-MM-dd"));
        // Start and end are both yesterday's date string, so one day of day rows is read.
        waterSuperpositionAnalysisQueryDto.setEndTime(DateUtil.formatDate(DateUtil.addDaysToDate(new Date(), -1), "yyyy-MM-dd"));
        List<WaterSuperpositionAnalysisDistrictDayVo> yesterdayDayWaterList = waterSuperpositionAnalysisDistrictDayService.list(waterSuperpositionAnalysisQueryDto);
        // Yesterday's usage stays null when no records exist, so it can be told apart from a real
        // zero.
        Double yesterday = null;
        if (CollectionUtil.isNotEmpty(yesterdayDayWaterList)) {
            yesterday = yesterdayDayWaterList.stream().mapToDouble(t -> t.getDistrictWaterIn() - t.getDistrictWaterOut()).sum();
        }

        //分区绑定的用水户
        WaterUserBindDistrictInfoQueryDto queryDTO = new WaterUserBindDistrictInfoQueryDto();
        queryDTO.setTenantId(tenantId);
        queryDTO.setDistrictIdList(districtIdList);
        // Bindings are collected for all chosen districts; the set below keeps each water user
        // once even when it is bound to several districts.
        List<WaterUserBindDistrictInfoVo> list = waterUserBindDistrictInfoService.list(null, queryDTO);
        //用水户的id
        Set<String> waterUserIdList = list.stream().map(WaterUserBindDistrictInfoVo::getWaterUserId).collect(Collectors.toSet());
        Double waterSupplySum = null;
        if (CollectionUtils.isNotEmpty(waterUserIdList)) {
            WaterSupplyConfigQueryDto waterSupplyConfigQueryDto = new WaterSupplyConfigQueryDto();
            waterSupplyConfigQueryDto.setTenantId(tenantId);
            waterSupplyConfigQueryDto.setWaterUserIdList(new ArrayList<>(waterUserIdList));
            // Supply rows are filtered to yesterday's record date, matching the usage figure
            // above.
            waterSupplyConfigQueryDto.setWaterSupplyRecordDate(DateUtil.addDaysToDate(new Date(), -1));
            List<WaterSupplyConfigVo> waterSupplyConfigVos = waterSupplyConfigService.list(null, waterSupplyConfigQueryDto);
            if (CollectionUtils.isNotEmpty(waterSupplyConfigVos)) {
                // Supply is summed over every matching row for the bound users.
                waterSupplySum = waterSupplyConfigVos.stream().mapToDouble(WaterSupplyConfigVo::getWaterSupply).sum();
            }
        }

        //昨日水量平衡
        Double yesterdayWaterBalance = null;
        // The balance ratio is only computed when supply is non-zero; missing usage counts as 0,
        // e.g. usage 80 over supply 100 gives 0.80.
        if (waterSupplySum != null && waterSupplySum != 0) {
            yesterdayWaterBalance = NumberUtil.div(yesterday == null ? 0.0 : yesterday.doubleValue(), waterSupplySum.doubleValue(), 2);
        }
        result.put("yesterdayWaterBalance", yesterdayWaterBalance);

        //查询配置
        List<WaterBalanceAnalysisConfig> waterBalanceAnalysisConfigs = waterBalanceAnalysisConfigService.list();
        // The first config row is taken; an empty config table throws here.
        WaterBalanceAnalysisConfig waterBalanceAnalysisConfig = waterBalanceAnalysisConfigs.get(0);

        // Rows are limited by the configured number of averaging days, counting back from
        // yesterday.
        List<WaterBalanceAnalysis> listLimitAndClearWeatherStatus = waterBalanceAnalysisMapper.getListLimitAndClearWeatherStatus(tenantId, DateUtil.formatDate(DateUtil.addDaysToDate(new Date(), -1), "yyyy-MM-dd"),
                districtIdList, waterBalanceAnalysisConfig.getCoefficientAvgDays());
        //清天日期
        Set<String> dateList = listLimitAndClearWeatherStatus.stream().map(t -> DateUtil.formatDate(t.getRecordDate(), "yyyy-MM-dd")).collect(Collectors.toSet());
        // The date set counts distinct record dates, so several district rows on one day count as
        // one day. For example, coefficients 0.9, 0.8 and 0.7 over two distinct dates give 2.4 / 2
        // = 1.20.
        Double clearWeather = null;
        Double clearWeatherAvg = null;
        if (CollectionUtil.isNotEmpty(dateList)) {
            //清天系数之和
            clearWeather = listLimitAndClearWeatherStatus.stream().filter(t -> t.getCoefficient() != null).mapToDouble(WaterBalanceAnalysis::getCoefficient).sum();
            //清天均值
            clearWeatherAvg = NumberUtil.div(clearWeather.doubleValue(), (double) dateList.size(), 2);
        }
        result.put("clearWeatherAvg", clearWeatherAvg);
        // A missing side counts as 0 in the difference, so discrepancy is null only when both
        // sides are missing.
        if (yesterdayWaterBalance == null && clearWeatherAvg == null) {
            result.put("discrepancy", null);
        } else {
            // For example, a balance of 0.80 against an average of 0.75 gives 0.05, and with only
            // the average 0.75 present the result is -0.75.
            result.put("discrepancy", NumberUtil.sub(yesterdayWaterBalance == null ? 0 : yesterdayWaterBalance, clearWeatherAvg == null ? 0 : clearWeatherAvg));
        }

        //查询天气
        WeatherDayDataQueryDto weatherDayDataQueryDto = new WeatherDayDataQueryDto();
        weatherDayDataQueryDto.setTenantId(tenantId);
        // Weather is looked up for yesterday, the same day as the usage and supply figures.
        weatherDayDataQueryDto.setRecordDate(DateUtil.addDaysToDate(new Date(), -1));
        List<WeatherDayDataVo> wartherData = weatherDayDataService.list(null, weatherDayDataQueryDto);
        if (CollectionUtil.isNotEmpty(wartherData)) {
            // Only the first weather row for yesterday is returned.
            result.put("weather", wartherData.get(0));
        }

        return result;
    }

    /**
     * 监控点设备分类信息
     */
    @Override
    public Object getMonitorPointDesc(String tenantId, String districtId) {
        // Counts devices by type name across the monitoring points of the chosen district and all
        // its descendants, or of every type-2 district when none is chosen. Points lead to
        // facility ids, facilities to bound device ids, and those ids to devices. An empty point
        // list ends early with an empty array.
        JSONArray jsonArray = new JSONArray();
        DistrictQueryDTO districtQueryDTO = new DistrictQueryDTO();
        districtQueryDTO.setTenantId(tenantId);
        districtQueryDTO.setType(2);
        List<String> districtIds = Lists.newArrayList();
        if (StringUtil.isNotEmpty(districtId)) {
            List<DistrictDTO> districtTree = districtService.districtTree(districtQueryDTO);
            // Only top-level nodes of the tree are in this map; a districtId below the top
            // level is searched for through the children of the tree.
            Map<String, DistrictDTO> parentIdMap = districtTree.stream().collect(Collectors.toMap(BaseDTO::getId, Function.identity()));
            DistrictDTO districtDTO = parentIdMap.get(districtId);
            if (districtDTO == null) {
                // districtId must occur somewhere in the tree, because findDistrict returns null
                // otherwise and getAllDistrictId reads the id of what it is given.
                districtDTO = findDistrict(districtTree, districtId);
            }
            // The chosen district's own id comes first, followed by every descendant's id.
            districtIds = getAllDistrictId(districtDTO, districtIds);
        } else {
            // With no district chosen, all districts of type 2 are used, not only the first level.
            List<DistrictDTO> districtDtos = districtService.districtSdkList(districtQueryDTO);
            districtIds = districtDtos.stream().map(BaseDTO::getId).collect(Collectors.toList());
        }

        MonitoringPointQueryDto monitorPointQueryDTO = new MonitoringPointQueryDto();
        monitorPointQueryDTO.setDistrictIdList(districtIds);
        monitorPointQueryDTO.setTenantId(tenantId);
        List<MonitoringPointVo> list = monitoringPointService.list(monitorPointQueryDTO);
        if (CollectionUtil.isEmpty(list)) {
            return jsonArray;
        }

        //查询设施绑定的设备
        DeviceFacilityEntityQueryDTO deviceFacilityQueryDTO = new DeviceFacilityEntityQueryDTO();
        // Only facilities with devices are requested; their bound devices are flattened and
        // deduplicated by device id before lookup.
        deviceFacilityQueryDTO.setHasDevice(true);
        // Facility ids are collected into a set, so points that share a facility ask for it only
        // once.
        deviceFacilityQueryDTO.setIds(list.stream().map(MonitoringPointVo::getFacilityId).collect(Collectors.toSet()));
        List<DeviceFacilityEntityVO> deviceFacilityList = deviceFacilityService.getDeviceFacilityList(tenantId, deviceFacilityQueryDTO);
        List<DeviceEntityBindingDTO> mergedList = deviceFacilityList.stream()
                .map(DeviceFacilityEntityVO::getBindDevices)
                .flatMap(Collection::stream)
                .collect(Collectors.toList());
        // Device ids go into a set, so a device bound to two facilities is counted once.
        Set<String> deviceIdList = mergedList.stream().map(DeviceEntityBindingDTO::getDeviceId).collect(Collectors.toSet());
        //查询设备
        DeviceEntityQueryDTO deviceEntityQueryDTO = new DeviceEntityQueryDTO();
        deviceEntityQueryDTO.setIds(deviceIdList);
        List<DeviceEntityVO> deviceList = deviceEntityService.getDeviceList(tenantId, deviceEntityQueryDTO);
        // Devices are counted per type name; groupingBy throws if a device has no type name.
        Map<String, List<DeviceEntityVO>> collect = deviceList.stream().collect(Collectors.groupingBy(DeviceEntityVO::getDeviceTypeName));
        // Output order follows the HashMap from groupingBy, not the type names.
        collect.forEach((k, v) -> {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("typeName", k);
            jsonObject.put("value", v.size());
            jsonArray.add(jsonObject);
        });
        return jsonArray;
    }

    /**
     * With no district, first-level districts are returned; otherwise the direct second-level
     * children of the given parent.
     */
    public List<DistrictDTO> getDistrict(String tenantId, String districtId) {
        //无分区就查一级分区
        List<DistrictDTO> districtDtos = new ArrayList<>();
        DistrictQueryDTO districtQueryDTO = new DistrictQueryDTO();
        districtQueryDTO.setTenantId(tenantId);
        districtQueryDTO.setType(2);
        // Both branches set tenant and type, and then differ only in the level and parent filters.
        if (StringUtil.isEmpty(districtId)) {
            districtQueryDTO.setLevels("1");
            districtDtos = districtService.districtSdkList(districtQueryDTO);
        } else {
            // With a parent given, only districts on level "2" whose parent is that id are
            // requested.
            districtQueryDTO.setParentId(districtId);
            districtQueryDTO.setLevels("2");
            districtDtos = districtService.districtSdkList(districtQueryDTO);
        }
        // Callers test this list for emptiness before running any flow query.
        return districtDtos;
    }

    /**
     * Depth-first collection: the node's id first, then each child's subtree, appended into the
     * same list that is passed in and returned.
     */
    public List<String> getAllDistrictId(DistrictDTO districtDTO, List<String> districtIdList) {
        // Node first, then children in list order: a node A with children B (which has child C)
        // and D yields [A, B, C, D].
        districtIdList.add(districtDTO.getId());
        if (CollectionUtil.isEmpty(districtDTO.getChildren())) {
            return districtIdList;
        }
        if (CollectionUtils.isNotEmpty(districtDTO.getChildren())) {
            // Each recursive call appends into the same list, so the returned value of that call
            // can be ignored.
            for (DistrictDTO child : districtDTO.getChildren()) {
                this.getAllDistrictId(child, districtIdList);
            }
        }
        return districtIdList;
    }

    /**
     * Searches the district tree depth-first, checking each node before its subtree, and returns
     * the first node whose id equals districtId. It returns null when nothing matches. An empty or
     * null child list ends that branch, and districtId must be non-null because equals is called
     * on it.
     */
    private DistrictDTO findDistrict(Collection<? extends DistrictDTO> districts, String districtId) {
        if (CollectionUtils.isEmpty(districts)) {
            return null;
        }
        for (DistrictDTO district : districts) {
            if (districtId.equals(district.getId())) {
                return district;
            }
            DistrictDTO found = findDistrict(district.getChildren(), districtId);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
