/*
 * Binds a full Spring Boot KafkaProperties tree for the sample consumer under its own prefix,
 * separate from spring.kafka settings.
 */
package com.valdanix.zhsw.xcgl.scheduler.consumer;

import lombok.Data;
import org.springframework.boot.autoconfigure.kafka.KafkaProperties;
import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * sample消费者的kafka配置：sample.kafka.*，与spring.kafka.*的写法相同，
 * 如sample.kafka.bootstrap-servers、sample.kafka.consumer.group-id、sample.kafka.consumer.auto-offset-reset
 */
@Data
@ConfigurationProperties(prefix = "sample")
public class SampleKafkaProperties {

    /**
     * Created eagerly so the binder fills this instance in place, and unset keys keep the
     * KafkaProperties defaults.
     */
    private KafkaProperties kafka = new KafkaProperties();
}
