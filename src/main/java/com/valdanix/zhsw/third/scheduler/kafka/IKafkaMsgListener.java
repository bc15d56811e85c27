package com.valdanix.zhsw.third.scheduler.kafka;

import org.apache.kafka.clients.consumer.ConsumerRecords;

/**
 * kafka 消息监听接口
 */
public interface IKafkaMsgListener {

    /**
     * 消费消息并按需提交
     *
     * {@link SimpleConsumer#doCommitSync(java.util.Map)}为同步提交
     *
     * @param consumer 消费者
     * @param records 待消费消息
     */
    void onProcessAndConfirm(SimpleConsumer consumer, ConsumerRecords<String, String> records);

    /**
     * 消息监听失败处理
     * @param throwable 异常
     */
    void onFailed(Throwable throwable);
}
