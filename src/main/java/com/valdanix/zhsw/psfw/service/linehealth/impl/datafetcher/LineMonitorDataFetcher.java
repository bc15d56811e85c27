/*
 * Refreshes two in-memory caches every five minutes and answers line-health queries from them. One
 * cache holds real-time liquid-level factor values per tenant, grouped by facility id. The other
 * holds alarm records per model-item rule id, grouped by both facility id and device id.
 * `getValue` uses the level cache to work out a line's filling degree from its end or start
 * facility, and uses the alarm cache to count pressure, flow or total alarms for a rule. `init`
 * has no startup hook, so until its first scheduled run the caches are empty. In that state
 * filling degree yields null and alarm counts yield 0.
 */
package com.valdanix.zhsw.psfw.service.linehealth.impl.datafetcher;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.google.common.collect.Sets;
import com.valdanix.cloud.sdk.api.dto.device.DeviceEntityBasicInfoDTO;
import com.valdanix.cloud.sdk.api.dto.device.DeviceEntityQueryDTO;
import com.valdanix.cloud.sdk.api.dto.device.DeviceEntityVO;
import com.valdanix.cloud.sdk.api.dto.device.alarm.DeviceAlarmInfoSdkQueryDTO;
import com.valdanix.cloud.sdk.api.dto.device.alarm.DeviceAlarmInfoSdkVO;
import com.valdanix.cloud.sdk.api.dto.device.config.DeviceTypeSdkQueryDTO;
import com.valdanix.cloud.sdk.api.dto.device.config.DeviceTypeSdkVO;
import com.valdanix.cloud.sdk.api.dto.device.factor.FactorValueSdkDTO;
import com.valdanix.cloud.sdk.api.dto.device.factor.MonitorFactorQuerySdkDTO;
import com.valdanix.cloud.sdk.api.dto.device.factor.MonitorFactorSdkDTO;
import com.valdanix.cloud.sdk.api.enums.zdjg.FactorCollectFrequencyEnum;
import com.valdanix.cloud.sdk.api.service.IDeviceAlarmService;
import com.valdanix.cloud.sdk.api.service.IDeviceConfigService;
import com.valdanix.cloud.sdk.api.service.IDeviceEntityService;
import com.valdanix.cloud.sdk.api.service.IFactorRealTimeService;
import com.valdanix.cloud.zhsw.jcss.dto.response.linehealth.LineHealthNewDTO;
import com.valdanix.cloud.zhsw.jcss.ui.api.ILineService;
import com.valdanix.cloud.zhsw.jcyj.enums.basic.MonitorItemCodeEnum;
import com.valdanix.zhsw.psfw.domain.linehealth.LineHealthModelItem;
import com.valdanix.zhsw.psfw.domain.linehealth.LineHealthModelItemRule;
import com.valdanix.zhsw.psfw.enums.linehealth.LineHealthCategoryItemTypeEnum;
import com.valdanix.zhsw.psfw.enums.linehealth.LineHealthDataSourceEnum;
import com.valdanix.zhsw.psfw.service.linehealth.ILineHealthDataFetcher;
import com.valdanix.zhsw.psfw.service.linehealth.LineHealthModelItemRuleService;
import com.valdanix.zhsw.psfw.service.linehealth.LineHealthModelItemService;
import com.valdanix.zhsw.psfw.util.DoubleUtils;

import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.compress.utils.Lists;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

/**
 * 监测数据
 *
 */
@Service
public class LineMonitorDataFetcher implements ILineHealthDataFetcher {
    private static final Logger log = LoggerFactory.getLogger(LineMonitorDataFetcher.class);


    @Resource
    private IDeviceEntityService deviceEntityService;

    @Resource
    private IFactorRealTimeService factorRealTimeService;

    @Resource
    private ILineService iLineService;

    @Resource
    private IDeviceAlarmService deviceAlarmService;

    @Resource
    private LineHealthModelItemService healthModelItemService;

