/*
 * Integration tests for the patrol service's query endpoints. They call the service over HTTP, and
 * they insert or rewrite rows directly through jdbc to set up each case. Five of the seven tests
 * start from assignedRecord, which saves a config over one job object and looks up the single task
 * record it created. Later steps rewrite columns such as start_time, state, over_state or
 * from_type so that the record falls into the case each query filters on. Lookups that should
 * succeed go through getJson, which fails on any non-zero result. Refusals are read through a bare
 * exchange or through postJson, which returns result 1 without failing.
 */
package com.valdanix.xcgl.task;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.sql.Timestamp;
import java.time.LocalDateTime;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;

/** X7/X8 lookups: a started task object is paged with its record, counted by the sdk, listed as running and clocked in;
 *  config pages and templates; a hand-over waits for the one before it. */
class TaskQueriesTest extends TaskTestBase {

    /**
     * Sends a GET with the tenant and the u-admin user headers and parses the body as JSON. It
     * asserts result 0, with the whole body as the failure message, so every caller also checks
     * that the call succeeded.
     */
    private JSONObject getJson(String path) {
        HttpHeaders headers = new HttpHeaders();
        headers.set("tenantId", TENANT);
        headers.set("userId", "u-admin");
        JSONObject answer = JSONObject.parseObject(rest.exchange(XCGL + path, HttpMethod.GET, new HttpEntity<>(headers), String.class).getBody());
        assertEquals(0, answer.getIntValue("result"), answer.toJSONString());
        return answer;
    }

    /** An assigned config over one job object; its record id. */
    private String assignedRecord(String suffix, String[] businessType, String jobObjectId) {
        // Inserts the job object directly with state 1 and deleted 0. Its small type id is
        // businessType[1], so the config's object infos can bind it by id.
        jdbc.update("insert into zhsw_patrol_job_object (id, tenant_id, name, small_type_id, state, deleted) values (?, ?, ?, ?, 1, 0)",
                jobObjectId, TENANT, "井" + suffix, businessType[1]);
        JSONObject config = config(suffix, 3, businessType, LocalDateTime.now().withNano(0));
        // Ends the config a day from now, so its record is still open while the test runs.
        config.put("endTime", LocalDateTime.now().plusDays(1).withNano(0).toString());
        config.put("bindObjectType", "OBJECT");
        JSONArray ids = new JSONArray();
        ids.add(jobObjectId);
        // Binds the saved config to exactly this job object through the first object info's
        // jobObjectIds.
        config.getJSONArray("objectInfos").getJSONObject(0).put("jobObjectIds", ids);
        JSONObject saved = postJson("/api/taskConfig/saveOrUpdate", config);
        assertEquals(0, saved.getIntValue("result"), saved.toJSONString());
        // queryForObject throws unless exactly one row matches, so this also checks that saving
        // the config produced a single task record.
        return jdbc.queryForObject("select id from zhsw_patrol_task_record where task_config_id = ?", String.class, saved.getString("data"));
    }

