/*
 * Seeds three tasks, their task objects and one patrol record in tenant t-zhsw, then checks the
 * patrol statistics by staff: the staff list and the per-staff, per-object detail over November,
 * the ranking by tasks finished in time, and completion per business type. seed() first deletes
 * each x3-prefixed row of the five tables it writes, so the tests can share the fixed tenant and
 * ids, and returns the tenant for the calls. Task c starts in December, outside every query's
 * range, so it shows only by being left out of the counts.
 */
package com.valdanix.xcgl3;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;

/** X20 patrol statistics by staff: the staff of a period, their tasks and objects with lengths and cover rates, the ranking. */
class StaffStatisticTest extends Xcgl3TestBase {

    private static final String STATISTICS = "/cloud/zhsw-xcgl/api/patrolStatistics/";

    private static final String PERIOD = "startTime=2026-11-01 00:00:00&endTime=2026-11-30 23:59:59";

    /** Task A (finished in time: Zhang San, Li Si; objects o1 patrolled by Zhang San, o2), task B (open: Zhang San; object o1), both due in November. */
    private String seed() {
        String tenant = "t-zhsw";
        for (String table : new String[] {"zhsw_patrol_task_record", "zhsw_patrol_task_record_staff_relation", "zhsw_patrol_record", "zhsw_patrol_task_object",
                "zhsw_patrol_business_type"}) {
            jdbc.update("DELETE FROM " + table + " WHERE tenant_id = ? AND id LIKE 'x3%'", tenant);
        }
        task("x3s-a" + tenant, tenant, 3, 0, "2026-11-02 08:00:00", "st-zhangsan", "st-lisi");
        task("x3s-b" + tenant, tenant, 2, 0, "2026-11-03 08:00:00", "st-zhangsan");
        task("x3s-c" + tenant, tenant, 3, 0, "2026-12-03 08:00:00", "st-zhangsan");
        // Each task's deadline becomes its own start time, and all three get business type x3s-bt,
        // which the completion test reports by name.
        jdbc.update("UPDATE zhsw_patrol_task_record SET dead_line = start_time, business_type_id = 'x3s-bt' WHERE tenant_id = ? AND id LIKE 'x3s%'", tenant);
        jdbc.update("INSERT INTO zhsw_patrol_business_type (id, tenant_id, deleted, name, create_time) VALUES ('x3s-bt', ?, 0, 'Road patrol', NOW())", tenant);
        String object = "INSERT INTO zhsw_patrol_task_object (id, tenant_id, deleted, task_record_id, job_object_id, object_length, valid_object_length)"
                + " VALUES (?, ?, 0, ?, ?, ?, ?)";
        // Zhang San's o1 rows have lengths 1000/800 on task a and 1000/0 on task b; o2 on task a
        // has 2000/1000.
        jdbc.update(object, "x3s-oa1" + tenant, tenant, "x3s-a" + tenant, "o1", 1000, 800);
        jdbc.update(object, "x3s-oa2" + tenant, tenant, "x3s-a" + tenant, "o2", 2000, 1000);
        jdbc.update(object, "x3s-ob1" + tenant, tenant, "x3s-b" + tenant, "o1", 1000, 0);
        // The record's 3600 and 1000 come back as 1.0 hour and 1.0 km in the completion test.
        record("x3s-ra" + tenant, tenant, "x3s-a" + tenant, 3, "2026-11-02 08:00:00", "2026-11-02 09:00:00", 3600, 1000);
        jdbc.update("UPDATE zhsw_patrol_record SET job_object_id = 'o1' WHERE id = ?", "x3s-ra" + tenant);
        // Marking oa1 as executed by Zhang San ties the o1 record to him and not to Li Si.
        jdbc.update("UPDATE zhsw_patrol_task_object SET user_id = 'st-zhangsan' WHERE id = ?", "x3s-oa1" + tenant);
        return tenant;
    }

    private JSONObject get(String tenant, String pathAndQuery) {
        HttpHeaders headers = new HttpHeaders();
        headers.set("tenantId", tenant);
        return JSON.parseObject(rest.exchange(STATISTICS + pathAndQuery, HttpMethod.GET, new HttpEntity<>(headers), String.class).getBody());
    }

