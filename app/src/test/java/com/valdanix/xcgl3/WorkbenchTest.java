/*
 * Checks the patrol workbench statistics, the staff report with its spreadsheet export, the
 * job-object map and the case report over one November, each test on a tenant of its own. seed and
 * the inherited task and record helpers write tasks, staff links, patrol records and task objects
 * straight to the tables. The tests then read the handlers through call and compare counts,
 * percentage strings and converted durations and distances with the seeded numbers. Only
 * datesAreRequired uses a fixed tenant and writes nothing.
 */
package com.valdanix.xcgl3;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valdanix.zhsw.xcgl.dto.common.CacheJobObjectDTO;
import com.valdanix.zhsw.xcgl.dto.response.gis.GeometryInfoDTO;
import com.valdanix.zhsw.xcgl.service.common.CacheManagerService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;

/** X21 the maintenance workbench and the staff report: a tenant's tasks of November counted by outcome, staff and object. */
class WorkbenchTest extends Xcgl3TestBase {

    /**
     * Both ends fall in November, so tasks started on the 2nd to the 4th count and the one of 4
     * October does not; it is appended last to every query.
     */
    private static final String PERIOD = "startDate=2026-11-01&endDate=2026-11-30";

    /** Tasks of November: A on time (s1, s2), B overdue (s1), C open (s2); D of October is outside. */
    private String seed() {
        // A nanoTime suffix in base 36 gives each call a fresh tenant, so the counts below never
        // include rows left by another test or run.
        String tenant = "t-x3w-" + Long.toString(System.nanoTime(), 36);
        task("x3w-a" + tenant, tenant, 3, 0, "2026-11-02 08:00:00", "s1", "s2");
        // over_state 1 marks B as finished late, against A's 0, and C's state 2 rather than 3
        // keeps C open; that is how the totals come to one on time, one overdue and one open.
        task("x3w-b" + tenant, tenant, 3, 1, "2026-11-03 08:00:00", "s1");
        task("x3w-c" + tenant, tenant, 2, 0, "2026-11-04 08:00:00", "s2");
        // D belongs to s1 and object o4 but lies before the period, so it must drop out of every
        // count, and it leaves o4 without a task of the period on the map.
        task("x3w-d" + tenant, tenant, 2, 0, "2026-10-04 08:00:00", "s1");
        // Only A and B have patrol records: A has 3600 s over 1000 m and B has 1800 s over 500 m,
        // which the tests expect back in hours and kilometres.
        record("x3w-ra" + tenant, tenant, "x3w-a" + tenant, 3, "2026-11-02 08:00:00", "2026-11-02 09:00:00", 3600, 1000);
        record("x3w-rb" + tenant, tenant, "x3w-b" + tenant, 3, "2026-11-03 08:00:00", "2026-11-03 08:30:00", 1800, 500);
        String object = "INSERT INTO zhsw_patrol_task_object (id, tenant_id, deleted, task_record_id, job_object_id, work_order_id) VALUES (?, ?, 0, ?, ?, ?)";
        // Only o1 of task A carries a work order, the one case that s2's report row counts.
        jdbc.update(object, "x3w-oa1" + tenant, tenant, "x3w-a" + tenant, "o1", "wo-1");
        jdbc.update(object, "x3w-oa2" + tenant, tenant, "x3w-a" + tenant, "o2", null);
        // o2 is tied to both A and B, so counting distinct objects gives 3 (o1, o2, o3) rather
        // than 4.
        jdbc.update(object, "x3w-ob2" + tenant, tenant, "x3w-b" + tenant, "o2", null);
        jdbc.update(object, "x3w-oc3" + tenant, tenant, "x3w-c" + tenant, "o3", null);
        jdbc.update(object, "x3w-od4" + tenant, tenant, "x3w-d" + tenant, "o4", null);
        return tenant;
    }

