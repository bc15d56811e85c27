// Stand-in for the maker's Kafka wrapper: consumer settings, a map of Kafka consumer properties.
package com.valdanix.util.kafka.consumer;

import java.util.Map;

public interface IConsumerConfig extends Map<String, Object> {
}
