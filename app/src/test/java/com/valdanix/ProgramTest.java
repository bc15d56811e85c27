package com.valdanix;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The started program on a port of its own, with its stores, broker and stand-ins; every test of a
 * job calls its handler under the service prefix, as a client would.
 */
@AutoConfigureMockMvc
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.DEFINED_PORT, properties = {
        "server.port=${zhsw.test.port:18089}", "xxl.job.executor.port=${zhsw.test.xxl-port:19989}",
        "sample.kafka.consumer.groupId=${zhsw.test.group:zhsw-test}", "kafka.staff.gps.consumer.groupId=${zhsw.test.group:zhsw-test}-gps", "sample.kafka.consumer.topics=zhsw-sample-.*",
        "sample.kafka.consumer.auto-offset-reset=earliest",
        "sample.kafka.consumer.properties.metadata.max.age.ms=1000"})
public abstract class ProgramTest {

    protected static final String THIRD = "/cloud/zhsw-third";

    @Autowired
    protected TestRestTemplate rest;

    @Autowired
    protected JdbcTemplate jdbc;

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
