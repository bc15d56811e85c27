/*
 * Seeds a fresh tenant per test with five tasks of two business types, two job objects tied to
 * devices and six task objects, then checks the patrol statistics endpoints over November: task
 * states, tasks and task objects per type, patrols per device, base figures, counts against
 * earlier periods, and work orders. Task e starts in October, so it counts only where a previous
 * month is compared and is otherwise left out. post() sends the fixed November BODY to the named
 * endpoint and returns what ok() yields for the answer. The summary test uses a tenant that has no
 * rows at all.
 */
package com.valdanix.xcgl3;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valdanix.zhsw.xcgl.dto.common.CacheJobObjectDTO;
import com.valdanix.zhsw.xcgl.service.common.CacheManagerService;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;

/** X20 patrol statistics: task states, tasks and objects per business type, and the patrols per device of a period. */
class TaskStateStatisticTest extends Xcgl3TestBase {

    private static final String STATISTICS = "/cloud/zhsw-xcgl/api/patrolStatistics/";

    private static final String BODY = "{\"startTime\":\"2026-11-01 00:00:00\",\"endTime\":\"2026-11-30 23:59:59\"}";

    /** Road: a task finished in time (objects j1, j2), one overdue (j1), one open (j1); Pipe: one in approval (j2); one of October (j2). */
    private String seed() {
        // A new tenant id on each call keeps the tenant-wide counts below free of other tests' and
        // other runs' rows.
        String tenant = "t-x3t-" + Long.toString(System.nanoTime(), 36);
        task("a" + tenant, tenant, 3, 0, "2026-11-02 08:00:00");
        task("b" + tenant, tenant, 3, 1, "2026-11-03 08:00:00");
        task("c" + tenant, tenant, 2, 0, "2026-11-04 08:00:00");
        task("d" + tenant, tenant, 4, 0, "2026-11-05 08:00:00");
        task("e" + tenant, tenant, 2, 0, "2026-10-05 08:00:00");
        // The SQL IF gives task d the pipe type and each other task of the tenant the road type.
        jdbc.update("UPDATE zhsw_patrol_task_record SET business_type_id = IF(id = ?, ?, ?) WHERE tenant_id = ?", "d" + tenant, "pipe" + tenant, "road" + tenant, tenant);
        String type = "INSERT INTO zhsw_patrol_business_type (id, tenant_id, deleted, name, create_time) VALUES (?, ?, 0, ?, NOW())";
        jdbc.update(type, "road" + tenant, tenant, "Road patrol");
        jdbc.update(type, "pipe" + tenant, tenant, "Pipe patrol");
        String object = "INSERT INTO zhsw_patrol_job_object (id, tenant_id, deleted, name, from_id) VALUES (?, ?, 0, ?, ?)";
        // from_id ties each job object to a device id, which patrolsPerDevice expects back as
        // objectId.
        jdbc.update(object, "j1" + tenant, tenant, "valve 1", "dev-1" + tenant);
        jdbc.update(object, "j2" + tenant, tenant, "valve 2", "dev-2" + tenant);
        // is_over is 1 for task a's two objects, 0 for those of b, c and e, and 2 for d's.
        String taskObject = "INSERT INTO zhsw_patrol_task_object (id, tenant_id, deleted, task_record_id, job_object_id, is_over) VALUES (?, ?, 0, ?, ?, ?)";
        jdbc.update(taskObject, "oa1" + tenant, tenant, "a" + tenant, "j1" + tenant, 1);
        jdbc.update(taskObject, "oa2" + tenant, tenant, "a" + tenant, "j2" + tenant, 1);
        jdbc.update(taskObject, "ob1" + tenant, tenant, "b" + tenant, "j1" + tenant, 0);
        jdbc.update(taskObject, "od2" + tenant, tenant, "d" + tenant, "j2" + tenant, 2);
        jdbc.update(taskObject, "oc1" + tenant, tenant, "c" + tenant, "j1" + tenant, 0);
        jdbc.update(taskObject, "oe2" + tenant, tenant, "e" + tenant, "j2" + tenant, 0);
        return tenant;
    }

    private Object post(String tenant, String path) {
        HttpHeaders headers = new HttpHeaders();
        headers.set("tenantId", tenant);
        headers.setContentType(MediaType.APPLICATION_JSON);
        return ok(JSON.parseObject(rest.postForObject(STATISTICS + path, new HttpEntity<>(BODY, headers), String.class)));
    }

