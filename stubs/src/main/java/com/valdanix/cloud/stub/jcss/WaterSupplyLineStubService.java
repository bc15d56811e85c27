// Stand-in for the jcss service's water-supply lines (IWaterSupplyLineService) in-process: the supply lines of the
// seeded network (stub_jcss_supply_line) with the attributes the health scoring reads; the raw-water lines
// (RawWaterLineStubService) are read the same way from stub_jcss_raw_water_line (db/jcss-raw-water.sql).
package com.valdanix.cloud.stub.jcss;

import com.valdanix.cloud.zhsw.jcss.dto.query.basic.WaterSupplyLineQueryDTO;
import com.valdanix.cloud.zhsw.jcss.dto.response.basic.WaterSupplyLineDTO;
import com.valdanix.cloud.zhsw.jcss.dto.response.linehealth.LineHealthNewDTO;
import com.valdanix.cloud.zhsw.jcss.ui.api.IWaterSupplyLineService;

import java.sql.Date;
import java.time.LocalDate;
import java.util.List;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

@Service
public class WaterSupplyLineStubService implements IWaterSupplyLineService {

    /** CategoryBusinessTypeCodeEnum.GS */
    private static final int SUPPLY_LINE = 2;

    private final JcssNetworkStore store;

    private final JdbcTemplate jdbc;

    public WaterSupplyLineStubService(JcssNetworkStore store, JdbcTemplate jdbc) {
        this.store = store;
        this.jdbc = jdbc;
    }

    @Override
    public List<WaterSupplyLineDTO> getList(WaterSupplyLineQueryDTO query) {
        return store.supplyLines(query.getTenantId(), query.getDivisionId());
    }

    /** the supply lines and their health parameters */
    @Override
    public List<LineHealthNewDTO> getHealthNewParam(String tenantId, String lineCode) {
        return params(JcssNetworkStore.SUPPLY_LINE, SUPPLY_LINE, tenantId, lineCode);
    }

    List<LineHealthNewDTO> params(String table, int lineType, String tenantId, String lineCode) {
        JcssNetworkStore.Where w = new JcssNetworkStore.Where().eq("tenant_id", tenantId).eq("code", lineCode);
        int year = LocalDate.now().getYear();
        return jdbc.query("SELECT * FROM " + table + w.sql() + " ORDER BY code", (rs, i) -> {
            LineHealthNewDTO dto = new LineHealthNewDTO();
            dto.setId(rs.getString("id"));
            dto.setTenantId(rs.getString("tenant_id"));
            dto.setCode(rs.getString("code"));
            dto.setFacilityId(rs.getString("facility_id"));
            dto.setLineType(lineType);
            dto.setNetworkType(JcssNetworkStore.integer(rs, "network_type"));
            dto.setDivisionId(rs.getString("division_id"));
            dto.setRoadId(rs.getString("road_id"));
            dto.setRoadName(rs.getString("road_name"));
            Date infoTime = rs.getDate("info_time");
            dto.setLineAge(infoTime == null ? null : year - infoTime.toLocalDate().getYear());
            dto.setStartDeep(JcssNetworkStore.dbl(rs, "start_deep"));
            dto.setLineTexture(JcssNetworkStore.integer(rs, "line_texture"));
            dto.setDs(JcssNetworkStore.dbl(rs, "ds"));
            return dto;
        }, w.args());
    }
}
