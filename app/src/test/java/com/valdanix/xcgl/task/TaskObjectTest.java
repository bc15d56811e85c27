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

/** X8 task objects: a record made for a config's job object is started on that object (opening its patrol record) and its form submitted (ending it). */
class TaskObjectTest extends TaskTestBase {

    @Test
    void objectIsStartedAndItsFormSubmitted() throws Exception {
        String suffix = unique();
        String[] businessType = businessTypeWithObjectType(suffix);
        String jobObjectId = "jo-" + suffix;
        jdbc.update("insert into zhsw_patrol_job_object (id, tenant_id, name, small_type_id, state, deleted) values (?, ?, ?, ?, 1, 0)",
                jobObjectId, TENANT, "井" + suffix, businessType[1]);
        JSONObject config = config(suffix, 3, businessType, LocalDateTime.now().withNano(0));
        config.put("endTime", LocalDateTime.now().plusDays(1).withNano(0).toString());
        config.put("bindObjectType", "OBJECT");
        JSONArray ids = new JSONArray();
        ids.add(jobObjectId);
        config.getJSONArray("objectInfos").getJSONObject(0).put("jobObjectIds", ids);
        JSONObject saved = postJson("/api/taskConfig/saveOrUpdate", config);
        assertEquals(0, saved.getIntValue("result"), saved.toJSONString());
        String recordId = jdbc.queryForObject("select id from zhsw_patrol_task_record where task_config_id = ?", String.class, saved.getString("data"));
        assertEquals(1, jdbc.queryForObject("select count(*) from zhsw_patrol_task_object where task_record_id = ? and job_object_id = ?", Integer.class, recordId, jobObjectId));

        HttpHeaders headers = new HttpHeaders();
        headers.set("tenantId", TENANT);
        headers.set("userId", "u-admin");
        JSONObject started = JSONObject.parseObject(rest.exchange(XCGL + "/api/taskObject/start?taskRecordId=" + recordId
                        + "&bindObjectType=OBJECT&jobObjectId=" + jobObjectId + "&startLon=120.1&startLat=30.2",
                HttpMethod.GET, new HttpEntity<>(headers), String.class).getBody());
        assertEquals(0, started.getIntValue("result"), started.toJSONString());
        assertEquals(2, jdbc.queryForObject("select is_over from zhsw_patrol_task_object where task_record_id = ? and job_object_id = ?", Integer.class, recordId, jobObjectId));
        assertEquals(1, jdbc.queryForObject("select count(*) from zhsw_patrol_record where task_record_id = ? and job_object_id = ? and deleted = 0", Integer.class, recordId, jobObjectId));

        // the patrol is paused and continued
        String patrolRecordId = jdbc.queryForObject("select id from zhsw_patrol_record where task_record_id = ? and job_object_id = ?", String.class, recordId, jobObjectId);
        String point = "?taskRecordId=" + recordId + "&bindObjectType=OBJECT&patrolRecordId=" + patrolRecordId;
        JSONObject paused = JSONObject.parseObject(rest.exchange(XCGL + "/api/patrolRecord/pausePatrol" + point, HttpMethod.GET,
                new HttpEntity<>(headers), String.class).getBody());
        assertEquals(0, paused.getIntValue("result"), paused.toJSONString());
        assertEquals(2, jdbc.queryForObject("select state from zhsw_patrol_record where id = ?", Integer.class, patrolRecordId));
        JSONObject continued = JSONObject.parseObject(rest.exchange(XCGL + "/api/patrolRecord/patrolContinue" + point + "&longitude=120.1&latitude=30.2", HttpMethod.GET,
                new HttpEntity<>(headers), String.class).getBody());
        assertEquals(0, continued.getIntValue("result"), continued.toJSONString());
        assertEquals(1, jdbc.queryForObject("select state from zhsw_patrol_record where id = ?", Integer.class, patrolRecordId));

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
        assertEquals(LocalDate.now().toString(), filled.get("date"));

        JSONObject page = JSONObject.parseObject(rest.exchange(XCGL + "/api/taskObject/page?recordId=" + recordId, HttpMethod.GET,
                new HttpEntity<>(headers), String.class).getBody());
        assertEquals(0, page.getIntValue("result"), page.toJSONString());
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
            workbook.getSheetAt(0).getRow(workbook.getSheetAt(0).getLastRowNum()).forEach(cell -> row.add(cell.toString()));
        }
        assertEquals(List.of("井" + suffix, "巡查" + suffix, "窨井" + suffix), row.subList(0, 3), row.toString());
        assertEquals(config.getString("startTime").replace('T', ' '), row.get(5), row.toString());
    }
}
