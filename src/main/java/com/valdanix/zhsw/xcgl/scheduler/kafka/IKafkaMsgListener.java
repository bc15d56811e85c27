/*
 * Callback contract receiving each polled batch with its consumer, plus any polling error.
 */
package com.valdanix.zhsw.xcgl.scheduler.kafka;

import org.apache.kafka.clients.consumer.ConsumerRecords;

public interface IKafkaMsgListener {

    void onProcessAndConfirm(SimpleConsumer consumer, ConsumerRecords<String, String> records);

    void onFailed(Throwable throwable);
}
