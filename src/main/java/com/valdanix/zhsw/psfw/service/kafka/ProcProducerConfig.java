/*
 * Spring configuration that builds one started producer bean. The broker address falls back to
 * spring.kafka.bootstrap-servers when vortex.kafka.bootstrapServers is absent, and the client name
 * is the application name plus -psfw.
 */
package com.valdanix.zhsw.psfw.service.kafka;

import com.valdanix.util.kafka.IProducer;
import com.valdanix.util.kafka.producer.SimpleProcuder;
import com.valdanix.util.kafka.producer.SimpleProducerConfig;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * The Kafka producer psfw's line-health scoring sends its data-change messages with (qualified procProducerService),
 * on the broker of vortex.kafka.bootstrapServers.
 */
@Configuration
public class ProcProducerConfig {

    public static final String PRODUCER_BEAN_NAME = "procProducerService";

    /**
     * A nested placeholder: if neither key is set, startup fails with an unresolved placeholder.
     */
    @Value("${vortex.kafka.bootstrapServers:${spring.kafka.bootstrap-servers}}")
    private String bootstrapServers;

    @Value("${spring.application.name}")
    private String applicationName;

    @Bean
    @Qualifier(PRODUCER_BEAN_NAME)
    public IProducer procProducerService() throws Exception {
        // start() runs before the bean is returned, so every class that injects it gets a producer
        // that has already been started.
        SimpleProcuder producer = new SimpleProcuder(new SimpleProducerConfig(bootstrapServers, applicationName + "-psfw"));
        producer.start();
        return producer;
    }
}
