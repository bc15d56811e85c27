// Stand-in for the maker's Kafka wrapper: consumer settings from the servers, client id and group id, with String keys and values.
package com.valdanix.util.kafka.consumer;

import java.util.HashMap;

import org.apache.kafka.clients.consumer.ConsumerConfig;
import org.apache.kafka.common.serialization.StringDeserializer;

public class SimpleConsumerConfig extends HashMap<String, Object> implements IConsumerConfig {

    public SimpleConsumerConfig(String bootstrapServers, String clientId, String groupId) {
        put(ConsumerConfig.BOOTSTRAP_SERVERS_CONFIG, bootstrapServers);
        if (clientId != null) {
            put(ConsumerConfig.CLIENT_ID_CONFIG, clientId);
        }
        put(ConsumerConfig.GROUP_ID_CONFIG, groupId);
        put(ConsumerConfig.KEY_DESERIALIZER_CLASS_CONFIG, StringDeserializer.class);
        put(ConsumerConfig.VALUE_DESERIALIZER_CLASS_CONFIG, StringDeserializer.class);
    }
}
