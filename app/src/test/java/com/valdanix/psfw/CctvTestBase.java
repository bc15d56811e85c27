/*
 * Gives CCTV tests a new tenant per test instance, plus helpers that call psfw's handlers as that
 * tenant and insert its rows directly by JDBC. Seeding goes in order: a report, then defects that
 * point at the report's id, then detail rows that point at the defect's id. Each helper returns
 * the generated id that the next one needs. Line rows stand apart and take their id from the
 * tenant plus the code.
 */
package com.valdanix.psfw;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;

/** CCTV reports of a tenant of its own: jcss lines, defects (zhsw_cctv_flaw) and their detail rows (zhsw_cctv_flaw_thin). */
abstract class CctvTestBase extends PsfwTestBase {

    /**
     * A new value per test instance, so rows seeded by one test never show up in another test's
     * queries.
     */
    protected final String tenant = unique("t-cctv-");

    /**
     * Same as callAs, using this instance's tenant.
     */
    protected JSONObject call(HttpMethod method, String path, Object body) {
        return callAs(tenant, method, path, body);
    }

    /**
     * Every request carries the given tenant and the u-admin user as headers. A null body is sent
     * as no body rather than as the JSON text null, and the response text is parsed as one JSON
     * object.
     */
    protected JSONObject callAs(String tenantId, HttpMethod method, String path, Object body) {
        HttpHeaders headers = new HttpHeaders();
        headers.set("tenantId", tenantId);
        headers.set("userId", "u-admin");
        headers.setContentType(MediaType.APPLICATION_JSON);
        HttpEntity<String> entity = new HttpEntity<>(body == null ? null : JSON.toJSONString(body), headers);
        return JSON.parseObject(rest.exchange(PSFW + path, method, entity, String.class).getBody());
    }

    /**
     * The other columns are derived from code: for code L1 the facility is f-L1 and the road name
     * is 路 followed by L1.
     */
    protected void line(String code, int networkType, String divisionId) {
        jdbc.update("INSERT INTO stub_jcss_line (id, tenant_id, facility_id, code, network_type, division_id, road_name) VALUES (?, ?, ?, ?, ?, ?, ?)",
                tenant + code, tenant, "f-" + code, code, networkType, divisionId, "路" + code);
    }

    /** A report (zhsw_cctv_monitor_info). */
    protected String info(String reportName) {
        String id = unique("info");
        jdbc.update("INSERT INTO zhsw_cctv_monitor_info (id, tenant_id, deleted, create_time, report_name, monitor_time) VALUES (?, ?, 0, now(), ?, '2026-11-03')",
                id, tenant, reportName);
        return id;
    }

    /** A defect between two wells of a report, on the line start_end. */
    protected String flaw(String infoId, String startWell, String endWell, int netType, String monitorDay) {
        // For wells W1 and W2 the line code is W1_W2 and the CCTV line code is W1-W2. Every defect
        // gets a monitored length of 40.
        String id = unique("flaw");
        jdbc.update("INSERT INTO zhsw_cctv_flaw (id, tenant_id, deleted, create_time, info_id, start_well_code, end_well_code, line_code,"
                        + " cctv_line_code, net_type, monitor_time, line_monitor_length) VALUES (?, ?, 0, now(), ?, ?, ?, ?, ?, ?, ?, '40')",
                id, tenant, infoId, startWell, endWell, startWell + "_" + endWell, startWell + "-" + endWell, netType, monitorDay);
        return id;
    }

    /** A detail row of the defect: its defect name ((PL)破裂) and level (3级); code is the name's constant (PL). */
    protected String thin(String flawId, String lineCode, String thinCode, String level, String monitorDay) {
        // thinCode needs at least three characters, since substring(1, 3) throws on a shorter one.
        // The distance is always 2.5.
        String id = unique("thin");
        jdbc.update("INSERT INTO zhsw_cctv_flaw_thin (id, tenant_id, deleted, create_time, flaw_id, code, thin_code, thin_level,"
                        + " thin_distance, line_code, monitor_time) VALUES (?, ?, 0, now(), ?, ?, ?, ?, '2.5', ?, ?)",
                id, tenant, flawId, thinCode.substring(1, 3), thinCode, level, lineCode, monitorDay);
        return id;
    }
}
