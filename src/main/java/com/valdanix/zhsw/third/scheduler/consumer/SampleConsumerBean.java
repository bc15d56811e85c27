/*
 * Registers one Kafka listener bean from two bound property classes, one holding the Kafka
 * connection settings and one holding a topic regex. The bean is created only when
 * sample.kafka.consumer.groupId is set, and it starts consuming as soon as it is constructed.
 */
package com.valdanix.zhsw.third.scheduler.consumer;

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

    @Autowired
    private SampleConsumerProperties consumerProperties;

    @Autowired
    private SampleKafkaProperties kafkaProperties;

    /**
     * 其他组件可以@Autowired 该bean，来获得该consumer监听以符合topics正则的所有topic
     */
    @Bean("thirdProcConsumer")
    @ConditionalOnProperty(name = "sample.kafka.consumer.groupId")
    public SampleKafkaListener procConsumer() {
        LOGGER.info(">>>>> init consumer for sample");

        // getTopics() is compiled as a regular expression, so a value like orders.* subscribes to
        // every matching topic. An invalid expression throws PatternSyntaxException and bean
        // creation fails.
        return new SampleKafkaListener(kafkaProperties.getKafka(), Pattern.compile(consumerProperties.getTopics()));
    }
}
