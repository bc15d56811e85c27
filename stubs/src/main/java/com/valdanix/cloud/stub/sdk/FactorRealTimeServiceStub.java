// Stand-in for the factor SDK real-time client (IFactorRealTimeService): latest values computed from FactorStore; facilities with
// their bound devices (db/sdk.sql) and the alarms going on (db/platform.sql).
package com.valdanix.cloud.stub.sdk;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.convert.Convert;
import cn.hutool.core.util.StrUtil;

import com.valdanix.cloud.sdk.api.dto.device.factor.FacilityBindingSdkQueryDTO;
import com.valdanix.cloud.sdk.api.dto.device.factor.FacilityBindingSdkVO;
import com.valdanix.cloud.sdk.api.dto.device.factor.FactorValueSdkDTO;
import com.valdanix.cloud.sdk.api.dto.device.factor.MonitorFactorQuerySdkDTO;
import com.valdanix.cloud.sdk.api.service.IFactorRealTimeService;
import com.valdanix.cloud.vfs.data.dto.DataStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.data.domain.Pageable;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Service;

@Service
public class FactorRealTimeServiceStub implements IFactorRealTimeService {

    @Resource
    private NamedParameterJdbcTemplate jdbc;

    @Resource
    private FactorStore store;

    @Override
    public List<FactorValueSdkDTO> factorValues(String tenantId, String userId, MonitorFactorQuerySdkDTO query) {
        Map<String, Map<String, Object>> factors = FactorHistoryServiceStub.byId(store.factors(tenantId, query));
        List<FactorValueSdkDTO> result = new ArrayList<>();
        if (factors.isEmpty()) {
            return result;
        }
        String period = FactorStore.DAY.equals(FactorStore.period(query == null ? null : query.getCollectFrequency()))
                ? FactorStore.DAY : FactorStore.HOUR;
        for (Map<String, Object> row : store.latest(factors.keySet(), period)) {
            Map<String, Object> factor = factors.get(row.get("factor_id").toString());
            FactorValueSdkDTO dto = FactorStore.fill(new FactorValueSdkDTO(), factor);
            dto.setValue(FactorStore.text(row.get("value")));
            dto.setFormatValue(dto.getValue());
            dto.setTimeDesc(FactorStore.timeDesc(period, Convert.toDate(row.get("period_time"))));
            result.add(dto);
        }
        return result;
    }

    @Override
    public DataStore<FacilityBindingSdkVO> facilityBindingPage(Pageable pageable, String tenantId, FacilityBindingSdkQueryDTO query) {
        StringBuilder sql = new StringBuilder("SELECT f.id, f.code, f.name, f.type_code FROM stub_sdk_facility f"
                + " WHERE f.tenant_id = :tenantId AND f.deleted = 0");
        MapSqlParameterSource p = new MapSqlParameterSource("tenantId", tenantId);
        // an empty id set sets no id restriction (its caller sends one when none applies)
        if (CollUtil.isNotEmpty(query.getFacilityIds())) {
            sql.append(" AND f.id IN (:facilityIds)");
            p.addValue("facilityIds", query.getFacilityIds());
        }
        // a type set holding only null (no type chosen) filters nothing
        Set<String> types = query.getFacilityTypes() == null ? null
                : query.getFacilityTypes().stream().filter(Objects::nonNull).collect(Collectors.toSet());
        if (CollUtil.isNotEmpty(types)) {
            sql.append(" AND f.type_code IN (:facilityTypes)");
            p.addValue("facilityTypes", types);
        }
        if (StrUtil.isNotBlank(query.getFacilityCode())) {
            sql.append(" AND f.code LIKE :code");
            p.addValue("code", "%" + query.getFacilityCode() + "%");
        }
        if (StrUtil.isNotBlank(query.getFacilityName())) {
            sql.append(" AND f.name LIKE :name");
            p.addValue("name", "%" + query.getFacilityName() + "%");
        }
        if (StrUtil.isNotBlank(query.getFacilityCodeAndName())) {
            sql.append(" AND (f.code LIKE :codeName OR f.name LIKE :codeName)");
            p.addValue("codeName", "%" + query.getFacilityCodeAndName() + "%");
        }
        List<FacilityBindingSdkVO> facilities = new ArrayList<>();
        for (Map<String, Object> row : jdbc.queryForList(sql.append(" ORDER BY f.type_code, f.order_index, f.id").toString(), p)) {
            FacilityBindingSdkVO vo = new FacilityBindingSdkVO();
            vo.setFacilityId(row.get("id").toString());
            vo.setFacilityCode(FactorStore.str(row.get("code")));
            vo.setFacilityName(FactorStore.str(row.get("name")));
            vo.setFacilityType(FactorStore.str(row.get("type_code")));
            vo.setDevices(devices(vo.getFacilityId(), query.getDeviceTypeCodes()));
            if (!query.isHasDevice() || !vo.getDevices().isEmpty()) {
                facilities.add(vo);
            }
        }
        List<FacilityBindingSdkVO> rows = pageable == null || pageable.isUnpaged() ? facilities
                : facilities.stream().skip(pageable.getOffset()).limit(pageable.getPageSize()).collect(Collectors.toList());
        return new DataStore<>(facilities.size(), rows);
    }

    /** The devices bound to the facility now, with whether an offline or a failure alarm of theirs is going on. */
    private List<FacilityBindingSdkVO.BindingDeviceSdkVO> devices(String facilityId, Set<String> deviceTypeCodes) {
        StringBuilder sql = new StringBuilder("SELECT d.id, d.code, d.name, t.code AS type_code,"
                + " EXISTS (SELECT 1 FROM stub_sdk_alarm a WHERE a.device_id = d.id AND a.alarm_status = 'OCCURRING' AND a.alarm_type = 'OFFLINE') AS offline,"
                + " EXISTS (SELECT 1 FROM stub_sdk_alarm a WHERE a.device_id = d.id AND a.alarm_status = 'OCCURRING' AND a.alarm_type = 'FAILURE') AS failure"
                + " FROM stub_sdk_device_binding b JOIN stub_sdk_device d ON d.id = b.device_id LEFT JOIN stub_sdk_device_type t ON t.id = d.device_type_id"
                + " WHERE b.object_id = :facilityId AND d.deleted = 0 AND (b.end_time IS NULL OR b.end_time > NOW())");
        MapSqlParameterSource p = new MapSqlParameterSource("facilityId", facilityId);
        if (CollUtil.isNotEmpty(deviceTypeCodes)) {
            sql.append(" AND t.code IN (:typeCodes)");
            p.addValue("typeCodes", deviceTypeCodes);
        }
        return jdbc.queryForList(sql.append(" ORDER BY d.code").toString(), p).stream().map(row -> {
            FacilityBindingSdkVO.BindingDeviceSdkVO device = new FacilityBindingSdkVO.BindingDeviceSdkVO();
            device.setDeviceId(row.get("id").toString());
            device.setDeviceCode(FactorStore.str(row.get("code")));
            device.setDeviceName(FactorStore.str(row.get("name")));
            device.setDeviceTypeCode(FactorStore.str(row.get("type_code")));
            device.setOnOffLineAlarm(Convert.toInt(row.get("offline"), 0) == 1);
            device.setOnFaultAlarm(Convert.toInt(row.get("failure"), 0) == 1);
            return device;
        }).collect(Collectors.toList());
    }
}
