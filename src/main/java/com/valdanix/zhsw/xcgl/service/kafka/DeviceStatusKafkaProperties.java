package com.valdanix.zhsw.xcgl.service.kafka;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * 设备状态推送的kafka配置：device-status.kafka.*
 */
@Data
@ConfigurationProperties(prefix = "device-status.kafka")
public class DeviceStatusKafkaProperties {

    /** kafka地址 */
    private String bootstrapServers;

    /** 客户端id */
    private String clientId;

    /** 设备状态推送的topic */
    private String topic;
}
