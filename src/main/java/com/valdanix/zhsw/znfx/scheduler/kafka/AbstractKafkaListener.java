/*
 * A base listener that builds a SimpleConsumer from Spring Boot Kafka properties and subscribes it
 * to a topic pattern with itself as the callback. It turns each polled batch into one
 * handleMessage call per record, and subclasses supply only handleMessage. When auto commit is
 * disabled, that boolean result drives offset handling: success commits the record synchronously,
 * and failure seeks back so the record is fetched again. The constructor must succeed before
 * start() can work, and destroy() stops the consumer when the bean is destroyed.
 */
package com.valdanix.zhsw.znfx.scheduler.kafka;

import com.google.common.base.Joiner;
import com.valdanix.util.kafka.consumer.IConsumerConfig;
import com.valdanix.util.kafka.consumer.SimpleConsumerConfig;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.annotation.PreDestroy;

import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.clients.consumer.ConsumerRecords;
import org.apache.kafka.clients.consumer.OffsetAndMetadata;
import org.apache.kafka.common.TopicPartition;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.kafka.KafkaProperties;

/**
 * 抽象消费者类
 */
public abstract class AbstractKafkaListener implements IKafkaMsgListener {
    private final Logger logger = LoggerFactory.getLogger(getClass());
    /**
     * 指定监听的topic pattern
     */
    private final Pattern topicPattern;
    /**
     * kafka消费者
     */
    private SimpleConsumer consumer;

    /**
     * Any failure while reading the properties is logged and swallowed, leaving consumer null;
     * e.g. a missing group.id makes toString() throw NullPointerException, and a later start()
     * then fails on the null consumer.
     */
    public AbstractKafkaListener(KafkaProperties kafkaProperties, Pattern topicPattern) {
        this.topicPattern = topicPattern;
        Map<String, Object> consumerProperties = kafkaProperties.buildConsumerProperties();
        try {
            String groupId = consumerProperties.get("group.id").toString();
            Object value = consumerProperties.get("client.id");
            String clientId = value == null ? null : value.toString();
            // The cast expects bootstrap.servers as a list, which is joined into one
            // comma-separated string, e.g. [a:9092, b:9092] becomes "a:9092,b:9092".
            String bootstrapServers = Joiner.on(",").join((List) consumerProperties.get("bootstrap.servers"));
            // 按照kafka配置创建client
            IConsumerConfig config = new SimpleConsumerConfig(bootstrapServers, clientId, groupId);
            // Adds every built consumer property to the config as well, beyond the three passed to
            // the constructor.
            config.putAll(consumerProperties);
            // 创建消费者
            consumer = new SimpleConsumer(config);
        } catch (Exception e) {
            logger.error(e.toString(), e);
        }
    }

    /**
     * 启动监听
     */
    public void start() throws Exception {
        // The consumer is started before it subscribes, and a null consumer left by a failed
        // constructor makes this throw NullPointerException to the caller.
        consumer.start();
        // 订阅
        consumer.subscribe(topicPattern, this);
    }

    @PreDestroy
    public void destroy() {
        // Null when construction failed, in which case there is nothing to stop.
        if (consumer != null) {
            try {
                consumer.stop();
            } catch (Exception e) {
                logger.error(e.toString(), e);
            }
        }
    }

    @Override
    public void onProcessAndConfirm(SimpleConsumer consumer, ConsumerRecords<String, String> records) {
        if (records == null) {
            return;
        }
        // 是否自动提交offset
        Object config = consumer.getConfig().get("enable.auto.commit");
        // An absent setting counts as true, matching Kafka's default for enable.auto.commit; any
        // value other than a case-insensitive "true" means manual commit.
        boolean autoCommit = config == null ? true : Boolean.parseBoolean(config.toString());
        String loggerFormat = "topic %s partition %s method %s cost %s ms";
        for (TopicPartition partition : records.partitions()) {
            for (ConsumerRecord<String, String> record : records.records(partition)) {
                try {
                    long startTime = System.currentTimeMillis();
                    boolean result = handleMessage(record);
                    logger.info(String.format(loggerFormat,
                            partition.topic(),
                            partition.partition(),
                            "handlerMessage",
                            System.currentTimeMillis() - startTime));
                    // Under auto commit the handler's result is ignored and the loop moves on to
                    // the next record, so a false result is not retried.
                    if (autoCommit) {
                        continue;
                    }
                    if (result) {
                        // Commits offset+1, the position of the next record to read; e.g. after
                        // record 41 succeeds, the committed offset is 42, so a restart resumes
                        // right after the last handled record.
                        consumer.doCommitSync(Collections.singletonMap(
                                partition,
                                new OffsetAndMetadata(record.offset() + 1)));
                        logger.info(String.format(loggerFormat,
                                partition.topic(),
                                partition.partition(),
                                "doCommitSync",
                                System.currentTimeMillis() - startTime));
                    } else {
                        // 重置消息offset
                        consumer.seek(partition, record.offset());
                        logger.info(String.format(loggerFormat,
                                partition.topic(),
                                partition.partition(),
                                "seek",
                                System.currentTimeMillis() - startTime));
                        // Leaves the rest of this partition's records in the batch unhandled, and
                        // because of the seek the next poll fetches them again starting from the
                        // failed record; other partitions in the batch continue.
                        break;
                    }
                } catch (Exception e) {
                    // With auto commit, an exception skips this record and the loop moves on to the
                    // next one; with manual commit, it seeks back and drops the rest of this
                    // partition's batch, as a false result does.
                    logger.error("consumer hit exception:" + e.getMessage(), e);
                    if (!autoCommit) {
                        consumer.seek(partition, record.offset());
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onFailed(Throwable throwable) {
        // Only logs the error; PullLoop calls this for errors raised while polling or processing,
        // and its loop keeps running.
        logger.error(throwable.toString(), throwable);
    }

    /**
     * 消费者只需要实现这个方法即可
     *
     * @param record
     * @return
     */
    protected abstract boolean handleMessage(ConsumerRecord<String, String> record);
}
