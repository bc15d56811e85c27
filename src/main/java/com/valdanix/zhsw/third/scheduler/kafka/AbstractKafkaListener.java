/*
 * Base for Kafka consumers. The constructor turns Spring Boot Kafka properties into a consumer
 * config and builds a SimpleConsumer. start() launches it and subscribes it to a topic regex with
 * this object as the callback, and onProcessAndConfirm then receives each polled batch. For every
 * record it calls the subclass hook; when auto commit is off, it either commits past the record or
 * seeks back so the record is read again. destroy() stops the consumer when the Spring context
 * closes.
 */
package com.valdanix.zhsw.third.scheduler.kafka;

import com.google.common.base.Joiner;
import com.valdanix.util.kafka.consumer.IConsumerConfig;
import com.valdanix.util.kafka.consumer.SimpleConsumerConfig;

import java.util.Collections;
import java.util.Iterator;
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
 * kafka consumer抽象类
 * <p>1.封装了kafka consumer接口, 若需求进行扩展,可以继承该类</p>
 *
 * <p>2.继承类只需要实现方法{@link #handleMessage(ConsumerRecord)}, 业务系统在其中实现个性特定的消息处理，并返回消息处理是否成功的结果</p>
 *
 * <p>3.若返回true, 抽象类认为消息处理成功, 此时若consumer设置了不自动提交（enable.auto.commit=false），抽象类会对该消息调用consumer的提交方法</p>
 *
 * <p>4.若返回false, 抽象类认为消息处理失败, 此时若consumer设置了不自动提交（enable.auto.commit=false），抽象类将调用consumer的seek接口将offset设置为本消息offset</p>
 *
 */
public abstract class AbstractKafkaListener implements IKafkaMsgListener {

    private final Logger logger = LoggerFactory.getLogger(getClass());

    private final Pattern topicPattern;

    private SimpleConsumer consumer;

    /**
     * If any step below throws, the error is only logged and consumer stays null. start() then
     * fails with a NullPointerException, and destroy() skips the stop.
     */
    public AbstractKafkaListener(KafkaProperties kafkaProperties,Pattern topicPattern) {
        this.topicPattern = topicPattern;
        // 个性化转换KafkaProperties为SimpleConsumerConfig
        Map<String, Object> consumerProperties = kafkaProperties.buildConsumerProperties();
        try {
            // group.id is required. When it is absent, get returns null, toString throws, and the
            // catch below leaves no consumer.
            String groupId = consumerProperties.get("group.id").toString();
            Object value = consumerProperties.get("client.id");
            String clientId = value == null ? null : value.toString();
            // Spring Boot holds bootstrap.servers as a list, which is joined with commas, so
            // [h1:9092, h2:9092] becomes "h1:9092,h2:9092".
            String bootstrapServers = Joiner.on(",").join((List) consumerProperties.get("bootstrap.servers"));
            IConsumerConfig config = new SimpleConsumerConfig(bootstrapServers, clientId, groupId);
            // All properties, enable.auto.commit included, are copied into the config as well.
            // onProcessAndConfirm later reads that flag back through consumer.getConfig().
            config.putAll(consumerProperties);
            consumer = new SimpleConsumer(config);
        } catch (Exception e) {
            logger.error(e.toString(), e);
        }
    }

    /**
     * Call this once after construction. The consumer is started first, then subscribed to every
     * topic matching topicPattern.
     */
    public void start() throws Exception{
        consumer.start();
        consumer.subscribe(topicPattern,this);
    }

    /**
     * 销毁方法
     */
    @PreDestroy
    public void destroy(){
        // The null check covers a constructor that failed to build the consumer. Stop errors are
        // only logged, so context shutdown carries on.
        if(consumer != null){
            try {
                consumer.stop();
            } catch (Exception e) {
                logger.error(e.toString(),e);
            }
        }
    }

    @Override
    public void onProcessAndConfirm(SimpleConsumer consumer,ConsumerRecords<String, String> records) {
        // A null batch is ignored; an empty one simply has no partitions to loop over.
        if (records == null) {
            return;
        }

        // 从consumer中获取消费配置
        Object config = consumer.getConfig().get("enable.auto.commit");
        // 是否自动提交，未配置时视为自动提交
        boolean autoCommit = config == null ? true : Boolean.parseBoolean(config.toString());

        String loggerFormat = "topic %s partition %s method %s cost %s ms";
        // Records are handled one partition at a time, in offset order within each. A failure
        // therefore halts only its own partition for the rest of this batch.
        Iterator<TopicPartition> topicPartitionIterator = records.partitions().iterator();
        while (topicPartitionIterator.hasNext()) {
            TopicPartition partition = topicPartitionIterator.next();
            Iterator<ConsumerRecord<String, String>> iterator = records.records(partition).iterator();
            while (iterator.hasNext()) {
                ConsumerRecord<String, String> record = iterator.next();
                try {
                    // startTime is taken once per record, so the commit and seek log lines report
                    // time since handling began, handleMessage included.
                    long startTime = System.currentTimeMillis();
                    // 对一条消息进行处理
                    boolean result = handleMessage(record);
                    logger.info(String.format(loggerFormat, partition.topic(), partition.partition(), "handlerMessage", System.currentTimeMillis() - startTime));
                    // 若不需要手动提交，则继续对下一条消息进行处理
                    if (autoCommit) {
                        // With auto commit the Kafka client commits on its own schedule, so a
                        // false result is ignored here and the next record is processed.
                        continue;
                    }
                    if (result) {
                        // The committed offset is the next one to read: after handling offset 41,
                        // 42 is committed, so consumption resumes just after this record.
                        consumer.doCommitSync(Collections.singletonMap(partition, new OffsetAndMetadata(record.offset() + 1)));
                        logger.info(String.format(loggerFormat, partition.topic(), partition.partition(), "doCommitSync", System.currentTimeMillis() - startTime));
                    } else {
                        // 如果处理失败，就应该将本消息重新进行处理，因此需要将offset设置为刚才的消息的offset
                        consumer.seek(partition, record.offset());
                        // After the seek, the rest of this partition's records in the batch are
                        // skipped. The next poll fetches them again, starting from the failed
                        // record.
                        logger.info(String.format(loggerFormat, partition.topic(), partition.partition(), "seek", System.currentTimeMillis() - startTime));
                        // 直接跳出当前分区的循环
                        break;
                    }
                } catch (Exception e) {
                    // With auto commit an exception is only logged and the loop goes on to the
                    // next record; with manual commit it seeks back, as a false result does.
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
        // Receives the errors that the pull loop passes to onFailed and only logs them.
        logger.error(throwable.toString(), throwable);
    }

    /**
     * 本方法定义需要对每个消息进行的个性化处理，
     * 若返回成功，则系统认为消息成功，此时会判断监听器的consumer是否自动提交（enable.auto.commit=true）
     * 若consumer未被设置自动提交（enable.auto.commit=false），则系统将对本消息的offset+1，继续后续消息的处理
     *
     * 否则，则直接对下次消息进行处理，不对consumer进行任何offset方面的操作
     *
     * 若返回失败，系统先跳出循环，对未成功消费的消息，重新设置consumer的offset为本消息的offset
     *
     * @param record 当前待处理消息
     * @return 消息是否处理成功
     */
    protected abstract boolean handleMessage(ConsumerRecord<String, String> record);
}
