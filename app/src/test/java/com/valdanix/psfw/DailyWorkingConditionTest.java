/*
 * Seeds a fixed tenant with a three-point pressure network, a valve facility on its middle point
 * and a second valve with no facility. It then checks the working-condition figures, the
 * per-district totals and the paged valve query over HTTP. Valve states enter through the
 * real-time save handler, and one test flips a state directly in the table to watch the figures
 * move. Lengths are stored in metres and reported in kilometres. Because the tenant id is fixed,
 * each test starts by deleting that tenant's points, lines, facilities and valve states.
 */
package com.valdanix.psfw;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.function.Function;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;

/**
 * P7 working-condition simulation, on a tenant of its own: a valve (a facility of the device platform whose pointId names a
 * pipe-network point) closes the pressure pipes downstream of it; the pipes upstream of it count for its district only. The valve
 * query pages the tenant's valves by state, code or name and the days they were operated on.
 */
class DailyWorkingConditionTest extends PsfwTestBase {

    /**
     * The fixed tenant shared by every test here; the before-each cleanup keeps repeated runs from
     * piling up rows.
     */
    private static final String SIM = "t-psfw-sim";

    private static final String WCS = PSFW + "/api/dailyWorkingCondition";

    @BeforeEach
    void network() {
        // Clears the tenant's rows before reseeding, so each test sees exactly three points, two
        // lines and two valves.
        for (String table : new String[] {"stub_jcss_point", "stub_jcss_line", "stub_sdk_facility", "zhsw_drainage_value_real_time_dynamic"}) {
            jdbc.update("DELETE FROM " + table + " WHERE tenant_id = ?", SIM);
        }
        jdbc.update("INSERT INTO stub_jcss_point (id, tenant_id, facility_id, code, category) VALUES"
                + " ('sim-p1', ?, 'sim-fp1', 'SIM1', 2), ('sim-p2', ?, 'sim-fp2', 'SIM2', 2), ('sim-p0', ?, 'sim-fp0', 'SIM0', 2)", SIM, SIM, SIM);
        // SIM0 -> SIM1 (upstream of the valve, 700 m), SIM1 -> SIM2 (downstream, 1500 m), both pressure pipes (27)
        jdbc.update("INSERT INTO stub_jcss_line (id, tenant_id, code, start_point, end_point, line_length, flow_direction, pressure_type) VALUES"
                + " ('sim-l01', ?, 'SIM0_SIM1', 'SIM0', 'SIM1', 700, 0, 27), ('sim-l12', ?, 'SIM1_SIM2', 'SIM1', 'SIM2', 1500, 0, 27)", SIM, SIM);
        // pointId sim-fp1 is the facility of point SIM1, which puts the valve between the two
        // lines. The district fields give the one district that the per-area query reports.
        jdbc.update("INSERT INTO stub_sdk_facility (id, tenant_id, code, name, type_code, data_json) VALUES (?, ?, 'FV-SIM', '排放阀', 'DrainageValve', ?)",
                "sim-fv", SIM, "{\"pointId\":\"sim-fp1\",\"districtId\":\"sim-d\",\"districtName\":\"模拟片区\",\"ds\":\"300\",\"texture\":\"PE\"}");
        valve("sim-fv", "FV-SIM", "close");
        // a valve kept by hand, with no facility and so no pipes
        valve("sim-manual", "FV-MANUAL", "open");
    }

    /**
     * Saves a valve state through the handler and fails the test unless the answer's result is 0.
     * A closed valve is saved with aperture 0 and any other state with 100.
     */
    private void valve(String facilityId, String code, String state) {
        JSONObject valve = new JSONObject();
        valve.put("drainageValveId", facilityId);
        valve.put("code", code);
        valve.put("name", code);
        valve.put("switchStateKey", state);
        valve.put("runningStateKey", "normal");
        valve.put("currentAperture", "close".equals(state) ? 0 : 100);
        HttpHeaders headers = new HttpHeaders();
        headers.set("tenantId", SIM);
        headers.setContentType(MediaType.APPLICATION_JSON);
        JSONObject answer = JSON.parseObject(rest.postForObject(PSFW + "/api/cctv/drainageValve/realTimeDynamic/save",
                new HttpEntity<>(valve.toJSONString(), headers), String.class));
        assertThat(answer.getInteger("result")).isZero();
    }

