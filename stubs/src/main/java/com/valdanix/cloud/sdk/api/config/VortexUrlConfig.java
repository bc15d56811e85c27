// Stand-in for the platform SDK settings: where the platform's servers answer.
package com.valdanix.cloud.sdk.api.config;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

@Data
@Component
@ConfigurationProperties(prefix = "vortex.url")
public class VortexUrlConfig {
    private String gatewayUrl;
    private String fileUrl;
    private String sdsUrl;
    private String deviceUrl;
}
