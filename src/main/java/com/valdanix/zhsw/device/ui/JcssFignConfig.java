package com.valdanix.zhsw.device.ui;

import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.context.annotation.Configuration;

/**
 * Registers the Feign clients of this package.
 */
@Configuration
@EnableFeignClients(basePackages = {"com.valdanix.zhsw.device.ui"})
public class JcssFignConfig {
}
