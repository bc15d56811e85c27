/*
 * Starts a Kafka consumer once the Spring Boot application is up and passes each non-blank string
 * message to MessageRecordService.dealWarnMessage. run builds the config from the sample.kafka
 * properties, starts the consumer and subscribes a listener that walks each polled batch partition
 * by partition. When a message fails, it is logged and its exception is rethrown, which stops the
 * rest of that batch.
 */
package com.valdanix.zhsw.xcgl.scheduler.kafka.consumer;

import cn.hutool.core.util.StrUtil;

import com.google.common.collect.Lists;
import com.valdanix.util.kafka.IConsumer;
import com.valdanix.util.kafka.consumer.IConsumerConfig;
import com.valdanix.util.kafka.consumer.SimpleConsumer;
import com.valdanix.util.kafka.consumer.SimpleConsumerConfig;
import com.valdanix.util.kafka.msg.IKafkaMsgListener;
import com.valdanix.zhsw.xcgl.service.api.message.MessageRecordService;

import java.util.List;
import java.util.Set;

import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.clients.consumer.ConsumerRecords;
import org.apache.kafka.common.TopicPartition;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.ApplicationArguments;
import org.springframework.boot.ApplicationRunner;
import org.springframework.stereotype.Component;

@Component
public class SampleConsumer implements ApplicationRunner {
    private static final Logger log = LoggerFactory.getLogger(SampleConsumer.class);

    @Value("${sample.kafka.bootstrapServers}")
    private String kafkaServer;
    /**
     * The whole property value is used as one topic name and wrapped in a single-element list at
     * subscription, so a comma-separated value is not split here.
     */
    @Value("${sample.kafka.consumer.topics}")
    private String topic;
    @Value("${sample.kafka.consumer.groupId}")
    private String groupId;
    @Value("${sample.kafka.consumer.clientId}")
    private String clientId;

    @Autowired
    private MessageRecordService messageRecordService;

    @Override
    public void run(ApplicationArguments args) throws Exception {
        log.error("SampleConsumer.run, {}, {}, {}, {}", kafkaServer, topic, clientId, groupId);
        IConsumerConfig config = new SimpleConsumerConfig(kafkaServer, clientId, groupId);
        // max.poll.records is the standard Kafka consumer setting, so each poll asks for at most
        // one record and a batch normally holds one message.
        config.put("max.poll.records", 1);
        IConsumer consumer = new SimpleConsumer(config);
        consumer.start();
        consumer.subscribe(Lists.newArrayList(topic), new IKafkaMsgListener() {
            @Override
            public boolean onProcessAndConfirm(ConsumerRecords<String, String> tdataList) {
                long start = System.currentTimeMillis();
                log.error("Kafka---监听到数据时间, {}", start);
                if (null == tdataList) {
                    return false;
                }
                Set<TopicPartition> topicSet = tdataList.partitions();
                for (TopicPartition topicPartition : topicSet) {
                    List<ConsumerRecord<String, String>> records = tdataList.records(topicPartition);
                    for (ConsumerRecord<String, String> consumerRecord : records) {
                        String recordValue = consumerRecord.value();
                        log.error("开始处理消息, {}", recordValue);
                        try {
                            // A null, empty or whitespace-only value is skipped and never reaches
                            // dealWarnMessage; the continue sits inside the try, so it cannot
                            // reach the catch.
                            if (StrUtil.isBlank(recordValue)) {
                                continue;
                            }
                            //解析并保存
                            messageRecordService.dealWarnMessage(recordValue);
                        } catch (Exception e) {
                            log.error("Kafka消费失败, 消息: " + recordValue, e);
                            // Rethrowing ends both loops, so later records in the batch are not
                            // processed and true is not returned; only unchecked exceptions can
                            // get here, since the method declares none.
                            throw e;
                        }
                    }
                }
                long end = System.currentTimeMillis();
                log.error("Kafka---处理完成时间, {} ,耗时：{}", end, end - start);
                return true;
            }

            @Override
            public void onFaild(Throwable throwable) {
                // Only logs the failure with its stack trace; nothing is retried here.
                log.error(this.getClass().getSimpleName() + ".onFaild-----" + throwable.getMessage(), throwable);
            }
        });
    }
}