    @Test
    void statesAndBusinessTypesOfThePeriod() {
        String tenant = seed();
        JSONObject states = (JSONObject) post(tenant, "taskState");
        // Among the November tasks, c is the open one, a finished in time and d in approval; b,
        // finished late, is in none of these three counts.
        assertEquals(1, states.getIntValue("unFinishRecordCount"));
        assertEquals(1, states.getIntValue("onTimeRecordCount"));
        assertEquals(1, states.getIntValue("examineRecordCount"));

        JSONArray types = (JSONArray) post(tenant, "taskTypeDistribution");
        assertEquals(2, types.size());
        assertEquals("Road patrol", types.getJSONObject(0).getString("name"));
        // Road has a, b and c; task e is road too but outside the period, so road counts 3 against
        // pipe's 1.
        assertEquals(3, types.getJSONObject(0).getIntValue("count"));
        assertEquals(1, types.getJSONObject(1).getIntValue("count"));

        // counted per task object: road has four (a: j1, j2; b: j1; c: j1), pipe one
        JSONArray objects = (JSONArray) post(tenant, "taskTypeDistributionNoDeduplication");
        assertEquals(4, objects.getJSONObject(0).getIntValue("count"));
        assertEquals("Pipe patrol", objects.getJSONObject(1).getString("name"));
    }

    @Test
    void patrolsPerDevice() {
        String tenant = seed();
        HttpHeaders headers = new HttpHeaders();
        headers.set("tenantId", tenant);
        JSONArray patrols = (JSONArray) ok(JSON.parseObject(rest.exchange(STATISTICS + "statisticLatestTime?startTime=2026-11-01 00:00:00&endTime=2026-11-30 23:59:59",
                HttpMethod.GET, new HttpEntity<>(headers), String.class).getBody()));
        // Five task objects belong to November tasks; oe2 of October's task e is left out.
        assertEquals(5, patrols.size());
        // newest first: task d's object j2 in approval, still in progress
        JSONObject newest = patrols.getJSONObject(0);
        assertEquals("dev-2" + tenant, newest.getString("objectId"));
        assertEquals("审批中", newest.getString("stateStr"));
        assertEquals("进行中", newest.getString("overStr"));
        // Task c, started 4 Nov, follows d of 5 Nov, with its object j1 of dev-1 and is_over 0.
        JSONObject ofC = patrols.getJSONObject(1);
        assertEquals("dev-1" + tenant, ofC.getString("objectId"));
        assertEquals("未完成", ofC.getString("overStr"));
    }

    @Test
    void baseInformationOfThePeriod() {
        String tenant = seed();
        String staff = "INSERT INTO zhsw_patrol_task_record_staff_relation (id, tenant_id, deleted, task_record_id, staff_id) VALUES (?, ?, 0, ?, ?)";
        jdbc.update(staff, "sa1" + tenant, tenant, "a" + tenant, "s1");
        jdbc.update(staff, "sb1" + tenant, tenant, "b" + tenant, "s1");
        jdbc.update(staff, "sb2" + tenant, tenant, "b" + tenant, "s2");
        jdbc.update(staff, "se3" + tenant, tenant, "e" + tenant, "s3");
        // Records ra and rb fall in the period; re belongs to October's task e.
        record("ra" + tenant, tenant, "a" + tenant, 3, "2026-11-02 08:00:00", "2026-11-02 09:00:00", 3600, 1500);
        record("rb" + tenant, tenant, "b" + tenant, 3, "2026-11-03 08:00:00", "2026-11-03 10:00:00", 7200, 2500);
        record("re" + tenant, tenant, "e" + tenant, 3, "2026-10-05 08:00:00", "2026-10-05 10:00:00", 7200, 9000);

        JSONObject info = (JSONObject) post(tenant, "statisticBaseInfo");
        assertEquals(4, info.getIntValue("taskCount"));
        // (1500 + 2500) / 1000 = 4.0 km and (3600 + 7200) / 3600 = 3.0 h; re's 9000 and 7200 are
        // not added.
        assertEquals(4.0, info.getDoubleValue("distances"));
        assertEquals(3.0, info.getDoubleValue("duration"));
        // s1, on tasks a and b, counts once alongside s2; s3 is only on October's task e.
        assertEquals(2, info.getIntValue("peopleCount"));
        // j1 and j2, each counted once across the four November tasks.
        assertEquals(2, info.getIntValue("jobObjectCount"));
    }

