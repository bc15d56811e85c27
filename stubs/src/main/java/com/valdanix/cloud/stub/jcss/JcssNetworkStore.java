// Stand-in for the jcss service's store of the pipe networks: drainage points and lines, water-supply points and lines, pump stations (tables stub_jcss_*).
package com.valdanix.cloud.stub.jcss;

import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.GeometryInfoDTO;
import com.valdanix.cloud.zhsw.jcss.dto.query.basic.LineQueryDTO;
import com.valdanix.cloud.zhsw.jcss.dto.query.basic.PointQueryDTO;
import com.valdanix.cloud.zhsw.jcss.dto.query.basic.PumpStationQueryDTO;
import com.valdanix.cloud.zhsw.jcss.dto.response.basic.LineDTO;
import com.valdanix.zhsw.znfx.dto.response.PointDTO;
import com.valdanix.cloud.zhsw.jcss.dto.response.basic.PumpStationDTO;
import com.valdanix.cloud.zhsw.jcss.dto.response.basic.WaterSupplyLineDTO;
import com.valdanix.cloud.zhsw.jcss.dto.response.basic.WaterSupplyPointDTO;
import com.valdanix.cloud.zhsw.jcss.dto.response.gisanalysis.LineAnalysisDTO;
import com.valdanix.cloud.zhsw.jcss.dto.response.gisanalysis.PointAnalysisDTO;

import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

@Component
public class JcssNetworkStore {

    static final String LINE = "stub_jcss_line";
    static final String SUPPLY_LINE = "stub_jcss_supply_line";
    static final String POINT = "stub_jcss_point";
    static final String SUPPLY_POINT = "stub_jcss_supply_point";

    private final JdbcTemplate jdbc;

    public JcssNetworkStore(JdbcTemplate jdbc) {
        this.jdbc = jdbc;
    }

    /** A WHERE clause grown one condition at a time, with its arguments. */
    public static final class Where {
        private final StringBuilder sql = new StringBuilder(" WHERE 1 = 1");
        private final List<Object> args = new ArrayList<>();

        public Where eq(String column, Object value) {
            if (value != null && !"".equals(value)) {
                sql.append(" AND ").append(column).append(" = ?");
                args.add(value);
            }
            return this;
        }

        /** Only a non-null collection filters; an empty one matches nothing. */
        public Where in(String column, Collection<?> values) {
            if (values != null) {
                if (values.isEmpty()) {
                    sql.append(" AND 1 = 0");
                } else {
                    sql.append(" AND ").append(column).append(" IN (")
                            .append(String.join(", ", Collections.nCopies(values.size(), "?"))).append(")");
                    args.addAll(values);
                }
            }
            return this;
        }

        /** A null or empty collection does not filter. */
        public Where inIfAny(String column, Collection<?> values) {
            return values == null || values.isEmpty() ? this : in(column, values);
        }

        public String sql() {
            return sql.toString();
        }

        public Object[] args() {
            return args.toArray();
        }
    }

    // ---------- drainage lines ----------

    public List<LineDTO> lines(LineQueryDTO q) {
        Where w = new Where().eq("tenant_id", q.getTenantId()).eq("division_id", q.getDivisionId())
                .inIfAny("division_id", q.getChildDivisionIds()).inIfAny("district_id", q.getDistrictIds())
                .eq("network_type", q.getNetworkType()).inIfAny("network_type", q.getNetworkTypeList())
                .eq("code", q.getCode()).inIfAny("code", q.getCodes()).eq("flow_direction", q.getFlowDirection());
        return jdbc.query("SELECT * FROM " + LINE + w.sql() + " ORDER BY code", (rs, i) -> line(rs), w.args());
    }

    public List<LineDTO> linesByStartPoint(String tenantId, String startPoint) {
        if (startPoint == null) {
            return new ArrayList<>();
        }
        Where w = new Where().eq("tenant_id", tenantId).eq("start_point", startPoint);
        return jdbc.query("SELECT * FROM " + LINE + w.sql() + " ORDER BY code", (rs, i) -> line(rs), w.args());
    }

    /** The line (drainage table or supply table) of this code, or null. */
    public LineAnalysisDTO lineAnalysis(String table, String tenantId, String code) {
        List<LineAnalysisDTO> list = linesAnalysis(table, tenantId, code == null ? Collections.emptyList() : Collections.singletonList(code));
        return list.isEmpty() ? null : list.get(0);
    }

    /** The lines with these codes; no codes, no lines. */
    public List<LineAnalysisDTO> linesAnalysis(String table, String tenantId, Collection<String> codes) {
        Where w = new Where().eq("tenant_id", tenantId).in("code", codes == null ? Collections.emptyList() : codes);
        return jdbc.query("SELECT * FROM " + table + w.sql() + " ORDER BY code", (rs, i) -> lineAnalysis(rs), w.args());
    }

    /** The facility ids of the lines or points (table) with these codes. */
    public List<String> facilityIdsByCodes(String table, String tenantId, Collection<String> codes) {
        Where w = new Where().eq("tenant_id", tenantId).in("code", codes == null ? Collections.emptyList() : codes);
        return jdbc.queryForList("SELECT facility_id FROM " + table + w.sql() + " AND facility_id IS NOT NULL ORDER BY code", String.class, w.args());
    }

