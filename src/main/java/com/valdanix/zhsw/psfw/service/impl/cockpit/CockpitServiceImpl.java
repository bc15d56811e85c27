/*
 * Builds dashboard chart and statistics data from three sources: today's time-series readings from
 * the factor history service, lists of device alarms, and facility counts from the facility
 * service. The two public chart queries each set a monitor item code, facility and collection
 * frequency on a query object. They then hand it to one shared routine that groups today's
 * readings by hour into 24 points, either averaged or summed. Alarm analysis runs as a chain: the
 * alarm parser tallies the current alarms, the comparison builder turns the per-type tallies into
 * change figures, and the time-axis builder groups alarm start times into string keys that the
 * hour, day or month fillers lay out. Facility statistics make one count request per facility type
 * and keep only the groups whose districts overlap the given ones.
 */
package com.valdanix.zhsw.psfw.service.impl.cockpit;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DatePattern;
import cn.hutool.core.util.NumberUtil;

import com.google.common.collect.Sets;
import com.valdanix.cloud.sdk.api.dto.device.alarm.DeviceAlarmInfoSdkVO;
import com.valdanix.cloud.sdk.api.dto.device.factor.FactorValueLiteSdkDTO;
import com.valdanix.cloud.sdk.api.dto.device.factor.MonitorFactorQuerySdkDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityDynamicCountDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityDynamicSearchDTO;
import com.valdanix.cloud.sdk.api.enums.zdjg.FactorCollectFrequencyEnum;
import com.valdanix.cloud.sdk.api.service.IFactorHistoryService;
import com.valdanix.cloud.sdk.api.service.IJcssService;
import com.valdanix.cloud.zhsw.jcss.dto.NameValueDTO;
import com.valdanix.cloud.zhsw.jcss.enums.basic.FacilityTypeEnum;
import com.valdanix.cloud.zhsw.jcyj.dto.request.cockpit.WarnAnalysisReqDTO;
import com.valdanix.cloud.zhsw.jcyj.dto.response.cockpit.WarnAnalysisDTO;
import com.valdanix.cloud.zhsw.jcyj.dto.response.cockpit.WarnTypeDTO;
import com.valdanix.cloud.zhsw.jcyj.dto.response.pump.ChartDTO;
import com.valdanix.cloud.zhsw.jcyj.enums.basic.MonitorItemCodeEnum;
import com.valdanix.cloud.zhsw.jcyj.enums.dataquery.TimeTypeEnum;
import com.valdanix.cloud.zhsw.jcyj.enums.warn.AlarmTypeEnum;
import com.valdanix.zhsw.psfw.service.api.cockpit.CockpitService;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class CockpitServiceImpl implements CockpitService {
    private static final Logger log = LoggerFactory.getLogger(CockpitServiceImpl.class);

    /**
     * 时序数据
     */
    @Resource
    private IFactorHistoryService factorHistoryService;

    /**
     * Source of facility counts grouped by district, queried once for each facility type in
     * facilityTypeStatistics.
     */
    @Resource
    private IJcssService jcssService;

    /**
     * 告警时长阈值（12小时，毫秒）
     */
    private static final Integer WARN_MINUTE = 43200000;

    /**
     * Number of points in a day chart, so hour keys run from 0 to 23.
     */
    private static final Integer NUMBER_HOUR = 24;

    /**
     * Number of points in a year chart; month keys run from 1 to 12 and are zero-padded to two
     * digits.
     */
    private static final Integer NUMBER_MONTH = 12;

    /**
     * Milliseconds per minute, used to turn alarm durations into minutes.
     */
    private static final Integer NUMBER_MINUTE = 60000;

    /**
     * 补0 占位数
     */
    private static final String NUMBER_FORMAT = "%02d";

    /**
     * Gives 24 hourly points of the facility's current-flow item, built from hourly-collected
     * values and summed within each hour because isAvg is false.
     */
    @Override
    public List<ChartDTO> queryPumpStationRun(String tenantId, String facilityId) {
        List<ChartDTO> chartDTOList = new ArrayList<>();
        MonitorFactorQuerySdkDTO monitorFactorQuerySdkDTO = new MonitorFactorQuerySdkDTO();
        monitorFactorQuerySdkDTO.setMonitorItemCode(MonitorItemCodeEnum.W_FLOW_NOW.getKey());
        monitorFactorQuerySdkDTO.setCollectFrequency(FactorCollectFrequencyEnum.HOUR_COLLECT.getKey());
        monitorFactorQuerySdkDTO.setFacilityId(facilityId);
        assemblyHisDataParseHour(tenantId, monitorFactorQuerySdkDTO, chartDTOList, false);
        return chartDTOList;
    }

    /**
     * Gives 24 hourly points of the liquid level item from realtime readings. Several readings can
     * fall into one hour, so they are averaged rather than summed.
     */
    @Override
    public List<ChartDTO> queryWaterloggedPoint(String tenantId, String facilityId) {
        List<ChartDTO> chartDTOList = new ArrayList<>();
        MonitorFactorQuerySdkDTO monitorFactorQuerySdkDTO = new MonitorFactorQuerySdkDTO();
        monitorFactorQuerySdkDTO.setMonitorItemCode(MonitorItemCodeEnum.W_LIQUID_LEVEL.getKey());
        monitorFactorQuerySdkDTO.setFacilityId(facilityId);
        monitorFactorQuerySdkDTO.setCollectFrequency(FactorCollectFrequencyEnum.REALTIME_COLLECT.getKey());
        assemblyHisDataParseHour(tenantId, monitorFactorQuerySdkDTO, chartDTOList, true);
        return chartDTOList;
    }

    /**
     * 组装时序数据 按小时
     *
     * @param tenantId
     * @param monitorFactorQuerySdkDTO
     * @param chartDTOList
     */
    private void assemblyHisDataParseHour(String tenantId, MonitorFactorQuerySdkDTO monitorFactorQuerySdkDTO,
                                          List<ChartDTO> chartDTOList, boolean isAvg) {
        // Keyed by hour of day, 0 to 23. Hours with no reading stay absent and become "0" in the
        // loop below.
        Map<Integer, Double> dataMap = new HashMap<>(16);
        List<FactorValueLiteSdkDTO> hisDataList = new ArrayList<>();
        // The window runs from local midnight today to now in the system default zone, so hours
        // after the current one stay empty.
        try {
            hisDataList.addAll(factorHistoryService.factorValues(tenantId,
                    Date.from(LocalDateTime.of(LocalDate.now(), LocalTime.MIN).atZone(ZoneId.systemDefault()).toInstant()),
                    Date.from(LocalDateTime.now().atZone(ZoneId.systemDefault()).toInstant()),
                    monitorFactorQuerySdkDTO));
        } catch (Exception e) {
            // A failed fetch is only logged. The list stays empty, and the method still emits 24
            // "0" points with a null unit.
            log.error(e.getMessage(), e);
        }
        String unit = null;
        if (CollUtil.isNotEmpty(hisDataList)) {
            // The first reading's unit is applied to all 24 points.
            unit = hisDataList.get(0).getUnit();
            // Each timeDesc must parse with the yyyy-MM-dd HH:mm:ss pattern, and each value must
            // parse as a double. A reading that fails either step throws here, outside the try
            // block. For example, readings of 2 at 10:05 and 4 at 10:35 give hour 10 an average of
            // 3.0 or a sum of 6.0.
            if (isAvg) {
                // 平均
                dataMap.putAll(hisDataList.stream().collect(Collectors.groupingBy(e -> LocalDateTime.parse(e.getTimeDesc(),
                        DatePattern.NORM_DATETIME_FORMATTER).getHour(), Collectors.averagingDouble(d -> Double.parseDouble(d.getValue())))));
            } else {
                // 总和
                dataMap.putAll(hisDataList.stream().collect(Collectors.groupingBy(e -> LocalDateTime.parse(e.getTimeDesc(),
                        DatePattern.NORM_DATETIME_FORMATTER).getHour(), Collectors.summingDouble(d -> Double.parseDouble(d.getValue())))));
            }
        }
        // Emits exactly 24 points, named "0" through "23" in order, whether or not data exists.
        for (int i = 0; i < NUMBER_HOUR; i++) {
            ChartDTO chartDTO = new ChartDTO();
            chartDTO.setName(String.valueOf(i));
            chartDTO.setUnit(unit);
            if (dataMap.containsKey(i)) {
                // Rounded to two decimals as a BigDecimal string, so 3.456 becomes "3.46" and 3.0
                // becomes "3.00".
                chartDTO.setValue(NumberUtil.round(dataMap.get(i), 2).toString());
            } else {
                chartDTO.setValue("0");
            }
            chartDTOList.add(chartDTO);
        }
    }

    /**
     * 构建hour数据
     *
     * @param day
     * @param dataMap
     * @param chartDTOList
     */
    private void dealHourData(String day, Map<String, Long> dataMap, List<ChartDTO> chartDTOList) {
        // Keys must equal those built for DAY spans in assemblyLineData: the day, a space, the
        // two-digit hour, then ":00:00". For example, hour 9 gives "<day> 09:00:00".
        for (int i = 0; i < NUMBER_HOUR; i++) {
            String key = String.format("%s %s:00:00", day, String.format(NUMBER_FORMAT, i));
            ChartDTO chartDTO = new ChartDTO();
            chartDTO.setName(key);
            if (dataMap.containsKey(key)) {
                // Alarm counts are shown as plain integers, and missing hours are shown as "0".
                chartDTO.setValue(dataMap.get(key).toString());
            } else {
                chartDTO.setValue("0");
            }
            chartDTOList.add(chartDTO);
        }
    }

    /**
     * 构建day数据
     *
     * @param lastDay
     * @param startTime
     * @param dataMap
     * @param chartDTOList
     */
    private void dealDayData(int lastDay, String startTime, Map<String, Long> dataMap, List<ChartDTO> chartDTOList) {
        // Fills days 1 through lastDay of the start time's month. The keys are ISO dates
        // (yyyy-MM-dd) from LocalDate.toString, which matches the MONTH-span keys. withDayOfMonth
        // throws if lastDay exceeds the length of that month.
        for (int i = 1; i <= lastDay; i++) {
            // The start time is parsed again on every pass; only its year and month affect the
            // key.
            String key = LocalDateTime.parse(startTime, DatePattern.NORM_DATETIME_FORMATTER).toLocalDate().withDayOfMonth(i).toString();
            ChartDTO chartDTO = new ChartDTO();
            chartDTO.setName(key);
            if (dataMap.containsKey(key)) {
                chartDTO.setValue(dataMap.get(key).toString());
            } else {
                chartDTO.setValue("0");
            }
            chartDTOList.add(chartDTO);
        }
    }

    /**
     * 构建month数据
     *
     * @param startTime
     * @param dataMap
     * @param chartDTOList
     */
    private void dealMonthData(String startTime, Map<String, Long> dataMap, List<ChartDTO> chartDTOList) {
        // Builds twelve keys of the form year-MM from the start time's year, so month 3 gives
        // "<year>-03", which matches the YEAR-span keys.
        for (int i = 1; i <= NUMBER_MONTH; i++) {
            String key = String.format("%s-%s", LocalDateTime.parse(startTime, DatePattern.NORM_DATETIME_FORMATTER).getYear(),
                    String.format(NUMBER_FORMAT, i));
            ChartDTO chartDTO = new ChartDTO();
            chartDTO.setName(key);
            if (dataMap.containsKey(key)) {
                chartDTO.setValue(dataMap.get(key).toString());
            } else {
                chartDTO.setValue("0");
            }
            chartDTOList.add(chartDTO);
        }
    }


    /**
     * 解析告警
     *
     * @param dataList
     * @param qoqDataList
     * @param yoyDataList
     * @param dto
     * @param req
     */
    private void dealWarnData(List<DeviceAlarmInfoSdkVO> dataList, List<DeviceAlarmInfoSdkVO> qoqDataList,
                              List<DeviceAlarmInfoSdkVO> yoyDataList, WarnAnalysisDTO dto, WarnAnalysisReqDTO req) {
        // An alarm counts as relieved when its duration string is not blank. Only relieved alarms
        // add to the duration sum, the over-12-hour count and the per-type relieved counts.
        long durationSum = 0L;
        long relieveNum = 0L;
        Long overTwelveNum = 0L;
        Long faultWarnNum = 0L;
        Long offlineWarnNum = 0L;
        Long dataWarnNum = 0L;
        Long faultWarnRelieveNum = 0L;
        Long offlineWarnRelieveNum = 0L;
        Long dataWarnRelieveNum = 0L;
        for (DeviceAlarmInfoSdkVO alarm : dataList) {
            if (StringUtils.isNotBlank(alarm.getAlarmDurationStr())) {
                durationSum += alarm.getAlarmDuration();
                // Durations are compared in milliseconds against 43,200,000, which is 12 hours. An
                // alarm of exactly 12 hours is not counted as over.
                if (alarm.getAlarmDuration() > WARN_MINUTE) {
                    overTwelveNum++;
                }
                relieveNum++;

                // Types are matched by comparing the alarm's type string with each enum title. An
                // alarm of any other type counts toward the total but toward no per-type bucket.
                if (alarm.getAlarmType().equals(AlarmTypeEnum.FAILURE.getTitle())) {
                    faultWarnRelieveNum++;
                } else if (alarm.getAlarmType().equals(AlarmTypeEnum.OFFLINE.getTitle())) {
                    offlineWarnRelieveNum++;
                } else if (alarm.getAlarmType().equals(AlarmTypeEnum.FACTOR.getTitle())) {
                    dataWarnRelieveNum++;
                }
            }
            // Every alarm, relieved or not, is counted in its type's total.
            if (alarm.getAlarmType().equals(AlarmTypeEnum.FAILURE.getTitle())) {
                faultWarnNum++;
            } else if (alarm.getAlarmType().equals(AlarmTypeEnum.OFFLINE.getTitle())) {
                offlineWarnNum++;
            } else if (alarm.getAlarmType().equals(AlarmTypeEnum.FACTOR.getTitle())) {
                dataWarnNum++;
            }
        }
        // The total includes alarms whose type matched none of the three titles.
        dto.setWarnNum(dataList.size());
        // The duration sum in milliseconds is divided by 60000 to give minutes. For example,
        // 7,200,000 ms over one relieved alarm gives 120.00. It is divided by the number of
        // relieved alarms, and is 0 when none are relieved.
        dto.setAvgDuration(relieveNum == 0 ? 0d
                : NumberUtil.round((double) durationSum / relieveNum / NUMBER_MINUTE, 2).doubleValue());
        // The relieve rate is a percentage rounded to two decimals. For example, 3 relieved out of
        // 8 alarms gives 37.5.
        if (CollUtil.isEmpty(dataList)) {
            dto.setWarnRelieveRate(0d);
        } else {
            dto.setWarnRelieveRate(NumberUtil.round((double) relieveNum / dataList.size() * 100, 2).doubleValue());
        }
        dto.setOverTwelveWarnNum(overTwelveNum);
        // assemblyData needs the per-type tallies from the loop above. assemblyLineData then adds
        // the time-axis chart to the same dto.
        assemblyData(qoqDataList, yoyDataList, dto, dataList.size(), faultWarnNum, offlineWarnNum,
                dataWarnNum, faultWarnRelieveNum, offlineWarnRelieveNum, dataWarnRelieveNum);
        assemblyLineData(dataList, dto, req);
    }

    /**
     * 组装em描述数据
     *
     * @param qoqDataList
     * @param yoyDataList
     * @param dto
     * @param dataCount
     * @param faultWarnNum
     * @param offlineWarnNum
     * @param dataWarnNum
     * @param faultWarnRelieveNum
     * @param offlineWarnRelieveNum
     * @param dataWarnRelieveNum
     */
    private void assemblyData(List<DeviceAlarmInfoSdkVO> qoqDataList, List<DeviceAlarmInfoSdkVO> yoyDataList,
                              WarnAnalysisDTO dto, int dataCount,
                              Long faultWarnNum, Long offlineWarnNum, Long dataWarnNum,
                              Long faultWarnRelieveNum, Long offlineWarnRelieveNum, Long dataWarnRelieveNum) {
        // Each change figure is a percentage against a previous-period count: (current − previous)
        // / previous × 100, rounded to two decimals and stored as a string. For example, 15 now
        // against 12 before gives "25.00", and 9 against 12 gives "-25.00". The value "-" marks a
        // period with nothing to compare against.
        WarnTypeDTO faultDTO = new WarnTypeDTO();
        WarnTypeDTO offlineDTO = new WarnTypeDTO();
        WarnTypeDTO dataWarnDTO = new WarnTypeDTO();
        // The yoy list is streamed without a null check, so it must not be null, while a null qoq
        // list is treated as empty.
        Map<String, Long> yoyWarnTypeMap = yoyDataList.stream().collect(Collectors.groupingBy(DeviceAlarmInfoSdkVO::getAlarmType, Collectors.counting()));
        Map<String, Long> qoqWarnTypeMap = (qoqDataList == null ? new ArrayList<DeviceAlarmInfoSdkVO>() : qoqDataList).stream()
                .collect(Collectors.groupingBy(DeviceAlarmInfoSdkVO::getAlarmType, Collectors.counting()));
        //告警数量环比
        if (CollUtil.isEmpty(qoqDataList)) {
            // An empty previous period gives "-" instead of dividing by zero.
            dto.setWarnNumQoq("-");
        } else {
            dto.setWarnNumQoq(NumberUtil.round((double) (dataCount - qoqDataList.size()) / qoqDataList.size() * 100, 2).
                    toString());
        }
        //告警数量同比
        if (CollUtil.isEmpty(yoyDataList)) {
            dto.setWarnNumYoy("-");
        } else {
            dto.setWarnNumYoy(NumberUtil.round((double) (dataCount - yoyDataList.size()) / yoyDataList.size() * 100, 2).
                    toString());
        }
        //故障数量
        faultDTO.setWarnNum(faultWarnNum);
        //故障告警-解除数
        faultDTO.setWarnRelieveNum(faultWarnRelieveNum);
        //故障告警-未解除数
        faultDTO.setWarnUnRelieveNum(faultWarnNum - faultDTO.getWarnRelieveNum());
        // Previous-period counts per type come from grouping that period's alarms by type title. A
        // type absent from that period gives "-".
        if (qoqWarnTypeMap.containsKey(AlarmTypeEnum.FAILURE.getTitle()) && !qoqWarnTypeMap.get(AlarmTypeEnum.FAILURE.getTitle()).equals(0L)) {
            faultDTO.setWarnNumQoq(NumberUtil.round((double) (faultWarnNum - qoqWarnTypeMap.get(AlarmTypeEnum.FAILURE.getTitle())) /
                    qoqWarnTypeMap.get(AlarmTypeEnum.FAILURE.getTitle()) * 100, 2).toString());
        } else {
            faultDTO.setWarnNumQoq("-");
        }
        // Applies the same rule against the same-period-last-year list.
        if (yoyWarnTypeMap.containsKey(AlarmTypeEnum.FAILURE.getTitle()) && !yoyWarnTypeMap.get(AlarmTypeEnum.FAILURE.getTitle()).equals(0L)) {
            faultDTO.setWarnNumYoy(NumberUtil.round((double) (faultWarnNum - yoyWarnTypeMap.get(AlarmTypeEnum.FAILURE.getTitle())) /
                    yoyWarnTypeMap.get(AlarmTypeEnum.FAILURE.getTitle()) * 100, 2).toString());
        } else {
            faultDTO.setWarnNumYoy("-");
        }

        //离线数量
        offlineDTO.setWarnNum(offlineWarnNum);
        //离线告警-解除数
        offlineDTO.setWarnRelieveNum(offlineWarnRelieveNum);
        //离线告警-未解除数
        offlineDTO.setWarnUnRelieveNum(offlineWarnNum - offlineDTO.getWarnRelieveNum());
        // Offline alarms follow the same pattern as fault alarms, keyed by the OFFLINE title.
        if (qoqWarnTypeMap.containsKey(AlarmTypeEnum.OFFLINE.getTitle()) && !qoqWarnTypeMap.get(AlarmTypeEnum.OFFLINE.getTitle()).equals(0L)) {
            offlineDTO.setWarnNumQoq(NumberUtil.round((double) (offlineWarnNum - qoqWarnTypeMap.get(AlarmTypeEnum.OFFLINE.getTitle())) /
                    qoqWarnTypeMap.get(AlarmTypeEnum.OFFLINE.getTitle()) * 100, 2).toString());
        } else {
            offlineDTO.setWarnNumQoq("-");
        }
        if (yoyWarnTypeMap.containsKey(AlarmTypeEnum.OFFLINE.getTitle()) && !yoyWarnTypeMap.get(AlarmTypeEnum.OFFLINE.getTitle()).equals(0L)) {
            offlineDTO.setWarnNumYoy(NumberUtil.round((double) (offlineWarnNum - yoyWarnTypeMap.get(AlarmTypeEnum.OFFLINE.getTitle())) /
                    yoyWarnTypeMap.get(AlarmTypeEnum.OFFLINE.getTitle()) * 100, 2).toString());
        } else {
            offlineDTO.setWarnNumYoy("-");
        }

        //数据告警
        dataWarnDTO.setWarnNum(dataWarnNum);
        //数据告警-解除数
        dataWarnDTO.setWarnRelieveNum(dataWarnRelieveNum);
        //数据告警-未解除
        dataWarnDTO.setWarnUnRelieveNum(dataWarnNum - dataWarnDTO.getWarnRelieveNum());
        // Data alarms are keyed by the FACTOR title; their unrelieved count is the total minus the
        // relieved count, as for the other two types.
        if (qoqWarnTypeMap.containsKey(AlarmTypeEnum.FACTOR.getTitle()) && !qoqWarnTypeMap.get(AlarmTypeEnum.FACTOR.getTitle()).equals(0L)) {
            dataWarnDTO.setWarnNumQoq(NumberUtil.round((double) (dataWarnNum - qoqWarnTypeMap.get(AlarmTypeEnum.FACTOR.getTitle())) /
                    qoqWarnTypeMap.get(AlarmTypeEnum.FACTOR.getTitle()) * 100, 2).toString());
        } else {
            dataWarnDTO.setWarnNumQoq("-");
        }
        if (yoyWarnTypeMap.containsKey(AlarmTypeEnum.FACTOR.getTitle()) && !yoyWarnTypeMap.get(AlarmTypeEnum.FACTOR.getTitle()).equals(0L)) {
            dataWarnDTO.setWarnNumYoy(NumberUtil.round((double) (dataWarnNum - yoyWarnTypeMap.get(AlarmTypeEnum.FACTOR.getTitle())) /
                    yoyWarnTypeMap.get(AlarmTypeEnum.FACTOR.getTitle()) * 100, 2).toString());
        } else {
            dataWarnDTO.setWarnNumYoy("-");
        }

        //故障告警
        dto.setFaultWarn(faultDTO);
        //离线告警
        dto.setOfflineWarn(offlineDTO);
        //数据告警
        dto.setDataWarn(dataWarnDTO);

    }

    /**
     * 组装图标轴数据
     *
     * @param dataList
     * @param dto
     * @param req
     */
    private void assemblyLineData(List<DeviceAlarmInfoSdkVO> dataList, WarnAnalysisDTO dto, WarnAnalysisReqDTO req) {
        // Alarms are bucketed by start time into string keys whose format depends on the span. A
        // deal* helper then lays out the whole axis so that empty buckets show "0".
        Map<String, Long> dataMap = new HashMap<>(16);
        List<ChartDTO> chartDTOList = new ArrayList<>();
        // One Calendar, in the default zone and locale, is reset for each alarm inside the
        // grouping function. The streams are sequential, so the shared instance is set and read
        // one alarm at a time.
        Calendar cal = Calendar.getInstance();
        // The time span must not be null. A span other than DAY, MONTH or YEAR leaves the chart
        // list empty.
        if (req.getTimeSpan().equals(TimeTypeEnum.DAY)) {
            dataMap.putAll(dataList.stream().collect(Collectors.groupingBy(e -> {
                cal.setTime(e.getAlarmStartTime());
                // Calendar months are zero-based, hence the +1. An alarm starting at 09:40 lands
                // in the bucket ending " 09:00:00".
                return String.format("%s-%s-%s %s:00:00", cal.get(Calendar.YEAR), String.format(NUMBER_FORMAT,
                        cal.get(Calendar.MONTH) + 1), String.format(NUMBER_FORMAT, cal.get(Calendar.DAY_OF_MONTH)),
                        String.format(NUMBER_FORMAT, cal.get(Calendar.HOUR_OF_DAY)));
            }, Collectors.counting())));
            // Only the start time's date is used, so the axis covers that single day.
            dealHourData(LocalDateTime.parse(req.getStartTime(), DatePattern.NORM_DATETIME_FORMATTER).toLocalDate().toString(), dataMap, chartDTOList);
        } else if (req.getTimeSpan().equals(TimeTypeEnum.MONTH)) {
            dataMap.putAll(dataList.stream().collect(Collectors.groupingBy(e -> {
                cal.setTime(e.getAlarmStartTime());
                return String.format("%s-%s-%s", cal.get(Calendar.YEAR),
                        String.format(NUMBER_FORMAT, cal.get(Calendar.MONTH) + 1), String.format(NUMBER_FORMAT, cal.get(Calendar.DAY_OF_MONTH)));
            }, Collectors.counting())));
            // The end time's day of month sets how many day points appear, while the month itself
            // comes from the start time.
            int lastDay = LocalDateTime.parse(req.getEndTime(), DatePattern.NORM_DATETIME_FORMATTER).getDayOfMonth();
            dealDayData(lastDay, req.getStartTime(), dataMap, chartDTOList);
        } else if (req.getTimeSpan().equals(TimeTypeEnum.YEAR)) {
            dataMap.putAll(dataList.stream().collect(Collectors.groupingBy(e -> {
                cal.setTime(e.getAlarmStartTime());
                return String.format("%s-%s", cal.get(Calendar.YEAR),
                        String.format(NUMBER_FORMAT, cal.get(Calendar.MONTH) + 1));
            }, Collectors.counting())));
            // The year of the start time alone sets the twelve month keys.
            dealMonthData(req.getStartTime(), dataMap, chartDTOList);
        }
        // The list is set even when it is empty.
        dto.setLineList(chartDTOList);
    }

    @Override
    public List<NameValueDTO> facilityTypeStatistics(String tenantId, String userId, List<String> districtIds) {
        // Gives one entry per listed facility type, in the listed order, named by the type's
        // display value.
        List<NameValueDTO> result = new ArrayList<>();
        List<String> facilityTypes = Arrays.asList(FacilityTypeEnum.PUMP_STATION.name(),
                FacilityTypeEnum.MANHOLE.name(), FacilityTypeEnum.WATERLOGGED_POINT.name(),
                FacilityTypeEnum.SEWAGE_PLANT.name(), FacilityTypeEnum.SEWERAGE_USER.name(),
                FacilityTypeEnum.LINE.name(), FacilityTypeEnum.JCD.name(), FacilityTypeEnum.PQF.name(),
                FacilityTypeEnum.FMJ.name());
        for (String facilityType : facilityTypes) {
            FacilityDynamicSearchDTO searchDTO = new FacilityDynamicSearchDTO();
            searchDTO.setTypeCode(facilityType);
            // Counts are requested grouped by district, with one service call per facility type.
            searchDTO.setGroupKeys(Sets.newHashSet("districtId"));
            List<FacilityDynamicCountDTO> facilityDynamicCounts = jcssService.facilityDynamicCount(tenantId, searchDTO);
            int count = 0;
            // A group's district field can hold several ids separated by commas. The group is
            // counted if any of those ids is in districtIds. For example, with districtIds
            // containing only d1, a group "d1,d2" of count 5 adds 5.
            for (FacilityDynamicCountDTO dynamicCount : facilityDynamicCounts) {
                // Groups without a district value are skipped.
                if (dynamicCount.get("districtId") == null) {
                    continue;
                }
                String districtId = dynamicCount.get("districtId").toString();
                String[] districtIdArr = districtId.split(",");
                for (String s : districtIdArr) {
                    if (districtIds.contains(s)) {
                        count += dynamicCount.getCount();
                        // Stopping at the first match keeps a group from being added once for each
                        // of its matching ids.
                        break;
                    }
                }
            }
            NameValueDTO dto = new NameValueDTO();
            dto.setName(FacilityTypeEnum.getValueByName(facilityType));
            dto.setValue(String.valueOf(count));
            result.add(dto);
        }

        return result;
    }

}
