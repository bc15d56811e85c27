/*
 * Tests for the task record endpoints. Each test saves a config, looks up its record by config id,
 * then drives the record through the service: taking it, stopping it with a reason, soft deleting
 * it, adding a staff, adding a job object and reading lists and counts. Outcomes are checked both
 * in the HTTP answers and in the table columns read back through jdbc. Every config gets its own
 * business type from unique(), so list and count queries filtered by that type see only the
 * records of one test.
 */
package com.valdanix.xcgl.task;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDateTime;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;

/** X8 task records: an assigned config's record is taken, stopped, deleted, and given a second staff. */
class TaskRecordTest extends TaskTestBase {

    /**
     * Saves a config ending a day from now and returns the single record it produced.
     * queryForObject throws if there is not exactly one.
     */
    private String assignedRecord(String suffix) {
        JSONObject config = config(suffix, 3, businessTypeWithObjectType(suffix), LocalDateTime.now().withNano(0));
        config.put("endTime", LocalDateTime.now().plusDays(1).withNano(0).toString());
        JSONObject saved = postJson("/api/taskConfig/saveOrUpdate", config);
        assertEquals(0, saved.getIntValue("result"), saved.toJSONString());
        return jdbc.queryForObject("select id from zhsw_patrol_task_record where task_config_id = ?", String.class, saved.getString("data"));
    }

    @Test
    void recordIsTakenStoppedAndDeleted() {
        String suffix = unique();
        String recordId = assignedRecord(suffix);
        // updateReceive takes the id as a request parameter and no body. Afterwards the record's
        // is_receive flag must be true.
        assertEquals(0, postJson("/api/taskRecord/updateReceive?id=" + recordId, null).getIntValue("result"));
        assertEquals(Boolean.TRUE, jdbc.queryForObject("select is_receive from zhsw_patrol_task_record where id = ?", Boolean.class, recordId));
        // The detail and page calls send only the tenant header, with no user id.
        HttpHeaders headers = new HttpHeaders();
        headers.set("tenantId", TENANT);
        JSONObject detail = JSONObject.parseObject(rest.exchange(XCGL + "/api/taskRecord/detail?id=" + recordId, HttpMethod.GET,
                new HttpEntity<>(headers), String.class).getBody());
        assertEquals(0, detail.getIntValue("result"), detail.toJSONString());
        assertEquals("plan-" + suffix, detail.getJSONObject("data").getString("name"));
        assertEquals(Boolean.TRUE, detail.getJSONObject("data").getBoolean("isReceive"));
        JSONObject listed = JSONObject.parseObject(rest.exchange(XCGL + "/api/taskRecord/page?businessTypeId=bt-" + suffix, HttpMethod.GET,
                new HttpEntity<>(headers), String.class).getBody()).getJSONObject("data").getJSONArray("records").getJSONObject(0);
        assertEquals("plan-" + suffix, listed.getString("name"));
        // The listed code must match the code stored on the record row.
        assertEquals(jdbc.queryForObject("select code from zhsw_patrol_task_record where id = ?", String.class, recordId), listed.getString("code"));

        // Stopping with an end reason stores that reason and sets state 3 and task_state 5
        // together.
        assertEquals(0, postJson("/api/taskRecord/updateRunningState?id=" + recordId + "&endReason=rain", null).getIntValue("result"));
        Map<String, Object> stopped = jdbc.queryForMap("select state, task_state, end_reason from zhsw_patrol_task_record where id = ?", recordId);
        assertEquals("rain", stopped.get("end_reason"));
        assertEquals(3, ((Number) stopped.get("state")).intValue());
        assertEquals(5, ((Number) stopped.get("task_state")).intValue());

        JSONArray ids = new JSONArray();
        ids.add(recordId);
        assertEquals(0, postJson("/api/taskRecord/deleteBatch", ids).getIntValue("result"));
        // Deleting is soft: the row stays and only its deleted flag becomes true.
        assertEquals(Boolean.TRUE, jdbc.queryForObject("select deleted from zhsw_patrol_task_record where id = ?", Boolean.class, recordId));
    }

    @Test
    void deletingAnUnknownRecordIsRefused() {
        JSONArray ids = new JSONArray();
        ids.add("no-such-record");
        JSONObject answer = postJson("/api/taskRecord/deleteBatch", ids);
        // A batch holding an id that does not exist is refused with result 1 and the refresh
        // message.
        assertEquals(1, answer.getIntValue("result"));
        assertEquals("存在无效的ID，请刷新页面并重试", answer.getString("msg"));
    }

