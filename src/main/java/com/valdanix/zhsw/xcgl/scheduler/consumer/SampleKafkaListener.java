/*
 * Consumes records from topics matching the given pattern and passes each record's value to the
 * message record service as a warning message. It reports success or failure back to the base
 * class, which then commits or rewinds.
 */
package com.valdanix.zhsw.xcgl.scheduler.consumer;

import com.valdanix.zhsw.xcgl.scheduler.kafka.AbstractKafkaListener;
import com.valdanix.zhsw.xcgl.service.api.message.MessageRecordService;

import java.util.regex.Pattern;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.kafka.KafkaProperties;

public class SampleKafkaListener extends AbstractKafkaListener {

    private static final Logger log = LoggerFactory.getLogger(SampleKafkaListener.class);

    @Resource
    private MessageRecordService messageRecordService;

    /**
     * Polling starts after field injection, so messageRecordService is set before the first records
     * arrive.
     */
    public SampleKafkaListener(KafkaProperties kafkaProperties, Pattern topicPattern) {
        super(kafkaProperties, topicPattern);
    }

    @PostConstruct
    private void startPolling() {
        try {
            // If starting fails, the error is only logged, so bean creation still succeeds.
            start();
        } catch (Exception e) {
            log.error("start hit exception:" + e, e);
        }
    }

    @Override
    protected boolean handleMessage(ConsumerRecord<String, String> record) {
        try {
            log.info("topic:{}, value:{}", record.topic(), record.value());
            messageRecordService.dealWarnMessage(record.value());
            return true;
        } catch (Exception e) {
            log.error("handleMessage exception:" + e, e);
        }
        // Returning false makes the base class seek back to this record when auto commit is off.
        // Service exceptions are caught here, so the base class's own exception branch never runs
        // for them.
        return false;
    }
}
