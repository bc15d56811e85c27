// Stand-in for the device SDK alarm-centre client (IDeviceAlarmService): alarm records and threshold definitions on tables
// stub_sdk_alarm and stub_sdk_alarm_definition (db/platform.sql); an alarm's facility is that of its device.
package com.valdanix.cloud.stub.sdk;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.convert.Convert;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.valdanix.cloud.sdk.api.dto.device.alarm.AlarmDefinitionListSdkVO;
import com.valdanix.cloud.sdk.api.dto.device.alarm.AlarmDefinitionQuerySdkDTO;
import com.valdanix.cloud.sdk.api.dto.device.alarm.DeviceAlarmInfoSdkQueryDTO;
import com.valdanix.cloud.sdk.api.dto.device.alarm.DeviceAlarmInfoSdkVO;
import com.valdanix.cloud.sdk.api.dto.device.alarm.RuleParamSdkVO;
import com.valdanix.cloud.sdk.api.service.IDeviceAlarmService;
import com.valdanix.cloud.zhsw.jcyj.dto.query.dataquery.IntegrationRecordQueryDTO;

import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Service;

@Service
public class DeviceAlarmServiceStub implements IDeviceAlarmService {

    @Resource
    private NamedParameterJdbcTemplate jdbc;

    @Override
    public List<DeviceAlarmInfoSdkVO> getDeviceAlarmInfoList(String tenantId, DeviceAlarmInfoSdkQueryDTO query) {
        StringBuilder sql = new StringBuilder("SELECT a.*, d.code AS device_code, d.name AS device_name, d.facility_id, f.name AS facility_name"
                + " FROM stub_sdk_alarm a JOIN stub_sdk_device d ON d.id = a.device_id LEFT JOIN stub_sdk_facility f ON f.id = d.facility_id"
                + " WHERE 1 = 1");
        MapSqlParameterSource p = new MapSqlParameterSource();
        if (StrUtil.isNotBlank(tenantId)) {
            sql.append(" AND a.tenant_id = :tenantId");
            p.addValue("tenantId", tenantId);
        }
        if (query == null) {
            query = new DeviceAlarmInfoSdkQueryDTO();
        }
        if (StrUtil.isNotBlank(query.getAlarmStartTimeBegin())) {
            sql.append(" AND a.alarm_start_time >= :begin");
            p.addValue("begin", DateUtil.parse(query.getAlarmStartTimeBegin()).toJdkDate());
        }
        if (StrUtil.isNotBlank(query.getAlarmStartTimeEnd())) {
            sql.append(" AND a.alarm_start_time <= :end");
            p.addValue("end", DateUtil.parse(query.getAlarmStartTimeEnd()).toJdkDate());
        }
        if (StrUtil.isNotBlank(query.getAlarmStatus())) {
            sql.append(" AND a.alarm_status = :alarmStatus");
            p.addValue("alarmStatus", query.getAlarmStatus());
        }
        in(sql, p, "a.alarm_status", "alarmStatuses", query.getAlarmStatuses());
        in(sql, p, "a.alarm_type", "alarmTypes", query.getAlarmTypes());
        in(sql, p, "d.facility_id", "facilityIds", query.getFacilityIds());
        in(sql, p, "a.device_id", "deviceIds", query.getDeviceIds());
        in(sql, p, "a.monitor_type_code", "monitorTypeCodes", query.getMonitorTypeCodes());
        if (query instanceof IntegrationRecordQueryDTO) {
            in(sql, p, "d.device_type_id", "deviceTypeIds", ((IntegrationRecordQueryDTO) query).getDeviceTypeIds());
            in(sql, p, "f.type_code", "facilitySubTypes", ((IntegrationRecordQueryDTO) query).getFacilitySubTypes());
        }
        return jdbc.queryForList(sql.append(" ORDER BY a.alarm_start_time DESC, a.id").toString(), p).stream()
                .map(DeviceAlarmServiceStub::toAlarm).collect(Collectors.toList());
    }

