/*
 * Binds the consumer and Kafka property classes, then builds a single Kafka listener bean from
 * them, passing the Kafka settings and the topic pattern to its constructor.
 */
package com.valdanix.zhsw.xcgl.scheduler.consumer;

import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
@EnableConfigurationProperties({SampleConsumerProperties.class, SampleKafkaProperties.class})
public class SampleConsumerBean {

    private static final Logger LOGGER = LoggerFactory.getLogger(SampleConsumerBean.class);

    // Field injection fills this after the configuration object is constructed, so it is read only
    // inside the bean method.
    @Autowired
    private SampleConsumerProperties consumerProperties;
    @Autowired
    private SampleKafkaProperties kafkaProperties;

    // Registered under this explicit name rather than the method name, so injection by that name
    // resolves to this listener.
    @Bean("xcglProcConsumer")
    @ConditionalOnProperty( name = "sample.kafka.consumer.groupId")
    public SampleKafkaListener procConsumer(){
        LOGGER.info(">>>>> init consumer for sample");
        // The bean is created only when sample.kafka.consumer.groupId is set; the topics setting
        // is compiled as a regex, so every matching topic is consumed.
        return new SampleKafkaListener(kafkaProperties.getKafka(), Pattern.compile(consumerProperties.getTopics()));
    }
}
