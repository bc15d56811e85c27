// Stand-in for the facility SDK client (IJcssService): facilities of a tenant on table stub_sdk_facility (db/sdk.sql).
package com.valdanix.cloud.stub.sdk;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.IdUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.AreaSearchDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.AreaVO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityDynamicCountDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityDynamicSearchDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityMapSdkFilterDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilitySdkFilterDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityTypeCountDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityTypeSearchDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.ParameterDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityMapperDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilitySaveOrUpdateDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilitySearchDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilitySimpleDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilitySimpleSearchDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityTypeDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.GeometryInfoDTO;
import com.valdanix.cloud.sdk.api.service.IJcssService;
import com.valdanix.cloud.vfs.common.exception.VortexException;
import com.valdanix.cloud.vfs.data.dto.DataStore;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Service;

@Service
public class JcssServiceStub implements IJcssService {

    private static final String SELECT = "SELECT f.*, t.id AS type_id, t.name AS type_name FROM stub_sdk_facility f"
            + " LEFT JOIN stub_sdk_facility_type t ON t.code = f.type_code WHERE f.tenant_id = :tenantId";

    @Resource
    private NamedParameterJdbcTemplate jdbc;

    @Override
    public FacilityDTO get(String tenantId, String id) {
        List<FacilityDTO> list = jdbc.query(SELECT + " AND f.id = :id",
                new MapSqlParameterSource("tenantId", tenantId).addValue("id", id), JcssServiceStub::toFacility);
        return list.isEmpty() ? null : list.get(0);
    }

    @Override
    public Collection<FacilityDTO> getList(String tenantId, FacilitySearchDTO search) {
        StringBuilder sql = new StringBuilder(SELECT);
        MapSqlParameterSource p = new MapSqlParameterSource("tenantId", tenantId);
        if (!search.isContainsDeleted()) {
            sql.append(" AND f.deleted = 0");
        }
        if (StrUtil.isNotBlank(search.getTypeCode())) {
            sql.append(" AND f.type_code = :typeCode");
            p.addValue("typeCode", search.getTypeCode());
        }
        // an empty id set sets no id restriction, as the binding page reads it
        if (CollUtil.isNotEmpty(search.getIds())) {
            sql.append(" AND f.id IN (:ids)");
            p.addValue("ids", search.getIds());
        }
        if (StrUtil.isNotBlank(search.getName())) {
            sql.append(" AND f.name = :name");
            p.addValue("name", search.getName());
        }
        if (StrUtil.isNotBlank(search.getCodeLike())) {
            sql.append(" AND f.code LIKE :codeLike");
            p.addValue("codeLike", "%" + search.getCodeLike() + "%");
        }
        if (StrUtil.isNotBlank(search.getKeyWords())) {
            sql.append(" AND (f.name LIKE :keyWords OR f.code LIKE :keyWords)");
            p.addValue("keyWords", "%" + search.getKeyWords() + "%");
        }
        if (StrUtil.isNotBlank(search.getDivisionId())) {
            sql.append(" AND f.division_id = :divisionId");
            p.addValue("divisionId", search.getDivisionId());
        }
        if (StrUtil.isNotBlank(search.getManageUnitIds())) {
            sql.append(" AND f.manage_unit_id IN (:manageUnitIds)");
            p.addValue("manageUnitIds", Arrays.asList(search.getManageUnitIds().split(",")));
        }
        if (StrUtil.isNotBlank(search.getUpdateTimeBegin())) {
            sql.append(" AND f.update_time >= :updateTimeBegin");
            p.addValue("updateTimeBegin", search.getUpdateTimeBegin());
        }
        sql.append(" ORDER BY f.order_index, f.code");
        List<FacilityDTO> list = jdbc.query(sql.toString(), p, JcssServiceStub::toFacility);
        if (CollUtil.isEmpty(search.getExtendData())) {
            return list;
        }
        return list.stream().filter(f -> search.getExtendData().stream().allMatch(m -> matches(f.getDataJson(), m)))
                .collect(Collectors.toList());
    }

