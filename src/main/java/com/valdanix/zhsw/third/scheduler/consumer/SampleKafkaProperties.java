/*
 * Binds zhsw-third.sample.kafka.* to Spring Boot's own KafkaProperties type, which gives the
 * sample consumer a Kafka configuration separate from spring.kafka.*.
 */
package com.valdanix.zhsw.third.scheduler.consumer;

import lombok.Data;
import org.springframework.boot.autoconfigure.kafka.KafkaProperties;
import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * sample消费者的kafka配置：zhsw-third.sample.kafka.*，与spring.kafka.*的写法相同，
 * 如zhsw-third.sample.kafka.bootstrap-servers、zhsw-third.sample.kafka.consumer.group-id、zhsw-third.sample.kafka.consumer.auto-offset-reset
 */
@Data
@ConfigurationProperties(prefix = "zhsw-third.sample")
public class SampleKafkaProperties {

    /**
     * Created eagerly so the binder fills this instance, which stays non-null when no such keys
     * are configured.
     */
    private KafkaProperties kafka = new KafkaProperties();
}
