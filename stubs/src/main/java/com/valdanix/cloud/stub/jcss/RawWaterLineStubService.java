// Stand-in for the jcss service's raw-water lines (IRawWaterLineService) in-process, on stub_jcss_raw_water_line
// (db/jcss-raw-water.sql), read as the supply lines are.
package com.valdanix.cloud.stub.jcss;

import com.valdanix.cloud.zhsw.jcss.dto.query.basic.RawWaterLineQueryDTO;
import com.valdanix.cloud.zhsw.jcss.dto.response.basic.RawWaterLineDTO;
import com.valdanix.cloud.zhsw.jcss.dto.response.linehealth.LineHealthNewDTO;
import com.valdanix.cloud.zhsw.jcss.ui.api.IRawWaterLineService;

import java.util.List;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

@Service
public class RawWaterLineStubService implements IRawWaterLineService {

    static final String RAW_WATER_LINE = "stub_jcss_raw_water_line";

    /** CategoryBusinessTypeCodeEnum.YS */
    private static final int RAW_LINE = 4;

    private final JdbcTemplate jdbc;

    private final WaterSupplyLineStubService supplyLines;

    public RawWaterLineStubService(JdbcTemplate jdbc, WaterSupplyLineStubService supplyLines) {
        this.jdbc = jdbc;
        this.supplyLines = supplyLines;
    }

    @Override
    public List<RawWaterLineDTO> list(RawWaterLineQueryDTO query) {
        JcssNetworkStore.Where w = new JcssNetworkStore.Where().eq("tenant_id", query.getTenantId()).eq("division_id", query.getDivisionId());
        return jdbc.query("SELECT * FROM " + RAW_WATER_LINE + w.sql() + " ORDER BY code", (rs, i) -> {
            RawWaterLineDTO dto = new RawWaterLineDTO();
            dto.setId(rs.getString("id"));
            dto.setTenantId(rs.getString("tenant_id"));
            dto.setFacilityId(rs.getString("facility_id"));
            dto.setCode(rs.getString("code"));
            dto.setStartPoint(rs.getString("start_point"));
            dto.setEndPoint(rs.getString("end_point"));
            dto.setDs(JcssNetworkStore.dbl(rs, "ds"));
            dto.setLineLength(JcssNetworkStore.dbl(rs, "line_length"));
            dto.setFlowDirection(JcssNetworkStore.integer(rs, "flow_direction"));
            dto.setNetworkType(JcssNetworkStore.integer(rs, "network_type"));
            dto.setGeometryInfo(JcssNetworkStore.geometry("polyline", rs.getString("lng_lats")));
            return dto;
        }, w.args());
    }

    @Override
    public List<LineHealthNewDTO> getHealthNewParam(String tenantId, String lineCode) {
        return supplyLines.params(RAW_WATER_LINE, RAW_LINE, tenantId, lineCode);
    }
}