    @Test
    void startedObjectIsPagedCountedRunningAndClockedIn() {
        String suffix = unique();
        String[] businessType = businessTypeWithObjectType(suffix);
        String jobObjectId = "jo-" + suffix;
        String recordId = assignedRecord(suffix, businessType, jobObjectId);
        // Starting goes through getJson, so a refused start fails the test here. The coordinates
        // sent are read back later from the clock-in list.
        getJson("/api/taskObject/start?taskRecordId=" + recordId + "&bindObjectType=OBJECT&jobObjectId=" + jobObjectId + "&startLon=120.1&startLat=30.2");

        // the login staff's done objects (search type 2) hold none yet, its to-do objects this one
        assertEquals(0, getJson("/api/taskRecord/objectPage?searchType=2&businessTypeId=" + businessType[0]).getJSONObject("data").getIntValue("total"));
        // Search type 1 is the to-do list, where the started object must now show up as the only
        // row.
        JSONObject page = getJson("/api/taskRecord/objectPage?searchType=1&businessTypeId=" + businessType[0]).getJSONObject("data");
        assertEquals(1, page.getIntValue("total"), page.toJSONString());
        JSONObject row = page.getJSONArray("records").getJSONObject(0);
        assertEquals(recordId, row.getString("id"));
        assertEquals(jobObjectId, row.getString("jobObjectId"));
        assertEquals("井" + suffix, row.getString("jobObjectName"));
        // The row's userId is the staff id st-admin, not the u-admin sent in the request header.
        assertEquals("st-admin", row.getString("userId"));

        // the sdk counts and list of the records started in a minute of their own: one record, one staff really patrolling
        LocalDateTime start = LocalDateTime.of(2190, 1, 1, 0, 0).plusMinutes(Math.floorMod(System.nanoTime(), 5000000L));
        jdbc.update("update zhsw_patrol_task_record set start_time = ? where id = ?", Timestamp.valueOf(start), recordId);
        // The GET count endpoints take the ISO form with 'T', while the POST list and the
        // statistic query below take a space in its place.
        String range = "?startTime=" + start.minusSeconds(30) + "&endTime=" + start.plusSeconds(30);
        assertEquals(1, getJson("/api/taskRecord/sdk/getTaskRecordCount" + range).getIntValue("data"));
        assertEquals(1, getJson("/api/taskRecord/sdk/getRealPeopleCount" + range).getIntValue("data"));
        JSONObject window = new JSONObject();
        // Same window as range, written with a space between date and time.
        window.put("startTime", start.minusSeconds(30).toString().replace('T', ' '));
        window.put("endTime", start.plusSeconds(30).toString().replace('T', ' '));
        JSONArray listed = postJson("/api/taskRecord/sdk/list", window).getJSONArray("data");
        assertEquals(1, listed.size(), listed.toJSONString());
        assertEquals(recordId, listed.getJSONObject(0).getString("id"));
        JSONObject mine = getJson("/api/taskRecord/statistic?startTaskStartTime=" + start.minusSeconds(30).toString().replace('T', ' ')
                + "&endTaskStartTime=" + start.plusSeconds(30).toString().replace('T', ' ')).getJSONObject("data");
        // The single started object counts as one clock-in, and no event has been reported against
        // it.
        assertEquals(1, mine.getIntValue("clockInCount"), mine.toJSONString());
        assertEquals(0, mine.getIntValue("eventCount"));

        // Other tests may leave running records behind, so only the rows of this record are
        // counted.
        JSONArray running = getJson("/api/taskObject/verificationRecord").getJSONArray("data");
        assertEquals(1, running.stream().filter(r -> recordId.equals(((JSONObject) r).getString("recordId"))).count(), running.toJSONString());
        JSONArray clocked = getJson("/api/patrolRecord/getClockUser?taskRecordId=" + recordId).getJSONArray("data");
        assertEquals(1, clocked.size(), clocked.toJSONString());
        assertEquals("st-admin", clocked.getJSONObject(0).getString("userId"));
        // The clocked-in row carries the startLon sent when the object was started.
        assertEquals("120.1", clocked.getJSONObject(0).getString("startLongitude"));
    }

    @Test
    void aSecondStartOfARunningObjectIsRefused() {
        String suffix = unique();
        String jobObjectId = "jo-" + suffix;
        String recordId = assignedRecord(suffix, businessTypeWithObjectType(suffix), jobObjectId);
        String start = "/api/taskObject/start?taskRecordId=" + recordId + "&bindObjectType=OBJECT&jobObjectId=" + jobObjectId + "&startLon=120.1&startLat=30.2";
        getJson(start);
        HttpHeaders headers = new HttpHeaders();
        headers.set("tenantId", TENANT);
        headers.set("userId", "u-admin");
        // The request repeats getJson's exchange by hand, because getJson would fail on the
        // expected result 1.
        JSONObject again = JSONObject.parseObject(rest.exchange(XCGL + start, HttpMethod.GET, new HttpEntity<>(headers), String.class).getBody());
        assertEquals(1, again.getIntValue("result"), again.toJSONString());
        assertEquals("该作业对象(集)巡检未结束", again.getString("msg"));
    }