    @Override
    public List<FacilitySimpleDTO> simpleList(String tenantId, FacilitySimpleSearchDTO search) {
        StringBuilder sql = new StringBuilder(SELECT).append(" AND f.deleted = 0");
        MapSqlParameterSource p = new MapSqlParameterSource("tenantId", tenantId);
        if (StrUtil.isNotBlank(search.getTypeCode())) {
            sql.append(" AND f.type_code IN (:typeCodes)");
            p.addValue("typeCodes", StrUtil.split(search.getTypeCode(), ',', true, true));
        }
        if (search.getIds() != null) {
            if (search.getIds().isEmpty()) {
                return new ArrayList<>();
            }
            sql.append(" AND f.id IN (:ids)");
            p.addValue("ids", search.getIds());
        }
        if (search.getManageUnitIdsIn() != null) {
            if (search.getManageUnitIdsIn().isEmpty()) {
                return new ArrayList<>();
            }
            sql.append(" AND f.manage_unit_id IN (:manageUnitIds)");
            p.addValue("manageUnitIds", search.getManageUnitIdsIn());
        }
        sql.append(" ORDER BY f.order_index, f.code");
        return jdbc.query(sql.toString(), p, JcssServiceStub::toFacility).stream()
                .filter(f -> CollUtil.isEmpty(search.getExtendData()) || search.getExtendData().stream().allMatch(m -> matches(f.getDataJson(), m)))
                .map(f -> {
                    FacilitySimpleDTO dto = new FacilitySimpleDTO();
                    dto.setId(f.getId());
                    dto.setCode(f.getCode());
                    dto.setName(f.getName());
                    dto.setTypeCode(f.getTypeCode());
                    dto.setGeometryInfo(f.getGeometryInfo());
                    if (search.isNeedDataJson()) {
                        dto.setDataJson(f.getDataJson());
                    }
                    return dto;
                }).collect(Collectors.toList());
    }

    @Override
    public FacilityTypeDTO getFacilityTypeByCode(String tenantId, String code) {
        List<FacilityTypeDTO> types = jdbc.query("SELECT id, code, name FROM stub_sdk_facility_type WHERE code = :code",
                new MapSqlParameterSource("code", code), new BeanPropertyRowMapper<>(FacilityTypeDTO.class));
        return types.isEmpty() ? null : types.get(0);
    }

    @Override
    public void saveOrUpdateFacility(String tenantId, FacilitySaveOrUpdateDTO dto) {
        String typeCode = StrUtil.isNotBlank(dto.getTypeCode()) ? dto.getTypeCode() : StrUtil.isBlank(dto.getTypeId()) ? null
                : jdbc.queryForList("SELECT code FROM stub_sdk_facility_type WHERE id = :id", new MapSqlParameterSource("id", dto.getTypeId()),
                String.class).stream().findFirst().orElse(null);
        if (StrUtil.isBlank(typeCode)) {
            throw new VortexException("设施类型不存在：" + dto.getTypeId());
        }
        boolean insert = StrUtil.isBlank(dto.getId());
        if (insert) {
            dto.setId(IdUtil.simpleUUID());
        }
        MapSqlParameterSource p = new MapSqlParameterSource("id", dto.getId()).addValue("tenantId", tenantId)
                .addValue("code", dto.getCode()).addValue("name", dto.getName()).addValue("typeCode", typeCode)
                .addValue("divisionId", dto.getDivisionId()).addValue("manageUnitId", dto.getManageUnitId())
                .addValue("address", dto.getAddress()).addValue("orderIndex", dto.getOrderIndex())
                .addValue("geoType", dto.getGeoPointLocation() == null ? null : dto.getGeoPointLocation().getType())
                .addValue("lngLats", dto.getGeoPointLocation() == null ? null : dto.getGeoPointLocation().getLngLats())
                .addValue("dataJson", JSON.toJSONString(dto.getDataJson() == null ? new HashMap<>() : dto.getDataJson()));
        if (insert) {
            jdbc.update("INSERT INTO stub_sdk_facility (id, tenant_id, code, name, type_code, division_id, manage_unit_id, address,"
                    + " order_index, geo_type, lng_lats, data_json) VALUES (:id, :tenantId, :code, :name, :typeCode, :divisionId,"
                    + " :manageUnitId, :address, :orderIndex, :geoType, :lngLats, :dataJson)", p);
        } else if (jdbc.update("UPDATE stub_sdk_facility SET code = :code, name = :name, type_code = :typeCode,"
                + " division_id = COALESCE(:divisionId, division_id), manage_unit_id = COALESCE(:manageUnitId, manage_unit_id),"
                + " address = COALESCE(:address, address), order_index = :orderIndex, geo_type = :geoType, lng_lats = :lngLats,"
                + " data_json = :dataJson WHERE id = :id AND tenant_id = :tenantId", p) == 0) {
            throw new VortexException("设施不存在：" + dto.getId());
        }
    }

