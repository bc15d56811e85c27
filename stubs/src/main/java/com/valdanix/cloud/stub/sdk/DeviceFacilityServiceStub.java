// Stand-in for the device SDK client of facilities with their devices (IDeviceFacilityService): the facilities of
// stub_sdk_facility with their current bindings in stub_sdk_device_binding (db/sdk.sql).
package com.valdanix.cloud.stub.sdk;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.convert.Convert;
import cn.hutool.core.util.StrUtil;

import com.valdanix.cloud.sdk.api.dto.device.DeviceEntityBindingDTO;
import com.valdanix.cloud.sdk.api.dto.device.facility.DeviceFacilityEntityQueryDTO;
import com.valdanix.cloud.sdk.api.dto.device.facility.DeviceFacilityEntityVO;
import com.valdanix.cloud.sdk.api.service.IDeviceFacilityService;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Service;

@Service
public class DeviceFacilityServiceStub implements IDeviceFacilityService {

    @Resource
    private NamedParameterJdbcTemplate jdbc;

    @Override
    public List<DeviceFacilityEntityVO> getDeviceFacilityList(String tenantId, DeviceFacilityEntityQueryDTO query) {
        StringBuilder sql = new StringBuilder("SELECT f.*, t.name AS type_name FROM stub_sdk_facility f"
                + " LEFT JOIN stub_sdk_facility_type t ON t.code = f.type_code WHERE f.deleted = 0");
        MapSqlParameterSource p = new MapSqlParameterSource();
        if (StrUtil.isNotBlank(tenantId)) {
            sql.append(" AND f.tenant_id = :tenantId");
            p.addValue("tenantId", tenantId);
        }
        if (query == null) {
            query = new DeviceFacilityEntityQueryDTO();
        }
        if (query.getIds() != null) {
            if (query.getIds().isEmpty()) {
                return new ArrayList<>();
            }
            sql.append(" AND f.id IN (:ids)");
            p.addValue("ids", new HashSet<>(query.getIds()));
        }
        if (StrUtil.isNotBlank(query.getSubType())) {
            sql.append(" AND f.type_code IN (:subTypes)");
            p.addValue("subTypes", StrUtil.split(query.getSubType(), ',', true, true));
        }
        if (CollUtil.isNotEmpty(query.getAreaIds())) {
            sql.append(" AND f.division_id IN (:areaIds)");
            p.addValue("areaIds", query.getAreaIds());
        }
        if (StrUtil.isNotBlank(query.getCodeName())) {
            sql.append(" AND (f.code LIKE :codeName OR f.name LIKE :codeName)");
            p.addValue("codeName", "%" + query.getCodeName() + "%");
        }
        if (query.isHasDevice()) {
            sql.append(" AND EXISTS (SELECT 1 FROM stub_sdk_device_binding b JOIN stub_sdk_device d ON d.id = b.device_id"
                    + " WHERE b.object_id = f.id AND d.deleted = 0 AND (b.end_time IS NULL OR b.end_time > NOW()))");
        }
        List<DeviceFacilityEntityVO> facilities = jdbc.queryForList(sql.append(" ORDER BY f.type_code, f.order_index, f.id").toString(), p)
                .stream().map(row -> {
                    DeviceFacilityEntityVO vo = new DeviceFacilityEntityVO();
                    vo.setId(row.get("id").toString());
                    vo.setCode(FactorStore.str(row.get("code")));
                    vo.setName(FactorStore.str(row.get("name")));
                    vo.setAreaId(FactorStore.str(row.get("division_id")));
                    vo.setSubType(FactorStore.str(row.get("type_code")));
                    vo.setSubTypeName(FactorStore.str(row.get("type_name")));
                    vo.setBindDevices(new ArrayList<>());
                    return vo;
                }).collect(Collectors.toList());
        if (facilities.isEmpty()) {
            return facilities;
        }
        Map<String, List<DeviceEntityBindingDTO>> bindings = jdbc.queryForList("SELECT b.* FROM stub_sdk_device_binding b"
                        + " JOIN stub_sdk_device d ON d.id = b.device_id WHERE d.deleted = 0 AND b.object_id IN (:ids)"
                        + " AND (b.end_time IS NULL OR b.end_time > NOW()) ORDER BY b.device_id",
                new MapSqlParameterSource("ids", facilities.stream().map(DeviceFacilityEntityVO::getId).collect(Collectors.toSet())))
                .stream().map(row -> {
                    DeviceEntityBindingDTO b = new DeviceEntityBindingDTO();
                    b.setDeviceId(FactorStore.str(row.get("device_id")));
                    b.setObjectId(FactorStore.str(row.get("object_id")));
                    b.setProjectId(FactorStore.str(row.get("project_id")));
                    b.setObjectName(FactorStore.str(row.get("object_name")));
                    b.setStartTime(Convert.toLocalDateTime(row.get("start_time")));
                    b.setEndTime(Convert.toLocalDateTime(row.get("end_time")));
                    return b;
                }).collect(Collectors.groupingBy(DeviceEntityBindingDTO::getObjectId));
        facilities.forEach(f -> f.setBindDevices(new ArrayList<>(bindings.getOrDefault(f.getId(), new ArrayList<>()))));
        return facilities;
    }
}
