/*
 * Sample subscriber that starts consuming from its constructor and handles each record by logging
 * its topic and value, reporting success unless logging throws.
 */
package com.valdanix.zhsw.third.scheduler.consumer;

import com.valdanix.zhsw.third.scheduler.kafka.AbstractKafkaListener;

import java.util.regex.Pattern;

import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.kafka.KafkaProperties;

public class SampleKafkaListener extends AbstractKafkaListener {

    private static final Logger LOGGER = LoggerFactory.getLogger(SampleKafkaListener.class);

    public SampleKafkaListener(KafkaProperties kafkaProperties, Pattern topicPattern) {
        super(kafkaProperties, topicPattern);
        try {
            // Start failures are only logged, so the bean is still created even when the consumer
            // never runs. That includes the case where the superclass could not build a consumer
            // and start() meets a null one.
            start();
        } catch (Exception e) {
            LOGGER.error("start hit exception:" + e.toString(), e);
        }
    }

    @Override
    protected boolean handleMessage(ConsumerRecord<String, String> record) {
        try {
            LOGGER.info("topic:{}, value:{}", record.topic(), record.value());
            // With enable.auto.commit=false, returning true makes the base class commit this
            // record's offset plus one.
            return true;
        } catch (Exception e) {
            LOGGER.error("handleMessage exception:" + e.toString(), e);
        }
        return false;
    }
}
