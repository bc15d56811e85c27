package com.valdanix.zhsw.znfx.scheduler.kafka;

import org.apache.kafka.clients.consumer.ConsumerRecords;

/**
 * kafka消息监听接口
 */
public interface IKafkaMsgListener {
    /**
     * 处理消息并提交
     *
     * @param consumer simple consumer
     * @param records  records
     */
    void onProcessAndConfirm(SimpleConsumer consumer, ConsumerRecords<String, String> records);

    /**
     * 处理消息失败回调
     *
     * @param throwable exception
     */
    void onFailed(Throwable throwable);
}
