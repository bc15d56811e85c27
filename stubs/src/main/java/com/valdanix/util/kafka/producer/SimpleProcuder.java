// Stand-in for the maker's Kafka wrapper (its class name kept as the callers spell it): a KafkaProducer sending KafkaMsg records.
package com.valdanix.util.kafka.producer;

import com.valdanix.util.kafka.IProducer;
import com.valdanix.util.kafka.msg.KafkaMsg;

import org.apache.kafka.clients.producer.Callback;
import org.apache.kafka.clients.producer.KafkaProducer;
import org.apache.kafka.clients.producer.ProducerRecord;

public class SimpleProcuder implements IProducer {

    private final SimpleProducerConfig config;

    private KafkaProducer<String, String> producer;

    public SimpleProcuder(SimpleProducerConfig config) {
        this.config = config;
    }

    @Override
    public void start() throws Exception {
        producer = new KafkaProducer<>(config);
    }

    @Override
    public void send(KafkaMsg msg) throws Exception {
        producer.send(new ProducerRecord<>(msg.getTopic(), msg.getValue())).get();
    }

    @Override
    public void send(KafkaMsg msg, Callback callback) throws Exception {
        producer.send(new ProducerRecord<>(msg.getTopic(), msg.getValue()), callback);
    }
}
