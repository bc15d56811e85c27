/*
 * Covers the task object handlers end to end on rows written straight to the database. Starting an
 * object or set opens a patrol record; pause and continue change its state and pause log;
 * putFormData closes the object and its patrol. Two tests use tenants of their own, so their
 * queries by tenant see only their rows. As asserted here, patrol record state is 1 running, 2
 * paused and 3 ended, and a task object's is_over is 2 once started and 1 once submitted.
 */
package com.valdanix.xcgl.task;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayInputStream;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.jupiter.api.Test;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;

/** X8 task objects: a record made for a config's job object is started on that object (opening its patrol record) and its form submitted (ending it). */
class TaskObjectTest extends TaskTestBase {

    @Test
    void objectIsStartedAndItsFormSubmitted() throws Exception {
        String suffix = unique();
        String[] businessType = businessTypeWithObjectType(suffix);
        String jobObjectId = "jo-" + suffix;
        // The job object has the business type's small type (businessType[1]) and state 1; its
        // name is checked later in the page and the export.
        jdbc.update("insert into zhsw_patrol_job_object (id, tenant_id, name, small_type_id, state, deleted) values (?, ?, ?, ?, 1, 0)",
                jobObjectId, TENANT, "井" + suffix, businessType[1]);
        // The start time is cut to the minute; the export's sixth cell is later compared with this
        // string after its 'T' becomes a space.
        JSONObject config = config(suffix, 3, businessType, LocalDateTime.now().withSecond(0).withNano(0));
        config.put("endTime", LocalDateTime.now().plusDays(1).withNano(0).toString());
        config.put("bindObjectType", "OBJECT");
        JSONArray ids = new JSONArray();
        ids.add(jobObjectId);
        // Binding to single objects and listing only this id in the first objectInfos entry makes
        // the record cover exactly this object, as the count below checks.
        config.getJSONArray("objectInfos").getJSONObject(0).put("jobObjectIds", ids);
        JSONObject saved = postJson("/api/taskConfig/saveOrUpdate", config);
        assertEquals(0, saved.getIntValue("result"), saved.toJSONString());
        String recordId = jdbc.queryForObject("select id from zhsw_patrol_task_record where task_config_id = ?", String.class, saved.getString("data"));
        // Saving alone has already made the task record and its one task object.
        assertEquals(1, jdbc.queryForObject("select count(*) from zhsw_patrol_task_object where task_record_id = ? and job_object_id = ?", Integer.class, recordId, jobObjectId));

        HttpHeaders headers = new HttpHeaders();
        headers.set("tenantId", TENANT);
        headers.set("userId", "u-admin");
        JSONObject started = JSONObject.parseObject(rest.exchange(XCGL + "/api/taskObject/start?taskRecordId=" + recordId
                        + "&bindObjectType=OBJECT&jobObjectId=" + jobObjectId + "&startLon=120.1&startLat=30.2",
                HttpMethod.GET, new HttpEntity<>(headers), String.class).getBody());
        assertEquals(0, started.getIntValue("result"), started.toJSONString());
        // is_over 2 marks the object as in progress once it is started.
        assertEquals(2, jdbc.queryForObject("select is_over from zhsw_patrol_task_object where task_record_id = ? and job_object_id = ?", Integer.class, recordId, jobObjectId));
        // Starting opens exactly one patrol record for the record and object pair.
        assertEquals(1, jdbc.queryForObject("select count(*) from zhsw_patrol_record where task_record_id = ? and job_object_id = ? and deleted = 0", Integer.class, recordId, jobObjectId));

        // the patrol is paused and continued
        String patrolRecordId = jdbc.queryForObject("select id from zhsw_patrol_record where task_record_id = ? and job_object_id = ?", String.class, recordId, jobObjectId);
        String point = "?taskRecordId=" + recordId + "&bindObjectType=OBJECT&patrolRecordId=" + patrolRecordId;
        // The first pause and continue carry no time parameter.
        JSONObject paused = JSONObject.parseObject(rest.exchange(XCGL + "/api/patrolRecord/pausePatrol" + point, HttpMethod.GET,
                new HttpEntity<>(headers), String.class).getBody());
        assertEquals(0, paused.getIntValue("result"), paused.toJSONString());
        assertEquals(2, jdbc.queryForObject("select state from zhsw_patrol_record where id = ?", Integer.class, patrolRecordId));
        JSONObject continued = JSONObject.parseObject(rest.exchange(XCGL + "/api/patrolRecord/patrolContinue" + point + "&longitude=120.1&latitude=30.2", HttpMethod.GET,
                new HttpEntity<>(headers), String.class).getBody());
        assertEquals(0, continued.getIntValue("result"), continued.toJSONString());
        assertEquals(1, jdbc.queryForObject("select state from zhsw_patrol_record where id = ?", Integer.class, patrolRecordId));
        // paused once more and continued, the continue sent twice (a retry): one more pause pair, not two
        LocalDateTime pausedAt = LocalDateTime.now().plusMinutes(1).withNano(0);
        assertEquals(0, call("/api/patrolRecord/pausePatrol" + point + "&time=" + pausedAt).getIntValue("result"));
        for (int i = 0; i < 2; i++) {
            assertEquals(0, call("/api/patrolRecord/patrolContinue" + point + "&longitude=120.1&latitude=30.2&time=" + pausedAt.plusMinutes(1)).getIntValue("result"));
        }
        // pc_time_json holds one entry per pause and continue pair: the first pair plus this one;
        // the repeated continue adds nothing.
        assertEquals(2, JSONArray.parseArray(jdbc.queryForObject("select pc_time_json from zhsw_patrol_record where id = ?", String.class, patrolRecordId)).size());

        // the form of the object is filled in and submitted: the object is done and its patrol ends
        JSONObject form = new JSONObject();
        form.put("formId", "form-" + suffix);
        form.put("dataJson", "{\"depth\":1.2}");
        JSONArray forms = new JSONArray();
        forms.add(form);
        JSONObject data = new JSONObject();
        data.put("jobObjectId", jobObjectId);
        data.put("customFormDataInfo", forms);
        JSONArray formDatas = new JSONArray();
        formDatas.add(data);
        JSONObject submit = new JSONObject();
        submit.put("bindObjectType", "OBJECT");
        submit.put("taskRecordId", recordId);
        submit.put("jobObjectId", jobObjectId);
        submit.put("jobObjectIds", ids);
        submit.put("formDatas", formDatas);
        // isStag 0 submits the form for good, which is what ends the object and its patrol below.
        submit.put("isStag", 0);
        submit.put("endLon", 120.1);
        submit.put("endLat", 30.2);
        JSONObject submitted = postJson("/api/taskObject/putFormData", submit);
        assertEquals(0, submitted.getIntValue("result"), submitted.toJSONString());
        assertEquals(1, jdbc.queryForObject("select is_over from zhsw_patrol_task_object where task_record_id = ? and job_object_id = ?", Integer.class, recordId, jobObjectId));
        assertEquals(3, jdbc.queryForObject("select state from zhsw_patrol_record where task_record_id = ? and job_object_id = ?", Integer.class, recordId, jobObjectId));
        // the filled form keeps its data and the day it was filled
        Map<String, Object> filled = jdbc.queryForMap("select f.data_json, f.date from zhsw_patrol_task_object_form f join zhsw_patrol_task_object o on o.id = f.task_object_id"
                + " where o.task_record_id = ? and o.job_object_id = ?", recordId, jobObjectId);
        assertEquals("{\"depth\":1.2}", filled.get("data_json"));
        // The form's date column reads back equal to today's ISO date string.
        assertEquals(LocalDate.now().toString(), filled.get("date"));

        JSONObject page = JSONObject.parseObject(rest.exchange(XCGL + "/api/taskObject/page?recordId=" + recordId, HttpMethod.GET,
                new HttpEntity<>(headers), String.class).getBody());
        assertEquals(0, page.getIntValue("result"), page.toJSONString());
        // The record has only this one object, so it is the first row of the page.
        JSONObject object = page.getJSONObject("data").getJSONArray("records").getJSONObject(0);
        assertEquals(jobObjectId, object.getString("jobObjectId"));
        assertEquals("井" + suffix, object.getString("objectName"));
        assertEquals(1, object.getIntValue("isOver"));

        // the export lists the object with its business type, small type and the task's start
        jdbc.update("insert into zhsw_patrol_job_object_type (id, tenant_id, name, deleted) values (?, ?, ?, 0)", businessType[1], TENANT, "窨井" + suffix);
        byte[] export = rest.exchange(XCGL + "/api/taskObject/exportExcel?jobClass=XJ&recordId=" + recordId, HttpMethod.POST,
                new HttpEntity<>(headers), byte[].class).getBody();
        List<String> row = new ArrayList<>();
        try (Workbook workbook = WorkbookFactory.create(new ByteArrayInputStream(export))) {
            // The last row of the first sheet is the object's row; each cell is taken as its
            // toString.
            workbook.getSheetAt(0).getRow(workbook.getSheetAt(0).getLastRowNum()).forEach(cell -> row.add(cell.toString()));
        }
        // The first three columns are the object's name, the business type's name and the small
        // type's name.
        assertEquals(List.of("井" + suffix, "巡查" + suffix, "窨井" + suffix), row.subList(0, 3), row.toString());
        assertEquals(config.getString("startTime").replace('T', ' '), row.get(5), row.toString());
    }

