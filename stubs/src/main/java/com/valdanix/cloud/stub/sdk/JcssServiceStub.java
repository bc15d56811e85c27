// Stand-in for the facility SDK client (IJcssService): facilities of a tenant on table stub_sdk_facility (db/sdk.sql).
package com.valdanix.cloud.stub.sdk;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.IdUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityMapperDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilitySaveOrUpdateDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilitySearchDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilitySimpleDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilitySimpleSearchDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityTypeDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.GeometryInfoDTO;
import com.valdanix.cloud.sdk.api.service.IJcssService;
import com.valdanix.cloud.vfs.common.exception.VortexException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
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
        if (search.getIds() != null) {
            if (search.getIds().isEmpty()) {
                return new ArrayList<>();
            }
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

    /** Whether the extend data satisfies one condition (=, !=, in, like; eq/ne also accepted). */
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
