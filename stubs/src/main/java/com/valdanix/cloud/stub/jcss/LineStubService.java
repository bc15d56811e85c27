// Stand-in for the jcss service's drainage lines: ILineService in-process, over the seeded network (JcssNetworkStore);
// the health parameters of a line join its end points (facility ids, bottom elevations).
package com.valdanix.cloud.stub.jcss;

import com.valdanix.cloud.zhsw.jcss.dto.query.basic.LineQueryDTO;
import com.valdanix.cloud.zhsw.jcss.dto.response.basic.LineDTO;
import com.valdanix.cloud.zhsw.jcss.dto.response.basic.LineDistrictLengthDTO;
import com.valdanix.cloud.zhsw.jcss.dto.response.linehealth.LineHealthNewDTO;
import com.valdanix.cloud.zhsw.jcss.dto.response.page.LinePageDTO;
import com.valdanix.cloud.zhsw.jcss.ui.api.ILineService;

import java.util.List;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

@Service
public class LineStubService implements ILineService {

    /** CategoryBusinessTypeCodeEnum.PS */
    private static final int SEWAGE_LINE = 1;

    private final JcssNetworkStore store;

    private final JdbcTemplate jdbc;

    public LineStubService(JcssNetworkStore store, JdbcTemplate jdbc) {
        this.store = store;
        this.jdbc = jdbc;
    }

    @Override
    public List<LineDTO> sdkList(LineQueryDTO query) {
        return store.lines(query);
    }

    @Override
    public List<String> getTenantIdList() {
        return jdbc.queryForList("SELECT DISTINCT tenant_id FROM " + JcssNetworkStore.LINE + " ORDER BY tenant_id", String.class);
    }

    @Override
    public List<LineDTO> lineAnalyzeList(LineQueryDTO query) {
        return store.lines(query);
    }

    @Override
    public List<LineHealthNewDTO> getHealthNewParam(String tenantId, String lineCode) {
        JcssNetworkStore.Where w = new JcssNetworkStore.Where().eq("l.tenant_id", tenantId).eq("l.code", lineCode);
        return jdbc.query("SELECT l.*, sp.facility_id AS start_facility_id, ep.facility_id AS end_facility_id,"
                + " sp.bottom_elevation AS start_bottom, ep.bottom_elevation AS end_bottom FROM " + JcssNetworkStore.LINE + " l"
                + " LEFT JOIN " + JcssNetworkStore.POINT + " sp ON sp.tenant_id = l.tenant_id AND sp.code = l.start_point"
                + " LEFT JOIN " + JcssNetworkStore.POINT + " ep ON ep.tenant_id = l.tenant_id AND ep.code = l.end_point"
                + w.sql() + " ORDER BY l.code", (rs, i) -> {
                    LineHealthNewDTO dto = new LineHealthNewDTO();
                    dto.setId(rs.getString("id"));
                    dto.setTenantId(rs.getString("tenant_id"));
                    dto.setCode(rs.getString("code"));
                    dto.setFacilityId(rs.getString("facility_id"));
                    dto.setLineType(SEWAGE_LINE);
                    dto.setNetworkType(JcssNetworkStore.integer(rs, "network_type"));
                    dto.setDivisionId(rs.getString("division_id"));
                    dto.setDistrictId(rs.getString("district_id"));
                    dto.setRoadId(rs.getString("road_id"));
                    dto.setRoadName(rs.getString("road_name"));
                    dto.setLineAge(JcssNetworkStore.integer(rs, "line_age"));
                    dto.setStartDeep(JcssNetworkStore.dbl(rs, "start_deep"));
                    dto.setEndDeep(JcssNetworkStore.dbl(rs, "end_deep"));
                    dto.setLineTexture(JcssNetworkStore.integer(rs, "line_texture"));
                    dto.setDs(JcssNetworkStore.dbl(rs, "ds"));
                    dto.setSoilCover(soilCover(dto.getStartDeep(), dto.getEndDeep(), dto.getDs()));
                    dto.setStartFacilityId(rs.getString("start_facility_id"));
                    dto.setEndFacilityId(rs.getString("end_facility_id"));
                    dto.setStartZ(JcssNetworkStore.dbl(rs, "start_z"));
                    dto.setEndZ(JcssNetworkStore.dbl(rs, "end_z"));
                    dto.setStartBottomElevation(JcssNetworkStore.dbl(rs, "start_bottom"));
                    dto.setEndBottomElevation(JcssNetworkStore.dbl(rs, "end_bottom"));
                    return dto;
                }, w.args());
    }

    @Override
    public List<LineDTO> getBasicList(LineQueryDTO query) {
        return store.lines(query);
    }

    @Override
    public LineDTO getByCode(String tenantId, String code) {
        LineQueryDTO query = new LineQueryDTO();
        query.setTenantId(tenantId);
        query.setCode(code);
        List<LineDTO> lines = code == null ? List.of() : store.lines(query);
        return lines.isEmpty() ? null : lines.get(0);
    }

    @Override
    public List<LineDistrictLengthDTO> listDistrictLineLength(LineQueryDTO query) {
        JcssNetworkStore.Where w = new JcssNetworkStore.Where().eq("tenant_id", query.getTenantId())
                .inIfAny("district_id", query.getDistrictIds()).eq("network_type", query.getNetworkType());
        return jdbc.query("SELECT district_id, SUM(line_length) AS total_length FROM " + JcssNetworkStore.LINE + w.sql()
                + " AND district_id IS NOT NULL GROUP BY district_id ORDER BY district_id", (rs, i) -> {
                    LineDistrictLengthDTO dto = new LineDistrictLengthDTO();
                    dto.setDistrictId(rs.getString("district_id"));
                    dto.setTotalLength(JcssNetworkStore.dbl(rs, "total_length"));
                    return dto;
                }, w.args());
    }

    @Override
    public LinePageDTO<LineDTO> pageLine(LineQueryDTO query) {
        List<LineDTO> lines = store.lines(query);
        int size = query.getSize() == null ? 10 : query.getSize();
        int from = Math.min(lines.size(), Math.max(0, (query.getCurrent() == null ? 1 : query.getCurrent()) - 1) * size);
        LinePageDTO<LineDTO> page = new LinePageDTO<>();
        page.setRows(lines.subList(from, Math.min(lines.size(), from + size)));
        page.setTotal((long) lines.size());
        return page;
    }

    /** the earth above the pipe's crown (m): the mean burial depth less the diameter (mm) */
    static Double soilCover(Double startDeep, Double endDeep, Double ds) {
        if (startDeep == null || endDeep == null || ds == null) {
            return null;
        }
        return Math.round(((startDeep + endDeep) / 2 - ds / 1000) * 100) / 100.0;
    }
}
