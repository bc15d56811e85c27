package com.valdanix.znfx;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/**
 * Z1, the analyses over monitoring data of a manhole: infiltration, rain/sewage misconnection and
 * siltation risk, each laid on an hourly calendar of the days asked for; and which monitors watch
 * which manhole.
 */
class MonitoringAnalysisTest extends ZnfxProgramTest {

    /**
     * START and END span from midnight of one day to 03:00 of the next, so the calendar covers two
     * whole days even though the window ends early on the second.
     */
    private static final String START = "2026-01-10 00:00:00";
    private static final String END = "2026-01-11 03:00:00";

    @Test
    void infiltrationGivesTheFlowOfTheLineLeavingTheManholeOnAnHourlyCalendar() {
        // Type 2 goes with the sewage manhole W3; the relation test below records W3 as type 2 and
        // the rain manhole Y2 as type 1.
        JSONObject result = (JSONObject) data(GIS + "/infiltration", body("type", 2, "pointCode", "W3", "startTime", START, "endTime", END));

        // two calendar days, 24 hours each, from midnight of the first
        JSONArray hours = result.getJSONArray("timeList");
        // The calendar is made of whole days, so it has 2 x 24 = 48 hours, not the 27 hours from
        // START to END.
        assertThat(hours).hasSize(48);
        assertThat(hours.getJSONObject(0).getString("time")).isEqualTo("2026-01-10 00:00:00");
        assertThat(hours.getJSONObject(47).getString("time")).isEqualTo("2026-01-11 23:00:00");
        // the flow monitor of line W3_W4, the line leaving W3, read over the asked window
        JSONArray flow = result.getJSONArray("waterFlow");
        assertThat(flow).isNotEmpty();
        // Plain string comparison is enough because "yyyy-MM-dd HH:mm:ss" is zero-padded, so text
        // order is time order; both ends are inclusive.
        assertThat(flow.stream().map(o -> ((JSONObject) o).getString("time")))
                .allMatch(t -> t.compareTo(START) >= 0 && t.compareTo(END) <= 0);
    }

    @Test
    void theHourlyCalendarRunsOverTheTurnOfTheYear() {
        // This window crosses from 2025 into 2026 and must still give two whole days of hours, the
        // last at 23:00 on the first of January.
        JSONObject request = body("type", 2, "pointCode", "W3", "startTime", "2025-12-31 00:00:00", "endTime", "2026-01-01 03:00:00");

        JSONArray hours = ((JSONObject) data(GIS + "/infiltration", request)).getJSONArray("timeList");
        assertThat(hours).hasSize(48);
        assertThat(hours.getJSONObject(47).getString("time")).isEqualTo("2026-01-01 23:00:00");
        assertThat(((JSONObject) data(GIS + "/riskPooling", request)).getJSONArray("timeList")).hasSize(48);
    }

    @Test
    void rainHybridJunctionAndRiskPoolingShareTheHourlyCalendar() {
        // A start equal to the end is a zero-length window, yet it still yields one whole day of
        // 24 hours.
        JSONObject request = body("type", 1, "pointCode", "Y2", "startTime", START, "endTime", START);

        JSONObject junction = (JSONObject) data(GIS + "/rainHybridJunction", request);
        assertThat(junction.getJSONArray("timeList")).hasSize(24);
        // the conductivity read at the rain manhole over that day
        assertThat(junction.getJSONArray("ddl")).isNotEmpty();
        assertThat(((JSONObject) data(GIS + "/riskPooling", request)).getJSONArray("timeList")).hasSize(24);
    }

    @Test
    void riskPoolingGivesTheFillRateOfAWatchedSewageManhole() {
        JSONObject result = (JSONObject) data(GIS + "/riskPooling", body("type", 2, "pointCode", "W2", "startTime", START, "endTime", END));

        // the level monitor at W2 against the line W2_W3 leaving it
        JSONArray full = result.getJSONArray("full");
        assertThat(full).isNotEmpty();
        // The fill rate is a percentage, so every value lies between 0 and 100 inclusive.
        assertThat(full.stream().map(o -> ((JSONObject) o).getDouble("value"))).allMatch(v -> v >= 0 && v <= 100);
    }

    @Test
    void manholeDeviceRelationsMarkWhatEachManholeIsWatchedBy() {
        JSONArray relations = (JSONArray) getData(GIS + "/getPointDeviceRelationList");

        // Collectors.toMap throws on a duplicate key, so this also checks that each manhole code
        // appears only once.
        Map<String, JSONObject> byCode = relations.stream().map(o -> (JSONObject) o)
                .collect(Collectors.toMap(o -> o.getString("code"), o -> o));
        // a level monitor at W2; a flow monitor on line W3_W4, recorded on its start point W3;
        // a conductivity monitor at the rain manhole Y2
        assertThat(byCode.get("W2").getBoolean("hasWaterLevel")).isTrue();
        assertThat(byCode.get("W3").getBoolean("hasWaterFlow")).isTrue();
        assertThat(byCode.get("W3").getInteger("type")).isEqualTo(2);
        assertThat(byCode.get("Y2").getBoolean("hasWaterQuality")).isTrue();
        assertThat(byCode.get("Y2").getInteger("type")).isEqualTo(1);
    }

    @Test
    void aMonitorOfAnUnknownManholeLeavesTheOtherRelations() {
        // a level and a conductivity monitor naming an unknown manhole, a flow monitor on a line from an unknown point
        jdbc.update("INSERT IGNORE INTO stub_jcss_line (id, tenant_id, facility_id, code, start_point, end_point, ds, start_z, end_z,"
                + " line_length, flow_direction, network_type) VALUES ('l-X1_W1', ?, 'f-X1_W1', 'X1_W1', 'X1', 'W1', 300, 7.5, 7.0, 50, 0, 2)", TENANT);
        jdbc.update("INSERT IGNORE INTO stub_sdk_facility (id, tenant_id, code, name, type_code, geo_type, data_json) VALUES"
                + " ('fac-x-level', ?, 'X01', 'Level', 'sewage_manhole_water_level', 'point', '{\"pointId\":\"fac-x\"}'),"
                + " ('fac-x-ddl', ?, 'X02', 'Conductivity', 'rainwater_manhole_ddl', 'point', '{\"pointId\":\"fac-x\"}'),"
                + " ('fac-x-flow', ?, 'X03', 'Flow', 'sewage_pipe_water_flow', 'point', '{\"lineId\":\"f-X1_W1\"}')", TENANT, TENANT, TENANT);
        try {
            JSONArray relations = (JSONArray) getData(GIS + "/getPointDeviceRelationList");

            // Monitors naming unknown points add no entry and remove none of the three known ones.
            assertThat(relations.stream().map(o -> ((JSONObject) o).getString("code"))).containsExactlyInAnyOrder("W2", "W3", "Y2");
        } finally {
            jdbc.update("DELETE FROM stub_sdk_facility WHERE id IN ('fac-x-level', 'fac-x-ddl', 'fac-x-flow')");
            jdbc.update("DELETE FROM stub_jcss_line WHERE id = 'l-X1_W1'");
        }
    }
}
