/*
 * Binds a flow-meter device to a district through an in-and-out relation row and gives its factor
 * two hourly readings. It then runs the hourly job and checks the hourly rows and the stepped day
 * report. Only after that does it run the day job, which adds up the hourly rows just written. The
 * two jobs must run in this order, since the day total is built from the hours.
 */
package com.valdanix.psfw2;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * P11: the water superposition jobs. The hourly job sums each district's inflow meters' cumulative flow per
 * hour (factor readings of the SDK stand-in); the day job adds the hours of a day up. The day report sums the hours of each
 * step of the day, the last step up to midnight.
 */
class WaterSuperpositionJobsTest extends Psfw2TestBase {

    @Test
    void theHourJobSumsADistrictsInflowPerHourAndTheDayJobAddsTheHoursUp() throws InterruptedException {
        String district = unique("dist-sp-");
        String device = unique("dev-sp-");
        String factor = unique("fac-sp-");
        jdbc.update("INSERT INTO zhsw_water_in_and_out_relation (id, tenant_id, deleted, district_id, facility_id, facility_code, facility_name,"
                + " facility_sub_type, facility_sub_type_name, device_id, completed_quantity) VALUES (?, ?, 0, ?, 'fac-meter-1', 'M1', '进水表',"
                + " 'FlowMeter', '流量计', ?, 0)", unique("r-"), TENANT, district, device);
        jdbc.update("INSERT INTO stub_sdk_factor (id, tenant_id, facility_id, device_id, factor_code, monitor_item_code, aggregate)"
                + " VALUES (?, ?, 'fac-meter-1', ?, 'W_FLOW_TOTAL', 'w_flow_total', 'sum')", factor, TENANT, device);
        // Readings at 01:00 and 02:00 fall inside the 00:00 to 03:00 job window.
        jdbc.update("INSERT INTO stub_sdk_factor_value (factor_id, frequency, data_time, value) VALUES (?, 'hour', '2026-11-02 01:00:00', 12.5),"
                + " (?, 'hour', '2026-11-02 02:00:00', 7.5)", factor, factor);

        assertThat(runJob("waterSuperpositionAnalysis",
                "{\"startTime\":\"2026-11-02 00:00:00\",\"endTime\":\"2026-11-02 03:00:00\"}")).isEqualTo("200");
        // Only the two hours with readings are stored, none for 00 or 03.
        assertThat(awaitCount(2, "SELECT COUNT(*) FROM zhsw_water_superposition_analysis_district WHERE district_id = ?", district)).isEqualTo(2);
        List<Map<String, Object>> hours = jdbc.queryForList("SELECT DATE_FORMAT(record_date, '%H') AS h, district_water_in AS v"
                + " FROM zhsw_water_superposition_analysis_district WHERE district_id = ? ORDER BY record_date", district);
        assertThat(hours).extracting(r -> r.get("h") + "=" + r.get("v")).containsExactly("01=12.5", "02=7.5");
        // Six-hour steps from 00:00 split the day into four rows.
        JSONObject report = new JSONObject().fluentPut("queryType", "day").fluentPut("recordDates", List.of("2026-11-02")).fluentPut("startTime", "00:00")
                .fluentPut("interval", 6).fluentPut("districtId", district).fluentPut("fieldList", List.of("districtValue"));
        JSONArray steps = (JSONArray) ok(postAs("/api/waterSuperpositionAnalysis/dayListBase", report));
        // The first step sums 12.5 + 7.5 = 20.0; empty steps show 0.0, and the last step's label
        // ends at 00:00.
        assertThat(steps).extracting(r -> ((JSONObject) r).getString("row") + "=" + ((JSONObject) r).getString("2026-11-02_districtValue"))
                .containsExactly("00:00-06:00=20.0", "06:00-12:00=0.0", "12:00-18:00=0.0", "18:00-00:00=0.0");

        assertThat(runJob("waterSuperpositionAnalysisDay",
                "{\"startTime\":\"2026-11-02\",\"endTime\":\"2026-11-02\"}")).isEqualTo("200");
        assertThat(awaitCount(1, "SELECT COUNT(*) FROM zhsw_water_superposition_analysis_district_day WHERE district_id = ?", district)).isEqualTo(1);
        // The day total equals the two hours added: 20.0.
        assertThat(jdbc.queryForObject("SELECT district_water_in FROM zhsw_water_superposition_analysis_district_day WHERE district_id = ?",
                Double.class, district)).isEqualTo(20.0);
    }
}