    /** A task object of the record for the job object, in the object set when one is given, of a tenant of its own. */
    private void taskObject(String tenant, String id, String recordId, String jobObjectId, String setId) {
        // The tenant is passed in so a test can keep its rows apart; setId may be null for an
        // object outside any set.
        jdbc.update("insert into zhsw_patrol_task_object (id, tenant_id, task_record_id, job_object_id, job_object_set_id, is_over, deleted) values (?, ?, ?, ?, ?, 0, 0)",
                id, tenant, recordId, jobObjectId, setId);
    }

    @Test
    void standardsFilledForSeveralObjectsAreKeptOnEach() {
        String suffix = unique();
        String tenant = "t-std-" + suffix;
        // Both objects belong to the same set in the same record.
        taskObject(tenant, "to-a-" + suffix, "tr-" + suffix, "jo-a-" + suffix, "set-" + suffix);
        taskObject(tenant, "to-b-" + suffix, "tr-" + suffix, "jo-b-" + suffix, "set-" + suffix);
        // The two standard rows share config 'cfg' and standard 'std' and differ only by their
        // task object.
        String standard = "insert into zhsw_patrol_task_object_standard (id, tenant_id, task_object_id, config_id, standard_id, deleted) values (?, ?, ?, 'cfg', 'std', 0)";
        jdbc.update(standard, "tos-a-" + suffix, tenant, "to-a-" + suffix);
        jdbc.update(standard, "tos-b-" + suffix, tenant, "to-b-" + suffix);

        // the detail as the form of object a shows it, filled in for both objects
        JSONObject detail = new JSONObject();
        // The detail carries only object a's standard row id, yet both rows must receive the
        // value.
        detail.put("id", "tos-a-" + suffix);
        detail.put("standardId", "std");
        detail.put("textValue", "clear");
        JSONObject standards = new JSONObject();
        standards.put("configId", "cfg");
        standards.put("details", List.of(detail));
        JSONObject data = new JSONObject();
        data.put("customStandards", List.of(standards));
        JSONObject submit = new JSONObject();
        submit.put("bindObjectType", "OBJECT_SET");
        submit.put("taskRecordId", "tr-" + suffix);
        submit.put("jobObjectSetId", "set-" + suffix);
        submit.put("jobObjectIds", List.of("jo-a-" + suffix, "jo-b-" + suffix));
        submit.put("formDatas", List.of(data));
        submit.put("isStag", 1);
        HttpHeaders headers = new HttpHeaders();
        headers.set("tenantId", tenant);
        headers.setContentType(MediaType.APPLICATION_JSON);
        // The headers use the test's own tenant and no userId.
        JSONObject submitted = JSONObject.parseObject(rest.postForObject(XCGL + "/api/taskObject/putFormData", new HttpEntity<>(submit.toJSONString(), headers), String.class));
        assertEquals(0, submitted.getIntValue("result"), submitted.toJSONString());
        // Ordered by id, tos-a comes before tos-b.
        assertEquals(List.of("clear", "clear"), jdbc.queryForList("select text_value from zhsw_patrol_task_object_standard where task_object_id in (?, ?) and deleted = 0 order by id",
                String.class, "to-a-" + suffix, "to-b-" + suffix));
    }