    @Resource
    private LineHealthModelItemRuleService lineHealthModelItemRuleService;

    @Resource
    private IDeviceConfigService deviceConfigService;

    /**
     * Comma-separated device type codes, empty by default. Entries are compared exactly as split,
     * without trimming.
     */
    @Value("${exclude.deviceTypes:}")
    private String excludeDeviceTypes;

    @Override
    public LineHealthDataSourceEnum getType() {
        return LineHealthDataSourceEnum.MONITOR_DATA;
    }


    // key : tenantId   value
    // key : facilityId  因子
    Map<String, Map<String, List<FactorValueSdkDTO>>> map = new HashMap<>();
    // 参数: 压力告警、流量告警、报警次数
    // key : ruleId   value
    // key: 设施ID或设备ID    告警
    Map<String, Map<String, List<DeviceAlarmInfoSdkVO>>> alarmMap = new HashMap<>();

    /**
     * Returns the codes of the tenant's device types, minus any listed in `excludeDeviceTypes`.
     * When the property is blank, every type is kept. `init` passes the result as the device type
     * filter for the device list query.
     */
    private Set<String> getDeviceIdsExclude(String tenantId) {
        DeviceTypeSdkQueryDTO deviceTypeSdkQueryDTO = new DeviceTypeSdkQueryDTO();
        List<DeviceTypeSdkVO> deviceTypes = deviceConfigService.getDeviceTypeList(tenantId, deviceTypeSdkQueryDTO);
        if (StringUtils.hasText(excludeDeviceTypes)) {
            List<String> excludeDeviceTypeList = Arrays.stream(excludeDeviceTypes.split(","))
                    .collect(Collectors.toList());
            deviceTypes = deviceTypes.stream().filter(e -> !excludeDeviceTypeList.contains(e.getCode())).collect(Collectors.toList());
        }
        return deviceTypes.stream().map(DeviceTypeSdkVO::getCode).collect(Collectors.toSet());
    }



