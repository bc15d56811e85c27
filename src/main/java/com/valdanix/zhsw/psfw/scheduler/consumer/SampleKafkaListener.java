/*
 * Kafka listener that starts consuming as soon as it is constructed and handles each record only
 * by logging its topic and value.
 */
package com.valdanix.zhsw.psfw.scheduler.consumer;

import com.valdanix.zhsw.psfw.scheduler.kafka.AbstractKafkaListener;

import java.util.regex.Pattern;

import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.kafka.KafkaProperties;

/**
 * <p>Description: Sample Kafka Consumer </p>
 *
 */
public class SampleKafkaListener extends AbstractKafkaListener {
    private static final Logger LOGGER = LoggerFactory.getLogger(SampleKafkaListener.class);

    public SampleKafkaListener(KafkaProperties kafkaProperties, Pattern topicPattern) {
        super(kafkaProperties, topicPattern);
        // A failure to start is logged and swallowed, so the bean is still created even though
        // nothing is being consumed.
        try {
            this.start();
        } catch (Exception ex) {
            LOGGER.error("start hit exception:" + ex.toString(), ex);
        }
    }

    @Override
    protected boolean handleMessage(ConsumerRecord<String, String> record) {
        try {
            LOGGER.info("topic:{}, value:{}", record.topic(), record.value());
            // Nothing but logging happens here, so every record that logs without throwing reports
            // true.
            return true;
        } catch (Exception ex) {
            LOGGER.error("handleMessage exception:" + ex.toString(), ex);
            return false;
        }
    }
}
