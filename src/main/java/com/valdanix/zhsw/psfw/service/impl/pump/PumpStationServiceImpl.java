/*
 * Answers pump-station dashboard queries by building a query object for each call to device,
 * alarm, facility, real-time factor, historical factor or cockpit services and reshaping their
 * replies into response DTOs. runState counts devices and alarms for one facility and turns them
 * into percentage rates. realFlow gathers both kinds of pump-station facilities and attaches each
 * one's latest instantaneous flow. factorEchart and warnDataList turn data into time/value series,
 * and the alarm series fills days without alarms with zero. Apart from the injected services, the
 * methods share no state and can be called in any order.
 */
package com.valdanix.zhsw.psfw.service.impl.pump;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateField;
import cn.hutool.core.date.DateTime;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.StrUtil;

import com.valdanix.cloud.sdk.api.dto.device.DeviceEntityQueryDTO;
import com.valdanix.cloud.sdk.api.dto.device.DeviceEntityVO;
import com.valdanix.cloud.sdk.api.dto.device.alarm.DeviceAlarmInfoSdkQueryDTO;
import com.valdanix.cloud.sdk.api.dto.device.alarm.DeviceAlarmInfoSdkVO;
import com.valdanix.cloud.sdk.api.dto.device.factor.FactorValueLiteSdkDTO;
import com.valdanix.cloud.sdk.api.dto.device.factor.FactorValueSdkDTO;
import com.valdanix.cloud.sdk.api.dto.device.factor.MonitorFactorQuerySdkDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityMapperDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilitySearchDTO;
import com.valdanix.cloud.sdk.api.enums.zdjg.FactorCollectFrequencyEnum;
import com.valdanix.cloud.sdk.api.service.IDeviceAlarmService;
import com.valdanix.cloud.sdk.api.service.IDeviceEntityService;
import com.valdanix.cloud.sdk.api.service.IFactorHistoryService;
import com.valdanix.cloud.sdk.api.service.IFactorRealTimeService;
import com.valdanix.cloud.sdk.api.service.IJcssService;
import com.valdanix.cloud.zhsw.jcss.enums.basic.FacilityTypeEnum;
import com.valdanix.zhsw.device.enums.deviece.FacilityTypeCodeEnum;
import com.valdanix.cloud.zhsw.jcyj.api.ICockpitService;
import com.valdanix.cloud.zhsw.jcyj.dto.request.cockpit.FacilityWarnReqDTO;
import com.valdanix.cloud.zhsw.jcyj.dto.response.pump.ChartDTO;
import com.valdanix.cloud.zhsw.jcyj.dto.response.pump.TimeValueDTO;
import com.valdanix.cloud.zhsw.jcyj.enums.basic.MonitorItemCodeEnum;
import com.valdanix.cloud.zhsw.jcyj.enums.dataquery.TimeTypeEnum;
import com.valdanix.cloud.zhsw.jcyj.util.DoubleUtils;
import com.valdanix.zhsw.psfw.dto.request.pump.RealFlowIndexQueryDTO;
import com.valdanix.zhsw.psfw.dto.request.pump.WarningStatisticQueryDTO;
import com.valdanix.zhsw.psfw.dto.response.pump.PumpStationDataDTO;
import com.valdanix.zhsw.psfw.dto.response.pump.PumpStationRunStateDTO;
import com.valdanix.zhsw.psfw.manager.UmsManagerService;
import com.valdanix.zhsw.psfw.service.api.pump.PumpStationService;

import java.text.SimpleDateFormat;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.compress.utils.Lists;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

/**
 * 概述：泵站服务实现类
 */
@Service
public class PumpStationServiceImpl implements PumpStationService {

    @Resource
    private IDeviceEntityService deviceEntityService;

    @Resource
    private IDeviceAlarmService deviceAlarmService;
    
    @Resource
    private IJcssService jcssService;
    @Resource
    private IFactorRealTimeService factorRealTimeService;
    @Resource
    private IFactorHistoryService factorHistoryService;
    /**
     * Used by pumpStationWarnRank, which hands ranking entirely to this service and returns its
     * result unchanged.
     */
    @Resource
    private ICockpitService cockpitService;

    /**
     * Used only by realFlow, to turn the requested organization into the set of organization ids
     * sent as the manage-unit filter.
     */
    @Resource
    private UmsManagerService umsManagerService;
    