    @Test
    void recordsOfADeviceAreCountedAndListed() {
        String suffix = unique();
        String jobObjectId = "jo-" + suffix;
        String deviceId = "dev-" + suffix;
        String recordId = assignedRecord(suffix, businessTypeWithObjectType(suffix), jobObjectId);
        // from_type 2 with from_id ties the job object to the device id used by the facility
        // lookups below.
        jdbc.update("update zhsw_patrol_job_object set from_type = 2, from_id = ? where id = ?", deviceId, jobObjectId);

        JSONObject byType = getJson("/api/taskRecord/getCountByFacilityId?facilityId=" + deviceId).getJSONObject("data");
        // The count keyed by task kind and the grand total both hold just this record.
        assertEquals(1, byType.getIntValue("指派任务"), byType.toJSONString());
        assertEquals(1, byType.getIntValue("总计"));
        JSONObject byState = getJson("/api/taskRecord/getTaskCountByFacilityId?facilityId=" + deviceId).getJSONObject("data");
        assertEquals(1, byState.getIntValue("任务总数"), byState.toJSONString());
        // The state counts put the unfinished record under waiting and none under finished in
        // time.
        assertEquals(1, byState.getIntValue("待完成"));
        assertEquals(0, byState.getIntValue("按时完成"));
        JSONObject page = getJson("/api/taskRecord/getDeviceTaskRecordPage?facilityId=" + deviceId).getJSONObject("data");
        assertEquals(1, page.getIntValue("total"), page.toJSONString());
        assertEquals(recordId, page.getJSONArray("records").getJSONObject(0).getString("id"));
        // The scan-code list for the device reports XJ as the job class of its first entry.
        assertEquals("XJ", getJson("/api/taskRecord/getScanCodeList?facilityId=" + deviceId).getJSONArray("data").getJSONObject(0).getString("jobClass"));
        JSONObject query = new JSONObject();
        JSONArray ids = new JSONArray();
        ids.add(deviceId);
        query.put("facilityIds", ids);
        // While unfinished, the record is returned for the device id.
        assertEquals(1, postJson("/api/taskRecord/sdk/getTaskRecordByFacilityIds", query).getJSONArray("data").size());

        // once finished in time, the record is no longer waiting on the device
        jdbc.update("update zhsw_patrol_task_record set state = 3, over_state = 0 where id = ?", recordId);
        // state 3 with over_state 0 moves the record into the finished-in-time count.
        assertEquals(1, getJson("/api/taskRecord/getTaskCountByFacilityId?facilityId=" + deviceId).getJSONObject("data").getIntValue("按时完成"));
        // The same facility query that returned it before now returns nothing.
        assertEquals(0, postJson("/api/taskRecord/sdk/getTaskRecordByFacilityIds", query).getJSONArray("data").size());
    }

    @Test
    void finishedRecordsAndWorkOrdersOfAFacility() {
        String suffix = unique();
        String jobObjectId = "jo-" + suffix;
        String facilityId = "fac-" + suffix;
        String recordId = assignedRecord(suffix, businessTypeWithObjectType(suffix), jobObjectId);
        // from_type 1 ties the job object to a facility rather than a device.
        jdbc.update("update zhsw_patrol_job_object set from_type = 1, from_id = ? where id = ?", facilityId, jobObjectId);
        String records = "/api/taskRecord/getRecordPageByFacilityId?facilityId=" + facilityId;
        // While the record is unfinished, the facility's record page is empty.
        assertEquals(0, getJson(records).getJSONObject("data").getJSONArray("records").size());

        // Finishing the record with an over_time lets the page list it. The work order id is then
        // set on its task object rows.
        jdbc.update("update zhsw_patrol_task_record set state = 3, over_time = now() where id = ?", recordId);
        jdbc.update("update zhsw_patrol_task_object set work_order_id = ? where task_record_id = ?", "wo-" + suffix, recordId);
        JSONArray page = getJson(records).getJSONObject("data").getJSONArray("records");
        assertEquals(1, page.size(), page.toJSONString());
        assertEquals(recordId, page.getJSONObject(0).getString("id"));
        JSONObject orders = getJson("/api/taskObject/sdk/getPatrolWorkOrderMap?facilityId=" + facilityId).getJSONObject("data");
        // The map is keyed by facility id, and each value is an array of work order ids; here it
        // holds exactly this record's order.
        assertEquals("[\"wo-" + suffix + "\"]", orders.getJSONArray(facilityId).toJSONString());
    }