    @Test
    void deletingTaskObjectsRemovesOnlyTheirOwnPatrolRecords() {
        String suffix = unique();
        String tenant = "t-del-" + suffix;
        taskObject(tenant, "to-1a-" + suffix, "tr-1-" + suffix, "jo-a-" + suffix, null);
        taskObject(tenant, "to-2b-" + suffix, "tr-2-" + suffix, "jo-b-" + suffix, null);
        // Object b is in both records and record tr-1 has both objects, so deletion must match
        // each record and object pair, not either id alone.
        taskObject(tenant, "to-1b-" + suffix, "tr-1-" + suffix, "jo-b-" + suffix, null);
        String patrol = "insert into zhsw_patrol_record (id, tenant_id, task_record_id, job_object_id, state, deleted) values (?, ?, ?, ?, 3, 0)";
        jdbc.update(patrol, "pr-1a-" + suffix, tenant, "tr-1-" + suffix, "jo-a-" + suffix);
        jdbc.update(patrol, "pr-2b-" + suffix, tenant, "tr-2-" + suffix, "jo-b-" + suffix);
        jdbc.update(patrol, "pr-1b-" + suffix, tenant, "tr-1-" + suffix, "jo-b-" + suffix);

        JSONArray ids = new JSONArray();
        ids.add("to-1a-" + suffix);
        ids.add("to-2b-" + suffix);
        JSONObject deleted = postJson("/api/taskObject/deleteBatch", ids);
        assertEquals(0, deleted.getIntValue("result"), deleted.toJSONString());
        // to-1a and to-2b are deleted, and pr-1a and pr-2b go with them; pr-1b stays because its
        // pair belongs to to-1b, which is kept.
        assertEquals(List.of("pr-1b-" + suffix), jdbc.queryForList("select id from zhsw_patrol_record where tenant_id = ? and deleted = 0", String.class, tenant));
    }