    /**
     * SimpleDateFormat is not thread-safe, so this single static instance must not be used by
     * concurrent requests on this singleton service; warnDataList formats through DateUtil instead.
     */
    private static final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Fills device totals from the facility's device list and alarm totals from alarms whose start
     * time lies between the two epoch-millisecond bounds.
     */
    @Override
    public PumpStationRunStateDTO runState(String tenantId, String facilityId, Long startTimeLong,
                                           Long endTimeLong) {
        // 统计结果
        PumpStationRunStateDTO result = new PumpStationRunStateDTO();

        // 查询设施下的设备
        DeviceEntityQueryDTO deviceQuery = new DeviceEntityQueryDTO();
        deviceQuery.setObjectId(facilityId);
        List<DeviceEntityVO> devices = deviceEntityService.getDeviceList(tenantId, deviceQuery);
        // 设备总数
        result.setPumpStationCount(devices.size());
        // 在线设备总数
        result.setOnLineCount(devices.stream()
                .filter(e -> StringUtils.hasText(e.getRealStatus()) && ("online").equals(e.getRealStatus()))
                .collect(Collectors.toList())
                .size());
        // The zero check leaves the rate unset for a facility with no devices instead of dividing
        // by zero. For 3 online devices out of 4, 3.0 / 4 * 100 = 75.0 is passed to
        // DoubleUtils.fixStringNumber with 2 as the precision.
        if (Objects.nonNull(result.getPumpStationCount()) && Objects.nonNull(result.getOnLineCount())
                && result.getPumpStationCount() != 0) {
            result.setOnLineRate(DoubleUtils.fixStringNumber(String.valueOf(
                    Double.parseDouble(String.valueOf(result.getOnLineCount())) / result.getPumpStationCount() * 100), 2));
        }

        // 报警总数
        // 查询设备报警记录
        DeviceAlarmInfoSdkQueryDTO alarmQuery = new DeviceAlarmInfoSdkQueryDTO();
        // A one-element set limits the alarm search to this facility.
        alarmQuery.setFacilityIds(new HashSet<>(Collections.singletonList(facilityId)));
        // Hutool's formatDateTime renders each bound as a "yyyy-MM-dd HH:mm:ss" string, the form
        // this alarm query takes for its start-time window.
        alarmQuery.setAlarmStartTimeBegin(DateUtil.formatDateTime(new Date(startTimeLong)));
        alarmQuery.setAlarmStartTimeEnd(DateUtil.formatDateTime(new Date(endTimeLong)));
        List<DeviceAlarmInfoSdkVO> alarms = deviceAlarmService.getDeviceAlarmInfoList(tenantId, alarmQuery);
        result.setWarningCount(alarms.size());
        // Alarms count as handled only when their status is exactly "OVER". With 5 alarms, 2 of
        // them OVER, the rate below becomes 2.0 / 5 * 100 = 40.0 before it is fixed to 2 places.
        result.setDealWarningCount(alarms.stream().filter(
                e -> StringUtils.hasText(e.getAlarmStatus()) && "OVER".equals(e.getAlarmStatus()))
                .collect(Collectors.toList())
                .size());
        if (Objects.nonNull(result.getWarningCount()) && Objects.nonNull(result.getDealWarningCount())
                && result.getWarningCount() != 0) {
            result.setDealWarningRate(DoubleUtils.fixStringNumber(String.valueOf(
                    Double.parseDouble(String.valueOf(result.getDealWarningCount())) / result.getWarningCount() * 100), 2));
        }

        return result;
    }

