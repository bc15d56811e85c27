package com.valdanix.zhsw.device.ui;

import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.context.annotation.Configuration;

/**
 * Registers Feign clients only from package com.valdanix.zhsw.jcss.ui.
 */
@Configuration
@EnableFeignClients(basePackages = {"com.valdanix.zhsw.jcss.ui"})
public class JcssFignConfig {
}