    /**
     * Runs at second 0 of every fifth minute. `now` is captured once, so every alarm window in a
     * run ends at the same instant.
     */
    @Scheduled(cron = "0 0/5 * * * ?")
    public void init() {
        LocalDateTime now = LocalDateTime.now();
        Map<String, Map<String, List<DeviceAlarmInfoSdkVO>>> runAlarmMap = new HashMap<>();
        // 当前设备管网下所有因子
        List<String> data = iLineService.getTenantIdList();
        // With no tenants the run ends here and both caches keep their earlier contents.
        if (CollUtil.isEmpty(data)) {
            return;
        }
        // 一、加载液位值
        DeviceEntityQueryDTO queryDTO = new DeviceEntityQueryDTO();
        // These query objects are created once and reused for every tenant. Only the device type
        // ids and device ids are overwritten per tenant, while the liquid-level and real-time
        // frequency filters stay fixed.
        MonitorFactorQuerySdkDTO sdkDTO = new MonitorFactorQuerySdkDTO();
        sdkDTO.setMonitorItemCode(MonitorItemCodeEnum.W_LIQUID_LEVEL.getKey());
        sdkDTO.setCollectFrequency(FactorCollectFrequencyEnum.REALTIME_COLLECT.getKey());
        for (String tenantId : data) {
            queryDTO.setDeviceTypeIds(getDeviceIdsExclude(tenantId));
            List<DeviceEntityVO> deviceList = deviceEntityService.getDeviceList(tenantId, queryDTO);
            if (CollUtil.isNotEmpty(deviceList)) {
                Set<String> deviceIdList = deviceList.stream().map(DeviceEntityBasicInfoDTO::getId).collect(Collectors.toSet());
                sdkDTO.setDeviceIds(deviceIdList);
                List<FactorValueSdkDTO> factorList = factorRealTimeService.factorValues(tenantId, null, sdkDTO);
                if (CollUtil.isNotEmpty(factorList)) {
                    // Factor values without a facility id are dropped. A tenant's entry is
                    // replaced only when values come back, so a tenant with no devices or no
                    // values keeps its previous entry.
                    Map<String, List<FactorValueSdkDTO>> facility = factorList.stream().filter(t -> Objects.nonNull(t.getFacilityId())).collect(Collectors.groupingBy(MonitorFactorSdkDTO::getFacilityId));
                    map.put(tenantId, facility);
                }
            }

            // 报警
            List<LineHealthModelItem> itemList = healthModelItemService.list(new LambdaQueryWrapper<LineHealthModelItem>()
                    .isNotNull(LineHealthModelItem::getBeforeDay)
                    .eq(LineHealthModelItem::getIsTimeConfig, true)
                    .in(LineHealthModelItem::getCode, Sets.newHashSet(LineHealthCategoryItemTypeEnum.PRESSURE_ALARM, LineHealthCategoryItemTypeEnum.FLOW_ALARM, LineHealthCategoryItemTypeEnum.ALARM_COUNT)));
            // The item query carries no tenant condition, so the same configured items are
            // processed for every tenant. Only items with a `beforeDay` value and time
            // configuration enabled are returned.
            if (CollUtil.isNotEmpty(itemList)) {
                // One alarm query object is shared by all items and rules of this tenant. Its time
                // window is overwritten per item and its monitor types are overwritten per rule.
                DeviceAlarmInfoSdkQueryDTO deviceAlarmInfoSdkQuery = new DeviceAlarmInfoSdkQueryDTO();
                for (LineHealthModelItem item : itemList) {
                    Integer beforeDay = item.getBeforeDay();
                    // 查询报警, 参数 当前时间之前beforeDay 之前
                    deviceAlarmInfoSdkQuery.setAlarmStartTimeBegin(DateUtil.formatLocalDateTime(now.minusDays(beforeDay)));
                    deviceAlarmInfoSdkQuery.setAlarmStartTimeEnd(DateUtil.formatLocalDateTime(now));

                    LambdaQueryWrapper<LineHealthModelItemRule> lineHealthModelItemRuleLambdaQueryWrapper = new LambdaQueryWrapper<>();
                    lineHealthModelItemRuleLambdaQueryWrapper.eq(LineHealthModelItemRule::getItemId, item.getId());
                    List<LineHealthModelItemRule> modelItemRules = lineHealthModelItemRuleService.list(lineHealthModelItemRuleLambdaQueryWrapper);
                    // An item with no rules adds nothing to the alarm cache.
                    if (CollUtil.isEmpty(modelItemRules)) {
                        continue;
                    }
                    for (LineHealthModelItemRule modelItemRule : modelItemRules) {
                        // The monitor type codes are set on a query object shared across rules and
                        // items, so they are cleared for each rule. An alarm-count rule queries
                        // alarms of every monitor type.
                        deviceAlarmInfoSdkQuery.setMonitorTypeCodes(null);
                        if (modelItemRule.getItemCode().equals(LineHealthCategoryItemTypeEnum.PRESSURE_ALARM.name())) {

                            deviceAlarmInfoSdkQuery.setMonitorTypeCodes(Sets.newHashSet("w_pressure"));
                        }
                        if (modelItemRule.getItemCode().equals(LineHealthCategoryItemTypeEnum.FLOW_ALARM.name())) {
                            deviceAlarmInfoSdkQuery.setMonitorTypeCodes(Sets.newHashSet("w_flow"));
                        }
                        // A rule whose item code is not pressure, flow or alarm count is left with
                        // no monitor types and is skipped. Only alarm-count rules query without a
                        // type filter.
                        if (CollUtil.isEmpty(deviceAlarmInfoSdkQuery.getMonitorTypeCodes())
                                && !modelItemRule.getItemCode().equals(LineHealthCategoryItemTypeEnum.ALARM_COUNT.name())) {
                            continue;
                        }

                        List<DeviceAlarmInfoSdkVO> alarms = deviceAlarmService.getDeviceAlarmInfoList(tenantId, deviceAlarmInfoSdkQuery);
                        if (CollUtil.isNotEmpty(alarms)) {
                            // Each alarm is indexed under both its facility id and its device id.
                            // For example, an alarm with facility F1 and device D1 is listed under
                            // F1 and under D1. When a device id equals a facility id, the device
                            // grouping overwrites the facility grouping for that key.
                            Map<String, List<DeviceAlarmInfoSdkVO>> allAlarmMap = new HashMap<>(16);
                            Map<String, List<DeviceAlarmInfoSdkVO>> facility = alarms.stream().filter(t -> Objects.nonNull(t.getFacilityId())).collect(Collectors.groupingBy(DeviceAlarmInfoSdkVO::getFacilityId));
                            if (CollUtil.isNotEmpty(facility)) {
                                allAlarmMap.putAll(facility);
                            }

                            Map<String, List<DeviceAlarmInfoSdkVO>> device = alarms.stream().filter(t -> Objects.nonNull(t.getDeviceId())).collect(Collectors.groupingBy(DeviceAlarmInfoSdkVO::getDeviceId));
                            if (CollUtil.isNotEmpty(device)) {
                                allAlarmMap.putAll(device);
                            }

                            // Results are keyed by rule id and merged across tenants for this run;
                            // the previous result for that rule is replaced after the run.
                            runAlarmMap.computeIfAbsent(modelItemRule.getId(), k -> new HashMap<>()).putAll(allAlarmMap);
                        }
                    }
                }
            }
        }
        // `putAll` only overwrites rule ids found in this run. A rule that returned no alarms this
        // time keeps the map from an earlier run.
        alarmMap.putAll(runAlarmMap);

    }


