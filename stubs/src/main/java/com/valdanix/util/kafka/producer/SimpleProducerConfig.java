// Stand-in for the maker's Kafka wrapper: producer settings from the servers and client id, with String keys and values.
package com.valdanix.util.kafka.producer;

import java.util.HashMap;

import org.apache.kafka.clients.producer.ProducerConfig;
import org.apache.kafka.common.serialization.StringSerializer;

public class SimpleProducerConfig extends HashMap<String, Object> {

    public SimpleProducerConfig(String bootstrapServers, String clientId) {
        put(ProducerConfig.BOOTSTRAP_SERVERS_CONFIG, bootstrapServers);
        if (clientId != null) {
            put(ProducerConfig.CLIENT_ID_CONFIG, clientId);
        }
        put(ProducerConfig.KEY_SERIALIZER_CLASS_CONFIG, StringSerializer.class);
        put(ProducerConfig.VALUE_SERIALIZER_CLASS_CONFIG, StringSerializer.class);
    }
}
