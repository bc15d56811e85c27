/*
 * Exercises two statistics endpoints using task records written directly. taskCount buckets a
 * tenant's tasks into months between startTime and endTime. completionStatus groups tasks by
 * business type and unit. The helper task writes one record with its type, period and overdue flag
 * under the given tenant.
 */
package com.valdanix.xcgl2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;

/**
 * X20 patrol statistics, monthly task counts: for every month in which tasks start, the cycle and
 * temporary tasks running in it and the calendar tasks not overdue; the completion of the tasks per business type and unit.
 */
class PatrolTaskCountStatisticTest extends Xcgl2TestBase {

    /**
     * Going by the counts asserted below, type 1 feeds cycleRecordCount, type 2 feeds
     * tempRecordCount and type 3 feeds dailyRecordCount. over is written to over_state.
     */
    private void task(String tenant, int type, String start, String end, boolean over) {
        jdbc.update("INSERT INTO zhsw_patrol_task_record (id, tenant_id, deleted, type, start_time, end_time, over_state) VALUES (?, ?, 0, ?, ?, ?, ?)",
                unique("tr-"), tenant, type, start, end, over);
    }

    @Test
    void monthsCountTheTasksRunningInThem() {
        String tenant = unique("t-stat-");
        task(tenant, 1, "2026-01-10 08:00:00", "2026-03-20 18:00:00", false);
        task(tenant, 2, "2026-02-05 08:00:00", "2026-02-06 18:00:00", false);
        task(tenant, 3, "2026-02-01 08:00:00", "2026-02-28 18:00:00", false);
        // This second type 3 task is overdue, which is why February's dailyRecordCount stays at 1.
        task(tenant, 3, "2026-02-03 08:00:00", "2026-02-04 18:00:00", true);
        // This task started in 2025, before startTime, so it counts in no month.
        task(tenant, 2, "2025-06-01 08:00:00", "2025-06-02 18:00:00", false);

        HttpHeaders headers = new HttpHeaders();
        headers.set("tenantId", tenant);
        headers.setContentType(MediaType.APPLICATION_JSON);
        String body = "{\"startTime\":\"2026-01-01 00:00:00\",\"endTime\":\"2026-12-31 23:59:59\"}";
        JSONArray months = (JSONArray) ok(JSON.parseObject(rest.postForObject(XCGL + "/api/patrolStatistics/taskCount",
                new HttpEntity<>(body, headers), String.class)));

        // Only January and February appear, even though the cycle task runs into March, because no
        // task starts in March. February holds the still-running cycle task, the one temporary
        // task and one of the two type 3 tasks.
        assertEquals(2, months.size());
        JSONObject january = months.getJSONObject(0);
        assertEquals("2026-01", january.getString("time"));
        assertEquals(1, january.getIntValue("cycleRecordCount"));
        assertEquals(0, january.getIntValue("tempRecordCount"));
        JSONObject february = months.getJSONObject(1);
        assertEquals("2026-02", february.getString("time"));
        assertEquals(1, february.getIntValue("cycleRecordCount"));
        assertEquals(1, february.getIntValue("tempRecordCount"));
        assertEquals(1, february.getIntValue("dailyRecordCount"));
    }

    /** The completion statistics: the tasks of a business type and unit, named by their type. */
    @Test
    void completionIsCountedPerBusinessTypeAndUnit() {
        String businessType = unique("bt-");
        jdbc.update("INSERT INTO zhsw_patrol_business_type (id, tenant_id, deleted, name, job_class) VALUES (?, ?, 0, ?, 'XJ')", businessType, TENANT, "Pipe patrol");
        jdbc.update("INSERT INTO zhsw_patrol_task_record (id, tenant_id, deleted, business_type_id, org_id, state, start_time) VALUES (?, ?, 0, ?, 'd-pipe', 3, '2026-02-01 08:00:00')",
                unique("tr-"), TENANT, businessType);

        // Filtering on a unique business type id keeps the rows to this one task, even under the
        // shared TENANT.
        JSONArray rows = (JSONArray) ok(postAs(null, "/api/patrolStatistics/completionStatus", "{\"businessTypeId\":\"" + businessType + "\"}"));
        assertEquals(1, rows.size());
        assertEquals("Pipe patrol", rows.getJSONObject(0).getString("businessTypeName"));
        // The task holds only the org_id d-pipe, so the service resolves the unit name; no row
        // written here holds it.
        assertEquals("Pipe Network Department", rows.getJSONObject(0).getString("orgName"));
        // The task's state 3 is the only thing written here that can make it count as an over
        // task.
        assertEquals(1L, rows.getJSONObject(0).getLongValue("overTaskCount"));
    }
}
