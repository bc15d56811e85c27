package com.valdanix.third;

import static org.assertj.core.api.Assertions.assertThat;

import com.valdanix.ProgramTest;

import java.time.Duration;
import java.util.Properties;
import java.util.UUID;

import org.apache.kafka.clients.producer.KafkaProducer;
import org.apache.kafka.clients.producer.ProducerRecord;
import org.apache.kafka.common.serialization.StringSerializer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;

/** T6, the Redisson lock handler, and the sample Kafka listener on the real broker. */
@ExtendWith(OutputCaptureExtension.class)
class ThirdDevHandlersTest extends ProgramTest {

    @Test
    void redissonLockHandlerAnswersTheKey() {
        assertThat(get(THIRD + "/api/v101/redisson/test?key=pump-7").getString("data")).isEqualTo("pump-7");
    }

    @Test
    void sampleKafkaListenerConsumesFromTheBroker(CapturedOutput output) throws Exception {
        String value = "reading " + UUID.randomUUID();
        Properties props = new Properties();
        props.put("bootstrap.servers", "127.0.0.1:9092");
        try (KafkaProducer<String, String> producer = new KafkaProducer<>(props, new StringSerializer(), new StringSerializer())) {
            producer.send(new ProducerRecord<>("zhsw-sample-third", value)).get();
        }

        long end = System.currentTimeMillis() + Duration.ofSeconds(30).toMillis();
        while (!output.getOut().contains(value) && System.currentTimeMillis() < end) {
            Thread.sleep(200);
        }
        assertThat(output.getOut()).contains(value);
    }
}
