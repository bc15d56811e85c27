/*
 * Scans this package and its subpackages for Feign interfaces, turning each into an injectable
 * bean.
 */
package com.valdanix.zhsw.psfw.ui;

import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.context.annotation.Configuration;

@Configuration
@EnableFeignClients(basePackages = "com.valdanix.zhsw.psfw.ui")
public class PsfwFeignConfig {
}
