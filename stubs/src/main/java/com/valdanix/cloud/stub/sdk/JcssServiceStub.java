// Stand-in for the facility SDK client (IJcssService): facilities of a tenant on table stub_sdk_facility (db/sdk.sql).
package com.valdanix.cloud.stub.sdk;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityMapperDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilitySearchDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.GeometryInfoDTO;
import com.valdanix.cloud.sdk.api.service.IJcssService;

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
