package com.valdanix.xcgl.task;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valdanix.ProgramTest;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;

/** X7 task configs: a saved cyclic config generates its task record through the Redis delayed queue. */
class TaskConfigTest extends ProgramTest {

    private static final String XCGL = "/cloud/zhsw-xcgl";

    private static final String TENANT = "t-zhsw";

    private JSONObject postJson(String path, Object body) {
        HttpHeaders headers = new HttpHeaders();
        headers.set("tenantId", TENANT);
        headers.set("userId", "u-admin");
        headers.setContentType(MediaType.APPLICATION_JSON);
        return JSONObject.parseObject(rest.postForObject(XCGL + path, new HttpEntity<>(body.toString(), headers), String.class));
    }

    @Value("${xxl.job.executor.port}")
    private int xxlPort;

    private String runJob(String handler) {
        JSONObject trigger = new JSONObject();
        trigger.put("jobId", Math.abs(handler.hashCode() % 100000));
        trigger.put("executorHandler", handler);
        trigger.put("executorParams", "");
        trigger.put("executorBlockStrategy", "SERIAL_EXECUTION");
        trigger.put("executorTimeout", 0);
        trigger.put("logId", System.nanoTime());
        trigger.put("logDateTime", System.currentTimeMillis());
        trigger.put("glueType", "BEAN");
        trigger.put("broadcastIndex", 0);
        trigger.put("broadcastTotal", 1);
        HttpHeaders headers = new HttpHeaders();
        headers.set("XXL-JOB-ACCESS-TOKEN", "zhsw-xxl-token");
        headers.setContentType(MediaType.APPLICATION_JSON);
        return JSONObject.parseObject(rest.postForObject("http://127.0.0.1:" + xxlPort + "/run",
                new HttpEntity<>(trigger.toJSONString(), headers), String.class)).getString("code");
    }

    @Test
    void cyclicConfigGeneratesItsRecordThroughTheDelayedQueue() throws Exception {
        String suffix = Long.toString(System.nanoTime(), 36);
        String businessTypeId = "bt-" + suffix;
        String jobObjectTypeId = "jot-" + suffix;
        jdbc.update("insert into zhsw_patrol_business_type (id, tenant_id, name, deleted) values (?, ?, ?, 0)",
                businessTypeId, TENANT, "巡查" + suffix);
        jdbc.update("insert into zhsw_patrol_job_object_type_form (id, tenant_id, business_type_id, job_object_type_id, deleted) values (?, ?, ?, ?, 0)",
                "jotf-" + suffix, TENANT, businessTypeId, jobObjectTypeId);

        JSONObject config = new JSONObject();
        config.put("name", "plan-" + suffix);
        config.put("type", 1);
        config.put("state", 1);
        config.put("businessTypeId", businessTypeId);
        config.put("rate", 1);
        config.put("count", 1);
        config.put("triggerTime", LocalDateTime.now().minusHours(1).withNano(0).format(DateTimeFormatter.ISO_LOCAL_DATE_TIME));
        JSONObject objectInfo = new JSONObject();
        objectInfo.put("jobObjectTypeId", jobObjectTypeId);
        JSONObject form = new JSONObject();
        form.put("formId", "form-" + suffix);
        JSONArray forms = new JSONArray();
        forms.add(form);
        objectInfo.put("customForms", forms);
        JSONArray objectInfos = new JSONArray();
        objectInfos.add(objectInfo);
        config.put("objectInfos", objectInfos);
        JSONObject saved = postJson("/api/taskConfig/saveOrUpdate", config);
        assertEquals(0, saved.getIntValue("result"), saved.toJSONString());
        String configId = saved.getString("data");

        // the executor runs delayedQueueTask as the xxl-job admin would; the queue's listener then generates the record
        assertEquals("200", runJob("delayedQueueTask"));

        assertEquals(1L, awaitCount(1, "select count(*) from zhsw_patrol_task_record where task_config_id = ? and deleted = 0", configId));
    }
}
