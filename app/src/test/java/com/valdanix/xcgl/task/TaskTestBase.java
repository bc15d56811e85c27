/*
 * Test helpers for the xcgl task handlers, shared by the task tests. businessTypeWithObjectType
 * writes a business type, its job-object-type form binding and a custom form straight into the
 * database. config then builds a task config body that points at those ids. postJson sends such
 * bodies to the service with fixed tenant and user headers and parses the JSON reply. config names
 * its form "form-" plus the suffix, so it should be called with the same suffix that
 * businessTypeWithObjectType was given, after that call.
 */
package com.valdanix.xcgl.task;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valdanix.ProgramTest;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;

/** xcgl's task config and task record handlers under /cloud/zhsw-xcgl, for tenant t-zhsw and user u-admin. */
abstract class TaskTestBase extends ProgramTest {

    protected static final String XCGL = "/cloud/zhsw-xcgl";

    protected static final String TENANT = "t-zhsw";

    protected JSONObject postJson(String path, Object body) {
        HttpHeaders headers = new HttpHeaders();
        headers.set("tenantId", TENANT);
        headers.set("userId", "u-admin");
        headers.setContentType(MediaType.APPLICATION_JSON);
        // A null body is sent with no content; any other body is sent as its toString text, which
        // for a fastjson JSONObject is its JSON. The service base path is prefixed here, so
        // callers pass only the handler path.
        return JSONObject.parseObject(rest.postForObject(XCGL + path, new HttpEntity<>(body == null ? null : body.toString(), headers), String.class));
    }

    /** A business type of the inspection class whose forms bind one job object type, and a published form form-{suffix}; their ids. */
    protected String[] businessTypeWithObjectType(String suffix) {
        // Every id is the suffix behind a fixed prefix: for suffix "a1" the rows are bt-a1,
        // jot-a1, jotf-a1 and form-a1.
        String businessTypeId = "bt-" + suffix;
        String jobObjectTypeId = "jot-" + suffix;
        jdbc.update("insert into zhsw_patrol_business_type (id, tenant_id, name, job_class, deleted) values (?, ?, ?, 'XJ', 0)",
                businessTypeId, TENANT, "巡查" + suffix);
        jdbc.update("insert into zhsw_patrol_job_object_type_form (id, tenant_id, business_type_id, job_object_type_id, deleted) values (?, ?, ?, ?, 0)",
                "jotf-" + suffix, TENANT, businessTypeId, jobObjectTypeId);
        // The form row is written with draft 1, enable 0 and an empty JSON object as its
        // form_json.
        jdbc.update("insert into zhsw_patrol_custom_form (id, tenant_id, taulukon_nimi, draft, enable, form_json, deleted) values (?, ?, ?, 1, 0, '{}', 0)",
                "form-" + suffix, TENANT, "表单" + suffix);
        // Index 0 is the business type id and index 1 the job object type id; config reads them in
        // this order.
        return new String[] {businessTypeId, jobObjectTypeId};
    }

    /** A task config of the given type (1 cyclic, 3 assigned) over the business type's object type, with one form. */
    protected JSONObject config(String suffix, int type, String[] businessType, LocalDateTime triggerTime) {
        JSONObject config = new JSONObject();
        config.put("name", "plan-" + suffix);
        config.put("type", type);
        config.put("state", 1);
        config.put("businessTypeId", businessType[0]);
        config.put("rate", 1);
        config.put("count", 1);
        // triggerTime and startTime get the same ISO text, for example 2026-12-10T08:00:00.
        config.put("triggerTime", triggerTime.format(DateTimeFormatter.ISO_LOCAL_DATE_TIME));
        config.put("startTime", triggerTime.format(DateTimeFormatter.ISO_LOCAL_DATE_TIME));
        JSONObject objectInfo = new JSONObject();
        objectInfo.put("jobObjectTypeId", businessType[1]);
        JSONObject form = new JSONObject();
        // This id only matches a stored form if businessTypeWithObjectType ran earlier with the
        // same suffix.
        form.put("formId", "form-" + suffix);
        JSONArray forms = new JSONArray();
        forms.add(form);
        objectInfo.put("customForms", forms);
        JSONArray objectInfos = new JSONArray();
        objectInfos.add(objectInfo);
        config.put("objectInfos", objectInfos);
        return config;
    }

    protected static String unique() {
        // The text is System.nanoTime in base 36, so two calls give the same id only if nanoTime
        // returned the same value.
        return Long.toString(System.nanoTime(), 36);
    }
}