    // ---------- drainage points ----------

    public List<PointDTO> points(PointQueryDTO q) {
        Where w = new Where().eq("tenant_id", q.getTenantId()).inIfAny("facility_id", q.getFacilityIds())
                .inIfAny("category", q.getCategoryList());
        return jdbc.query("SELECT * FROM " + POINT + w.sql() + " ORDER BY code", (rs, i) -> point(rs), w.args());
    }

    public PointDTO pointBy(String column, Object value, String tenantId) {
        if (value == null) {
            return null;
        }
        Where w = new Where().eq("tenant_id", tenantId).eq(column, value);
        List<PointDTO> list = jdbc.query("SELECT * FROM " + POINT + w.sql() + " ORDER BY code", (rs, i) -> point(rs), w.args());
        return list.isEmpty() ? null : list.get(0);
    }

    /** The point (drainage table or supply table) of this code, or null. */
    public PointAnalysisDTO pointAnalysis(String table, String tenantId, String code) {
        if (code == null) {
            return null;
        }
        Where w = new Where().eq("tenant_id", tenantId).eq("code", code);
        List<PointAnalysisDTO> list = jdbc.query("SELECT id, code, ground_elevation, bottom_elevation FROM " + table + w.sql(), (rs, i) -> {
            PointAnalysisDTO dto = new PointAnalysisDTO();
            dto.setId(rs.getString("id"));
            dto.setCode(rs.getString("code"));
            dto.setGroundElevation(dbl(rs, "ground_elevation"));
            dto.setBottomElevation(dbl(rs, "bottom_elevation"));
            return dto;
        }, w.args());
        return list.isEmpty() ? null : list.get(0);
    }

    // ---------- water supply ----------

    public List<WaterSupplyLineDTO> supplyLines(String tenantId, String divisionId) {
        Where w = new Where().eq("tenant_id", tenantId).eq("division_id", divisionId);
        return jdbc.query("SELECT * FROM " + SUPPLY_LINE + w.sql() + " ORDER BY code", (rs, i) -> {
            WaterSupplyLineDTO dto = new WaterSupplyLineDTO();
            dto.setId(rs.getString("id"));
            dto.setTenantId(rs.getString("tenant_id"));
            dto.setFacilityId(rs.getString("facility_id"));
            dto.setCode(rs.getString("code"));
            dto.setStartPoint(rs.getString("start_point"));
            dto.setEndPoint(rs.getString("end_point"));
            dto.setDs(dbl(rs, "ds"));
            dto.setLineLength(dbl(rs, "line_length"));
            dto.setFlowDirection(integer(rs, "flow_direction"));
            dto.setNetworkType(integer(rs, "network_type"));
            dto.setGeometryInfo(geometry("polyline", rs.getString("lng_lats")));
            return dto;
        }, w.args());
    }

    public List<WaterSupplyPointDTO> supplyPoints(String tenantId) {
        Where w = new Where().eq("tenant_id", tenantId);
        return jdbc.query("SELECT * FROM " + SUPPLY_POINT + w.sql() + " ORDER BY code", (rs, i) -> {
            WaterSupplyPointDTO dto = new WaterSupplyPointDTO();
            dto.setId(rs.getString("id"));
            dto.setTenantId(rs.getString("tenant_id"));
            dto.setFacilityId(rs.getString("facility_id"));
            dto.setCode(rs.getString("code"));
            dto.setAppend(integer(rs, "append"));
            dto.setFeature(integer(rs, "feature"));
            dto.setGroundElevation(dbl(rs, "ground_elevation"));
            dto.setBottomElevation(dbl(rs, "bottom_elevation"));
            dto.setGeometryInfo(pointGeometry(rs));
            return dto;
        }, w.args());
    }

    // ---------- pump stations ----------

    /** Pump stations with, as their related facility, the point each stands on. */
    public List<PumpStationDTO> pumpStations(PumpStationQueryDTO q) {
        Where w = new Where().eq("s.tenant_id", q.getTenantId()).eq("s.small_type", q.getSmallType()).eq("s.big_type", q.getBigType());
        return jdbc.query("SELECT s.*, p.facility_id AS p_facility_id, p.code AS p_code FROM stub_jcss_pump_station s"
                + " LEFT JOIN " + POINT + " p ON p.id = s.point_id" + w.sql() + " ORDER BY s.id", (rs, i) -> {
            PumpStationDTO dto = new PumpStationDTO();
            dto.setId(rs.getString("id"));
            dto.setTenantId(rs.getString("tenant_id"));
            dto.setFacilityId(rs.getString("facility_id"));
            dto.setName(rs.getString("name"));
            dto.setBigType(integer(rs, "big_type"));
            dto.setSmallType(integer(rs, "small_type"));
            dto.setPointId(rs.getString("point_id"));
            if (rs.getString("p_code") != null) {
                FacilityDTO point = new FacilityDTO();
                point.setId(rs.getString("p_facility_id"));
                point.setCode(rs.getString("p_code"));
                point.setName(rs.getString("p_code"));
                point.setTypeCode("point");
                dto.setRelationFacilityInfo(point);
            }
            return dto;
        }, w.args());
    }

