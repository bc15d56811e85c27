/*
 * Tests the kanban endpoints for November 2026. Each test writes business types, task records and
 * their related rows straight into the database. kanban builds the GET with a tenantId header and
 * a fixed time range, appends an optional filter, and unwraps the reply into an array. byId
 * indexes those rows by id. Two tests use a fresh tenant. The org ranking test uses the shared
 * TENANT and narrows the results with a fresh business type id. The statistics test also checks
 * one user's own figures.
 */
package com.valdanix.xcgl2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;

/** X20 patrol kanban: a tenant's tasks in a period counted by task state, by business type and by org, and the period's task statistics. */
class KanbanTest extends Xcgl2TestBase {

    private JSONArray kanban(String tenant, String path) {
        return kanban(tenant, path, "");
    }

    private JSONArray kanban(String tenant, String path, String filter) {
        HttpHeaders headers = new HttpHeaders();
        headers.set("tenantId", tenant);
        // The filter text is appended after the fixed query, so it must begin with "&".
        return (JSONArray) ok(JSON.parseObject(rest.exchange(XCGL + "/api/patrol/kanban/" + path
                        + "?startTime=2026-11-01 00:00:00&endTime=2026-11-30 23:59:59" + filter, HttpMethod.GET, new HttpEntity<>(headers), String.class)
                .getBody()));
    }

    /**
     * Rows are keyed by their id text; if two rows share an id, the later one replaces the
     * earlier.
     */
    private static Map<String, JSONObject> byId(JSONArray rows) {
        Map<String, JSONObject> map = new HashMap<>();
        for (int i = 0; i < rows.size(); i++) {
            map.put(rows.getJSONObject(i).getString("id"), rows.getJSONObject(i));
        }
        return map;
    }

    @Test
    void tasksAreCountedByStateAndBusinessType() {
        String tenant = unique("t-kanban-");
        String road = unique("bt-");
        String pipe = unique("bt-");
        String type = "INSERT INTO zhsw_patrol_business_type (id, tenant_id, deleted, name, create_time) VALUES (?, ?, 0, ?, NOW())";
        jdbc.update(type, road, tenant, "Road patrol");
        jdbc.update(type, pipe, tenant, "Pipe patrol");
        String task = "INSERT INTO zhsw_patrol_task_record (id, tenant_id, deleted, business_type_id, state, start_time) VALUES (?, ?, 0, ?, ?, ?)";
        // Four tasks fall in November. The fifth, on 12-05, lies outside the range and is not
        // counted.
        jdbc.update(task, unique("tr-"), tenant, road, 3, "2026-11-02 08:00:00");
        jdbc.update(task, unique("tr-"), tenant, road, 3, "2026-11-03 08:00:00");
        jdbc.update(task, unique("tr-"), tenant, road, 2, "2026-11-04 08:00:00");
        jdbc.update(task, unique("tr-"), tenant, pipe, 2, "2026-11-05 08:00:00");
        jdbc.update(task, unique("tr-"), tenant, pipe, 2, "2026-12-05 08:00:00");

        Map<String, JSONObject> states = byId(kanban(tenant, "taskState"));
        // Only the states present in the data appear: state 3 with 2 tasks, and state 2 with the
        // road task of 11-04 plus the pipe task of 11-05.
        assertEquals(2, states.size());
        assertEquals(2, states.get("3").getIntValue("num"));
        assertEquals("已完成", states.get("3").getString("name"));
        assertEquals(2, states.get("2").getIntValue("num"));

        Map<String, JSONObject> types = byId(kanban(tenant, "taskBusinessType"));
        // Road has 3 November tasks. Pipe has 1, because its December task is outside the range.
        assertEquals(3, types.get(road).getIntValue("num"));
        assertEquals("Road patrol", types.get(road).getString("name"));
        assertEquals(1, types.get(pipe).getIntValue("num"));
    }

    @Test
    void orgsAreRankedByTheirOnTimeRate() {
        String type = unique("bt-");
        jdbc.update("INSERT INTO zhsw_patrol_business_type (id, tenant_id, deleted, name, create_time) VALUES (?, ?, 0, 'Org ranking', NOW())", type, TENANT);
        String task = "INSERT INTO zhsw_patrol_task_record (id, tenant_id, deleted, business_type_id, org_id, state, over_state, start_time)"
                + " VALUES (?, ?, 0, ?, ?, ?, ?, '2026-11-10 08:00:00')";
        // d-pipe has two finished tasks, one of them over; d-plant has one finished task that is
        // not over.
        jdbc.update(task, unique("tr-"), TENANT, type, "d-pipe", 3, false);
        jdbc.update(task, unique("tr-"), TENANT, type, "d-pipe", 3, true);
        jdbc.update(task, unique("tr-"), TENANT, type, "d-plant", 3, false);

        JSONArray orgs = kanban(TENANT, "taskOrg", "&businessTypeId=" + type);
        // The rate is onTimeNum / num: d-plant 1 / 1 = 1.0 and d-pipe 1 / 2 = 0.5, so d-plant is
        // listed first.
        assertEquals(2, orgs.size());
        JSONObject first = orgs.getJSONObject(0);
        assertEquals("Water Plant", first.getString("name"));
        assertEquals(1.0, first.getDoubleValue("rate"), 0.001);
        JSONObject second = orgs.getJSONObject(1);
        assertEquals("Pipe Network Department", second.getString("name"));
        assertEquals(2, second.getIntValue("num"));
        assertEquals(1, second.getIntValue("onTimeNum"));
        assertEquals(0.5, second.getDoubleValue("rate"), 0.001);
    }

