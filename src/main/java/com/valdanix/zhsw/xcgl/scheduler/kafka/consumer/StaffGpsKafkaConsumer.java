/*
 * Starts a Kafka consumer once the Spring Boot application is up and hands each non-blank string
 * message to PatrolRecordService.dealKafkaData. run reads the broker, topic, group and client
 * settings from the kafka.staff.gps properties, starts the consumer and then subscribes a listener
 * that visits each polled batch partition by partition. A failing message is logged and its
 * exception rethrown, stopping the rest of that batch.
 */
package com.valdanix.zhsw.xcgl.scheduler.kafka.consumer;

import cn.hutool.core.util.StrUtil;

import com.google.common.collect.Lists;
import com.valdanix.util.kafka.IConsumer;
import com.valdanix.util.kafka.consumer.IConsumerConfig;
import com.valdanix.util.kafka.consumer.SimpleConsumer;
import com.valdanix.util.kafka.consumer.SimpleConsumerConfig;
import com.valdanix.util.kafka.msg.IKafkaMsgListener;
import com.valdanix.zhsw.xcgl.service.api.patrol.record.PatrolRecordService;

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
public class StaffGpsKafkaConsumer implements ApplicationRunner {
    private static final Logger log = LoggerFactory.getLogger(StaffGpsKafkaConsumer.class);

    @Value("${kafka.staff.gps.bootstrapServers}")
    private String kafkaServer;
    /**
     * Taken as a single topic name; subscription wraps it in a one-element list, so a
     * comma-separated value is not split here.
     */
    @Value("${kafka.staff.gps.consumer.topic}")
    private String topic;
    @Value("${kafka.staff.gps.consumer.groupId}")
    private String groupId;
    @Value("${kafka.staff.gps.consumer.clientId}")
    private String clientId;

    @Autowired
    private PatrolRecordService patrolRecordService;

    @Override
    public void run(ApplicationArguments args) throws Exception {
        log.error("StaffGpsKafkaConsumer.run, {}, {}, {}, {}", kafkaServer, topic, clientId, groupId);
        IConsumerConfig config = new SimpleConsumerConfig(kafkaServer, clientId, groupId);
        // The standard Kafka max.poll.records setting, so each poll asks for at most one record
        // and a batch normally carries one message.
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
                            // Null, empty or whitespace-only values are skipped without calling
                            // dealKafkaData; the continue is inside the try and never reaches the
                            // catch.
                            if (StrUtil.isBlank(recordValue)) {
                                continue;
                            }
                            //解析并保存
                            patrolRecordService.dealKafkaData(recordValue);
                        } catch (Exception e) {
                            log.error("Kafka消费失败, 消息: " + recordValue, e);
                            // The rethrow leaves both loops, so no later record in the batch is
                            // processed and true is not returned; only unchecked exceptions can
                            // arrive here because the method declares none.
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
                // Logs the failure and its stack trace only; no retry happens here.
                log.error(this.getClass().getSimpleName() + ".onFaild-----" + throwable.getMessage(), throwable);
            }
        });
    }
}
