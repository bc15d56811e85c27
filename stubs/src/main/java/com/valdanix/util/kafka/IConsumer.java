// Stand-in for the maker's Kafka wrapper: a consumer that polls the subscribed topics and hands each batch to a listener.
package com.valdanix.util.kafka;

import com.valdanix.util.kafka.msg.IKafkaMsgListener;

import java.util.List;

public interface IConsumer {

    /**
     * 创建kafka消费者
     */
    void start() throws Exception;

    /**
     * 订阅topic并开始在后台线程中拉取消息
     */
    void subscribe(List<String> topics, IKafkaMsgListener listener) throws Exception;
}