    @Test
    void waitingRecordsOfTheStaffAreCountedByPatrolCode() {
        String suffix = unique();
        String[] businessType = businessTypeWithObjectType(suffix);
        // Gives the business type a patrol code, so the count query below can address it by that
        // code.
        jdbc.update("update zhsw_patrol_business_type set patrol_code = ? where id = ?", "pc-" + suffix, businessType[0]);
        JSONObject config = config(suffix, 3, businessType, LocalDateTime.now().withNano(0));
        config.put("endTime", LocalDateTime.now().plusDays(1).withNano(0).toString());
        JSONObject staff = new JSONObject();
        staff.put("staffId", "st-admin");
        JSONArray staffs = new JSONArray();
        staffs.add(staff);
        config.put("staffs", staffs);
        String configId = postJson("/api/taskConfig/saveOrUpdate", config).getString("data");
        JSONObject code = new JSONObject();
        code.put("type", 1);
        code.put("code", "pc-" + suffix);
        JSONArray query = new JSONArray();
        query.add(code);
        // The query is a list of code entries of type 1. The answer maps each code to its count of
        // waiting records, plus an ALL total.
        JSONObject counts = postJson("/api/taskRecord/getTaskCountAndOrderCount", query).getJSONObject("data");
        assertEquals(1, counts.getIntValue("pc-" + suffix), counts.toJSONString());
        // ALL may include waiting records left by other tests, so only a lower bound is checked.
        assertTrue(counts.getIntValue("ALL") >= 1);

        jdbc.update("update zhsw_patrol_task_record set state = 3 where task_config_id = ?", configId);
        // Once the record is set to state 3, it no longer counts as waiting under the code.
        assertEquals(0, postJson("/api/taskRecord/getTaskCountAndOrderCount", query).getJSONObject("data").getIntValue("pc-" + suffix));
    }

    @Test
    void configsArePagedAndTheLatestIsTheTemplate() {
        String suffix = unique();
        String[] businessType = businessTypeWithObjectType(suffix);
        String first = postJson("/api/taskConfig/saveOrUpdate", config(suffix + "a", 1, businessType, LocalDateTime.now().plusDays(1).withNano(0))).getString("data");
        String second = postJson("/api/taskConfig/saveOrUpdate", config(suffix + "b", 1, businessType, LocalDateTime.now().plusDays(1).withNano(0))).getString("data");
        // Backdates the first config by an hour so that the second is strictly newer and the order
        // does not hang on two equal save times.
        jdbc.update("update zhsw_patrol_task_config set create_time = ? where id = ?", Timestamp.valueOf(LocalDateTime.now().minusHours(1)), first);

        // With size 1, the total still reports both configs while the one returned row is the
        // newer one.
        JSONObject page = getJson("/api/taskConfig/page?size=1&businessTypeId=" + businessType[0]).getJSONObject("data");
        assertEquals(2, page.getIntValue("total"), page.toJSONString());
        assertEquals(second, page.getJSONArray("records").getJSONObject(0).getString("id"));
        // The template for the business type comes from the newer config b.
        assertEquals("plan-" + suffix + "b", getJson("/api/taskConfig/getTemplate?businessTypeId=" + businessType[0]).getJSONObject("data").getString("name"));
    }

    @Test
    void aSecondHandOverWaitsForTheFirst() {
        String suffix = unique();
        String recordId = assignedRecord(suffix, businessTypeWithObjectType(suffix), "jo-" + suffix);
        JSONObject handOver = new JSONObject();
        handOver.put("taskRecordId", recordId);
        handOver.put("transmitUserId", "st-zhangsan");
        // The first hand-over is accepted and stays pending.
        assertEquals(0, postJson("/api/patrolTaskRecordTransmit/save", handOver).getIntValue("result"));
        JSONObject again = postJson("/api/patrolTaskRecordTransmit/save", handOver);
        // A second hand-over of the same record is refused with result 1 while the first is still
        // pending.
        assertEquals(1, again.getIntValue("result"));
        assertEquals("此任务正在转交中，请稍后再次转交", again.getString("msg"));

        JSONObject query = new JSONObject();
        query.put("businessTypeId", "bt-" + suffix);
        // Only the accepted hand-over is paged, with the target user it was sent to.
        JSONObject page = postJson("/api/patrolTaskRecordTransmit/page", query).getJSONObject("data");
        assertEquals(1, page.getIntValue("total"), page.toJSONString());
        assertEquals("st-zhangsan", page.getJSONArray("records").getJSONObject(0).getString("transmitUserId"));
    }
}