    @Test
    void tasksStaffAndObjectsOfThePeriod() {
        String tenant = seed();
        JSONObject tasks = (JSONObject) ok(call(tenant, "statisticTaskNumByStaffId?jobClass=XJ&" + PERIOD));
        assertEquals(3, tasks.getIntValue("totalTaskNum"));
        assertEquals(1, tasks.getIntValue("onTimeFinishTaskNum"));
        assertEquals(1, tasks.getIntValue("overTimeFinishTaskNum"));
        assertEquals(1, tasks.getIntValue("unFinishTaskNum"));
        // One on-time task out of three is 1/3, written with two decimals and a percent sign.
        assertEquals("33.33%", tasks.getString("onTimeFinishRate"));

        // Filtering on s2 keeps A and C, and C is open, so the unfinished rate is 1 of 2, or
        // 50.00%.
        JSONObject ofOne = (JSONObject) ok(call(tenant, "statisticTaskNumByStaffId?jobClass=XJ&staffId=s2&" + PERIOD));
        assertEquals(2, ofOne.getIntValue("totalTaskNum"));
        assertEquals("50.00%", ofOne.getString("unFinishRate"));

        JSONObject staffAndObjects = (JSONObject) ok(call(tenant, "statisticStaffAndObject?" + PERIOD));
        // s1 and s2 are the staff of the November tasks; D adds no one because its s1 is already
        // counted.
        assertEquals(2, staffAndObjects.getIntValue("staffNum"));
        assertEquals(3, staffAndObjects.getIntValue("objectNum"));

        // s1 has A and B in November: the first entry's duration 1.0 is A's 3600 s in hours, and
        // the second's distance 0.5 is B's 500 m in kilometres.
        JSONArray perTask = (JSONArray) ok(call(tenant, "statisticTaskByStaffId?staffId=s1&" + PERIOD));
        assertEquals(2, perTask.size());
        assertEquals(1.0, perTask.getJSONObject(0).getDoubleValue("duration"));
        assertEquals(0.5, perTask.getJSONObject(1).getDoubleValue("distance"));

        // a period with no task: zero counts, zero rates
        JSONObject none = (JSONObject) ok(call(tenant, "statisticTaskNumByStaffId?jobClass=XJ&startDate=2025-01-01&endDate=2025-01-31"));
        assertEquals(0, none.getIntValue("totalTaskNum"));
        assertEquals("0.00%", none.getString("unFinishRate"));
    }

    @Test
    void staffReportByFinishRateAndItsExport() {
        String tenant = seed();
        // page 0 is the first page, and total counts staff rows, one for each staff member with a
        // task in the period.
        JSONObject page = (JSONObject) ok(call(tenant, "patrolReportPage?dimension=month&page=0&size=10&" + PERIOD));
        assertEquals(2, page.getIntValue("total"));
        JSONArray rows = page.getJSONArray("rows");
        // lowest finish rate first: s2 finished one of two tasks, s1 both
        JSONObject s2 = rows.getJSONObject(0);
        assertEquals("s2", s2.getString("staffId"));
        assertEquals("50.00%", s2.getString("finishRate"));
        // The only work order seeded, wo-1 on task A's object o1, is s2's one case.
        assertEquals(1, s2.getIntValue("caseNum"));
        // s2's only record is A's, and its 3600 s is 1.0 hour.
        assertEquals(1.0, s2.getDoubleValue("duration"));
        JSONObject s1 = rows.getJSONObject(1);
        assertEquals("100.00%", s1.getString("finishRate"));
        // A's 1000 m plus B's 500 m, in kilometres.
        assertEquals(1.5, s1.getDoubleValue("distance"));
        assertEquals(2, s1.getIntValue("finishTaskNum"));

        HttpHeaders headers = new HttpHeaders();
        headers.set("tenantId", tenant);
        // rest is used directly because call parses the body as JSON; the export is a binary
        // workbook read as bytes and sent with the tenant header only.
        ResponseEntity<byte[]> file = rest.exchange(EXTEND + "patrolReportExport?dimension=month&" + PERIOD, HttpMethod.GET,
                new HttpEntity<>(headers), byte[].class);
        assertEquals(200, file.getStatusCodeValue());
        // an xlsx file is a zip archive
        assertTrue(file.getBody().length > 100 && file.getBody()[0] == 'P' && file.getBody()[1] == 'K');
    }

