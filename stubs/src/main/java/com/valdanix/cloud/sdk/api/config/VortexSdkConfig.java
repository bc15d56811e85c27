// Stand-in for the platform SDK settings: the header that marks a service-to-service call.
package com.valdanix.cloud.sdk.api.config;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

@Data
@Component
@ConfigurationProperties(prefix = "vortex.sdk")
public class VortexSdkConfig {
    private String headerKey;
    private String headerValue;
}