    @Test
    void taskStatisticsCountTasksTimesAndStaff() {
        String tenant = unique("t-kanban-");
        String type = unique("bt-");
        String config = unique("cfg-");
        jdbc.update("INSERT INTO zhsw_patrol_business_type (id, tenant_id, deleted, name, create_time) VALUES (?, ?, 0, 'Kanban type', NOW())", type, tenant);
        jdbc.update("INSERT INTO zhsw_patrol_task_config (id, tenant_id, deleted, config_state) VALUES (?, ?, 0, 1)", config, tenant);
        // Both tasks are of type 1, have over_state 0 and share the same config and start time;
        // only their state differs.
        String task = "INSERT INTO zhsw_patrol_task_record (id, tenant_id, deleted, business_type_id, task_config_id, type, state, over_state, start_time)"
                + " VALUES (?, ?, 0, ?, ?, 1, ?, 0, '2026-11-10 08:00:00')";
        String done = unique("tr-");
        String open = unique("tr-");
        // done is in state 3 and open in state 2.
        jdbc.update(task, done, tenant, type, config, 3);
        jdbc.update(task, open, tenant, type, config, 2);
        String staff = "INSERT INTO zhsw_patrol_task_record_staff_relation (id, tenant_id, deleted, task_record_id, staff_id) VALUES (?, ?, 0, ?, ?)";
        jdbc.update(staff, unique("rel-"), tenant, done, "st-zhangsan");
        jdbc.update(staff, unique("rel-"), tenant, open, "st-lisi");
        String object = "INSERT INTO zhsw_patrol_task_object (id, tenant_id, deleted, task_record_id, job_object_id, user_id, is_over) VALUES (?, ?, 0, ?, ?, ?, ?)";
        // Only done's object is finished and has a user; open's object is unfinished and has no
        // user.
        jdbc.update(object, unique("to-"), tenant, done, "jo-a", "st-zhangsan", 1);
        jdbc.update(object, unique("to-"), tenant, open, "jo-b", null, 0);
        // The single patrol record lasts 1800, and the expected avgMin of 30.0 is 1800 / 60.
        jdbc.update("INSERT INTO zhsw_patrol_record (id, tenant_id, deleted, task_record_id, job_object_id, duration) VALUES (?, ?, 0, ?, 'jo-a', 1800)",
                unique("pr-"), tenant, done);

        HttpHeaders headers = new HttpHeaders();
        headers.set("tenantId", tenant);
        JSONObject stats = (JSONObject) ok(JSON.parseObject(rest.exchange(XCGL + "/api/patrol/kanban/taskStatistics"
                        + "?startTime=2026-11-01 00:00:00&endTime=2026-11-30 23:59:59", HttpMethod.GET, new HttpEntity<>(headers), String.class)
                .getBody()));
        // Of 2 tasks, done counts as on time and open as unfinished, so onTimeRate is 1 / 2 = 0.5.
        assertEquals(2, stats.getIntValue("totalTaskNum"));
        assertEquals(1, stats.getIntValue("onTimeTaskNum"));
        assertEquals(1, stats.getIntValue("unFinishTaskNum"));
        assertEquals(0.5, stats.getDoubleValue("onTimeRate"), 0.001);
        assertEquals(30.0, stats.getDoubleValue("avgMin"), 0.001);
        // typeMap counts both type 1 tasks under 周期任务; businessTypeMap counts them under the
        // type's name.
        assertEquals(2, stats.getJSONObject("typeMap").getIntValue("周期任务"));
        assertEquals(2, stats.getJSONObject("businessTypeMap").getIntValue("Kanban type"));
        // Each staff relation gives one rank entry. st-zhangsan ranks first with extendNum1 1.
        assertEquals(2, stats.getJSONArray("userRank").size());
        assertEquals("st-zhangsan", stats.getJSONArray("userRank").getJSONObject(0).getString("id"));
        assertEquals(1, stats.getJSONArray("userRank").getJSONObject(0).getIntValue("extendNum1"));

        // userStatistics is filtered by userId. st-zhangsan is linked only to done, so there is
        // one task, one finished task object and a rate of 1.0.
        JSONObject mine = (JSONObject) ok(JSON.parseObject(rest.exchange(XCGL + "/api/patrol/kanban/userStatistics?userId=st-zhangsan"
                        + "&startTime=2026-11-01 00:00:00&endTime=2026-11-30 23:59:59", HttpMethod.GET, new HttpEntity<>(headers), String.class)
                .getBody()));
        assertEquals(1, mine.getIntValue("totalTaskNum"));
        assertEquals(1, mine.getIntValue("ywcTaskNum"));
        assertEquals(1, mine.getIntValue("finishTaskObjectNum"));
        assertEquals(1.0, mine.getDoubleValue("rate"), 0.001);
    }
}
