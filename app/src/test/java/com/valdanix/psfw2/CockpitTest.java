/*
 * Checks two cockpit endpoints against rows written straight into the SDK tables.
 * queryPumpStationRun sums a station's flow factors per hour of today. facilityTypeStatistics
 * counts, per facility type, the facilities whose districtId contains one of the chosen districts.
 */
package com.valdanix.psfw2;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.Collections;

import org.junit.jupiter.api.Test;

/**
 * P9 drainage cockpit: a pump station's flow today summed per hour, and the facilities of the chosen districts counted
 * per facility type.
 */
class CockpitTest extends Psfw2TestBase {

    @Test
    void pumpFlowIsSummedPerHourOfTodayAndFacilitiesCountedInTheDistricts() {
        String station = unique("f-ps-");
        // Two flow factors of one station each get a value at today's 00:00, so hour 0 sums 1.5 +
        // 2.25 = 3.75. All 24 hours are listed, and hours without data read 0.
        for (double value : new double[] {1.5, 2.25}) {
            String factor = unique("fa-");
            jdbc.update("INSERT INTO stub_sdk_factor (id, tenant_id, facility_id, factor_code, monitor_item_code, unit)"
                    + " VALUES (?, ?, ?, 'FLOW', 'w_flow_now', 'm3/h')", factor, TENANT, station);
            jdbc.update("INSERT INTO stub_sdk_factor_value (factor_id, frequency, data_time, value) VALUES (?, 'hour', ?, ?)",
                    factor, LocalDate.now() + " 00:00:00", value);
        }
        JSONArray hours = getAs("/api/cockpit/queryPumpStationRun?facilityId={f}", station).getJSONArray("data");
        assertThat(hours).hasSize(24);
        assertThat(hours.getJSONObject(0).getString("value")).isEqualTo("3.75");
        assertThat(hours.getJSONObject(0).getString("unit")).isEqualTo("m3/h");
        assertThat(hours.getJSONObject(1).getString("value")).isEqualTo("0");

        String district = unique("d-");
        // The first facility's districtId is the district itself, and the second lists it after
        // another id. The third names another district. Only the first two count, so the first
        // type reads 2 and every other type reads 0.
        jdbc.update("INSERT INTO stub_sdk_facility (id, tenant_id, code, name, type_code, data_json) VALUES"
                + " (?, ?, ?, 'a', 'pump_station', ?), (?, ?, ?, 'b', 'pump_station', ?), (?, ?, ?, 'c', 'pump_station', '{\"districtId\":\"elsewhere\"}')",
                unique("f-"), TENANT, unique("c-"), "{\"districtId\":\"" + district + "\"}",
                unique("f-"), TENANT, unique("c-"), "{\"districtId\":\"x," + district + "\"}",
                unique("f-"), TENANT, unique("c-"));
        JSONArray types = postAs("/api/cockpit/facilityTypeStatistics", Collections.singletonList(district)).getJSONArray("data");
        assertThat(((JSONObject) types.get(0)).getString("value")).isEqualTo("2");
        assertThat(types).extracting(t -> ((JSONObject) t).getString("value")).containsOnly("2", "0");
    }
}