    @Test
    void objectsWithTasksOfThePeriodOnTheMap() {
        String tenant = seed();
        // the tenant's job objects as CacheManagerService's scheduled cacheJobObject leaves them
        List<CacheJobObjectDTO> cached = new ArrayList<>();
        // o1 has task A in November, o4 has only the October task D, and o5 has no task; each
        // object gets the same two-point line.
        for (String id : new String[] {"o1", "o4", "o5"}) {
            CacheJobObjectDTO object = new CacheJobObjectDTO();
            object.setId(id);
            object.setName("object " + id);
            GeometryInfoDTO loc = new GeometryInfoDTO();
            loc.setCoordType("gps");
            loc.setLngLats("119.1,25.1;119.2,25.2");
            object.setLocs(Collections.singletonList(loc));
            cached.add(object);
        }
        // The static cache is shared by the whole program, and keying it by the fresh tenant keeps
        // these entries apart from any other test's.
        CacheManagerService.JOB_OBJECT_CACHE_MAP.put(tenant, cached);

        JSONArray objects = (JSONArray) ok(call(tenant, "patrolObjectDilution?coordType=gps&" + PERIOD));
        assertEquals(3, objects.size());
        // The object is placed at the first point of its line, the part before the semicolon.
        assertEquals("119.1,25.1", objects.getJSONObject(0).getString("lngLats"));
        assertTrue(objects.getJSONObject(0).getBooleanValue("hasRecord"));
        // o4's task is of October, o5 has none
        assertFalse(objects.getJSONObject(1).getBooleanValue("hasRecord"));
        assertFalse(objects.getJSONObject(2).getBooleanValue("hasRecord"));
    }

    @Test
    void casesReportedFromThePatrols() {
        // A fresh tenant apart from seed, with one task of s1 and one object o1.
        String tenant = "t-x3k-" + Long.toString(System.nanoTime(), 36);
        task("x3k-t" + tenant, tenant, 3, 0, "2026-11-02 08:00:00", "s1");
        jdbc.update("INSERT INTO zhsw_patrol_task_object (id, tenant_id, deleted, task_record_id, job_object_id) VALUES (?, ?, 0, ?, 'o1')",
                "x3k-o" + tenant, tenant, "x3k-t" + tenant);
        // A case links back to its patrol through the task id and the object id joined by a
        // hyphen.
        String business = "x3k-t" + tenant + "-o1";
        String reported = "INSERT INTO stub_zhxt_case (id, tenant_id, business_id, process_key, status, event_id, event_name, report_time)"
                + " VALUES (?, ?, ?, 'water_case_process', ?, ?, ?, ?)";
        // Status 9 is the status counted as finished below; c4 of October lies outside the period.
        jdbc.update(reported, "c1" + tenant, tenant, business, 9, "ev-leak", "Leak", "2026-11-02 09:00:00");
        jdbc.update(reported, "c2" + tenant, tenant, business, 1, "ev-leak", "Leak", "2026-11-05 09:00:00");
        jdbc.update(reported, "c3" + tenant, tenant, business, 1, "ev-cover", "Cover", "2026-11-06 09:00:00");
        jdbc.update(reported, "c4" + tenant, tenant, business, 9, "ev-cover", "Cover", "2026-10-06 09:00:00");

        JSONObject cases = (JSONObject) ok(call(tenant, "statisticCaseReport?jobClass=XJ&" + PERIOD));
        // c1, c2 and c3 fall in November, and one finished out of three gives 33.33%.
        assertEquals(3, cases.getIntValue("caseNum"));
        assertEquals(1, cases.getIntValue("finishCaseNum"));
        assertEquals("33.33%", cases.getString("finishCaseRate"));
        JSONObject top = cases.getJSONArray("caseTypes").getJSONObject(0);
        // Leak has c1 and c2 in the period and Cover has only c3, so Leak leads the types.
        assertEquals("Leak", top.getString("eventAndComponentManageName"));
        assertEquals(2, top.getIntValue("num"));
    }

    @Test
    void datesAreRequired() {
        // The end date is left out, and only the envelope's msg is checked, which says the end
        // date must not be empty; so no rows are seeded for t-zhsw.
        JSONObject answer = call("t-zhsw", "statisticStaffAndObject?startDate=2026-11-01");
        assertEquals("结束日期不能为空", answer.getString("msg"));
    }
}
