/*
 * Turns on Feign client scanning for this package and its subpackages, so the annotated client
 * interfaces become injectable beans.
 */
package com.valdanix.zhsw.znfx.ui;

import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.context.annotation.Configuration;

@Configuration
@EnableFeignClients(basePackages = "com.valdanix.zhsw.znfx.ui")
public class ZnfxFignConfig {
}
