/*
 * Base for Kafka listeners that builds a SimpleConsumer from Spring Boot's Kafka consumer
 * properties. It starts the consumer and subscribes it by topic pattern with itself as the
 * callback. Each polled batch is walked partition by partition, and records go one at a time to
 * the subclass's handleMessage. With auto commit on, results are only logged. With it off, a
 * success commits the next offset and a failure rewinds the partition to the failed record.
 * destroy stops the consumer at shutdown.
 */
package com.valdanix.zhsw.xcgl.scheduler.kafka;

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

public  abstract class AbstractKafkaListener implements IKafkaMsgListener {

    private final Logger logger = LoggerFactory.getLogger(getClass());

    private final Pattern topicPattern;

    private SimpleConsumer consumer;

    public  AbstractKafkaListener(KafkaProperties kafkaProperties,Pattern topicPattern){
        this.topicPattern=topicPattern;

        Map<String, Object> consumerProperties = kafkaProperties.buildConsumerProperties();
        try {
            //初始化消费者获取消息，消息处理成功后进行手动提交，失败时调用seek方法指定消费偏移量
            String groupId = consumerProperties.get("group.id").toString();
            // client.id is optional and becomes null when unset, whereas group.id above is read
            // without such a check.
            Object value = consumerProperties.get("client.id");
            String clientId = value == null ? null : value.toString();
            // bootstrap.servers is cast to a list and joined into one comma-separated string, e.g.
            // [a:9092, b:9092] becomes "a:9092,b:9092".
            String bootstrapServers = Joiner.on(",").join((List<String>) consumerProperties.get("bootstrap.servers"));
            IConsumerConfig config = new SimpleConsumerConfig(bootstrapServers, clientId, groupId);
            // Every built consumer property is copied into the config as well, beyond the three
            // passed to the constructor.
            config.putAll(consumerProperties);
            consumer = new SimpleConsumer(config);
        } catch (Exception e) {
            // Any failure here, such as a missing group.id, is only logged and leaves consumer
            // null, which is why destroy checks for null.
            logger.error(e.toString(), e);
        }

    }

    /**
     * 开启拉取消息的循环
     */
    public void start() throws Exception {
        // Starts the consumer first, then subscribes it to every topic matching the pattern,
        // registering this object as the listener for batches and errors.
        consumer.start();
        consumer.subscribe(topicPattern, this);
    }

    @PreDestroy
    public void destroy() {
        //停止消费者
        if(consumer!=null){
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
        //是否自动提交
        Object config = consumer.getConfig().get("enable.auto.commit");
        // An unset enable.auto.commit counts as true; any value other than the string "true"
        // (ignoring case) counts as false.
        boolean autoCommit = config == null ? true : Boolean.parseBoolean(config.toString());
        String loggerFormat = "topic %s partition %s method %s cost %s ms";
        for (TopicPartition partition : records.partitions()) {
            for (ConsumerRecord<String, String> record : records.records(partition)) {
                try {
                    long startTime = System.currentTimeMillis();
                    boolean result = handleMessage(record);
                    logger.info(String.format(loggerFormat, partition.topic(), partition.partition(), "handlerMessage", (System.currentTimeMillis() - startTime)));
                    //关闭自动提交了，手动通知提交
                    if(!autoCommit){
                        if (result) {
                            // The committed offset is the next one to read, one past this record:
                            // after handling offset 41 the partition commits 42.
                            consumer.doCommitSync(Collections.singletonMap(partition, new OffsetAndMetadata(record.offset() + 1)));
                            logger.info(String.format(loggerFormat, partition.topic(), partition.partition(), "doCommitSync", (System.currentTimeMillis() - startTime)));
                        } else {
                            // Rewinds this partition to the failed record and skips the rest of
                            // its batch, while other partitions continue. E.g. with offsets 10,
                            // 11, 12 where 11 fails, 10 is committed, 12 is not handled yet, and a
                            // later poll delivers 11 and 12 again.
                            consumer.seek(partition, record.offset());
                            logger.info(String.format(loggerFormat, partition.topic(), partition.partition(), "seek", (System.currentTimeMillis() - startTime)));
                            break;
                        }
                    }
                } catch (Exception e) {
                    // With auto commit a thrown exception is logged and the loop goes on to the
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
        // Only logs errors reported by the poll loop; subclasses may override this.
        logger.error(throwable.toString(), throwable);
    }

    /**
     * 拉取到消息之后的业务处理
     *
     * @param record 拉取到的消息
     * @return true 表示这条消息处理成功，不影响后面的消息处理
     * otherwise:表示消息处理失败，需要后面的程序重新拉取并处理这条消息
     */
    protected abstract boolean handleMessage(ConsumerRecord<String, String> record);
}
