/*
 * Base class for Kafka consumers that hands each record to a subclass and, when auto commit is
 * off, commits offsets one record at a time. The constructor turns Spring Boot's Kafka properties
 * into a SimpleConsumer config. start() starts that consumer and registers this object for topics
 * matching the pattern, and PullLoop calls onProcessAndConfirm with each polled batch. If the
 * subclass rejects a record or throws, the consumer seeks back to that record's offset and stops
 * handling the rest of its partition in that batch, so the record comes again on a later poll.
 */
package com.valdanix.zhsw.psfw.scheduler.kafka;

import com.google.common.base.Joiner;
import com.valdanix.util.kafka.consumer.IConsumerConfig;
import com.valdanix.util.kafka.consumer.SimpleConsumerConfig;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.annotation.PreDestroy;

import org.apache.kafka.clients.consumer.ConsumerConfig;
import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.clients.consumer.ConsumerRecords;
import org.apache.kafka.clients.consumer.OffsetAndMetadata;
import org.apache.kafka.common.TopicPartition;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.kafka.KafkaProperties;

public abstract class AbstractKafkaListener implements IKafkaMsgListener {

    /**
     * Built with getClass(), so log lines carry the concrete subclass name rather than this base
     * class.
     */
    private final Logger logger = LoggerFactory.getLogger(getClass());

    private final Pattern topicPattern;

    private SimpleConsumer consumer;

    public AbstractKafkaListener(KafkaProperties kafkaProperties, Pattern topicPattern) {
        this.topicPattern = topicPattern;
        Map<String, Object> consumerProperties = kafkaProperties.buildConsumerProperties();
        try {
            // The group id must be present, since calling toString on a missing value throws and
            // lands in the catch below; the client id may be absent and then stays null.
            String groupId = consumerProperties.get(ConsumerConfig.GROUP_ID_CONFIG).toString();
            Object clientObject = consumerProperties.get(ConsumerConfig.CLIENT_ID_CONFIG);
            String clientId = clientObject == null ? null : clientObject.toString();
            // Spring Boot keeps bootstrap servers as a list, which is joined with commas, so
            // [a:9092, b:9092] becomes "a:9092,b:9092".
            List<String> urlList = (List<String>) consumerProperties.get("bootstrap.servers");
            String bootstrapServers = Joiner.on(",").join(urlList);
            IConsumerConfig config = new SimpleConsumerConfig(bootstrapServers, clientId, groupId);
            // 覆盖更多配置项
            config.putAll(consumerProperties);
            consumer = new SimpleConsumer(config);
        } catch (Exception e) {
            logger.error(e.toString(), e);
        }
    }

    public void start() throws Exception {
        consumer.start();

        consumer.subscribe(topicPattern, this);
    }

    @PreDestroy
    public void destroy() {
        // Consumer is null when construction failed, and then there is nothing to stop.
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
        // A missing enable.auto.commit counts as true, which matches the Kafka client default;
        // only an explicit "false" turns on the per-record commit and seek below.
        Object b = consumer.getConfig().get(ConsumerConfig.ENABLE_AUTO_COMMIT_CONFIG);
        boolean autoCommit = b == null ? true : Boolean.parseBoolean(b.toString());
        final String loggerFormat = "topic %s partition %s method %s cost %s ms";
        for (TopicPartition topicPartition : records.partitions()) {
            for (ConsumerRecord<String, String> consumerRecord : records.records(topicPartition)) {
                try {
                    // Every timing log in this iteration measures from this start, so the times
                    // logged for commit or seek include the handling time.
                    long start = System.currentTimeMillis();
                    boolean success = handleMessage(consumerRecord);
                    logger.info(String.format(loggerFormat,
                            topicPartition.topic(),
                            topicPartition.partition(),
                            "handlerMessage",
                            System.currentTimeMillis() - start));
                    if (!autoCommit) {
                        if (success) {
                            // The committed offset is the next one to read, so handling offset 41
                            // commits 42; committing after each success means a later failure
                            // rolls back only to that one record.
                            consumer.doCommitSync(Collections.singletonMap(topicPartition, new OffsetAndMetadata(consumerRecord.offset() + 1)));
                            logger.info(String.format(loggerFormat,
                                    topicPartition.topic(),
                                    topicPartition.partition(),
                                    "doCommitSync",
                                    System.currentTimeMillis() - start));
                        } else {
                            // 处理失败，回退到当前位置，跳过该分区剩余消息
                            consumer.seek(topicPartition, consumerRecord.offset());
                            logger.info(String.format(loggerFormat,
                                    topicPartition.topic(),
                                    topicPartition.partition(),
                                    "seek",
                                    System.currentTimeMillis() - start));
                            // Leaves only this partition's loop; the other partitions in the same
                            // batch are still handled.
                            break;
                        }
                    }
                } catch (Exception e) {
                    logger.error("consumer hit exception:" + e.getMessage(), e);
                    // With auto commit on, the failure is only logged and the next record is
                    // handled, so the record is not retried here.
                    if (!autoCommit) {
                        consumer.seek(topicPartition, consumerRecord.offset());
                        break;
                    }
                }
            }
        }
    }

    /**
     * PullLoop calls this for errors that happen outside record handling; they are only logged.
     */
    @Override
    public void onFailed(Throwable throwable) {
        logger.error(throwable.toString(), throwable);
    }

    /**
     * 处理kafka消息
     *
     * @param consumerRecord 消息
     * @return 是否处理成功
     */
    protected abstract boolean handleMessage(ConsumerRecord<String, String> consumerRecord);

}