    /**
     * Returns one entry for every matching pump station, including stations whose flow cannot be
     * read. Those stations carry only an id and a name.
     */
    @Override
    public List<PumpStationDataDTO> realFlow(RealFlowIndexQueryDTO query) {
        // 查询污水泵站和给水泵站设施
        Collection<FacilityDTO> pumpStations = Lists.newArrayList();
        List<PumpStationDataDTO> result = Lists.newArrayList();
        FacilitySearchDTO searchDTO = new FacilitySearchDTO();
        searchDTO.setTypeCode(FacilityTypeEnum.PUMP_STATION.name());
        if (StrUtil.isNotBlank(query.getOrgId())) {
            // 查询对应的子单位
            Set<String> orgIds = umsManagerService.getOrgIdByParentId(query.getTenantId(), query.getOrgId(), true);
            searchDTO.setManageUnitIds(orgIds.stream().collect(Collectors.joining(",")));
        }
        List<FacilityMapperDTO> extendData = Lists.newArrayList();
        if (Objects.nonNull(query.getSmallType())) {
            // Each extend-data entry is a key, operator and value equality condition. With both
            // smallType and companyId present, both conditions go into the same list. With
            // neither, an empty list is sent.
            FacilityMapperDTO mapperDto = new FacilityMapperDTO();
            mapperDto.setKey("smallTypeId");
            mapperDto.setOperator("=");
            mapperDto.setValue(query.getSmallType());
            extendData.add(mapperDto);
        }
        if (StringUtils.hasText(query.getCompanyId())) {
            FacilityMapperDTO companyIdMapperDto = new FacilityMapperDTO();
            companyIdMapperDto.setKey("belongFacilityId");
            companyIdMapperDto.setOperator("=");
            companyIdMapperDto.setValue(query.getCompanyId());
            extendData.add(companyIdMapperDto);
        }
        searchDTO.setExtendData(extendData);
        Collection<FacilityDTO> wsPumpStations = jcssService.getList(query.getTenantId(), searchDTO);
        if(CollUtil.isNotEmpty(wsPumpStations)){
            pumpStations.addAll(wsPumpStations);
        }
        // The same search object is reused, so only the type code changes. The manage-unit and
        // extend-data filters apply to the second query as well.
        searchDTO.setTypeCode(FacilityTypeCodeEnum.GS_PUMP_STATION.getValue());
        Collection<FacilityDTO> gsPumpStations = jcssService.getList(query.getTenantId(), searchDTO);
        if(CollUtil.isNotEmpty(gsPumpStations)){
            pumpStations.addAll(gsPumpStations);
        }
        // Each station costs one real-time factor call, so the number of remote calls grows with
        // the number of stations.
        for (FacilityDTO pumpStation : pumpStations) {
            PumpStationDataDTO pumpStationDataDTO = new PumpStationDataDTO();
            pumpStationDataDTO.setFacilityId(pumpStation.getId());
            pumpStationDataDTO.setFacilityName(pumpStation.getName());
            MonitorFactorQuerySdkDTO monitorFactorQuery = new MonitorFactorQuerySdkDTO();
            monitorFactorQuery.setFacilityId(pumpStation.getId());
            monitorFactorQuery.setMonitorItemCode(MonitorItemCodeEnum.W_FLOW_NOW.getKey());
            monitorFactorQuery.setCollectFrequency(FactorCollectFrequencyEnum.REALTIME_COLLECT.getKey());
            List<FactorValueSdkDTO> dataDto = factorRealTimeService.factorValues(query.getTenantId(), null, monitorFactorQuery);
            // Only the first returned value is read. Flow stays unset when the list is empty, when
            // the value is the "无数值" marker text or when formatValue is empty. A non-numeric
            // formatValue makes Double.parseDouble throw NumberFormatException.
            if (CollUtil.isNotEmpty(dataDto) && !"无数值".equals(dataDto.get(0).getValue())) {
                if(StrUtil.isNotEmpty(dataDto.get(0).getFormatValue())){
                    pumpStationDataDTO.setFlow(DoubleUtils.fixNumber(Double.parseDouble(dataDto.get(0).getFormatValue()), 2));
                }
            }
            result.add(pumpStationDataDTO);
        }
        return result;
    }

    /**
     * Reads the history of the total-flow item for the single requested facility between warnTime
     * and endTime.
     */
    @Override
    public List<TimeValueDTO> factorEchart(RealFlowIndexQueryDTO query) {
        Set<String> facilityIds = new HashSet<>();
        facilityIds.add(query.getFacilityId());
        MonitorFactorQuerySdkDTO monitorFactorQuerySdk = new MonitorFactorQuerySdkDTO();
        monitorFactorQuerySdk.setFacilityIds(facilityIds);
        monitorFactorQuerySdk.setMonitorItemCode(MonitorItemCodeEnum.W_FLOW_TOTAL.getKey());
        // A timeType matching HOUR or DAY sends the lower-cased enum name ("hour" or "day") as the
        // collect frequency. Any other timeType leaves the frequency unset.
        if(TimeTypeEnum.HOUR.getKey().equals(query.getTimeType())) {
            monitorFactorQuerySdk.setCollectFrequency(TimeTypeEnum.HOUR.name().toLowerCase());
        }
        if(TimeTypeEnum.DAY.getKey().equals(query.getTimeType())) {
            monitorFactorQuerySdk.setCollectFrequency(TimeTypeEnum.DAY.name().toLowerCase());
        }
        // Both local date-times are placed in the JVM default zone before conversion, so the
        // queried window depends on the server's zone setting.
        List<FactorValueLiteSdkDTO> factorValues = factorHistoryService.factorValues(query.getTenantId(),
                Date.from(query.getWarnTime().atZone(ZoneId.systemDefault()).toInstant()),
                Date.from(query.getEndTime().atZone(ZoneId.systemDefault()).toInstant()),
                monitorFactorQuerySdk);
        // An empty or null history gives a new empty list rather than null.
        if(CollUtil.isEmpty(factorValues)){
            return Lists.newArrayList();
        }
        return factorValues.stream().map(x->toDTO(x)).collect(Collectors.toList());
    }

