// Stand-in for the maker's Kafka wrapper: the listener a SimpleConsumer hands each polled batch to.
package com.valdanix.util.kafka.msg;

import org.apache.kafka.clients.consumer.ConsumerRecords;

public interface IKafkaMsgListener {

    /**
     * 处理一批消息；返回true表示已处理，未开启自动提交时提交该批offset，返回false时该批消息会被重新拉取
     */
    boolean onProcessAndConfirm(ConsumerRecords<String, String> records);

    /**
     * 拉取或处理出错
     */
    void onFaild(Throwable throwable);
}
