/*
 * Builds the device-status Kafka producer from the bound DeviceStatusKafkaProperties, using only
 * the bootstrap servers and client id. It starts the producer before handing it to the container.
 * DeviceStatusProductToKafkaServiceImpl injects this producer by PRODUCER_BEAN_NAME.
 */
package com.valdanix.zhsw.xcgl.service.kafka;

import com.valdanix.util.kafka.IProducer;
import com.valdanix.util.kafka.producer.SimpleProcuder;
import com.valdanix.util.kafka.producer.SimpleProducerConfig;

import javax.annotation.Resource;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
@EnableConfigurationProperties(DeviceStatusKafkaProperties.class)
public class DeviceStatusProducerConfig {

    /**
     * The service's qualifier also reads this constant, so a rename here carries over to both
     * sides.
     */
    public static final String PRODUCER_BEAN_NAME = "deviceStatusProducerService";
    @Resource
    private DeviceStatusKafkaProperties properties;

    @Bean
    @Qualifier(PRODUCER_BEAN_NAME)
    public IProducer deviceStatusProducer() throws Exception {
        SimpleProducerConfig config = new SimpleProducerConfig(
                properties.getBootstrapServers(), properties.getClientId());
        SimpleProcuder simpleProcuder = new SimpleProcuder(config);
        // Started here so the bean can send as soon as it is injected.
        simpleProcuder.start();
        return simpleProcuder;
    }
}