    // ---------- row mapping ----------

    private static LineDTO line(ResultSet rs) throws SQLException {
        LineDTO dto = new LineDTO();
        dto.setId(rs.getString("id"));
        dto.setTenantId(rs.getString("tenant_id"));
        dto.setFacilityId(rs.getString("facility_id"));
        dto.setCode(rs.getString("code"));
        dto.setStartPoint(rs.getString("start_point"));
        dto.setEndPoint(rs.getString("end_point"));
        dto.setDs(dbl(rs, "ds"));
        dto.setStartZ(dbl(rs, "start_z"));
        dto.setEndZ(dbl(rs, "end_z"));
        dto.setStartDeep(dbl(rs, "start_deep"));
        dto.setEndDeep(dbl(rs, "end_deep"));
        dto.setLineLength(dbl(rs, "line_length"));
        dto.setFlowDirection(integer(rs, "flow_direction"));
        dto.setNetworkType(integer(rs, "network_type"));
        dto.setLineTexture(integer(rs, "line_texture"));
        dto.setPressureType(integer(rs, "pressure_type"));
        dto.setLineAge(integer(rs, "line_age"));
        dto.setDivisionId(rs.getString("division_id"));
        dto.setDistrictId(rs.getString("district_id"));
        dto.setRoadId(rs.getString("road_id"));
        dto.setRoadName(rs.getString("road_name"));
        dto.setOrgId(rs.getString("org_id"));
        dto.setOrgName(rs.getString("org_name"));
        Date infoTime = rs.getDate("info_time");
        dto.setInfoTime(infoTime == null ? null : infoTime.toLocalDate());
        dto.setGeometryInfo(geometry("polyline", rs.getString("lng_lats")));
        return dto;
    }

    /** The analysis view of a row of either line table (the supply table has no elevations). */
    private static LineAnalysisDTO lineAnalysis(ResultSet rs) throws SQLException {
        LineAnalysisDTO dto = new LineAnalysisDTO();
        dto.setId(rs.getString("id"));
        dto.setCode(rs.getString("code"));
        dto.setStartPoint(rs.getString("start_point"));
        dto.setEndPoint(rs.getString("end_point"));
        dto.setDs(dbl(rs, "ds"));
        dto.setStartDeep(dbl(rs, "start_deep"));
        dto.setLineLength(dbl(rs, "line_length"));
        dto.setFlowDirection(integer(rs, "flow_direction"));
        dto.setLineTexture(integer(rs, "line_texture"));
        dto.setNetworkType(integer(rs, "network_type"));
        dto.setRoadId(rs.getString("road_id"));
        dto.setRoadName(rs.getString("road_name"));
        dto.setOrgId(rs.getString("org_id"));
        dto.setOrgName(rs.getString("org_name"));
        Date infoTime = rs.getDate("info_time");
        dto.setInfoTime(infoTime == null ? null : infoTime.toLocalDate());
        return dto;
    }

    private static PointDTO point(ResultSet rs) throws SQLException {
        PointDTO dto = new PointDTO();
        dto.setId(rs.getString("id"));
        dto.setTenantId(rs.getString("tenant_id"));
        dto.setFacilityId(rs.getString("facility_id"));
        dto.setCode(rs.getString("code"));
        dto.setCategory(integer(rs, "category"));
        dto.setAppendant(integer(rs, "appendant"));
        dto.setFeature(integer(rs, "feature"));
        dto.setGroundElevation(dbl(rs, "ground_elevation"));
        dto.setRelationFacilityId(rs.getString("relation_facility_id"));
        dto.setDistrictId(rs.getString("district_id"));
        dto.setRoadId(rs.getString("road_id"));
        dto.setRoadName(rs.getString("road_name"));
        dto.setGeometryInfo(pointGeometry(rs));
        return dto;
    }

    private static GeometryInfoDTO pointGeometry(ResultSet rs) throws SQLException {
        Double lng = dbl(rs, "lng");
        Double lat = dbl(rs, "lat");
        return lng == null || lat == null ? null : geometry("point", lng + "," + lat);
    }

    /** A WGS84 geometry of "lng,lat;lng,lat..." text. */
    public static GeometryInfoDTO geometry(String type, String lngLats) {
        if (lngLats == null) {
            return null;
        }
        GeometryInfoDTO geometry = new GeometryInfoDTO();
        geometry.setType(type);
        geometry.setLngLats(lngLats);
        geometry.setCoordType("wgs84");
        return geometry;
    }

    public static Double dbl(ResultSet rs, String column) throws SQLException {
        double v = rs.getDouble(column);
        return rs.wasNull() ? null : v;
    }

    public static Integer integer(ResultSet rs, String column) throws SQLException {
        int v = rs.getInt(column);
        return rs.wasNull() ? null : v;
    }
}