    @Override
    public void deleteFacility(String tenantId, String userId, Collection<String> ids) {
        if (CollUtil.isNotEmpty(ids)) {
            jdbc.update("UPDATE stub_sdk_facility SET deleted = 1 WHERE tenant_id = :tenantId AND id IN (:ids)",
                    new MapSqlParameterSource("tenantId", tenantId).addValue("ids", ids));
        }
    }

    @Override
    public DataStore<FacilitySimpleDTO> simplePage(String tenantId, FacilitySimpleSearchDTO search) {
        return page(simpleList(tenantId, search), search.getPage(), search.getSize());
    }

    @Override
    public List<FacilityDTO> getListForSdk(String tenantId, String userId, FacilitySdkFilterDTO filter) {
        StringBuilder sql = new StringBuilder(SELECT);
        MapSqlParameterSource p = new MapSqlParameterSource("tenantId", StrUtil.blankToDefault(tenantId, filter.getTenantId()));
        if (!filter.isContainsDeleted()) {
            sql.append(" AND f.deleted = 0");
        }
        if (StrUtil.isNotBlank(filter.getTypeCode())) {
            sql.append(" AND f.type_code IN (:typeCodes)");
            p.addValue("typeCodes", StrUtil.split(filter.getTypeCode(), ',', true, true));
        }
        if (filter.getIds() != null && filter.getIds().length > 0) {
            sql.append(" AND f.id IN (:ids)");
            p.addValue("ids", Arrays.asList(filter.getIds()));
        }
        if (StrUtil.isNotBlank(filter.getName())) {
            sql.append(" AND f.name LIKE :name");
            p.addValue("name", "%" + filter.getName() + "%");
        }
        if (StrUtil.isNotBlank(filter.getCodeLike())) {
            sql.append(" AND f.code LIKE :codeLike");
            p.addValue("codeLike", "%" + filter.getCodeLike() + "%");
        }
        if (StrUtil.isNotBlank(filter.getKeyWords())) {
            sql.append(" AND (f.name LIKE :keyWords OR f.code LIKE :keyWords)");
            p.addValue("keyWords", "%" + filter.getKeyWords() + "%");
        }
        if (StrUtil.isNotBlank(filter.getAddress())) {
            sql.append(" AND f.address LIKE :address");
            p.addValue("address", "%" + filter.getAddress() + "%");
        }
        if (StrUtil.isNotBlank(filter.getDivisionId())) {
            sql.append(" AND f.division_id = :divisionId");
            p.addValue("divisionId", filter.getDivisionId());
        }
        if (StrUtil.isNotBlank(filter.getManageUnitIds())) {
            sql.append(" AND f.manage_unit_id IN (:manageUnitIds)");
            p.addValue("manageUnitIds", StrUtil.split(filter.getManageUnitIds(), ',', true, true));
        }
        if (filter.getUpdateTimeBegin() != null) {
            sql.append(" AND f.update_time >= :updateTimeBegin");
            p.addValue("updateTimeBegin", filter.getUpdateTimeBegin());
        }
        if (StrUtil.isNotBlank(filter.getFacilityClassId())) {
            sql.append(" AND JSON_VALUE(f.data_json, '$.facilityClassId') = :facilityClassId");
            p.addValue("facilityClassId", filter.getFacilityClassId());
        }
        if (StrUtil.isNotBlank(filter.getFacilityStatusId())) {
            sql.append(" AND JSON_VALUE(f.data_json, '$.facilityStatusId') = :facilityStatusId");
            p.addValue("facilityStatusId", filter.getFacilityStatusId());
        }
        sql.append(" ORDER BY f.order_index, f.code, f.id");
        return jdbc.query(sql.toString(), p, JcssServiceStub::toFacility).stream()
                .filter(f -> CollUtil.isEmpty(filter.getExtendData()) || filter.getExtendData().stream().allMatch(m -> matches(f.getDataJson(), m)))
                .collect(Collectors.toList());
    }

    @Override
    public List<FacilityDTO> getSimpleListForSdk(String tenantId, String userId, FacilitySdkFilterDTO filter) {
        return getListForSdk(tenantId, userId, filter);
    }

    @Override
    public DataStore<FacilityDTO> getPageForSdk(String tenantId, String userId, FacilitySdkFilterDTO filter) {
        return page(getListForSdk(tenantId, userId, filter), filter.getPage(), filter.getSize());
    }