    @Override
    public List<ChartDTO> pumpStationWarnRank(String startTime, String endTime, String tenantId, Integer facilityClassCode,
            Integer facilityClassType) {
        // A null facilityClassType falls back to the pump-station type code. Any other value is
        // mapped through FacilityTypeCodeEnum.getValueByKey. facilityClassCode is passed through
        // unchanged.
        return cockpitService.queryWarnRank(
                FacilityWarnReqDTO.builder()
                        .tenantId(tenantId)
                        .startTime(startTime)
                        .endTime(endTime)
                        .facilityTypeCode(Objects.isNull(facilityClassType)
                                ? FacilityTypeCodeEnum.PUMP_STATION.getValue()
                                : FacilityTypeCodeEnum.getValueByKey(facilityClassType))
                        .facilityClassCode(facilityClassCode)
                        .build());
    }
    
    /**
     * Copies the time description as it is and turns the value into text with String.valueOf.
     */
    private TimeValueDTO toDTO(FactorValueLiteSdkDTO data) {
        TimeValueDTO dto = new TimeValueDTO();
        dto.setTime(data.getTimeDesc());
        dto.setValue(String.valueOf(data.getValue()));
        return dto;
    }

    /**
     * Produces one entry per calendar day in the requested range, holding that day's alarm count
     * as text, or "0" when the day has no alarms.
     */
    @Override
    public List<TimeValueDTO> warnDataList(WarningStatisticQueryDTO query) {
        List<TimeValueDTO> dataList = new ArrayList<>();
        // 查询设备报警记录
        DeviceAlarmInfoSdkQueryDTO queryDTO = new DeviceAlarmInfoSdkQueryDTO();
        queryDTO.setAlarmStartTimeBegin(DateUtil.formatDateTime(new Date(query.getStartTimeLong())));
        queryDTO.setAlarmStartTimeEnd(DateUtil.formatDateTime(new Date(query.getEndTimeLong())));
        HashSet facilityIds = new HashSet();
        facilityIds.add(query.getFacilityId());
        queryDTO.setFacilityIds(facilityIds);
        List<DeviceAlarmInfoSdkVO> deviceAlarmList = deviceAlarmService.getDeviceAlarmInfoList(query.getTenantId(), queryDTO);
        // 按报警开始日期统计报警数
        Map<String, Long> alarmMap = new HashMap<>(16);
        if (CollUtil.isNotEmpty(deviceAlarmList)) {
            // Alarms are grouped by the local date of their start time in the JVM default zone.
            // The LocalDate.toString key has the form yyyy-MM-dd, the same form used for the
            // lookups below.
            alarmMap.putAll(deviceAlarmList.stream().collect(
                    Collectors.groupingBy(e -> e.getAlarmStartTime()
                            .toInstant().atZone(ZoneId.systemDefault())
                            .toLocalDate().toString(), Collectors.counting())));
        }
        // The start is cut back to midnight so that every generated step falls at the start of a
        // day. For a start at 10:30 on day 1 and an end at 08:00 on day 3, the steps are midnight
        // on days 1, 2 and 3. Without the truncation, the step at 10:30 on day 3 would lie past
        // the end and drop that day.
        List<DateTime> days = DateUtil.rangeToList(DateUtil.beginOfDay(new Date(query.getStartTimeLong())),
                new Date(query.getEndTimeLong()), DateField.DAY_OF_MONTH);
        // 按天循环添加数据
        days.forEach((day) -> {
            TimeValueDTO timeValueDTO = new TimeValueDTO();
            timeValueDTO.setTime(day.toLocalDateTime().toLocalDate().toString());
            // Days with no key in the map get "0", so the series has no gaps even when there are
            // no alarms at all.
            if (alarmMap.containsKey(day.toLocalDateTime().toLocalDate().toString())) {
                timeValueDTO.setValue(alarmMap.get(day.toLocalDateTime().toLocalDate().toString()).toString());
            } else {
                timeValueDTO.setValue("0");
            }
            dataList.add(timeValueDTO);
        });
        return dataList;
    }

}