    @Override
    public List<Object> getValue(LineHealthNewDTO lineHealthNewDTO, String item, String ruleId) {
        LineHealthCategoryItemTypeEnum itemType = LineHealthCategoryItemTypeEnum.getByName(item);
        if (itemType == null) {
            return null;
        }
        log.error("管线编码 为 {}", lineHealthNewDTO.getCode());
        // 充满度
        if (itemType == LineHealthCategoryItemTypeEnum.FILLING_DEGREE && CollUtil.isNotEmpty(map) && map.containsKey(lineHealthNewDTO.getTenantId())) {
            // 管底高程
            Double z = null;
            // 井底高程
            Double bottomElevation = null;
            // The level reading and both elevations are always taken from the same end of the
            // line, so they describe one well. When neither end has a reading, the value stays
            // null.
            String formatValue = null;
            // 终端开始查
            List<FactorValueSdkDTO> monitorFactorSdkList = map.get(lineHealthNewDTO.getTenantId()).get(lineHealthNewDTO.getEndFacilityId());
            // 无数据用起点再查一次
            if (CollUtil.isNotEmpty(monitorFactorSdkList)) {
                // Only the first factor value in the facility's group is used.
                formatValue = monitorFactorSdkList.get(0).getFormatValue();
                z = lineHealthNewDTO.getEndZ();
                bottomElevation = lineHealthNewDTO.getEndBottomElevation();
            } else {
                monitorFactorSdkList = map.get(lineHealthNewDTO.getTenantId()).get(lineHealthNewDTO.getStartFacilityId());
                if (CollUtil.isNotEmpty(monitorFactorSdkList)) {
                    formatValue = monitorFactorSdkList.get(0).getFormatValue();
                    z = lineHealthNewDTO.getStartZ();
                    bottomElevation = lineHealthNewDTO.getStartBottomElevation();
                }
            }
            if (formatValue == null) {
                log.error("formatValue 为空");
                return null;
            }
            if (bottomElevation == null) {
                log.error("井底高程 为空");
                return null;
            }
            if (z == null) {
                log.error("管底高程 为空");
                return null;
            }
            // A null or non-positive diameter is rejected, which also keeps the division below
            // from being by zero.
            if (lineHealthNewDTO.getDs() == null || lineHealthNewDTO.getDs() <= 0) {
                log.error("管径 为空");
                return null;
            }
            log.error("formatValue 为 {}", formatValue);
            log.error("井底高程 为 {} m", bottomElevation);
            log.error("管底高程 为 {} m", z);
            log.error("管径 为 {} mm", lineHealthNewDTO.getDs());
            // Level reading plus well bottom elevation minus pipe bottom elevation gives the water
            // depth above the pipe bottom in metres. Dividing by the diameter in millimetres and
            // multiplying by 1000 makes the ratio unitless. For example, reading 1.2, well bottom
            // 10.0, pipe bottom 10.5 and diameter 1000 give (1.2 + 10.0 − 10.5) / 1000 × 1000 =
            // 0.7. A non-numeric reading makes `parseDouble` throw `NumberFormatException`.
            double v = (Double.parseDouble(formatValue) + bottomElevation - z) / lineHealthNewDTO.getDs() * 1000F;
            log.error("value 原值为 {}", v);
            // The ratio is clamped to the range 0 to 1, so 1.3 becomes 1 and −0.2 becomes 0.
            // Values strictly between the bounds go through `DoubleUtils.fixNumber` with 4.
            if (v >= 1) {
                v = 1F;
            } else if (v <= 0) {
                v = 0F;
            } else {
                v = DoubleUtils.fixNumber(v, 4);
            }
            return Collections.singletonList(v);
        } else if (itemType == LineHealthCategoryItemTypeEnum.PRESSURE_ALARM && StrUtil.isNotBlank(ruleId)) {
            // 查询设备上的告警
            List<DeviceAlarmInfoSdkVO> alarmList = Lists.newArrayList();
            // Pressure alarms are counted at the line's end facility within the given rule's
            // cache. The count is 0 when the rule or the facility has no entry. A blank rule id
            // skips this branch, and the method returns null.
            if (CollUtil.isNotEmpty(alarmMap) && alarmMap.containsKey(ruleId)) {
                alarmList.addAll(alarmMap.get(ruleId).getOrDefault(lineHealthNewDTO.getEndFacilityId(), Lists.newArrayList()));
            }

            return Collections.singletonList(alarmList.size());
        } else if (itemType == LineHealthCategoryItemTypeEnum.FLOW_ALARM && StrUtil.isNotBlank(ruleId)) {
            // 查询设备上的告警
            List<DeviceAlarmInfoSdkVO> alarmList = Lists.newArrayList();
            // Flow alarms are looked up the same way as pressure alarms, by rule id and the line's
            // end facility id.
            if (CollUtil.isNotEmpty(alarmMap) && alarmMap.containsKey(ruleId)) {
                alarmList.addAll(alarmMap.get(ruleId).getOrDefault(lineHealthNewDTO.getEndFacilityId(), Lists.newArrayList()));
            }

            return Collections.singletonList(alarmList.size());
        } else if (itemType == LineHealthCategoryItemTypeEnum.ALARM_COUNT && StrUtil.isNotBlank(ruleId)) {
            // 查询设备上的告警
            List<DeviceAlarmInfoSdkVO> alarmList = Lists.newArrayList();
            // The alarm-count branch looks up by the line's own id rather than its end facility
            // id. It therefore only counts alarms whose facility id or device id equals that line
            // id.
            if (CollUtil.isNotEmpty(alarmMap) && alarmMap.containsKey(ruleId)) {
                alarmList.addAll(alarmMap.get(ruleId).getOrDefault(lineHealthNewDTO.getId(), Lists.newArrayList()));
            }

            return Collections.singletonList(alarmList.size());
        }
        return null;
    }

    /**
     * Unrecognised items get null. Every recognised item gets the interface's default constants.
     */
    @Override
    public Map<String, Object> getConstants(String item) {
        LineHealthCategoryItemTypeEnum itemType = LineHealthCategoryItemTypeEnum.getByName(item);
        if (itemType == null) {
            return null;
        }
        return ILineHealthDataFetcher.super.getConstants(item);
    }
}