    @Test
    void staffTasksAndObjectsOfThePeriod() {
        String tenant = seed();
        JSONObject staff = (JSONObject) ok(get(tenant, "staffStatistics?page=0&size=10&" + PERIOD));
        // Zhang San and Li Si, the staff of tasks a and b, with Li Si listed first.
        assertEquals(2, staff.getIntValue("total"));
        JSONObject li = staff.getJSONArray("rows").getJSONObject(0);
        assertEquals("Li Si", li.getString("staffName"));
        assertEquals("Pipe Network Department", li.getString("orgName"));

        JSONObject detail = (JSONObject) ok(get(tenant, "staffStatisticDetail?page=0&size=10&" + PERIOD));
        // One row per staff and object: Li Si with o1 and o2 from task a, Zhang San with o1 and
        // o2, four in all.
        assertEquals(4, detail.getIntValue("total"));
        JSONArray rows = detail.getJSONArray("rows");
        JSONObject liO2 = rows.getJSONObject(1);
        assertEquals("st-lisi", liO2.getString("staffId"));
        assertEquals("o2", liO2.getString("jobObjectId"));
        assertEquals(1, liO2.getIntValue("taskCount"));
        // Li Si's o2 share is 1000 valid of 2000, that is 50%.
        assertEquals(50.0, liO2.getDoubleValue("coverRate"));
        JSONObject zhangO1 = rows.getJSONObject(2);
        assertEquals("Zhang San", zhangO1.getString("staffName"));
        assertEquals("o1", zhangO1.getString("jobObjectId"));
        // Zhang San's o1 is on task a, finished, and task b, open: two tasks, one finished.
        assertEquals(2, zhangO1.getIntValue("taskCount"));
        assertEquals(1, zhangO1.getIntValue("taskFinishCount"));
        assertEquals(2, zhangO1.getIntValue("jobObjectCount"));
        assertEquals(1.0, zhangO1.getDoubleValue("duration"));
        // distance fits the summed object lengths 1000 + 1000 = 2000 m, and coverRate the valid
        // 800 + 0 of those 2000, 40%.
        assertEquals(2.0, zhangO1.getDoubleValue("distance"));
        assertEquals(40.0, zhangO1.getDoubleValue("coverRate"));
        // Over all his objects: 1000 + 2000 + 1000 = 4000 m, with 800 + 1000 + 0 = 1800 valid,
        // which is 45%.
        assertEquals(4.0, zhangO1.getDoubleValue("distanceTotal"));
        assertEquals(45.0, zhangO1.getDoubleValue("coverRateTotal"));
    }

    @Test
    void staffRankedByTasksFinishedInTime() {
        String tenant = seed();
        HttpHeaders headers = new HttpHeaders();
        headers.set("tenantId", tenant);
        headers.setContentType(MediaType.APPLICATION_JSON);
        String body = "{\"startTime\":\"2026-11-01 00:00:00\",\"endTime\":\"2026-11-30 23:59:59\"}";
        JSONArray rank = (JSONArray) ok(JSON.parseObject(rest.postForObject(STATISTICS + "patrolStaffRank", new HttpEntity<>(body, headers), String.class)));
        // Only tasks a and b fall in the range: Li Si's single task a, finished in time, gives 100
        // and ranks him ahead of Zhang San's 1 of 2.
        assertEquals(2, rank.size());
        assertEquals("st-lisi", rank.getJSONObject(0).getString("staffId"));
        assertEquals("Li Si", rank.getJSONObject(0).getString("staffName"));
        assertEquals(100.0, rank.getJSONObject(0).getDoubleValue("onTimeOverRate"));
        assertEquals(2, rank.getJSONObject(1).getIntValue("taskCount"));
        assertEquals(1, rank.getJSONObject(1).getIntValue("overCount"));
        assertEquals(50.0, rank.getJSONObject(1).getDoubleValue("onTimeOverRate"));
    }

    @Test
    void staffCompletionPerBusinessType() {
        String tenant = seed();
        HttpHeaders headers = new HttpHeaders();
        headers.set("tenantId", tenant);
        headers.setContentType(MediaType.APPLICATION_JSON);
        String body = "{\"startTimeBegin\":\"2026-11-01 00:00:00\",\"startTimeEnd\":\"2026-11-30 23:59:59\"}";
        JSONArray rows = (JSONArray) ok(JSON.parseObject(rest.postForObject(STATISTICS + "staffCompletionStatus", new HttpEntity<>(body, headers), String.class)));
        assertEquals(2, rows.size());
        // The rows may come in either order, so Zhang San's is picked by staffId and Li Si's is
        // the other one, found by identity.
        JSONObject zhang = "st-zhangsan".equals(rows.getJSONObject(0).getString("staffId")) ? rows.getJSONObject(0) : rows.getJSONObject(1);
        JSONObject li = rows.getJSONObject(0) == zhang ? rows.getJSONObject(1) : rows.getJSONObject(0);
        assertEquals("Zhang San", zhang.getString("staffName"));
        assertEquals("Road patrol", zhang.getString("businessTypeName"));
        // Task c, also Zhang San's and of the same type, starts outside
        // startTimeBegin..startTimeEnd, leaving tasks a and b.
        assertEquals(2, zhang.getIntValue("totalTaskCount"));
        assertEquals(1, zhang.getIntValue("overTaskCount"));
        assertEquals(50.0, zhang.getDoubleValue("overRate"));
        // one patrol record, of the object Zhang San executed on task A: 1 km in 1 h; none of Li Si's
        assertEquals(1, zhang.getIntValue("clockInCount"));
        assertEquals(0, li.getIntValue("clockInCount"));
        assertEquals(1.0, zhang.getDoubleValue("distance"));
        assertEquals(1.0, zhang.getDoubleValue("duration"));
    }
}
