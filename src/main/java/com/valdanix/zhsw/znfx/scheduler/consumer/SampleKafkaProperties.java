/*
 * Gives the sample consumer its own complete Spring Boot KafkaProperties tree, kept apart from
 * spring.kafka.*.
 */
package com.valdanix.zhsw.znfx.scheduler.consumer;

import lombok.Data;
import org.springframework.boot.autoconfigure.kafka.KafkaProperties;
import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * sample消费者的kafka配置：zhsw-znfx.sample.kafka.*，与spring.kafka.*的写法相同，
 * 如zhsw-znfx.sample.kafka.bootstrap-servers、zhsw-znfx.sample.kafka.consumer.group-id、zhsw-znfx.sample.kafka.consumer.auto-offset-reset
 */
@Data
@ConfigurationProperties(prefix = "zhsw-znfx.sample")
public class SampleKafkaProperties {

    /**
     * Created eagerly, so with nothing configured the getter still returns an object holding
     * KafkaProperties defaults.
     */
    private KafkaProperties kafka = new KafkaProperties();
}
