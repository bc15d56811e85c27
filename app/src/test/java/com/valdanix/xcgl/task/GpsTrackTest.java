/*
 * Saves a task config and reads back the task record made with it. A running patrol record is
 * inserted under that record, and GPS points are posted to it through the location handler. The
 * answer to the second point carries the distance and duration so far. The track, day statistics
 * and totals are then read with only the tenant header. Counts are asserted with >= where other
 * patrols of the tenant may share the day, while the running-patrol check compares against the
 * count read just before.
 */
package com.valdanix.xcgl.task;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDateTime;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;

/** X9 GPS tracking and mileage: points posted to a running patrol record make its track, with the distance and time walked; running patrols count in the totals. */
class GpsTrackTest extends TaskTestBase {

    /**
     * The longitude is fixed and only the latitude varies, so the distance between two points is
     * purely north-south.
     */
    private JSONObject point(String patrolRecordId, String latitude, LocalDateTime time) {
        JSONObject point = new JSONObject();
        point.put("patrolRecordId", patrolRecordId);
        point.put("longitude", "120.0000");
        point.put("latitude", latitude);
        point.put("coordtype", "gps");
        point.put("time", time.toString());
        return point;
    }

    @Test
    void pointsMakeTheTrackWithItsDistanceAndDuration() {
        String suffix = unique();
        JSONObject config = config(suffix, 3, businessTypeWithObjectType(suffix), LocalDateTime.now().withNano(0));
        config.put("endTime", LocalDateTime.now().plusDays(1).withNano(0).toString());
        String configId = postJson("/api/taskConfig/saveOrUpdate", config).getString("data");
        String recordId = jdbc.queryForObject("select id from zhsw_patrol_task_record where task_config_id = ?", String.class, configId);
        String patrolRecordId = "pr-" + suffix;
        // The patrol began 20 minutes ago, so both point times (start plus 5 and plus 10 minutes)
        // are already in the past; state 1 marks it as running.
        LocalDateTime start = LocalDateTime.now().minusMinutes(20).withNano(0);
        jdbc.update("insert into zhsw_patrol_record (id, tenant_id, task_record_id, start_time, ori_start_time, state, deleted) values (?, ?, ?, ?, ?, 1, 0)",
                patrolRecordId, TENANT, recordId, start, start);

        JSONObject first = postJson("/api/patrolRecord/addLocation", point(patrolRecordId, "30.0000", start.plusMinutes(5)));
        // The whole answer is the failure message, so a refusal shows its reason.
        assertEquals(0, first.getIntValue("result"), first.toJSONString());
        JSONObject second = postJson("/api/patrolRecord/addLocation", point(patrolRecordId, "30.0010", start.plusMinutes(10))).getJSONObject("data");
        // 0.001 degree of latitude is about 111 m, walked in five minutes
        assertEquals(0.11, second.getDoubleValue("distance"), 0.001);
        // 300 seconds is the five minutes between the two points (start+5 to start+10), not the
        // time since the record's start.
        assertEquals(300L, second.getLongValue("duration"));

        HttpHeaders headers = new HttpHeaders();
        headers.set("tenantId", TENANT);
        // Only tenantId is sent here; no userId header is needed for these reads.
        JSONArray track = JSONObject.parseObject(rest.exchange(XCGL + "/api/patrolRecord/getGps?taskPatrolId=" + patrolRecordId,
                HttpMethod.GET, new HttpEntity<>(headers), String.class).getBody()).getJSONArray("data");
        assertEquals(2, track.size(), track.toJSONString());
        assertEquals(30.0, track.getJSONObject(0).getDoubleValue("latitude"), 1e-9);
        assertEquals(30.001, track.getJSONObject(1).getDoubleValue("latitude"), 1e-9);

        // the day's mileage counts the record's distance once it is stored
        jdbc.update("update zhsw_patrol_record set distance = 111.2 where id = ?", patrolRecordId);
        String day = start.toLocalDate().toString();
        JSONArray days = JSONObject.parseObject(rest.exchange(XCGL + "/api/patrolRecord/getStatistics?startTime=" + day + " 00:00:00&endTime=" + day + " 23:59:59",
                HttpMethod.GET, new HttpEntity<>(headers), String.class).getBody()).getJSONArray("data");
        assertEquals(1, days.size(), days.toJSONString());
        // The day may hold other patrols of the tenant, so only lower bounds are checked.
        assertTrue(days.getJSONObject(0).getIntValue("count") >= 1);
        assertTrue(days.getJSONObject(0).getDoubleValue("distance") >= 111.2);

        // a patrol still running (its original start only, no distance yet) counts in the totals and on its day
        jdbc.update("insert into zhsw_patrol_record (id, tenant_id, task_record_id, ori_start_time, state, deleted) values (?, ?, ?, ?, 1, 0)",
                patrolRecordId + "-run", TENANT, recordId, start);
        JSONObject total = JSONObject.parseObject(rest.exchange(XCGL + "/api/patrolRecord/totalStatistics", HttpMethod.GET,
                new HttpEntity<>(headers), String.class).getBody());
        assertEquals(0, total.getIntValue("result"), total.toJSONString());
        assertTrue(total.getJSONObject("data").getIntValue("count") >= 2);
        JSONArray withRunning = JSONObject.parseObject(rest.exchange(XCGL + "/api/patrolRecord/getStatistics?startTime=" + day + " 00:00:00&endTime=" + day + " 23:59:59",
                HttpMethod.GET, new HttpEntity<>(headers), String.class).getBody()).getJSONArray("data");
        // Exactly one more than the count just read: the new record has no start_time, so it is
        // placed on its day by ori_start_time alone.
        assertEquals(days.getJSONObject(0).getIntValue("count") + 1, withRunning.getJSONObject(0).getIntValue("count"));
    }

    @Test
    void aPointOutsideTheWorldIsRefused() {
        // 95 is outside the -90 to 90 range of latitudes; even with a record id that does not
        // exist, the refusal names the latitude.
        JSONObject answer = postJson("/api/patrolRecord/addLocation", point("pr-none", "95.0", LocalDateTime.now()));
        assertEquals(1, answer.getIntValue("result"));
        assertEquals("纬度格式不正确", answer.getString("msg"));
    }
}
