// Stand-in for the device SDK client (IDeviceEntityService): devices, bindings and monitor items on tables stub_sdk_device* (db/sdk.sql).
package com.valdanix.cloud.stub.sdk;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.convert.Convert;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.IdUtil;
import cn.hutool.core.util.StrUtil;

import com.valdanix.cloud.sdk.api.dto.device.DeviceEntityBasicInfoVO;
import com.valdanix.cloud.sdk.api.dto.device.DeviceEntityBindingDTO;
import com.valdanix.cloud.sdk.api.dto.device.DeviceEntityFullExtendInfoDTO;
import com.valdanix.cloud.sdk.api.dto.device.DeviceEntityMaintenanceStatusDTO;
import com.valdanix.cloud.sdk.api.dto.device.DeviceEntityQueryDTO;
import com.valdanix.cloud.sdk.api.dto.device.DeviceEntityVO;
import com.valdanix.cloud.sdk.api.dto.device.DeviceMonitorBindDTO;
import com.valdanix.cloud.sdk.api.dto.device.DeviceMonitorBindQueryDTO;
import com.valdanix.cloud.sdk.api.dto.device.DeviceObjectBindSearchDTO;
import com.valdanix.cloud.sdk.api.dto.device.DeviceObjectDTO;
import com.valdanix.cloud.sdk.api.dto.device.DictDataDTO;
import com.valdanix.cloud.sdk.api.dto.device.factor.DeviceTypeSdkVO;
import com.valdanix.cloud.sdk.api.service.IDeviceEntityService;
import com.valdanix.cloud.vfs.data.dto.DataStore;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.data.domain.Pageable;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class DeviceEntityServiceStub implements IDeviceEntityService {

    /** A device that names no manage unit belongs to the manage unit of its facility. */
    private static final String MANAGE_UNIT = "COALESCE(:manageUnitId, (SELECT f.manage_unit_id FROM stub_sdk_facility f WHERE f.id = :facilityId))";

    private static final String SELECT = "SELECT d.*, t.name AS device_type_name, m.model_code AS model_name,"
            + " fa.name AS factory_name, f.name AS facility_name, o.org_name AS manage_unit_name,"
            + " s.name AS responsible_person_name, s.phone AS phone,"
            + " COALESCE((SELECT IF(MAX(v.data_time) >= NOW() - INTERVAL 2 HOUR, 'online', 'offline') FROM stub_sdk_factor rf"
            + "   JOIN stub_sdk_factor_value v ON v.factor_id = rf.id WHERE rf.device_id = d.id AND v.frequency = 'hour'"
            + "   AND v.data_time <= NOW()), 'offline') AS real_status,"
            + " (SELECT GROUP_CONCAT(mi.code ORDER BY mi.code) FROM stub_sdk_device_monitor_item dm"
            + "   JOIN stub_sdk_monitor_item mi ON mi.id = dm.monitor_item_id WHERE dm.device_id = d.id) AS monitor_item_codes"
            + " FROM stub_sdk_device d LEFT JOIN stub_sdk_device_type t ON t.id = d.device_type_id"
            + " LEFT JOIN stub_sdk_device_model m ON m.id = d.model_id LEFT JOIN stub_sdk_device_factory fa ON fa.id = d.factory_id"
            + " LEFT JOIN stub_sdk_facility f ON f.id = d.facility_id LEFT JOIN stub_ums_org o ON o.id = d.manage_unit_id"
            + " LEFT JOIN stub_ums_staff s ON s.id = d.responsible_person_id WHERE 1 = 1";

    @Resource
    private NamedParameterJdbcTemplate jdbc;

    // ------------------------------------------------------------------ queries

    @Override
    public List<DeviceEntityVO> getDeviceList(String tenantId, DeviceEntityQueryDTO query) {
        StringBuilder sql = new StringBuilder(SELECT);
        MapSqlParameterSource p = new MapSqlParameterSource();
        if (StrUtil.isNotBlank(tenantId)) {
            sql.append(" AND d.tenant_id = :tenantId");
            p.addValue("tenantId", tenantId);
        }
        if (query == null) {
            query = new DeviceEntityQueryDTO();
        }
        if (!query.isContainDeleted()) {
            sql.append(" AND d.deleted = 0");
        }
        in(sql, p, "d.id", "ids", query.getIds());
        if (CollUtil.isNotEmpty(query.getExcludeIds())) {
            sql.append(" AND d.id NOT IN (:excludeIds)");
            p.addValue("excludeIds", query.getExcludeIds());
        }
        eq(sql, p, "d.code", "code", query.getCode());
        in(sql, p, "d.code", "codes", query.getCodes());
        if (StrUtil.isNotBlank(query.getName())) {
            sql.append(" AND d.name LIKE :name");
            p.addValue("name", "%" + query.getName() + "%");
        }
        eq(sql, p, "d.device_type_id", "deviceTypeId", query.getDeviceTypeId());
        in(sql, p, "d.device_type_id", "deviceTypeIds", query.getDeviceTypeIds());
        objects(sql, p, StrUtil.isNotBlank(query.getObjectId()) ? CollUtil.newHashSet(query.getObjectId()) : query.getObjectIds());
        in(sql, p, "d.manage_unit_id", "manageUnitIds", query.getManageUnitIds());
        in(sql, p, "f.type_code", "facilitySubTypes", query.getFacilitySubTypes());
        // online: an hourly reading in the last two hours, as real_status above
        String sent = " EXISTS (SELECT 1 FROM stub_sdk_factor rf JOIN stub_sdk_factor_value v ON v.factor_id = rf.id"
                + " WHERE rf.device_id = d.id AND v.frequency = 'hour' AND v.data_time <= NOW() AND v.data_time >= ";
        if (query.getRealStatus() != null) {
            sql.append(query.getRealStatus() == 1 ? " AND" : " AND NOT").append(sent).append("NOW() - INTERVAL 2 HOUR)");
        }
        if (StrUtil.isNotBlank(query.getLastEndDataTime())) {
            sql.append(" AND NOT").append(sent).append(":lastEndDataTime)");
            p.addValue("lastEndDataTime", DateUtil.parse(query.getLastEndDataTime()).toJdkDate());
        }
        if (query.getCreateTimeStart() != null) {
            sql.append(" AND d.create_time >= :createTimeStart");
            p.addValue("createTimeStart", query.getCreateTimeStart());
        }
        if (query.getCreateTimeEnd() != null) {
            sql.append(" AND d.create_time <= :createTimeEnd");
            p.addValue("createTimeEnd", query.getCreateTimeEnd());
        }
        return jdbc.queryForList(sql.append(" ORDER BY d.code, d.id").toString(), p).stream()
                .map(DeviceEntityServiceStub::toDevice).collect(Collectors.toList());
    }

    @Override
    public List<com.valdanix.cloud.sdk.api.dto.device.factor.DeviceEntityVO> getDeviceList(
            com.valdanix.cloud.sdk.api.dto.device.factor.DeviceEntityQueryDTO query) {
        MapSqlParameterSource p = new MapSqlParameterSource();
        String sql = factorQuery(query, p) + " ORDER BY d.code, d.id";
        return jdbc.queryForList(sql, p).stream().map(DeviceEntityServiceStub::toFactorDevice).collect(Collectors.toList());
    }

    @Override
    public DataStore<com.valdanix.cloud.sdk.api.dto.device.factor.DeviceEntityVO> getDevicePageList(Integer page, Integer size,
            com.valdanix.cloud.sdk.api.dto.device.factor.DeviceEntityQueryDTO query) {
        MapSqlParameterSource p = new MapSqlParameterSource();
        String sql = factorQuery(query, p);
        Long total = jdbc.queryForObject("SELECT COUNT(*) FROM (" + sql + ") x", p, Long.class);
        int limit = size == null || size <= 0 ? 10 : size;
        int offset = (page == null || page < 0 ? 0 : page) * limit;
        p.addValue("limit", limit).addValue("offset", offset);
        List<com.valdanix.cloud.sdk.api.dto.device.factor.DeviceEntityVO> rows = jdbc.queryForList(
                        sql + " ORDER BY d.code, d.id LIMIT :limit OFFSET :offset", p).stream()
                .map(DeviceEntityServiceStub::toFactorDevice).collect(Collectors.toList());
        return new DataStore<>(total == null ? 0 : total, rows);
    }

    @Override
    public DataStore<DeviceEntityVO> getDevicePageList(Pageable pageable, String tenantId, DeviceEntityQueryDTO query) {
        List<DeviceEntityVO> all = getDeviceList(tenantId, query);
        List<DeviceEntityVO> rows = pageable == null || pageable.isUnpaged() ? all
                : all.stream().skip(pageable.getOffset()).limit(pageable.getPageSize()).collect(Collectors.toList());
        return new DataStore<>(all.size(), rows);
    }

    @Override
    public List<DeviceObjectDTO> findDeviceObjectBinds(String tenantId, DeviceObjectBindSearchDTO search) {
        if (search == null || CollUtil.isEmpty(search.getDeviceIds())) {
            return new ArrayList<>();
        }
        return jdbc.query("SELECT d.id AS device_id, d.code AS device_code, d.name AS device_name, b.object_id,"
                        + " COALESCE(f.name, b.object_name) AS object_name FROM stub_sdk_device_binding b JOIN stub_sdk_device d ON d.id = b.device_id"
                        + " LEFT JOIN stub_sdk_facility f ON f.id = b.object_id WHERE d.tenant_id = :tenantId AND d.id IN (:ids)"
                        + " AND (b.end_time IS NULL OR b.end_time > NOW()) ORDER BY d.code, b.object_id",
                new MapSqlParameterSource("tenantId", tenantId).addValue("ids", search.getDeviceIds()),
                new BeanPropertyRowMapper<>(DeviceObjectDTO.class));
    }

    @Override
    public List<DeviceEntityBindingDTO> getDeviceDeviceBinding(String deviceId) {
        return jdbc.query("SELECT device_id, object_id, project_id, object_name, start_time, end_time FROM stub_sdk_device_binding"
                        + " WHERE device_id = :id ORDER BY start_time DESC, object_id", new MapSqlParameterSource("id", deviceId),
                new BeanPropertyRowMapper<>(DeviceEntityBindingDTO.class));
    }

    @Override
    public DeviceEntityBasicInfoVO getBasicInfo(String id) {
        List<Map<String, Object>> rows = jdbc.queryForList(SELECT + " AND d.id = :id", new MapSqlParameterSource("id", id));
        if (rows.isEmpty()) {
            return null;
        }
        Map<String, Object> row = rows.get(0);
        DeviceEntityBasicInfoVO vo = new DeviceEntityBasicInfoVO();
        vo.setId(str(row, "id"));
        vo.setCode(str(row, "code"));
        vo.setName(str(row, "name"));
        vo.setIotId(str(row, "iot_id"));
        vo.setDeviceTypeId(str(row, "device_type_id"));
        vo.setDeviceTypeName(str(row, "device_type_name"));
        vo.setModelId(str(row, "model_id"));
        vo.setModelName(str(row, "model_name"));
        vo.setFactoryId(str(row, "factory_id"));
        vo.setFactoryName(str(row, "factory_name"));
        vo.setFacilityId(str(row, "facility_id"));
        vo.setFacilityName(str(row, "facility_name"));
        vo.setManageUnitId(str(row, "manage_unit_id"));
        vo.setResponsiblePersonId(str(row, "responsible_person_id"));
        vo.setInstallAddress(str(row, "install_address"));
        vo.setEnableDate(date(row, "enable_date"));
        vo.setMaintenanceStatus(Convert.toInt(row.get("maintenance_status")));
        vo.setMaintenanceStatusBinary(str(row, "maintenance_status_binary"));
        List<DictDataDTO> projects = new ArrayList<>();
        projects.add(new DictDataDTO(str(row, "tenant_id"), jdbc.query("SELECT tenant_name FROM stub_ums_tenant WHERE id = :id",
                new MapSqlParameterSource("id", str(row, "tenant_id")), (rs, i) -> rs.getString(1)).stream().findFirst().orElse(null)));
        vo.setProjects(projects);
        vo.setMonitorItems(jdbc.query("SELECT mi.id, mi.name FROM stub_sdk_device_monitor_item dm JOIN stub_sdk_monitor_item mi"
                        + " ON mi.id = dm.monitor_item_id WHERE dm.device_id = :id ORDER BY mi.code",
                new MapSqlParameterSource("id", id), (rs, i) -> new DictDataDTO(rs.getString(1), rs.getString(2))));
        return vo;
    }

    @Override
    public List<DeviceMonitorBindDTO> getDeviceListByMonitorTypeCodes(String tenantId, DeviceMonitorBindQueryDTO query) {
        StringBuilder sql = new StringBuilder("SELECT d.id AS device_id, d.code AS device_code, d.name AS device_name,"
                + " d.device_type_id, d.facility_id AS object_id, f.name AS object_name,"
                + " (SELECT GROUP_CONCAT(DISTINCT fc.monitor_type_code ORDER BY fc.monitor_type_code) FROM stub_sdk_factor fc"
                + "   WHERE fc.device_id = d.id) AS monitor_type_codes"
                + " FROM stub_sdk_device d LEFT JOIN stub_sdk_facility f ON f.id = d.facility_id"
                + " WHERE d.tenant_id = :tenantId AND d.deleted = 0");
        MapSqlParameterSource p = new MapSqlParameterSource("tenantId", tenantId);
        if (query != null) {
            if (query.getObjectIds() != null && query.getObjectIds().isEmpty()) {
                return new ArrayList<>();
            }
            objects(sql, p, query.getObjectIds());
        }
        return jdbc.query(sql.append(" ORDER BY d.code").toString(), p, new BeanPropertyRowMapper<>(DeviceMonitorBindDTO.class));
    }

    @Override
    public List<DeviceTypeSdkVO> getDeviceTypeList(boolean enabledOnly, Set<String> ids) {
        StringBuilder sql = new StringBuilder("SELECT id, code, name FROM stub_sdk_device_type WHERE 1 = 1");
        MapSqlParameterSource p = new MapSqlParameterSource();
        if (enabledOnly) {
            sql.append(" AND enabled = 1");
        }
        in(sql, p, "id", "ids", ids);
        return jdbc.query(sql.append(" ORDER BY code").toString(), p, new BeanPropertyRowMapper<>(DeviceTypeSdkVO.class));
    }

    // ------------------------------------------------------------------ saves

    @Override
    @Transactional
    public List<String> saveOrUpdateDeviceFullExtendInfoBatch(List<DeviceEntityFullExtendInfoDTO> list) {
        return save(null, list);
    }

    @Override
    @Transactional
    public List<String> saveOrUpdateDeviceFullExtendInfoBatch(String tenantId, List<DeviceEntityFullExtendInfoDTO> list) {
        return save(tenantId, list);
    }

    /** Saves the devices under the tenant, or when none is given under each device's first project. */
    private List<String> save(String givenTenantId, List<DeviceEntityFullExtendInfoDTO> list) {
        List<String> ids = new ArrayList<>();
        for (DeviceEntityFullExtendInfoDTO dto : list) {
            String id = StrUtil.blankToDefault(dto.getId(), IdUtil.simpleUUID());
            String tenantId = StrUtil.isNotBlank(givenTenantId) ? givenTenantId
                    : CollUtil.isEmpty(dto.getProjectIds()) ? null : dto.getProjectIds().iterator().next();
            String facilityId = dto.getFacilityId();
            if (StrUtil.isBlank(facilityId) && CollUtil.isNotEmpty(dto.getBindingList())) {
                facilityId = dto.getBindingList().get(0).getObjectId();
            }
            MapSqlParameterSource p = new MapSqlParameterSource("id", id)
                    .addValue("tenantId", tenantId)
                    .addValue("code", dto.getCode())
                    .addValue("name", dto.getName())
                    .addValue("iotId", dto.getIotId())
                    .addValue("isIot", dto.getIsIot() == null ? null : (dto.getIsIot() ? 1 : 0))
                    .addValue("deviceTypeId", dto.getDeviceTypeId())
                    .addValue("modelId", dto.getModelId())
                    .addValue("factoryId", dto.getFactoryId())
                    .addValue("facilityId", facilityId)
                    .addValue("manageUnitId", dto.getManageUnitId())
                    .addValue("responsiblePersonId", dto.getResponsiblePersonId())
                    .addValue("installAddress", dto.getInstallAddress())
                    .addValue("description", dto.getDescription())
                    .addValue("enableDate", dto.getEnableDate())
                    .addValue("maintenanceStatus", dto.getMaintenanceStatus())
                    .addValue("maintenanceStatusBinary", dto.getMaintenanceStatusBinary())
                    .addValue("maintenanceTime", dto.getMaintenanceTime())
                    .addValue("dataType", dto.getDataType())
                    .addValue("source", dto.getSource())
                    .addValue("dataThreshold", dto.getDataThreshold())
                    .addValue("purposeId", dto.getPurposeId());
            int updated = jdbc.update("UPDATE stub_sdk_device SET tenant_id = COALESCE(:tenantId, tenant_id), code = :code, name = :name,"
                    + " iot_id = :iotId, is_iot = :isIot, device_type_id = :deviceTypeId, model_id = :modelId, factory_id = :factoryId,"
                    + " facility_id = :facilityId, manage_unit_id = " + MANAGE_UNIT + ", responsible_person_id = :responsiblePersonId,"
                    + " install_address = :installAddress, description = :description, enable_date = :enableDate,"
                    + " maintenance_status = :maintenanceStatus, maintenance_status_binary = :maintenanceStatusBinary,"
                    + " maintenance_time = :maintenanceTime, data_type = :dataType, source = :source, data_threshold = :dataThreshold,"
                    + " purpose_id = :purposeId WHERE id = :id", p);
            if (updated == 0) {
                jdbc.update("INSERT INTO stub_sdk_device (id, tenant_id, code, name, iot_id, is_iot, device_type_id, model_id, factory_id,"
                        + " facility_id, manage_unit_id, responsible_person_id, install_address, description, enable_date, maintenance_status,"
                        + " maintenance_status_binary, maintenance_time, data_type, source, data_threshold, purpose_id) VALUES (:id,"
                        + " :tenantId, :code, :name, :iotId, :isIot, :deviceTypeId, :modelId, :factoryId, :facilityId, " + MANAGE_UNIT + ","
                        + " :responsiblePersonId, :installAddress, :description, :enableDate, :maintenanceStatus, :maintenanceStatusBinary,"
                        + " :maintenanceTime, :dataType, :source, :dataThreshold, :purposeId)", p);
            }
            if (dto.getBindingList() != null) {
                jdbc.update("DELETE FROM stub_sdk_device_binding WHERE device_id = :id", p);
                for (DeviceEntityBindingDTO binding : dto.getBindingList()) {
                    if (StrUtil.isBlank(binding.getObjectId())) {
                        continue;
                    }
                    jdbc.update("INSERT INTO stub_sdk_device_binding (device_id, object_id, project_id, object_name, start_time, end_time)"
                                    + " VALUES (:id, :objectId, :projectId, :objectName, :startTime, :endTime)",
                            new MapSqlParameterSource("id", id).addValue("objectId", binding.getObjectId())
                                    .addValue("projectId", StrUtil.blankToDefault(binding.getProjectId(), tenantId))
                                    .addValue("objectName", binding.getObjectName())
                                    .addValue("startTime", binding.getStartTime()).addValue("endTime", binding.getEndTime()));
                }
            }
            if (dto.getMonitorItemIds() != null) {
                jdbc.update("DELETE FROM stub_sdk_device_monitor_item WHERE device_id = :id", p);
                for (String itemId : dto.getMonitorItemIds()) {
                    jdbc.update("INSERT INTO stub_sdk_device_monitor_item (device_id, monitor_item_id) VALUES (:id, :itemId)",
                            new MapSqlParameterSource("id", id).addValue("itemId", itemId));
                }
            }
            ids.add(id);
        }
        return ids;
    }

    @Override
    public void saveOrUpdateDeviceEntityMaintenanceStatus(List<DeviceEntityMaintenanceStatusDTO> list) {
        for (DeviceEntityMaintenanceStatusDTO dto : list) {
            jdbc.update("UPDATE stub_sdk_device SET maintenance_status = :status, maintenance_status_binary = :binary,"
                            + " maintenance_time = :time WHERE id = :id",
                    new MapSqlParameterSource("id", dto.getDeviceId()).addValue("status", dto.getMaintenanceStatus())
                            .addValue("binary", dto.getMaintenanceStatusBinary())
                            .addValue("time", dto.getMaintenanceTime() == null ? new Date() : dto.getMaintenanceTime()));
        }
    }

    @Override
    @Transactional
    public void deleteDevice(Set<String> ids) {
        if (CollUtil.isEmpty(ids)) {
            return;
        }
        MapSqlParameterSource p = new MapSqlParameterSource("ids", ids).addValue("now", LocalDateTime.now());
        jdbc.update("UPDATE stub_sdk_device SET deleted = 1 WHERE id IN (:ids)", p);
        jdbc.update("UPDATE stub_sdk_device_binding SET end_time = :now WHERE device_id IN (:ids) AND (end_time IS NULL OR end_time > :now)", p);
    }

    // ------------------------------------------------------------------ helpers

    private static String factorQuery(com.valdanix.cloud.sdk.api.dto.device.factor.DeviceEntityQueryDTO query, MapSqlParameterSource p) {
        StringBuilder sql = new StringBuilder(SELECT).append(" AND d.deleted = 0");
        if (query == null) {
            return sql.toString();
        }
        eq(sql, p, "d.tenant_id", "projectId", query.getProjectId());
        in(sql, p, "d.id", "ids", query.getIds());
        in(sql, p, "d.iot_id", "iotIds", query.getIotIds());
        eq(sql, p, "d.code", "code", query.getCode());
        eq(sql, p, "d.device_type_id", "deviceTypeId", query.getDeviceTypeId());
        if (StrUtil.isNotBlank(query.getObjectId())) {
            objects(sql, p, CollUtil.newHashSet(query.getObjectId()));
        }
        return sql.toString();
    }

    private static void eq(StringBuilder sql, MapSqlParameterSource p, String column, String name, String value) {
        if (StrUtil.isNotBlank(value)) {
            sql.append(" AND ").append(column).append(" = :").append(name);
            p.addValue(name, value);
        }
    }

    /** A given but empty set matches nothing. */
    private static void in(StringBuilder sql, MapSqlParameterSource p, String column, String name, Collection<String> values) {
        if (values == null) {
            return;
        }
        if (values.isEmpty()) {
            sql.append(" AND 1 = 0");
            return;
        }
        sql.append(" AND ").append(column).append(" IN (:").append(name).append(")");
        p.addValue(name, new HashSet<>(values));
    }

    /** Devices on one of the objects: as their facility, or through a binding that has not ended. */
    private static void objects(StringBuilder sql, MapSqlParameterSource p, Collection<String> objectIds) {
        if (CollUtil.isEmpty(objectIds)) {
            return;
        }
        sql.append(" AND (d.facility_id IN (:objectIds) OR EXISTS (SELECT 1 FROM stub_sdk_device_binding b WHERE b.device_id = d.id"
                + " AND b.object_id IN (:objectIds) AND (b.end_time IS NULL OR b.end_time > NOW())))");
        p.addValue("objectIds", new HashSet<>(objectIds));
    }

    private static DeviceEntityVO toDevice(Map<String, Object> row) {
        DeviceEntityVO vo = new DeviceEntityVO();
        vo.setId(str(row, "id"));
        vo.setTenantId(str(row, "tenant_id"));
        vo.setCode(str(row, "code"));
        vo.setName(str(row, "name"));
        vo.setIotId(str(row, "iot_id"));
        vo.setIsIot(Convert.toInt(row.get("is_iot"), 0) != 0);
        vo.setDeviceTypeId(str(row, "device_type_id"));
        vo.setDeviceTypeName(str(row, "device_type_name"));
        vo.setModelId(str(row, "model_id"));
        vo.setModelName(str(row, "model_name"));
        vo.setFactoryId(str(row, "factory_id"));
        vo.setFactoryName(str(row, "factory_name"));
        vo.setFacilityId(str(row, "facility_id"));
        vo.setFacilityName(str(row, "facility_name"));
        vo.setManageUnitId(str(row, "manage_unit_id"));
        vo.setManageUnitName(str(row, "manage_unit_name"));
        vo.setResponsiblePersonId(str(row, "responsible_person_id"));
        vo.setResponsiblePersonName(str(row, "responsible_person_name"));
        vo.setPhone(str(row, "phone"));
        vo.setInstallAddress(str(row, "install_address"));
        vo.setDescription(str(row, "description"));
        vo.setMonitorItemCodes(str(row, "monitor_item_codes"));
        vo.setRealStatus(str(row, "real_status"));
        vo.setEnabled(Convert.toInt(row.get("deleted"), 0) == 0);
        vo.setEnableDate(date(row, "enable_date"));
        vo.setStartTime(Convert.toDate(row.get("create_time")));
        return vo;
    }

    private static com.valdanix.cloud.sdk.api.dto.device.factor.DeviceEntityVO toFactorDevice(Map<String, Object> row) {
        com.valdanix.cloud.sdk.api.dto.device.factor.DeviceEntityVO vo = new com.valdanix.cloud.sdk.api.dto.device.factor.DeviceEntityVO();
        vo.setId(str(row, "id"));
        vo.setCode(str(row, "code"));
        vo.setName(str(row, "name"));
        vo.setIotId(str(row, "iot_id"));
        vo.setIsIot(Convert.toInt(row.get("is_iot"), 0) != 0);
        vo.setDeviceTypeId(str(row, "device_type_id"));
        vo.setDeviceTypeName(str(row, "device_type_name"));
        vo.setModelName(str(row, "model_name"));
        vo.setDeviceFactoryId(str(row, "factory_id"));
        vo.setDeviceFactoryName(str(row, "factory_name"));
        vo.setFacilityId(str(row, "facility_id"));
        vo.setFacilityName(str(row, "facility_name"));
        vo.setManageUnitId(str(row, "manage_unit_id"));
        vo.setResponsiblePersonId(str(row, "responsible_person_id"));
        vo.setInstallAddress(str(row, "install_address"));
        vo.setEnableDate(date(row, "enable_date"));
        vo.setProjectIds(str(row, "tenant_id"));
        vo.setMaintenanceStatus(Convert.toInt(row.get("maintenance_status")));
        vo.setMaintenanceStatusBinary(str(row, "maintenance_status_binary"));
        vo.setMaintenanceTime(Convert.toDate(row.get("maintenance_time")));
        return vo;
    }

    private static String str(Map<String, Object> row, String key) {
        Object value = row.get(key);
        return value == null ? null : value.toString();
    }

    private static LocalDate date(Map<String, Object> row, String key) {
        Object value = row.get(key);
        if (value == null) {
            return null;
        }
        return value instanceof java.sql.Date ? ((java.sql.Date) value).toLocalDate() : Convert.toLocalDateTime(value).toLocalDate();
    }
}