    @Override
    public List<AlarmDefinitionListSdkVO> listDefinition(String tenantId, AlarmDefinitionQuerySdkDTO query) {
        StringBuilder sql = new StringBuilder("SELECT * FROM stub_sdk_alarm_definition WHERE 1 = 1");
        MapSqlParameterSource p = new MapSqlParameterSource();
        if (StrUtil.isNotBlank(tenantId)) {
            sql.append(" AND tenant_id = :tenantId");
            p.addValue("tenantId", tenantId);
        }
        if (query != null) {
            in(sql, p, "device_id", "deviceIds", query.getDeviceIds());
            if (StrUtil.isNotBlank(query.getMonitorItem())) {
                sql.append(" AND monitor_item = :monitorItem");
                p.addValue("monitorItem", query.getMonitorItem());
            }
        }
        return jdbc.queryForList(sql.append(" ORDER BY device_id, id").toString(), p).stream().map(row -> {
            AlarmDefinitionListSdkVO vo = new AlarmDefinitionListSdkVO();
            vo.setId(row.get("id").toString());
            vo.setName(FactorStore.str(row.get("name")));
            vo.setDeviceId(FactorStore.str(row.get("device_id")));
            vo.setMonitorItem(FactorStore.str(row.get("monitor_item")));
            vo.setAlarmType(FactorStore.str(row.get("alarm_type")));
            RuleParamSdkVO rule = new RuleParamSdkVO();
            rule.setThresholdRuleDetails(row.get("levels") == null ? new java.util.ArrayList<>()
                    : JSON.parseArray(row.get("levels").toString(), RuleParamSdkVO.ThresholdRuleDetailVO.class));
            vo.setRuleParam(rule);
            return vo;
        }).collect(Collectors.toList());
    }

    private static DeviceAlarmInfoSdkVO toAlarm(Map<String, Object> row) {
        DeviceAlarmInfoSdkVO vo = new DeviceAlarmInfoSdkVO();
        vo.setId(row.get("id").toString());
        vo.setTenantId(FactorStore.str(row.get("tenant_id")));
        vo.setDeviceId(FactorStore.str(row.get("device_id")));
        vo.setDeviceCode(FactorStore.str(row.get("device_code")));
        vo.setDeviceName(FactorStore.str(row.get("device_name")));
        vo.setFacilityId(FactorStore.str(row.get("facility_id")));
        vo.setFacilityName(FactorStore.str(row.get("facility_name")));
        vo.setMonitorTypeCode(FactorStore.str(row.get("monitor_type_code")));
        vo.setAlarmType(FactorStore.str(row.get("alarm_type")));
        vo.setAlarmTypeName(FactorStore.str(row.get("alarm_type_name")));
        vo.setAlarmStatus(FactorStore.str(row.get("alarm_status")));
        vo.setAlarmHandleStatus(FactorStore.str(row.get("alarm_handle_status")));
        vo.setAlarmStartTime(Convert.toDate(row.get("alarm_start_time")));
        vo.setAlarmEndTime(Convert.toDate(row.get("alarm_end_time")));
        vo.setContent(FactorStore.str(row.get("content")));
        if (vo.getAlarmStartTime() != null) {
            // an alarm still going on lasts until now
            Date end = vo.getAlarmEndTime() == null ? new Date() : vo.getAlarmEndTime();
            long seconds = Math.max(0, (end.getTime() - vo.getAlarmStartTime().getTime()) / 1000);
            vo.setAlarmDuration(seconds);
            vo.setAlarmDurationStr(DateUtil.formatBetween(seconds * 1000, cn.hutool.core.date.BetweenFormatter.Level.MINUTE));
        }
        return vo;
    }

    private static void in(StringBuilder sql, MapSqlParameterSource p, String column, String name, Collection<?> values) {
        if (values == null) {
            return;
        }
        if (CollUtil.isEmpty(values)) {
            sql.append(" AND 1 = 0");
            return;
        }
        sql.append(" AND ").append(column).append(" IN (:").append(name).append(")");
        p.addValue(name, new HashSet<>(values));
    }
}
