/*
 * Seeds a fresh tenant with four patrol tasks plus their staff, patrol records and objects. It
 * then posts a November 2026 period to the sdk base-info endpoint with only a tenantId header and
 * checks each figure returned. Only the three tasks starting in November count. The October task,
 * its staff, distance and duration must be left out of every figure.
 */
package com.valdanix.xcgl2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;

/**
 * X20 patrol statistics, base information (also the sdk path other services call): the tenant's
 * tasks of a period with their completion rates, staff, patrolled distance and time, and objects.
 */
class PatrolBaseInfoStatisticTest extends Xcgl2TestBase {

    @Test
    void baseInfoSumsThePeriodsTasks() {
        String tenant = unique("t-base-");
        // By the figures asserted below, type 1 counts as cycle and 2 as temporary, state 3 counts
        // as finished, and over_state true keeps a finished task out of the on-time count.
        String task = "INSERT INTO zhsw_patrol_task_record (id, tenant_id, deleted, type, state, over_state, start_time) VALUES (?, ?, 0, ?, ?, ?, ?)";
        String[] ids = {unique("tr-"), unique("tr-"), unique("tr-"), unique("tr-")};
        jdbc.update(task, ids[0], tenant, 1, 3, false, "2026-11-02 08:00:00");
        jdbc.update(task, ids[1], tenant, 1, 3, true, "2026-11-03 08:00:00");
        jdbc.update(task, ids[2], tenant, 2, 2, false, "2026-11-04 08:00:00");
        jdbc.update(task, ids[3], tenant, 2, 3, false, "2026-10-04 08:00:00");
        String staff = "INSERT INTO zhsw_patrol_task_record_staff_relation (id, tenant_id, deleted, task_record_id, staff_id) VALUES (?, ?, 0, ?, ?)";
        jdbc.update(staff, unique("rel-"), tenant, ids[0], "st-zhangsan");
        jdbc.update(staff, unique("rel-"), tenant, ids[1], "st-zhangsan");
        jdbc.update(staff, unique("rel-"), tenant, ids[2], "st-lisi");
        jdbc.update(staff, unique("rel-"), tenant, ids[3], "st-admin");
        String patrol = "INSERT INTO zhsw_patrol_record (id, tenant_id, deleted, task_record_id, distance, duration) VALUES (?, ?, 0, ?, ?, ?)";
        jdbc.update(patrol, unique("pr-"), tenant, ids[0], 1500.0, 3600);
        jdbc.update(patrol, unique("pr-"), tenant, ids[1], 2500.0, 1800);
        jdbc.update(patrol, unique("pr-"), tenant, ids[3], 9000.0, 9000);
        String object = "INSERT INTO zhsw_patrol_task_object (id, tenant_id, deleted, task_record_id, job_object_id) VALUES (?, ?, 0, ?, ?)";
        jdbc.update(object, unique("to-"), tenant, ids[0], "jo-a");
        jdbc.update(object, unique("to-"), tenant, ids[1], "jo-a");
        jdbc.update(object, unique("to-"), tenant, ids[2], "jo-b");

        HttpHeaders headers = new HttpHeaders();
        headers.set("tenantId", tenant);
        headers.setContentType(MediaType.APPLICATION_JSON);
        String body = "{\"startTime\":\"2026-11-01 00:00:00\",\"endTime\":\"2026-11-30 23:59:59\"}";
        // The header carries no userId, unlike the requests the other tests send.
        JSONObject info = (JSONObject) ok(JSON.parseObject(rest.postForObject(XCGL + "/api/patrolStatistics/sdk/baseInfo",
                new HttpEntity<>(body, headers), String.class)));

        assertEquals(3, info.getIntValue("taskCount"));
        assertEquals(2, info.getIntValue("cycleTaskCount"));
        assertEquals(1, info.getIntValue("tempTaskCount"));
        assertEquals(2, info.getIntValue("overCount"));
        assertEquals(1, info.getIntValue("onTimeOverCount"));
        // Rates are percentages of the 3 tasks rounded to two places: 2 of 3 gives 66.67 and 1 of
        // 3 gives 33.33.
        assertEquals(66.67, info.getDoubleValue("overRate"), 0.001);
        assertEquals(33.33, info.getDoubleValue("onTimeOverRate"), 0.001);
        // Staff on November tasks are zhangsan twice and lisi once, so 2; st-admin is only on the
        // October task.
        assertEquals(2, info.getIntValue("peopleCount"));
        // Distances 1500 + 2500 = 4000 come back as 4.0, divided by 1000; the October 9000 is left
        // out.
        assertEquals(4.0, info.getDoubleValue("distances"), 0.001);
        // Durations 3600 + 1800 = 5400 come back as 1.5, divided by 3600.
        assertEquals(1.5, info.getDoubleValue("duration"), 0.001);
        // Objects jo-a twice and jo-b once give 2 distinct objects.
        assertEquals(2, info.getIntValue("jobObjectCount"));
        // No events were seeded for the tenant, so the count is 0.
        assertEquals(0, info.getIntValue("eventCount"));
    }
}
