package com.valdanix.zhsw.psfw.scheduler.consumer;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * sample消费者配置：zhsw-psfw.sample.kafka.consumer.*
 */
@Data
@ConfigurationProperties(prefix = "zhsw-psfw.sample.kafka.consumer")
public class SampleConsumerProperties {

    /** 消费组 */
    private String groupId;

    /** 订阅的topic正则 */
    private String topics;
}