    @Override
    public List<String> getIdListForSdk(String tenantId, String userId, FacilitySdkFilterDTO filter) {
        return getListForSdk(tenantId, userId, filter).stream().map(FacilityDTO::getId).collect(Collectors.toList());
    }

    @Override
    public DataStore<String> getIdPageForSdk(String tenantId, String userId, FacilitySdkFilterDTO filter) {
        return page(getIdListForSdk(tenantId, userId, filter), filter.getPage(), filter.getSize());
    }

    @Override
    public Map<String, String> mapNameById(String tenantId, FacilityMapSdkFilterDTO filter) {
        FacilitySearchDTO search = new FacilitySearchDTO();
        search.setIds(filter.getIds());
        search.setTypeCode(filter.getTypeCode());
        Map<String, String> names = new LinkedHashMap<>();
        getList(StrUtil.blankToDefault(tenantId, filter.getTenantId()), search).forEach(f -> names.put(f.getId(), f.getName()));
        return names;
    }

    @Override
    public List<FacilityTypeCountDTO> countByType(String tenantId, boolean containsDeleted, String typeCode) {
        StringBuilder sql = new StringBuilder("SELECT t.id AS type_id, t.code AS type_code, t.name AS type_name, COUNT(f.id) AS count"
                + " FROM stub_sdk_facility_type t LEFT JOIN stub_sdk_facility f ON f.type_code = t.code AND f.tenant_id = :tenantId");
        MapSqlParameterSource p = new MapSqlParameterSource("tenantId", tenantId);
        if (!containsDeleted) {
            sql.append(" AND f.deleted = 0");
        }
        if (StrUtil.isNotBlank(typeCode)) {
            sql.append(" WHERE t.code IN (:typeCodes)");
            p.addValue("typeCodes", StrUtil.split(typeCode, ',', true, true));
        }
        return jdbc.query(sql.append(" GROUP BY t.id, t.code, t.name ORDER BY t.code").toString(), p,
                new BeanPropertyRowMapper<>(FacilityTypeCountDTO.class));
    }

    @Override
    public List<FacilityDynamicCountDTO> facilityDynamicCount(String tenantId, FacilityDynamicSearchDTO search) {
        FacilitySearchDTO facilities = new FacilitySearchDTO();
        facilities.setTypeCode(search.getTypeCode());
        Map<Map<String, Object>, Integer> counts = new LinkedHashMap<>();
        for (FacilityDTO f : getList(tenantId, facilities)) {
            Map<String, Object> group = new LinkedHashMap<>();
            if (search.getGroupKeys() != null) {
                search.getGroupKeys().forEach(key -> group.put(key, f.getDataJson().get(key)));
            }
            counts.merge(group, 1, Integer::sum);
        }
        return counts.entrySet().stream().map(e -> {
            FacilityDynamicCountDTO dto = new FacilityDynamicCountDTO();
            dto.setGroups(new HashMap<>(e.getKey()));
            dto.setCount(e.getValue());
            return dto;
        }).collect(Collectors.toList());
    }

    @Override
    public FacilityTypeDTO getFacilityType(String tenantId, String id) {
        List<FacilityTypeDTO> types = jdbc.query("SELECT id, code, name FROM stub_sdk_facility_type WHERE id = :id",
                new MapSqlParameterSource("id", id), new BeanPropertyRowMapper<>(FacilityTypeDTO.class));
        return types.isEmpty() ? null : types.get(0);
    }

    @Override
    public Collection<FacilityTypeDTO> getFacilityTypeList(String tenantId, FacilityTypeSearchDTO search) {
        if (search != null && search.getIds() != null) {
            if (search.getIds().isEmpty()) {
                return new ArrayList<>();
            }
            return jdbc.query("SELECT id, code, name FROM stub_sdk_facility_type WHERE id IN (:ids) ORDER BY code",
                    new MapSqlParameterSource("ids", search.getIds()), new BeanPropertyRowMapper<>(FacilityTypeDTO.class));
        }
        return jdbc.query("SELECT id, code, name FROM stub_sdk_facility_type ORDER BY code", new BeanPropertyRowMapper<>(FacilityTypeDTO.class));
    }

    /** The store's facility types do not nest: a type stands for itself. */
    @Override
    public Set<String> getChildTypeIds(String tenantId, String typeId) {
        return new HashSet<>(jdbc.queryForList("SELECT id FROM stub_sdk_facility_type WHERE id = :id",
                new MapSqlParameterSource("id", typeId), String.class));
    }