    @Test
    void aSecondStaffIsAddedToARecord() {
        String suffix = unique();
        JSONObject config = config(suffix, 3, businessTypeWithObjectType(suffix), LocalDateTime.now().withNano(0));
        config.put("endTime", LocalDateTime.now().plusDays(1).withNano(0).toString());
        JSONObject staff = new JSONObject();
        staff.put("staffId", "st-admin");
        JSONArray staffs = new JSONArray();
        staffs.add(staff);
        config.put("staffs", staffs);
        // The config names st-admin as its only staff, so the record starts with that one relation
        // row.
        String configId = postJson("/api/taskConfig/saveOrUpdate", config).getString("data");
        String recordId = jdbc.queryForObject("select id from zhsw_patrol_task_record where task_config_id = ?", String.class, configId);

        JSONObject transmit = new JSONObject();
        transmit.put("id", recordId);
        transmit.put("userId", "st-zhangsan");
        // Type 2 adds the given user rather than replacing the staff. Both staff ids, ordered by
        // staff_id, remain live on the record, and the record is marked as transmitted.
        transmit.put("type", 2);
        JSONObject answer = postJson("/api/taskRecord/transmit", transmit);
        assertEquals(0, answer.getIntValue("result"), answer.toJSONString());
        assertEquals(java.util.List.of("st-admin", "st-zhangsan"), jdbc.queryForList(
                "select staff_id from zhsw_patrol_task_record_staff_relation where task_record_id = ? and deleted = 0 order by staff_id", String.class, recordId));
        assertEquals(Boolean.TRUE, jdbc.queryForObject("select is_transmit from zhsw_patrol_task_record where id = ?", Boolean.class, recordId));
    }

    @Test
    void recordsOfABusinessTypeAreListedAndCountedByState() {
        String suffix = unique();
        String[] businessType = businessTypeWithObjectType(suffix);
        // Two configs with suffixes 0 and 1 share one business type, so that type holds exactly
        // two waiting records.
        for (int i = 0; i < 2; i++) {
            JSONObject config = config(suffix + i, 3, businessType, LocalDateTime.now().withNano(0));
            config.put("endTime", LocalDateTime.now().plusDays(1).withNano(0).toString());
            assertEquals(0, postJson("/api/taskConfig/saveOrUpdate", config).getIntValue("result"));
        }
        HttpHeaders headers = new HttpHeaders();
        headers.set("tenantId", TENANT);
        JSONArray listed = JSONObject.parseObject(rest.exchange(XCGL + "/api/taskRecord/list?businessTypeId=" + businessType[0], HttpMethod.GET,
                new HttpEntity<>(headers), String.class).getBody()).getJSONArray("data");
        assertEquals(2, listed.size(), listed.toJSONString());
        // page=0 with size 1 returns one row while the total still reports both.
        JSONObject page = JSONObject.parseObject(rest.exchange(XCGL + "/api/taskRecord/page?page=0&size=1&businessTypeId=" + businessType[0], HttpMethod.GET,
                new HttpEntity<>(headers), String.class).getBody()).getJSONObject("data");
        assertEquals(2, page.getIntValue("total"), page.toJSONString());
        assertEquals(1, page.getJSONArray("records").size());
        JSONObject counts = JSONObject.parseObject(rest.exchange(XCGL + "/api/taskRecord/countByState?businessTypeId=" + businessType[0], HttpMethod.GET,
                new HttpEntity<>(headers), String.class).getBody()).getJSONObject("data");
        // Both records are counted under dwcNum, and none under ywcNum.
        assertEquals(2, counts.getIntValue("dwcNum"), counts.toJSONString());
        assertEquals(0, counts.getIntValue("ywcNum"));
    }

    @Test
    void aJobObjectIsAddedToARecordBeingPatrolled() {
        String suffix = unique();
        String recordId = assignedRecord(suffix);
        String jobObjectId = "jo-add-" + suffix;
        // The inserted job object has small type jot-suffix, which is what the new task object row
        // must copy.
        jdbc.update("insert into zhsw_patrol_job_object (id, tenant_id, name, small_type_id, state, deleted) values (?, ?, ?, ?, 1, 0)",
                jobObjectId, TENANT, "井" + suffix, "jot-" + suffix);
        JSONObject add = new JSONObject();
        add.put("tenantId", TENANT);
        add.put("taskRecordId", recordId);
        add.put("objectIds", java.util.List.of(jobObjectId));
        JSONObject answer = postJson("/api/taskRecord/addObjectWithPatrol", add);
        assertEquals(0, answer.getIntValue("result"), answer.toJSONString());
        // The added object appears as a live task object of the record, carrying the job object's
        // small type.
        assertEquals("jot-" + suffix, jdbc.queryForObject("select job_object_small_type from zhsw_patrol_task_object where task_record_id = ? and job_object_id = ? and deleted = 0",
                String.class, recordId, jobObjectId));
    }
}
