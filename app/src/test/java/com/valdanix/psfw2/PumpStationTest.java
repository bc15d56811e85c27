/*
 * Sets up one pump station with one pump device, three alarms and an hourly inflow reading through
 * JDBC, then reads four pumpStation endpoints. runState and warnDataList take the range as epoch
 * milliseconds built by millis. pumpStationWarnRank takes the range as text, and realFlow takes no
 * range.
 */
package com.valdanix.psfw2;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

import org.junit.jupiter.api.Test;

/**
 * P9: the pump-station dashboard on the device platform stand-in's store: the station's alarms (counted, handled,
 * per day), the alarm ranking of pump stations and the stations' realtime inflow.
 */
class PumpStationTest extends Psfw2TestBase {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    @Test
    void aStationsAlarmsAreCountedHandledPerDayAndRankedAndItsFlowIsRead() {
        String station = unique("ps-");
        String name = unique("泵站");
        String device = unique("dev-ps-");
        jdbc.update("INSERT INTO stub_sdk_facility (id, tenant_id, code, name, type_code) VALUES (?, ?, ?, ?, 'pump_station')",
                station, TENANT, station, name);
        jdbc.update("INSERT INTO stub_sdk_device (id, tenant_id, code, name, device_type_id, facility_id) VALUES (?, ?, ?, '1号泵', 'WATER_PUMP', ?)",
                device, TENANT, device, station);
        // One OVER alarm and two ING alarms: two on March 1 and one on March 3. The range
        // therefore holds 3 alarms, of which 1 is handled.
        jdbc.update("INSERT INTO stub_sdk_alarm (id, tenant_id, device_id, alarm_status, alarm_start_time) VALUES"
                + " (?, ?, ?, 'OVER', '2026-03-01 08:00:00'), (?, ?, ?, 'ING', '2026-03-01 09:00:00'), (?, ?, ?, 'ING', '2026-03-03 10:00:00')",
                unique("al-"), TENANT, device, unique("al-"), TENANT, device, unique("al-"), TENANT, device);
        String factor = unique("fac-ps-");
        jdbc.update("INSERT INTO stub_sdk_factor (id, tenant_id, facility_id, device_id, factor_code, monitor_item_code)"
                + " VALUES (?, ?, ?, ?, 'W_FLOW_NOW', 'w_flow_now')", factor, TENANT, station, device);
        // The value is stamped at the start of the previous hour, so it is the station's latest
        // hourly reading. realFlow shows 123.456 as 123.46.
        jdbc.update("INSERT INTO stub_sdk_factor_value (factor_id, frequency, data_time, value) VALUES (?, 'hour', ?, 123.456)",
                factor, LocalDateTime.now().minusHours(1).withMinute(0).withSecond(0).withNano(0).format(TIME));
        long start = millis("2026-03-01 00:00:00");
        long end = millis("2026-03-03 23:59:59");

        JSONObject state = getAs("/api/pumpStation/runState?facilityId={f}&startTimeLong={s}&endTimeLong={e}", station, start, end)
                .getJSONObject("data");
        // The one station has a recent reading and counts online, so 1 of 1 gives 100.00. 1
        // handled of 3 gives 33.33, with two decimals.
        assertThat(state.getInteger("pumpStationCount")).isEqualTo(1);
        assertThat(state.getInteger("onLineCount")).isEqualTo(1);
        assertThat(state.getString("onLineRate")).isEqualTo("100.00");
        assertThat(state.getInteger("warningCount")).isEqualTo(3);
        assertThat(state.getInteger("dealWarningCount")).isEqualTo(1);
        assertThat(state.getString("dealWarningRate")).isEqualTo("33.33");

        JSONArray days = getAs("/api/pumpStation/warnDataList?facilityId={f}&startTimeLong={s}&endTimeLong={e}", station, start, end)
                .getJSONArray("data");
        // Every day of the range is listed, including March 2 with 0.
        assertThat(days).extracting(d -> ((JSONObject) d).getString("time") + "=" + ((JSONObject) d).getString("value"))
                .containsExactly("2026-03-01=2", "2026-03-02=0", "2026-03-03=1");

        // The rank covers only March 1, when this station has 2 alarms. contains allows other
        // ranked stations of the tenant.
        JSONArray rank = getAs("/api/pumpStation/pumpStationWarnRank?startTime=2026-03-01 00:00:00&endTime=2026-03-01 23:59:59")
                .getJSONArray("data");
        assertThat(rank).extracting(c -> ((JSONObject) c).getString("name") + "=" + ((JSONObject) c).getString("value"))
                .contains(name + "=2");

        JSONArray flows = postAs("/api/pumpStation/realFlow", new JSONObject()).getJSONArray("data");
        assertThat(flows).filteredOn(f -> station.equals(((JSONObject) f).getString("facilityId")))
                .extracting(f -> ((JSONObject) f).getString("facilityName") + "=" + ((JSONObject) f).getDouble("flow"))
                .containsExactly(name + "=123.46");
    }

    /**
     * Parses the text as local time in the system default zone and gives epoch milliseconds. The
     * end of 23:59:59 keeps all of March 3 inside the range.
     */
    private static long millis(String time) {
        return LocalDateTime.parse(time, TIME).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }
}
