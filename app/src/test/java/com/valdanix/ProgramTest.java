package com.valdanix;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;

/**
 * The started program on a port of its own, with its stores, broker and stand-ins; every test of a
 * job calls its handler under the service prefix, as a client would.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.DEFINED_PORT, properties = {
        "server.port=18089", "xxl.job.executor.port=19989",
        "sample.kafka.consumer.groupId=zhsw-test", "sample.kafka.consumer.topics=zhsw-sample.*"})
public abstract class ProgramTest {

    protected static final String THIRD = "/cloud/zhsw-third";

    @Autowired
    protected TestRestTemplate rest;
}
