package com.valdanix;

import static org.assertj.core.api.Assertions.assertThat;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.UUID;

import org.apache.kafka.clients.admin.AdminClient;
import org.apache.kafka.clients.admin.NewTopic;
import org.apache.kafka.clients.producer.KafkaProducer;
import org.apache.kafka.clients.producer.ProducerRecord;
import org.apache.kafka.common.serialization.StringSerializer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;

/**
 * Each service's sample Kafka listener on the real broker. The listeners share the group of
 * sample.kafka.consumer.groupId, so the message is sent to every partition of a topic with more
 * partitions than listeners, and each listener gets one.
 */
@ExtendWith(OutputCaptureExtension.class)
class SampleKafkaListenersTest extends ProgramTest {

    /** The services' packages as the log abbreviates them: third, znfx. */
    private static final List<String> SERVICES = List.of("c.v.z.t.", "c.v.z.z.", "c.v.z.p.");

    private static final String TOPIC = "zhsw-sample-all";

    private static final int PARTITIONS = 8;

    @Test
    void everySampleKafkaListenerConsumesFromTheBroker(CapturedOutput output) throws Exception {
        Properties props = new Properties();
        props.put("bootstrap.servers", "127.0.0.1:9092");
        try (AdminClient admin = AdminClient.create(props)) {
            if (!admin.listTopics().names().get().contains(TOPIC)) {
                admin.createTopics(List.of(new NewTopic(TOPIC, PARTITIONS, (short) 1))).all().get();
            }
        }
        String value = "level " + UUID.randomUUID();
        try (KafkaProducer<String, String> producer = new KafkaProducer<>(props, new StringSerializer(), new StringSerializer())) {
            for (int partition = 0; partition < PARTITIONS; partition++) {
                producer.send(new ProducerRecord<>(TOPIC, partition, null, value)).get();
            }
        }

        long end = System.currentTimeMillis() + Duration.ofSeconds(40).toMillis();
        while (!SERVICES.stream().allMatch(service -> byListener(output.getOut(), service, value)) && System.currentTimeMillis() < end) {
            Thread.sleep(200);
        }
        assertThat(SERVICES).allMatch(service -> byListener(output.getOut(), service, value));
    }

    /** A line logged by a service's SampleKafkaListener (its package abbreviated, e.g. c.v.z.z.) with the value. */
    private static boolean byListener(String out, String service, String value) {
        return Arrays.stream(out.split("\n"))
                .anyMatch(line -> line.contains(value) && line.contains(service) && line.contains("SampleKafkaListener"));
    }
}
