package com.valdanix.xcgl.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Collections;
import java.util.List;
import java.util.Properties;

import org.apache.kafka.clients.admin.AdminClient;
import org.apache.kafka.clients.admin.NewTopic;
import org.apache.kafka.clients.producer.KafkaProducer;
import org.apache.kafka.clients.producer.ProducerRecord;
import org.apache.kafka.common.serialization.StringSerializer;
import org.junit.jupiter.api.Test;

/** X23 message configs per facility and message type, and the messages that device alarms on the broker leave. */
class MessageTest extends XcglTestBase {

    private static final String TOPIC = "zhsw-sample-xcgl-alarm";

    private static final int PARTITIONS = 8;

    @Test
    void oneConfigPerFacilityAndMessageType() {
        String facilityId = unique("fac-");
        JSONObject config = new JSONObject();
        config.put("tenantId", TENANT);
        config.put("messageType", 2);
        config.put("facilityId", facilityId);
        config.put("roleIds", Collections.singletonList("r-admin"));
        ok(postJson("/api/messageConfig/save", config));
        assertEquals("该基础设施已配置此消息类型的推送角色", refusal(postJson("/api/messageConfig/save", config)));

        JSONArray found = (JSONArray) ok(getJson("/api/messageConfig/list?facilityId=" + facilityId));
        assertEquals(1, found.size());
        assertEquals(2, found.getJSONObject(0).getIntValue("messageType"));
        config.put("id", found.getJSONObject(0).getString("id"));
        config.put("messageType", 3);
        ok(postJson("/api/messageConfig/update", config));
        JSONObject page = (JSONObject) ok(getJson("/api/messageConfig/page?facilityId=" + facilityId + "&messageType=3"));
        assertEquals(1, page.getIntValue("total"));
        ok(postJson("/api/messageConfig/deleteBatch", Collections.singletonList(config.getString("id"))));
        assertEquals(null, ok(getJson("/api/messageConfig/list?facilityId=" + facilityId)));
    }

    @Test
    void deviceFailureOnTheBrokerBecomesAMessage() throws Exception {
        String alarmId = unique("alarm-");
        JSONObject alarm = new JSONObject();
        alarm.put("id", alarmId);
        alarm.put("tenantId", TENANT);
        alarm.put("deviceId", "dev-wsp1-dosing");
        alarm.put("alarmType", "FAILURE");
        Properties props = new Properties();
        props.put("bootstrap.servers", "127.0.0.1:9092");
        try (AdminClient admin = AdminClient.create(props)) {
            if (!admin.listTopics().names().get().contains(TOPIC)) {
                admin.createTopics(List.of(new NewTopic(TOPIC, PARTITIONS, (short) 1))).all().get();
            }
        }
        try (KafkaProducer<String, String> producer = new KafkaProducer<>(props, new StringSerializer(), new StringSerializer())) {
            for (int partition = 0; partition < PARTITIONS; partition++) {
                producer.send(new ProducerRecord<>(TOPIC, partition, null, alarm.toJSONString())).get();
            }
        }
        assertTrue(awaitCount(1, "select count(*) from zhsw_message_record where business_id = ?", alarmId) >= 1);

        java.util.Map<String, Object> message = jdbc.queryForMap(
                "select message_content, message_type, object_id, object_type from zhsw_message_record where business_id = ? limit 1", alarmId);
        assertEquals("DZ-DP发生故障，请注意", message.get("message_content"));
        assertEquals(2, ((Number) message.get("message_type")).intValue());
        assertEquals(2, ((Number) message.get("object_type")).intValue());
        assertEquals("dev-wsp1-dosing", message.get("object_id"));
    }
}
