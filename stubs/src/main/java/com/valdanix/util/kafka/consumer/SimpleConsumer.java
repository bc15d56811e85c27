// Stand-in for the maker's Kafka wrapper: a KafkaConsumer polled on its own thread, each batch handed to an IKafkaMsgListener.
package com.valdanix.util.kafka.consumer;

import com.valdanix.util.kafka.IConsumer;
import com.valdanix.util.kafka.msg.IKafkaMsgListener;

import java.time.Duration;
import java.util.List;

import org.apache.kafka.clients.consumer.ConsumerConfig;
import org.apache.kafka.clients.consumer.ConsumerRecords;
import org.apache.kafka.clients.consumer.KafkaConsumer;
import org.apache.kafka.common.TopicPartition;

public class SimpleConsumer implements IConsumer {

    private final IConsumerConfig config;

    private KafkaConsumer<String, String> consumer;

    public SimpleConsumer(IConsumerConfig config) {
        this.config = config;
    }

    @Override
    public void start() throws Exception {
        consumer = new KafkaConsumer<>(config);
    }

    @Override
    public void subscribe(List<String> topics, IKafkaMsgListener listener) throws Exception {
        consumer.subscribe(topics);
        Object value = config.get(ConsumerConfig.ENABLE_AUTO_COMMIT_CONFIG);
        // 未配置时为kafka默认的自动提交
        boolean autoCommit = value == null || Boolean.parseBoolean(value.toString());
        Thread thread = new Thread(() -> {
            while (true) {
                try {
                    ConsumerRecords<String, String> records = consumer.poll(Duration.ofSeconds(1));
                    if (records.isEmpty()) {
                        continue;
                    }
                    boolean confirmed = listener.onProcessAndConfirm(records);
                    if (autoCommit) {
                        continue;
                    }
                    if (confirmed) {
                        consumer.commitSync();
                    } else {
                        // 未确认：回到本批每个分区的第一条，下次重新拉取
                        for (TopicPartition partition : records.partitions()) {
                            consumer.seek(partition, records.records(partition).get(0).offset());
                        }
                    }
                } catch (Exception e) {
                    listener.onFaild(e);
                }
            }
        }, "kafka-consumer-" + String.join(",", topics));
        thread.setDaemon(true);
        thread.start();
    }
}