    /** X20 the summary of a tenant without tasks in the period: zero objects and staff. */
    @Test
    void summaryOfAPeriodWithoutTasks() {
        String tenant = "t-x3e-" + Long.toString(System.nanoTime(), 36);
        HttpHeaders headers = new HttpHeaders();
        headers.set("tenantId", tenant);
        headers.setContentType(MediaType.APPLICATION_JSON);
        // This call sends no body, only the tenant header.
        JSONObject month = (JSONObject) ok(JSON.parseObject(rest.postForObject("/cloud/zhsw-xcgl/api/summary/patrolTaskStatics", new HttpEntity<>(null, headers), String.class)));
        assertEquals(0, month.getIntValue("taskObjectTotal"));
        assertEquals(0, month.getIntValue("staffTotal"));
        JSONObject info = (JSONObject) ok(JSON.parseObject(rest.postForObject("/cloud/zhsw-xcgl/api/summary/baseInfo", new HttpEntity<>(BODY, headers), String.class)));
        assertEquals(0, info.getIntValue("jobObjectCount"));
        assertEquals(0, info.getIntValue("peopleCount"));
    }

    @Test
    void taskCountsAgainstThePreviousPeriod() {
        String tenant = seed();
        // the tenant's job objects as CacheManagerService's scheduled cacheJobObject leaves them: j1 of dev-1, j2 of dev-2
        List<CacheJobObjectDTO> cached = new ArrayList<>();
        for (String id : new String[] {"1", "2"}) {
            CacheJobObjectDTO object = new CacheJobObjectDTO();
            object.setId("j" + id + tenant);
            object.setRelationId("dev-" + id + tenant);
            cached.add(object);
        }
        // The list stays in the static map after the test; the per-test tenant key keeps it apart
        // from other tenants' entries.
        CacheManagerService.JOB_OBJECT_CACHE_MAP.put(tenant, cached);
        HttpHeaders headers = new HttpHeaders();
        headers.set("tenantId", tenant);
        headers.setContentType(MediaType.APPLICATION_JSON);
        String body = "{\"startTime\":\"2026-11-01 00:00:00\",\"endTime\":\"2026-11-30 23:59:59\",\"fromId\":\"dev-1" + tenant + ",dev-2" + tenant + "\"}";
        JSONObject counts = (JSONObject) ok(JSON.parseObject(rest.postForObject(STATISTICS + "taskCountNew", new HttpEntity<>(body, headers), String.class)));
        // totalCount 4 is tasks a to d; overRate 50.0 fits a and b finished out of four, and
        // onTimeRate 50.0 fits a in time out of those two.
        assertEquals(4, counts.getIntValue("totalCount"));
        assertEquals(50.0, counts.getDoubleValue("overRate"));
        assertEquals(1, counts.getIntValue("unFinishCount"));
        assertEquals(1, counts.getIntValue("onTimeCount"));
        // huanRate below comes to (4 - 1) / 1 × 100 = 300.0, task e being October's only task.
        assertEquals(50.0, counts.getDoubleValue("onTimeRate"));
        // no task a year before
        assertEquals(0.0, counts.getDoubleValue("tongRate"));
        // the month before holds task e
        assertEquals(300.0, counts.getDoubleValue("huanRate"));
    }

    @Test
    void workOrdersReportedFromTheTasks() {
        String tenant = seed();
        String reported = "INSERT INTO stub_zhxt_case (id, tenant_id, status, case_desc, report_time) VALUES (?, ?, 1, ?, ?)";
        jdbc.update(reported, "wo1" + tenant, tenant, "leaking valve", "2026-11-02 09:00:00");
        jdbc.update(reported, "wo2" + tenant, tenant, "broken cover", "2026-10-20 09:00:00");
        jdbc.update(reported, "wo3" + tenant, tenant, "reported by a citizen", "2026-11-03 09:00:00");
        jdbc.update("UPDATE zhsw_patrol_task_object SET work_order_id = ? WHERE id = ?", "wo1" + tenant, "oa1" + tenant);
        // wo2 is linked to task b's object but was reported in October, so the period leaves it
        // out.
        jdbc.update("UPDATE zhsw_patrol_task_object SET work_order_id = ? WHERE id = ?", "wo2" + tenant, "ob1" + tenant);

        JSONObject page = (JSONObject) post(tenant, "eventOverview");
        // of the patrols' work orders, the one reported in the period; the citizen's case is no patrol's
        assertEquals(1, page.getIntValue("total"));
        assertEquals("wo1" + tenant, page.getJSONArray("records").getJSONObject(0).getString("id"));
    }
}
