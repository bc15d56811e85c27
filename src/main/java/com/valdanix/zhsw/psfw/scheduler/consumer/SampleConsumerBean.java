/*
 * Spring configuration that binds the sample consumer and Kafka property classes. Only when
 * sample.kafka.consumer.groupId is set does it register a SampleKafkaListener bean named
 * psfwProcConsumer.
 */
package com.valdanix.zhsw.psfw.scheduler.consumer;

import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * <p>Description: Sample Kafka Consumer Bean </p>
 *
 */
@Configuration
@EnableConfigurationProperties({
        SampleConsumerProperties.class,
        SampleKafkaProperties.class
})
public class SampleConsumerBean {
    private static final Logger LOGGER = LoggerFactory.getLogger(SampleConsumerBean.class);

    @Autowired
    private SampleConsumerProperties consumerProperties;

    @Autowired
    private SampleKafkaProperties kafkaProperties;

    @Bean("psfwProcConsumer")
    @ConditionalOnProperty(name = "sample.kafka.consumer.groupId")
    public SampleKafkaListener procConsumer() {
        LOGGER.info(">>>>> init consumer for sample");
        // The configured topics string is compiled as a regular expression, so a value like
        // orders.* subscribes to every matching topic; because the listener starts itself in its
        // constructor, creating this bean begins consumption.
        return new SampleKafkaListener(kafkaProperties.getKafka(),
                Pattern.compile(consumerProperties.getTopics()));
    }
}
