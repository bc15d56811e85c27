/*
 * Checks statisticGroup, which counts a tenant's finished task objects per day or per month of
 * their over_time. A fresh tenant per run keeps other data out of the counts. group sends only a
 * tenantId header and casts what ok returns to an array.
 */
package com.valdanix.xcgl2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;

/** X20 patrol statistics, grouping: finished task objects counted per day or month of their finish time. */
class PatrolStatisticGroupTest extends Xcgl2TestBase {

    private JSONArray group(String tenant, String query) {
        HttpHeaders headers = new HttpHeaders();
        headers.set("tenantId", tenant);
        return (JSONArray) ok(JSON.parseObject(rest.exchange(XCGL + "/api/patrolStatistics/statisticGroup?" + query, HttpMethod.GET,
                new HttpEntity<>(headers), String.class).getBody()));
    }

    @Test
    void finishedObjectsAreCountedByFinishDayAndMonth() {
        String tenant = unique("t-group-");
        String task = unique("tr-");
        jdbc.update("INSERT INTO zhsw_patrol_task_record (id, tenant_id, deleted, start_time) VALUES (?, ?, 0, '2026-11-01 08:00:00')", task, tenant);
        String object = "INSERT INTO zhsw_patrol_task_object (id, tenant_id, deleted, task_record_id, job_object_id, is_over, over_time) VALUES (?, ?, 0, ?, ?, ?, ?)";
        jdbc.update(object, unique("to-"), tenant, task, "jo-a", 1, "2026-11-02 09:00:00");
        jdbc.update(object, unique("to-"), tenant, task, "jo-b", 1, "2026-11-02 15:00:00");
        jdbc.update(object, unique("to-"), tenant, task, "jo-c", 1, "2026-11-05 10:00:00");
        // This object is unfinished and has no over_time, so it falls into no group.
        jdbc.update(object, unique("to-"), tenant, task, "jo-d", 0, null);

        // Days come back in ascending order. jo-a and jo-b both finish on 11-02, giving a count of
        // 2, and jo-c alone finishes on 11-05.
        JSONArray days = group(tenant, "dimension=DAY");
        assertEquals(2, days.size());
        assertEquals("2026-11-02", days.getJSONObject(0).getString("date"));
        assertEquals(2, days.getJSONObject(0).getIntValue("count"));
        assertEquals("2026-11-05", days.getJSONObject(1).getString("date"));
        assertEquals(1, days.getJSONObject(1).getIntValue("count"));

        // An overTimeStart of 11-03 drops the two objects finished on 11-02, so the single
        // November row counts only jo-c.
        JSONArray months = group(tenant, "dimension=MONTH&overTimeStart=2026-11-03 00:00:00");
        assertEquals(1, months.size());
        assertEquals("2026-11", months.getJSONObject(0).getString("date"));
        assertEquals(1, months.getJSONObject(0).getIntValue("count"));
    }
}