    @Override
    public Collection<ParameterDTO> getParameterList(String tenantId, String typeCode, String parentId) {
        return jdbc.query("SELECT id, param_key, param_value, type_code FROM stub_sdk_parameter WHERE tenant_id = :tenantId"
                        + " AND type_code = :typeCode ORDER BY param_key", new MapSqlParameterSource("tenantId", tenantId)
                        .addValue("typeCode", typeCode), new BeanPropertyRowMapper<>(ParameterDTO.class));
    }

    @Override
    public List<AreaVO> listArea(String tenantId, AreaSearchDTO search) {
        StringBuilder sql = new StringBuilder("SELECT id, parent_id, name FROM stub_ums_division WHERE tenant_id = :tenantId");
        MapSqlParameterSource p = new MapSqlParameterSource("tenantId", tenantId);
        if (search != null && CollUtil.isNotEmpty(search.getIds())) {
            sql.append(" AND id IN (:ids)");
            p.addValue("ids", search.getIds());
        }
        if (search != null && StrUtil.isNotBlank(search.getParentId())) {
            sql.append(" AND parent_id = :parentId");
            p.addValue("parentId", search.getParentId());
        }
        return jdbc.query(sql.append(" ORDER BY level, id").toString(), p, new BeanPropertyRowMapper<>(AreaVO.class));
    }

    private static <T> DataStore<T> page(List<T> all, Integer page, Integer size) {
        if (size == null || size <= 0) {
            return new DataStore<>(all.size(), all);
        }
        int from = Math.max(page == null ? 0 : page, 0) * size;
        return new DataStore<>(all.size(), all.stream().skip(from).limit(size).collect(Collectors.toList()));
    }

    /** Whether the extend data satisfies one condition (=, !=, in, like, like in; eq/ne also accepted). */
    private static boolean matches(Map<String, Object> data, FacilityMapperDTO mapper) {
        Object actual = data.get(mapper.getKey());
        String text = actual == null ? null : actual.toString();
        Object expected = mapper.getValue();
        String operator = StrUtil.blankToDefault(mapper.getOperator(), "=").trim().toLowerCase();
        switch (operator) {
            case "in":
                Collection<?> values = expected instanceof Collection ? (Collection<?>) expected
                        : Arrays.asList(String.valueOf(expected).split(","));
                return text != null && values.stream().map(String::valueOf).anyMatch(text::equals);
            case "like":
                return text != null && expected != null && text.contains(expected.toString());
            case "like in":
                Collection<?> parts = expected instanceof Collection ? (Collection<?>) expected
                        : Arrays.asList(String.valueOf(expected).split(","));
                return text != null && parts.stream().map(String::valueOf).anyMatch(text::contains);
            case "!=":
            case "<>":
            case "ne":
                return !Objects.equals(text, expected == null ? null : expected.toString());
            default:
                return Objects.equals(text, expected == null ? null : expected.toString());
        }
    }

    @SuppressWarnings("unchecked")
    static FacilityDTO toFacility(ResultSet rs, int rowNum) throws SQLException {
        FacilityDTO dto = new FacilityDTO();
        dto.setId(rs.getString("id"));
        dto.setTenantId(rs.getString("tenant_id"));
        dto.setCode(rs.getString("code"));
        dto.setName(rs.getString("name"));
        dto.setTypeId(rs.getString("type_id"));
        dto.setTypeCode(rs.getString("type_code"));
        dto.setTypeName(rs.getString("type_name"));
        dto.setDivisionId(rs.getString("division_id"));
        dto.setManageUnitId(rs.getString("manage_unit_id"));
        dto.setAddress(rs.getString("address"));
        dto.setOrderIndex(rs.getInt("order_index"));
        dto.setDeleted(rs.getInt("deleted") != 0);
        if (rs.getString("lng_lats") != null) {
            GeometryInfoDTO geometry = new GeometryInfoDTO();
            geometry.setType(rs.getString("geo_type"));
            geometry.setLngLats(rs.getString("lng_lats"));
            geometry.setCoordType("wgs84");
            dto.setGeometryInfo(geometry);
        }
        String json = rs.getString("data_json");
        dto.setDataJson(StrUtil.isBlank(json) ? new HashMap<>() : JSON.parseObject(json, Map.class));
        return dto;
    }
}
