package com.valdanix.xcgl.config;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valdanix.ProgramTest;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;

/** xcgl's configuration, inspection and rostering handlers under /cloud/zhsw-xcgl, for tenant t-zhsw and user u-admin. */
abstract class XcglTestBase extends ProgramTest {

    protected static final String XCGL = "/cloud/zhsw-xcgl";

    protected static final String TENANT = "t-zhsw";

    protected static final String USER = "u-admin";

    @Value("${xxl.job.executor.port}")
    private int xxlPort;

    private HttpHeaders headers() {
        HttpHeaders headers = new HttpHeaders();
        headers.set("tenantId", TENANT);
        headers.set("userId", USER);
        headers.setContentType(MediaType.APPLICATION_JSON);
        return headers;
    }

    /** POSTs a JSON body to a handler under the xcgl prefix; the answer's envelope. */
    protected JSONObject postJson(String path, Object body) {
        String json = body == null ? null : body instanceof String ? (String) body : JSON.toJSONString(body);
        return JSON.parseObject(rest.postForObject(XCGL + path, new HttpEntity<>(json, headers()), String.class));
    }

    /** GETs a handler (query string in the path); the answer's envelope. */
    protected JSONObject getJson(String path) {
        return JSON.parseObject(rest.exchange(XCGL + path, HttpMethod.GET, new HttpEntity<>(headers()), String.class).getBody());
    }

    /** The data of a successful answer (result 0). */
    protected static Object ok(JSONObject envelope) {
        if (envelope.getInteger("result") != 0) {
            throw new IllegalStateException(envelope.toJSONString());
        }
        return envelope.get("data");
    }

    /** The message of a call that the handler refuses (result 1). */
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
