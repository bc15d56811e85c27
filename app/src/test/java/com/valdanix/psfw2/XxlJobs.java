package com.valdanix.psfw2;

import com.alibaba.fastjson.JSONObject;

import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;

/** Runs an xxl-job handler as the admin would: the executor's run request. */
final class XxlJobs {

    private XxlJobs() {
    }

    /** The executor's answer code (200: accepted; the handler then runs on the executor's thread). */
    static String run(TestRestTemplate rest, int port, String handler, String param) {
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
        String answer = rest.postForObject("http://127.0.0.1:" + port + "/run", new HttpEntity<>(trigger.toJSONString(), headers), String.class);
        return JSONObject.parseObject(answer).getString("code");
    }
}
