/*
 * Gives the sample consumer its own Spring Boot Kafka settings tree, separate from spring.kafka.
 */
package com.valdanix.zhsw.psfw.scheduler.consumer;

import lombok.Data;
import org.springframework.boot.autoconfigure.kafka.KafkaProperties;
import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * sample消费者的kafka配置：zhsw-psfw.sample.kafka.*，与spring.kafka.*的写法相同，
 * 如zhsw-psfw.sample.kafka.bootstrap-servers、zhsw-psfw.sample.kafka.consumer.group-id、zhsw-psfw.sample.kafka.consumer.auto-offset-reset
 */
@Data
@ConfigurationProperties(prefix = "zhsw-psfw.sample")
public class SampleKafkaProperties {

    /**
     * The field is created up front, so a KafkaProperties with library defaults exists even when
     * no zhsw-psfw.sample.kafka keys are set.
     */
    private KafkaProperties kafka = new KafkaProperties();
}
