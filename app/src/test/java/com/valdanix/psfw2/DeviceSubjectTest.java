/*
 * Builds a tenant of its own with one manhole facility and two devices bound to it. One device
 * gets an hourly reading from an hour ago, and the other gets an occurring failure alarm. Each
 * device-subject endpoint is then checked against that setup: the overview, the grouping by device
 * type, by facility type and by district, and the listing of facilities with their devices. The
 * tenant is switched by overwriting the tenantId header that signIn set, so other t-zhsw data
 * stays out of the counts.
 */
package com.valdanix.psfw2;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Collections;

import org.junit.jupiter.api.Test;

/**
 * P15: the device thematic view over the device platform stand-in's store, for a tenant of its own: a device counts
 * online when it sent an hourly reading in the last two hours, broken down when a failure alarm is going on.
 */
class DeviceSubjectTest extends Psfw2TestBase {

    @Test
    void overviewAndTypeStatisticsCountOnlineOfflineAndBrokenDevices() {
        String tenant = unique("t-dev-");
        // Only the header changes; the bearer token from signIn was still issued for t-zhsw.
        signedIn.set("tenantId", tenant);
        String facility = unique("f-");
        String district = unique("dist-");
        // districtId holds two comma-separated ids with the tested district second, so the area
        // grouping must match a district inside that list.
        jdbc.update("INSERT INTO stub_sdk_facility (id, tenant_id, code, name, type_code, data_json) VALUES (?, ?, ?, '1号井', 'manhole', ?)",
                facility, tenant, facility, "{\"districtId\":\"x," + district + "\"}");
        String online = unique("d-on-");
        String broken = unique("d-br-");
        jdbc.update("INSERT INTO stub_sdk_device (id, tenant_id, code, name, device_type_id, facility_id) VALUES"
                + " (?, ?, ?, '流量计', 'FLOW_METER', ?), (?, ?, ?, '液位计', 'FLOW_METER', ?)",
                online, tenant, online, facility, broken, tenant, broken, facility);
        jdbc.update("INSERT INTO stub_sdk_device_binding (device_id, object_id) VALUES (?, ?), (?, ?)",
                online, facility, broken, facility);
        String factor = unique("fa-");
        jdbc.update("INSERT INTO stub_sdk_factor (id, tenant_id, facility_id, device_id, factor_code) VALUES (?, ?, ?, ?, 'FLOW')",
                factor, tenant, facility, online);
        // The reading is stamped at the start of the previous hour, inside the two-hour window, so
        // only the device named online counts online.
        jdbc.update("INSERT INTO stub_sdk_factor_value (factor_id, frequency, data_time, value) VALUES (?, 'hour', ?, 1)",
                factor, LocalDateTime.now().minusHours(1).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:00:00")));
        // broken's failure is OCCURRING, so it counts as broken down. online's failure is OVER and
        // doesn't count.
        jdbc.update("INSERT INTO stub_sdk_alarm (id, tenant_id, device_id, alarm_type, alarm_status, alarm_start_time)"
                + " VALUES (?, ?, ?, 'FAILURE', 'OCCURRING', NOW()), (?, ?, ?, 'FAILURE', 'OVER', NOW())",
                unique("al-"), tenant, broken, unique("al-"), tenant, online);

        JSONObject overview = postAs("/api/device/deviceSubject/statisticOverview", new JSONObject()).getJSONObject("data");
        // Of 2 devices, 1 online gives onlinePercent 50.0 with 1 offline. 1 broken down gives
        // breakdownPercent 50.0. Both devices were inserted now, and monthAddCount is 2.
        assertThat(overview.getInteger("totalCount")).isEqualTo(2);
        assertThat(overview.getInteger("onlineCount")).isEqualTo(1);
        assertThat(overview.getDouble("onlinePercent")).isEqualTo(50.0);
        assertThat(overview.getInteger("offlineCount")).isEqualTo(1);
        assertThat(overview.getInteger("breakdownCount")).isEqualTo(1);
        assertThat(overview.getDouble("breakdownPercent")).isEqualTo(50.0);
        assertThat(overview.getInteger("monthAddCount")).isEqualTo(2);
        assertThat(overview.getDouble("monthHb")).isEqualTo(100.0);

        JSONArray types = postAs("/api/device/deviceSubject/deviceTypeGroupStatistic", new JSONObject()).getJSONArray("data");
        assertThat(types).filteredOn(t -> "FLOW_METER".equals(((JSONObject) t).getString("classificationKey")))
                .extracting(t -> ((JSONObject) t).getInteger("totalCount") + "/" + ((JSONObject) t).getInteger("onlineCount")
                        + "/" + ((JSONObject) t).getInteger("breakdownCount"))
                .containsExactly("2/1/1");

        JSONArray facilityTypes = postAs("/api/device/deviceSubject/deviceFacilityTypeGroupStatistic", new JSONObject()).getJSONArray("data");
        // manhole carries both devices, one of them broken down. pump_station is listed with 0/0
        // although this tenant has no such facility.
        assertThat(facilityTypes).extracting(t -> ((JSONObject) t).getString("classificationKey") + "=" + ((JSONObject) t).getInteger("totalCount")
                + "/" + ((JSONObject) t).getInteger("breakdownCount")).contains("manhole=2/1", "pump_station=0/0");

        // The district tree is sent in the request: a top node with the tested district as its
        // only child. Only the child appears in the result, with 2 devices of which 1 is online.
        JSONObject area = new JSONObject().fluentPut("id", "top").fluentPut("name", "片区").fluentPut("facilityId", "top")
                .fluentPut("children", Collections.singletonList(new JSONObject().fluentPut("id", district).fluentPut("name", "分区")
                        .fluentPut("facilityId", district)));
        JSONArray areas = postAs("/api/device/deviceSubject/deviceAreaGroupStatistic", new JSONObject().fluentPut("district", area))
                .getJSONArray("data");
        assertThat(areas).extracting(t -> ((JSONObject) t).getString("classificationKey") + "=" + ((JSONObject) t).getInteger("totalCount")
                + "/" + ((JSONObject) t).getInteger("onlineCount")).containsExactly(district + "=2/1");

        // Listing by facilityTypeCode manhole gives the one facility with both of its bound
        // devices.
        JSONArray listed = postAs("/api/device/deviceSubject/listDeviceFacility", new JSONObject().fluentPut("facilityTypeCode", "manhole"))
                .getJSONArray("data");
        assertThat(listed).extracting(f -> ((JSONObject) f).getJSONObject("facilityDTO").getString("id")
                + "=" + ((JSONObject) f).getJSONArray("deviceInfoList").size()).containsExactly(facility + "=2");
    }
}
