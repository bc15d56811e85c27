// Stand-in for the maker's Kafka wrapper: a producer of KafkaMsg records.
package com.valdanix.util.kafka;

import com.valdanix.util.kafka.msg.KafkaMsg;

import org.apache.kafka.clients.producer.Callback;

public interface IProducer {

    /**
     * 创建kafka生产者
     */
    void start() throws Exception;

    /**
     * 发送消息，等待broker确认
     */
    void send(KafkaMsg msg) throws Exception;

    /**
     * 异步发送消息，完成后调用callback
     */
    void send(KafkaMsg msg, Callback callback) throws Exception;
}
