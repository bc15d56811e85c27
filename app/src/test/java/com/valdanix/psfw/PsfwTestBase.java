package com.valdanix.psfw;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valdanix.ProgramTest;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;

/** psfw's handlers under /cloud/zhsw-psfw, for tenant t-zhsw named in the tenantId header as psfw's handlers read it. */
abstract class PsfwTestBase extends ProgramTest {

    protected static final String PSFW = "/cloud/zhsw-psfw";

    protected static final String TENANT = "t-zhsw";

    @Value("${xxl.job.executor.port}")
    private int xxlPort;

    protected JSONObject postAs(String path, Object body) {
        HttpHeaders headers = new HttpHeaders();
        headers.set("tenantId", TENANT);
        headers.set("userId", "u-admin");
        headers.setContentType(MediaType.APPLICATION_JSON);
        String json = body instanceof String ? (String) body : JSON.toJSONString(body);
        return JSON.parseObject(rest.postForObject(PSFW + path, new HttpEntity<>(json, headers), String.class));
    }

    /** The message of a call that the handler refuses (the failure envelope, result 1). */
    protected static String refusal(JSONObject envelope) {
        if (envelope.getInteger("result") != 1) {
            throw new IllegalStateException(envelope.toJSONString());
        }
        return envelope.getString("msg");
    }

    protected static String unique(String prefix) {
        return prefix + Long.toString(System.nanoTime(), 36);
    }

    /** Runs an xxl-job handler as the admin would, through the executor's run request; the executor's answer code. */
    protected String runJob(String handler, String param) {
        JSONObject trigger = new JSONObject();
        trigger.put("jobId", Math.abs(handler.hashCode() % 100000));
        trigger.put("executorHandler", handler);
        trigger.put("executorParams", param);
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
        String answer = rest.postForObject("http://127.0.0.1:" + xxlPort + "/run", new HttpEntity<>(trigger.toJSONString(), headers), String.class);
        return JSON.parseObject(answer).getString("code");
    }
}
