package com.valdanix;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The started program on a port of its own, with its stores, broker and stand-ins; every test of a
 * job calls its handler under the service prefix, as a client would.
 */
@AutoConfigureMockMvc
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.DEFINED_PORT, properties = {
        "server.port=${zhsw.test.port:18089}", "xxl.job.executor.port=${zhsw.test.xxl-port:19989}",
        "sample.kafka.consumer.groupId=${zhsw.test.group:zhsw-test}", "kafka.staff.gps.consumer.groupId=${zhsw.test.group:zhsw-test}-gps",
        "zhsw-third.sample.kafka.consumer.group-id=${zhsw.test.group:zhsw-test}-third", "zhsw-znfx.sample.kafka.consumer.group-id=${zhsw.test.group:zhsw-test}-znfx",
        "zhsw-psfw.sample.kafka.consumer.group-id=${zhsw.test.group:zhsw-test}-psfw",
        "sample.kafka.consumer.auto-offset-reset=earliest", "zhsw-third.sample.kafka.consumer.auto-offset-reset=earliest",
        "zhsw-znfx.sample.kafka.consumer.auto-offset-reset=earliest", "zhsw-psfw.sample.kafka.consumer.auto-offset-reset=earliest",
        "sample.kafka.consumer.properties.metadata.max.age.ms=1000", "zhsw-third.sample.kafka.consumer.properties.metadata.max.age.ms=1000",
        "zhsw-znfx.sample.kafka.consumer.properties.metadata.max.age.ms=1000", "zhsw-psfw.sample.kafka.consumer.properties.metadata.max.age.ms=1000"})
public abstract class ProgramTest {

    // The ports default away from the program's own, and each consumer group belongs to the tests.
    // Earliest offsets let consumers read messages sent before they joined, and a 1 s metadata age
    // lets them see new topics quickly.
    protected static final String THIRD = "/cloud/zhsw-third";

    @Autowired
    protected TestRestTemplate rest;

    @Autowired
    protected JdbcTemplate jdbc;

    @Value("${xxl.job.executor.port}")
    private int xxlPort;

    /** The data of a successful answer (result 0). */
    protected static Object ok(JSONObject envelope) {
        // An envelope without a result throws NullPointerException on unboxing.
        if (envelope.getInteger("result") != 0) {
            throw new IllegalStateException(envelope.toJSONString());
        }
        return envelope.get("data");
    }

    /** The message of a call that the handler refuses (the failure envelope, result 1). */
    protected static String refusal(JSONObject envelope) {
        if (envelope.getInteger("result") != 1) {
            throw new IllegalStateException(envelope.toJSONString());
        }
        return envelope.getString("msg");
    }

    protected static String unique(String prefix) {
        // Base-36 nanoTime keeps the value short and distinct between runs; at nanoTime 1000,
        // unique("HY-") is "HY-rs".
        return prefix + Long.toString(System.nanoTime(), 36);
    }

    /**
     * Runs an xxl-job handler as the admin would, through the executor's run request; the executor's answer code
     * (200: accepted, the handler then runs on the executor's thread).
     */
    protected String runJob(String handler, String param) {
        return runJob(handler, param, System.nanoTime(), System.currentTimeMillis());
    }

    /** Runs an xxl-job handler and waits up to 20 s for its result in the executor's job log, as the admin reads it. */
    protected String runJobResult(String handler, String param) throws InterruptedException {
        // The log is found by this id and date, so both must be the ones sent with the run.
        long logId = System.nanoTime();
        long logDateTime = System.currentTimeMillis();
        runJob(handler, param, logId, logDateTime);
        // 100 polls 200 ms apart make 20 s. The text returned starts at the result line.
        for (int i = 0; i < 100; i++) {
            String log = JSON.parseObject(executor("/log", "{\"logDateTim\":" + logDateTime + ",\"logId\":" + logId + ",\"fromLineNum\":1}"))
                    .getJSONObject("content").getString("logContent");
            if (log != null && log.contains("Result: handleCode=")) {
                return log.substring(log.indexOf("Result: handleCode="));
            }
            Thread.sleep(200);
        }
        throw new IllegalStateException("no result of " + handler);
    }

    private String runJob(String handler, String param, long logId, long logDateTime) {
        JSONObject trigger = new JSONObject();
        // The same handler always gets the same jobId, from 0 to 99999. Taking abs of the
        // remainder cannot overflow, as Math.abs(hashCode()) can at Integer.MIN_VALUE.
        trigger.put("jobId", Math.abs(handler.hashCode() % 100000));
        trigger.put("executorHandler", handler);
        trigger.put("executorParams", param);
        trigger.put("executorBlockStrategy", "SERIAL_EXECUTION");
        // 0 means no timeout.
        trigger.put("executorTimeout", 0);
        trigger.put("logId", logId);
        trigger.put("logDateTime", logDateTime);
        trigger.put("glueType", "BEAN");
        // Index 0 of 1 is a run as on a single executor, not a broadcast.
        trigger.put("broadcastIndex", 0);
        trigger.put("broadcastTotal", 1);
        return JSON.parseObject(executor("/run", trigger.toJSONString())).getString("code");
    }

    private String executor(String path, String body) {
        HttpHeaders headers = new HttpHeaders();
        // Must equal the executor's xxl.job.accessToken, or the run is refused.
        headers.set("XXL-JOB-ACCESS-TOKEN", "zhsw-xxl-token");
        headers.setContentType(MediaType.APPLICATION_JSON);
        return rest.postForObject("http://127.0.0.1:" + xxlPort + path, new HttpEntity<>(body, headers), String.class);
    }

    /** Calls a handler and gives its answer's envelope. */
    protected JSONObject post(String path, Object body) {
        return JSON.parseObject(rest.postForObject(path, body, String.class));
    }

    protected JSONObject get(String path, Object... vars) {
        return JSON.parseObject(rest.getForObject(path, String.class, vars));
    }

    /** Waits up to 20 s for a count query to reach the expected count. */
    protected long awaitCount(long expected, String sql, Object... args) throws InterruptedException {
        long count = 0;
        // Any count at or above expected ends the wait. After 20 s the last count is returned
        // anyway, so the caller must assert on it.
        for (int i = 0; i < 100; i++) {
            count = jdbc.queryForObject(sql, Long.class, args);
            if (count >= expected) {
                break;
            }
            Thread.sleep(200);
        }
        return count;
    }
}
