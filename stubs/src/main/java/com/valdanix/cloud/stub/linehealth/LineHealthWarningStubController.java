// Stand-in for znfx's line-health warning handler that its client library (058, ILineHealthWarningService) calls and
// no handler of the parts serves: the warnings of stub_znfx_line_health_warning (db/linehealth-warning.sql) of the
// tenant in the tenantId header, optionally of one state (0 not cleared, 1 cleared), each with its line as facility.
package com.valdanix.cloud.stub.linehealth;

import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.znfx.dto.response.lineHealth.LineHealthWarningResDTO;

import java.util.ArrayList;
import java.util.List;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class LineHealthWarningStubController {

    private final JdbcTemplate jdbc;

    public LineHealthWarningStubController(JdbcTemplate jdbc) {
        this.jdbc = jdbc;
    }

    @PostMapping("/cloud/zhsw-znfx/api/lineHealthWarning/sdk/list")
    public RestResultDTO<List<LineHealthWarningResDTO>> list(@RequestHeader(value = "tenantId", required = false) String tenantId,
                                                             @RequestParam(value = "state", required = false) Integer state) {
        StringBuilder sql = new StringBuilder("SELECT id, tenant_id, line_id, line_code FROM stub_znfx_line_health_warning WHERE 1 = 1");
        List<Object> args = new ArrayList<>();
        if (tenantId != null) {
            sql.append(" AND tenant_id = ?");
            args.add(tenantId);
        }
        if (state != null) {
            sql.append(" AND state = ?");
            args.add(state);
        }
        sql.append(" ORDER BY warning_time DESC, id");
        return RestResultDTO.newSuccess(jdbc.query(sql.toString(), (rs, i) -> {
            FacilityDTO facility = new FacilityDTO();
            facility.setId(rs.getString("line_id"));
            facility.setTenantId(rs.getString("tenant_id"));
            facility.setCode(rs.getString("line_code"));
            facility.setTypeCode("line");
            LineHealthWarningResDTO warning = new LineHealthWarningResDTO();
            warning.setFacility(facility);
            return warning;
        }, args.toArray()));
    }
}
