// Stand-in for the flood-control screen (mcdp) server: facility staff bindings and rainstorm signals the mcdp clients call.
package com.valdanix.cloud.stub.mcdp;

import com.valdanix.cloud.vfs.data.dto.RestResultDto;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class McdpStubController {

    private static final String SIGNAL_COLUMNS = "SELECT s.id AS id, s.tenant_id AS tenantId, s.sign AS sign, n.name AS signName, "
            + "DATE_FORMAT(s.start_time, '%Y-%m-%d %H:%i:%s') AS startTime, DATE_FORMAT(s.end_time, '%Y-%m-%d %H:%i:%s') AS endTime, "
            + "s.is_end = 1 AS isEnd FROM stub_mcdp_signal_change s LEFT JOIN stub_mcdp_sign n ON n.sign = s.sign ";

    private final JdbcTemplate jdbc;

    public McdpStubController(JdbcTemplate jdbc) {
        this.jdbc = jdbc;
    }

    /**
     * Staff bound to facilities (table stub_mcdp_facility_staff_relation) of the tenant (body tenantId, else the header),
     * filtered by typeCode, facilityId, facilityIds and staffId when given.
     */
    @PostMapping("/cloud/zhsw-mcdp/api/facilityStaffRelation/sdk/list")
    public RestResultDto<List<Map<String, Object>>> facilityStaffRelationList(@RequestHeader(value = "tenantId", required = false) String headerTenantId,
                                                                              @RequestBody Map<String, Object> query) {
        String tenantId = query.get("tenantId") != null ? query.get("tenantId").toString() : headerTenantId;
        if (tenantId == null || tenantId.isEmpty()) {
            return RestResultDto.newFail("租户id不能为空");
        }
        StringBuilder sql = new StringBuilder("SELECT id AS id, tenant_id AS tenantId, facility_id AS facilityId, type_code AS typeCode, "
                + "sign AS sign, staff_id AS staffId, staff_name AS staffName FROM stub_mcdp_facility_staff_relation WHERE tenant_id = ?");
        List<Object> args = new ArrayList<>();
        args.add(tenantId);
        for (String field : new String[]{"typeCode", "facilityId", "staffId"}) {
            Object value = query.get(field);
            if (value != null && !value.toString().isEmpty()) {
                sql.append(" AND ").append(field.replaceAll("([A-Z])", "_$1").toLowerCase()).append(" = ?");
                args.add(value.toString());
            }
        }
        Object facilityIds = query.get("facilityIds");
        if (facilityIds instanceof Collection && !((Collection<?>) facilityIds).isEmpty()) {
            sql.append(" AND facility_id IN (")
                    .append(String.join(", ", Collections.nCopies(((Collection<?>) facilityIds).size(), "?"))).append(")");
            ((Collection<?>) facilityIds).forEach(facilityId -> args.add(String.valueOf(facilityId)));
        }
        sql.append(" ORDER BY facility_id, sign, staff_id");
        return RestResultDto.newSuccess(jdbc.queryForList(sql.toString(), args.toArray()));
    }

    /**
     * The tenant's signal in force: its latest signal change (table stub_mcdp_signal_change) that is not yet ended;
     * no data when none is in force.
     */
    @PostMapping("/cloud/zhsw-mcdp/api/flood/rainstormSignal/sdk/getSign")
    public RestResultDto<Map<String, Object>> getSign(@RequestHeader(value = "tenantId", required = false) String tenantId) {
        if (tenantId == null || tenantId.isEmpty()) {
            return RestResultDto.newFail("租户id不能为空");
        }
        List<Map<String, Object>> rows = jdbc.queryForList("SELECT s.id AS id, s.tenant_id AS tenantId, s.sign AS sign, n.name AS signName "
                + "FROM stub_mcdp_signal_change s LEFT JOIN stub_mcdp_sign n ON n.sign = s.sign "
                + "WHERE s.tenant_id = ? AND s.is_end = 0 ORDER BY s.start_time DESC, s.id LIMIT 1", tenantId);
        return RestResultDto.newSuccess(rows.isEmpty() ? null : rows.get(0));
    }

    /**
     * The tenant's latest signal change, of the ended ones (isEnd true) or of those in force (false); any when isEnd
     * is not given.
     */
    @GetMapping("/cloud/zhsw-mcdp/api/flood/signalChangeData/sdk/getLastData")
    public RestResultDto<Map<String, Object>> getLastData(@RequestHeader(value = "tenantId", required = false) String tenantId,
                                                          @RequestParam(required = false) Boolean isEnd) {
        if (tenantId == null || tenantId.isEmpty()) {
            return RestResultDto.newFail("租户id不能为空");
        }
        List<Map<String, Object>> rows = isEnd == null
                ? jdbc.queryForList(SIGNAL_COLUMNS + "WHERE s.tenant_id = ? ORDER BY s.start_time DESC, s.id LIMIT 1", tenantId)
                : jdbc.queryForList(SIGNAL_COLUMNS + "WHERE s.tenant_id = ? AND s.is_end = ? ORDER BY s.start_time DESC, s.id LIMIT 1",
                tenantId, isEnd ? 1 : 0);
        return RestResultDto.newSuccess(rows.isEmpty() ? null : rows.get(0));
    }
}
