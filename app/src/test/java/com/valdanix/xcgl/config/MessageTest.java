/*
 * Tests message configs, which map a facility and message type to roles, and the path from a
 * device alarm on the Kafka broker to a stored message record. savedConfig stores a config and
 * returns its request body, which later tests reuse with an id added for update or with its fields
 * changed. The broker test reads the topic and consumer group ids from the application's
 * Environment, waits until every group has partition 0 assigned, produces one alarm, then polls
 * the message table and the captured console output. OutputCaptureExtension provides the
 * CapturedOutput that the listener checks read.
 */
package com.valdanix.xcgl.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.kafka.clients.admin.AdminClient;
import org.apache.kafka.clients.producer.KafkaProducer;
import org.apache.kafka.clients.producer.ProducerRecord;
import org.apache.kafka.common.TopicPartition;
import org.apache.kafka.common.serialization.StringSerializer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.core.env.Environment;

/** X23 message configs per facility and message type, and the messages that device alarms on the broker leave. */
@ExtendWith(OutputCaptureExtension.class)
class MessageTest extends XcglTestBase {

    /**
     * Source of the topic and group ids, so the test produces to the topic the running listeners
     * consume.
     */
    @Autowired
    private Environment env;

    /**
     * Saves a config of message type 2 with one role for the facility; the body is returned so
     * tests can resend it or turn it into an update.
     */
    private JSONObject savedConfig(String facilityId) {
        JSONObject config = new JSONObject();
        config.put("tenantId", TENANT);
        config.put("messageType", 2);
        config.put("facilityId", facilityId);
        config.put("roleIds", Collections.singletonList("r-admin"));
        ok(postJson("/api/messageConfig/save", config));
        return config;
    }

    @Test
    void oneConfigPerFacilityAndMessageType() {
        String facilityId = unique("fac-");
        JSONObject config = savedConfig(facilityId);
        // A second save for the same facility and message type is refused.
        assertEquals("该基础设施已配置此消息类型的推送角色", refusal(postJson("/api/messageConfig/save", config)));

        JSONArray found = (JSONArray) ok(getJson("/api/messageConfig/list?facilityId=" + facilityId));
        assertEquals(1, found.size());
        assertEquals(2, found.getJSONObject(0).getIntValue("messageType"));
        // The same body, now carrying the stored id, moves the config to message type 3; the page
        // query filtered by type 3 then finds it.
        config.put("id", found.getJSONObject(0).getString("id"));
        config.put("messageType", 3);
        ok(postJson("/api/messageConfig/update", config));
        JSONObject page = (JSONObject) ok(getJson("/api/messageConfig/page?facilityId=" + facilityId + "&messageType=3"));
        assertEquals(1, page.getIntValue("total"));
        ok(postJson("/api/messageConfig/deleteBatch", Collections.singletonList(config.getString("id"))));
        // Once the only config is deleted, the list returns null data, not an empty array.
        assertEquals(null, ok(getJson("/api/messageConfig/list?facilityId=" + facilityId)));
    }

    @Test
    void updateWithNoRolesDropsTheOldRoleLinks() {
        String facilityId = unique("fac-");
        JSONObject config = savedConfig(facilityId);
        String id = ((JSONArray) ok(getJson("/api/messageConfig/list?facilityId=" + facilityId))).getJSONObject(0).getString("id");
        config.put("id", id);
        // An update with an empty roleIds list must leave no live role links for the config.
        config.put("roleIds", Collections.emptyList());
        ok(postJson("/api/messageConfig/update", config));
        assertEquals(0, jdbc.queryForObject("select count(*) from zhsw_message_config_role_relation where message_config_id = ? and deleted = 0", Integer.class, id));
    }

