/*
 * A sample listener that starts consuming as soon as it is constructed and handles each record by
 * logging its topic and value. Every record is reported as processed, so the base class commits
 * its offset when auto commit is off.
 */
package com.valdanix.zhsw.znfx.scheduler.consumer;

import com.valdanix.zhsw.znfx.scheduler.kafka.AbstractKafkaListener;

import java.util.regex.Pattern;

import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.kafka.KafkaProperties;

/**
 * 消费者程序类，基于配置类，所有的Listener都通过配置类来制定，并在消费者配置类中构建具体的consumer
 */
public class SampleKafkaListener extends AbstractKafkaListener {

    private static final Logger LOGGER = LoggerFactory.getLogger(SampleKafkaListener.class);

    public SampleKafkaListener(KafkaProperties kafkaProperties, Pattern topicPattern) {
        super(kafkaProperties, topicPattern);
        // 启动消费者
        try {
            // Runs after the superclass constructor has tried to build the consumer; if that build
            // failed, the consumer is null, the resulting exception is only logged here, and the
            // bean exists without consuming.
            start();
        } catch (Exception e) {
            LOGGER.error("start hit exception:" + e.toString(), e);
        }
    }

    @Override
    protected boolean handleMessage(ConsumerRecord<String, String> record) {
        try {
            // Returning true lets AbstractKafkaListener commit offset+1 under manual commit, while
            // false would make it seek back and retry this record.
            LOGGER.info("topic:{}, value:{}", record.topic(), record.value());
            // 处理完成后返回true
            return true;
        } catch (Exception e) {
            LOGGER.error("handleMessage exception:" + e.toString(), e);
        }
        return false;
    }
}
