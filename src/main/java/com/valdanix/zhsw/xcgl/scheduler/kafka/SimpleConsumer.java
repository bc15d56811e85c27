/*
 * Wraps one KafkaConsumer of String keys and values, built from the supplied config. Calls must go
 * in order: start creates the consumer, subscribe attaches a topic pattern and launches a PullLoop
 * that hands records to the listener, and stop shuts that loop down. The loop and the commit and
 * seek helpers share the one consumer instance.
 */
package com.valdanix.zhsw.xcgl.scheduler.kafka;

import com.valdanix.util.kafka.consumer.IConsumerConfig;

import java.util.Map;
import java.util.regex.Pattern;

import org.apache.kafka.clients.consumer.KafkaConsumer;
import org.apache.kafka.clients.consumer.OffsetAndMetadata;
import org.apache.kafka.common.TopicPartition;

/**
 * 简单消费者：持有一个KafkaConsumer，订阅后由{@link PullLoop}在单独线程中拉取消息交给监听器
 */
public class SimpleConsumer {

    /** 消费配置 */
    private final IConsumerConfig config;

    /** kafka消费者，start()时创建 */
    private KafkaConsumer<String, String> consumer;

    /** 拉数据循环，subscribe()时启动 */
    private PullLoop pullLoop;

    public SimpleConsumer(IConsumerConfig config) {
        this.config = config;
    }

    public IConsumerConfig getConfig() {
        return config;
    }

    public KafkaConsumer<String, String> getConsumer() {
        return consumer;
    }

    /**
     * 创建kafka消费者
     */
    public void start() throws Exception {
        // Until this runs, consumer is null, so subscribe, seek, commit and close all depend on
        // start having been called.
        consumer = new KafkaConsumer<>(config);
    }

    /**
     * 订阅符合正则的所有topic，并开始拉取消息
     */
    public void subscribe(Pattern topicPattern, IKafkaMsgListener listener) {
        // Subscribes before the loop starts, because a KafkaConsumer polled with no subscription
        // throws IllegalStateException.
        consumer.subscribe(topicPattern);
        pullLoop = new PullLoop(this, listener);
        pullLoop.start();
    }

    /**
     * 同步提交offset
     */
    public void doCommitSync(Map<TopicPartition, OffsetAndMetadata> offsets) {
        // KafkaConsumer is not thread-safe, so this call and seek fail with
        // ConcurrentModificationException if another thread is inside a consumer call at the same
        // moment.
        consumer.commitSync(offsets);
    }

    /**
     * 设置分区下次拉取的offset
     */
    public void seek(TopicPartition partition, long offset) {
        consumer.seek(partition, offset);
    }

    /**
     * 停止拉取并关闭消费者
     */
    public void stop() throws Exception {
        if (pullLoop == null) {
            close();
            return;
        }
        // Clearing the field first means a later stop call finds no loop and goes straight to
        // close.
        PullLoop loop = pullLoop;
        pullLoop = null;
        Thread stopper = new Thread(loop::stop, "kafka-consumer-stop");
        stopper.start();
        // poll不限时等待：唤醒它，直到循环看到停止标识并关闭消费者
        while (stopper.isAlive()) {
            try {
                // wakeup is the KafkaConsumer method meant for use from any thread; it makes a
                // blocked poll throw WakeupException so the loop can reach its stop check.
                // Repeating it every 100 ms keeps waking later polls until the stopper thread
                // ends.
                consumer.wakeup();
            } catch (Exception ignored) {
                // 消费者已关闭
            }
            stopper.join(100);
        }
    }

    /**
     * 关闭kafka消费者
     */
    public void close() {
        consumer.close();
    }
}
