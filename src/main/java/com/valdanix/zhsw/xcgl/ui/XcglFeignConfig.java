/*
 * Scans the ui package and its subpackages for Feign interfaces and registers a proxy bean for
 * each.
 */
package com.valdanix.zhsw.xcgl.ui;

import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.context.annotation.Configuration;

@Configuration
@EnableFeignClients(basePackages = {"com.valdanix.zhsw.xcgl.ui"})
public class XcglFeignConfig {

}