    @Test
    void aClosedValveStopsItsDownstreamPressurePipes() {
        // With the valve closed, only the 1500 m line downstream of SIM1 counts, giving 1.5 not
        // circulating. The 700 m upstream line appears in neither figure.
        JSONObject closed = get(WCS + "/runConditionAis?tenantId={t}", SIM).getJSONObject("data");
        assertThat(closed.getDouble("notCirculate")).isEqualTo(1.5);
        assertThat(closed.getDouble("circulate")).isEqualTo(0.0);

        // Opening the valve moves the same 1.5 over to circulating.
        jdbc.update("UPDATE zhsw_drainage_value_real_time_dynamic SET switch_state_key = 'open' WHERE tenant_id = ? AND drainage_valve_id = 'sim-fv'", SIM);
        JSONObject open = get(WCS + "/runConditionAis?tenantId={t}", SIM).getJSONObject("data");
        assertThat(open.getDouble("circulate")).isEqualTo(1.5);
        assertThat(open.getDouble("notCirculate")).isEqualTo(0.0);
    }

    @Test
    void aPressurePipeFromTheValveWithNoEndPointStillCounts() {
        // A line that starts at SIM1 with no end point still counts as downstream: 1500 m + 500 m
        // gives 2.0.
        jdbc.update("INSERT INTO stub_jcss_line (id, tenant_id, code, start_point, line_length, flow_direction, pressure_type)"
                + " VALUES ('sim-l1x', ?, 'SIM1_X', 'SIM1', 500, 0, 27)", SIM);
        assertThat(get(WCS + "/runConditionAis?tenantId={t}", SIM).getJSONObject("data").getDouble("notCirculate")).isEqualTo(2.0);
    }

    @Test
    void aDistrictCountsEveryPipeOfItsClosedValves() {
        // Only the facility valve carries a district, so the manual valve forms no area. The
        // district's length covers both lines, 700 m + 1500 m = 2.2, and with its one valve closed
        // all of it is not circulating.
        JSONArray areas = get(WCS + "/conditionByArea?tenantId={t}", SIM).getJSONArray("data");
        assertThat(areas).hasSize(1);
        JSONObject area = areas.getJSONObject(0);
        assertThat(area.getString("districtName")).isEqualTo("模拟片区");
        assertThat(area.getInteger("count")).isEqualTo(1);
        assertThat(area.getInteger("closeNum")).isEqualTo(1);
        assertThat(area.getDouble("lineLength")).isEqualTo(2.2);
        assertThat(area.getDouble("notCirculate")).isEqualTo(2.2);
    }

    @Test
    void theValveQueryPagesTheValvesByStateNameAndOperationDay() {
        // Copies the manual valve's state row into one operation record, so only FV-MANUAL has an
        // operation day.
        jdbc.update("INSERT INTO zhsw_drainage_value_operation_record (id, tenant_id, deleted, drainage_valve_real_time_dynamic_id, drainage_valve_id,"
                + " drainage_valve_code, drainage_valve_name, operation_time) SELECT ?, tenant_id, 0, id, drainage_valve_id, code, name, '2026-12-01 09:00:00'"
                + " FROM zhsw_drainage_value_real_time_dynamic WHERE tenant_id = ? AND code = 'FV-MANUAL'", unique("op-"), SIM);
        HttpHeaders headers = new HttpHeaders();
        headers.set("tenantId", SIM);
        headers.setContentType(MediaType.APPLICATION_JSON);
        Function<String, JSONObject> query = body -> JSON.parseObject(rest.postForObject(WCS + "/drainageValveQuery?tenantId=" + SIM,
                new HttpEntity<>(body, headers), String.class)).getJSONObject("data");

        // An empty filter returns both valves, FV-MANUAL before FV-SIM. The close filter keeps
        // only FV-SIM. A code match plus the record's own day gives a total of one, and a start
        // day after the record gives none.
        assertThat(query.apply("{}").getJSONArray("rows")).extracting(r -> ((JSONObject) r).getString("code")).containsExactly("FV-MANUAL", "FV-SIM");
        assertThat(query.apply("{\"switchStateKeyList\":[\"close\"]}").getJSONArray("rows")).singleElement()
                .satisfies(r -> assertThat((JSONObject) r).containsEntry("code", "FV-SIM").containsEntry("switchStateValue", "全关"));
        assertThat(query.apply("{\"codeNameLike\":\"MANUAL\",\"operationStartDate\":\"2026-12-01\",\"operationEndDate\":\"2026-12-01\"}").getIntValue("total")).isEqualTo(1);
        assertThat(query.apply("{\"operationStartDate\":\"2026-12-02\"}").getIntValue("total")).isZero();
    }
}
