/*
 * Callback contract for a poll loop: it gets each polled batch with its consumer, and any
 * failures.
 */
package com.valdanix.zhsw.psfw.scheduler.kafka;

import org.apache.kafka.clients.consumer.ConsumerRecords;

public interface IKafkaMsgListener {

    void onProcessAndConfirm(SimpleConsumer consumer, ConsumerRecords<String, String> records);

    void onFailed(Throwable t);
}
