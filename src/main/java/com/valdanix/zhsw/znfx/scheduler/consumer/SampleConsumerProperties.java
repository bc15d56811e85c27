package com.valdanix.zhsw.znfx.scheduler.consumer;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * sample消费者配置：zhsw-znfx.sample.kafka.consumer.*
 */
@Data
@ConfigurationProperties(prefix = "zhsw-znfx.sample.kafka.consumer")
public class SampleConsumerProperties {

    /** 消费组 */
    private String groupId;

    /** 订阅的topic正则 */
    private String topics;
}