    /**
     * One device failure alarm, produced once on the configured topic, becomes one xcgl message, and the sample
     * listeners of third, znfx and psfw (each in a group of its own) consume it too.
     */
    @Test
    void deviceFailureOnTheBrokerBecomesAMessage(CapturedOutput output) throws Exception {
        String alarmId = unique("alarm-");
        JSONObject alarm = new JSONObject();
        alarm.put("id", alarmId);
        alarm.put("tenantId", TENANT);
        alarm.put("deviceId", "dev-wsp1-dosing");
        alarm.put("alarmType", "FAILURE");
        String topic = env.getProperty("sample.kafka.consumer.topics");
        Properties props = new Properties();
        // The same properties, holding only the bootstrap address, serve both the admin client and
        // the producer.
        props.put("bootstrap.servers", "127.0.0.1:9092");
        // Four group ids: the xcgl consumer's and one each for third, znfx and psfw, all read from
        // properties.
        List<String> groups = Stream.of("sample.kafka.consumer.groupId", "zhsw-third.sample.kafka.consumer.group-id",
                "zhsw-znfx.sample.kafka.consumer.group-id", "zhsw-psfw.sample.kafka.consumer.group-id").map(env::getProperty).collect(Collectors.toList());
        try (AdminClient admin = AdminClient.create(props)) {
            long end = System.currentTimeMillis() + 60_000;
            // Waits, for up to 60 seconds and in 200 ms steps, until every group has a member
            // assigned partition 0 of the topic, so each consumer is in place before the record is
            // produced.
            while (!admin.describeConsumerGroups(groups).all().get().values().stream().allMatch(group -> group.members().stream()
                    .anyMatch(member -> member.assignment().topicPartitions().contains(new TopicPartition(topic, 0))))) {
                assertTrue(System.currentTimeMillis() < end, "the consumers of " + topic + " are not assigned");
                Thread.sleep(200);
            }
        }
        try (KafkaProducer<String, String> producer = new KafkaProducer<>(props, new StringSerializer(), new StringSerializer())) {
            // get() blocks until the broker acknowledges the send, so the record exists before the
            // polling starts.
            producer.send(new ProducerRecord<>(topic, alarm.toJSONString())).get();
        }
        // awaitCount polls until the alarm's id shows up as a message record's business_id.
        assertEquals(1, awaitCount(1, "select count(*) from zhsw_message_record where business_id = ?", alarmId));

        java.util.Map<String, Object> message = jdbc.queryForMap(
                "select message_content, message_type, object_id, object_type from zhsw_message_record where business_id = ? limit 1", alarmId);
        assertEquals("DZ-DP发生故障，请注意", message.get("message_content"));
        assertEquals(2, ((Number) message.get("message_type")).intValue());
        // The message points at the alarm's device: object type 2, and the device id as object id.
        assertEquals(2, ((Number) message.get("object_type")).intValue());
        assertEquals("dev-wsp1-dosing", message.get("object_id"));

        // each listener logs it under its package, abbreviated by the log (c.v.z.t. third, c.v.z.z. znfx, c.v.z.p. psfw)
        List<String> listeners = List.of("c.v.z.t.", "c.v.z.z.", "c.v.z.p.");
        // The listeners may log after the record is stored, so the output is polled for up to 40
        // seconds.
        long end = System.currentTimeMillis() + 40_000;
        while (!listeners.stream().allMatch(listener -> logged(output.getOut(), listener, alarmId)) && System.currentTimeMillis() < end) {
            Thread.sleep(200);
        }
        // On failure the message is the whole captured output, to show which listener lines are
        // missing.
        assertTrue(listeners.stream().allMatch(listener -> logged(output.getOut(), listener, alarmId)), output.getOut());
        // After every listener has logged the alarm there is still exactly one record, so the
        // extra consumer groups stored no duplicates.
        assertEquals(1, jdbc.queryForObject("select count(*) from zhsw_message_record where business_id = ?", Long.class, alarmId));
    }

    /**
     * A listener counts as having logged only when a single output line holds the value, the
     * abbreviated package prefix and the SampleKafkaListener class name.
     */
    private static boolean logged(String out, String listener, String value) {
        return Arrays.stream(out.split("\n")).anyMatch(line -> line.contains(value) && line.contains(listener) && line.contains("SampleKafkaListener"));
    }
}