    /**
     * A set one of whose objects was already patrolled in the task is started again: a continue before any pause stores no
     * pause, the set ends, and once ended it cannot be continued.
     */
    @Test
    void aSetStartedAgainAfterOneOfItsObjectsWasDoneIsEnded() {
        String suffix = unique();
        JSONObject config = config(suffix, 3, businessTypeWithObjectType(suffix), LocalDateTime.now().withNano(0));
        config.put("endTime", LocalDateTime.now().plusDays(1).withNano(0).toString());
        String recordId = jdbc.queryForObject("select id from zhsw_patrol_task_record where task_config_id = ?", String.class,
                postJson("/api/taskConfig/saveOrUpdate", config).getString("data"));
        String setId = "set-" + suffix;
        for (String jobObjectId : List.of("jo1-" + suffix, "jo2-" + suffix)) {
            // Both objects of the set start unfinished (is_over 0) in the same record.
            jdbc.update("insert into zhsw_patrol_task_object (id, tenant_id, task_record_id, job_object_id, job_object_set_id, is_over, deleted) values (?, ?, ?, ?, ?, 0, 0)",
                    "to-" + jobObjectId, TENANT, recordId, jobObjectId, setId);
        }
        LocalDateTime now = LocalDateTime.now().withNano(0);
        // jo1 already has an ended patrol (state 3) that ran from two hours to one hour ago.
        jdbc.update("insert into zhsw_patrol_record (id, tenant_id, task_record_id, job_object_id, job_object_set_id, ori_start_time, ori_end_time, state, deleted)"
                + " values (?, ?, ?, ?, ?, ?, ?, 3, 0)", "pr-" + suffix, TENANT, recordId, "jo1-" + suffix, setId, now.minusHours(2), now.minusHours(1));

        String set = "?taskRecordId=" + recordId + "&bindObjectType=OBJECT_SET&jobObjectSetId=" + setId;
        assertEquals(0, call("/api/taskObject/start" + set + "&startLon=120.1&startLat=30.2").getIntValue("result"));
        assertEquals(0, call("/api/patrolRecord/patrolContinue" + set + "&longitude=120.1&latitude=30.2").getIntValue("result"));
        // No pause was stored before this continue, so no patrol record of the task has a pause
        // log.
        assertEquals(0, jdbc.queryForObject("select count(*) from zhsw_patrol_record where task_record_id = ? and pc_time_json is not null", Integer.class, recordId));

        JSONObject end = new JSONObject();
        end.put("bindObjectType", "OBJECT_SET");
        end.put("taskRecordId", recordId);
        end.put("jobObjectSetId", setId);
        end.put("isStag", 0);
        end.put("endLon", 120.1);
        end.put("endLat", 30.2);
        JSONObject ended = postJson("/api/taskObject/putFormData", end);
        assertEquals(0, ended.getIntValue("result"), ended.toJSONString());
        // Three ended records: the earlier one for jo1 and two more that ended with the set.
        assertEquals(3, jdbc.queryForObject("select count(*) from zhsw_patrol_record where task_record_id = ? and state = 3", Integer.class, recordId));
        // Once the set has ended, a further continue is refused with the message that the set's
        // patrol is over.
        assertEquals("该对象集巡查已结束", call("/api/patrolRecord/patrolContinue" + set + "&longitude=120.1&latitude=30.2").getString("msg"));
    }

    /**
     * Sends a GET under the xcgl prefix with the tenant and user headers and returns the parsed
     * envelope.
     */
    private JSONObject call(String path) {
        HttpHeaders headers = new HttpHeaders();
        headers.set("tenantId", TENANT);
        headers.set("userId", "u-admin");
        return JSONObject.parseObject(rest.exchange(XCGL + path, HttpMethod.GET, new HttpEntity<>(headers), String.class).getBody());
    }
}
