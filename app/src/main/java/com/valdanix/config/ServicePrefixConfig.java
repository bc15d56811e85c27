/*
 * Gives each service's handler classes a path prefix chosen by their package, so each service
 * keeps the URL its clients call. For example, a handler in com.valdanix.zhsw.xcgl mapped to
 * /api/x answers at /cloud/zhsw-xcgl/api/x.
 */
package com.valdanix.config;

import org.springframework.context.annotation.Configuration;
import org.springframework.web.method.HandlerTypePredicate;
import org.springframework.web.servlet.config.annotation.PathMatchConfigurer;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

/**
 * Each service's handlers answer under the prefix its clients call. A base-package match is a name
 * prefix, so a longer package comes before the shorter one it starts with.
 */
@Configuration
public class ServicePrefixConfig implements WebMvcConfigurer {

    @Override
    public void configurePathMatch(PathMatchConfigurer configurer) {
        // forBasePackage matches by string prefix, so com.valdanix.zhsw.chengfa also matches
        // chengfadevice classes. The first matching entry wins, so chengfadevice must stay above
        // chengfa for its classes to get their own prefix.
        configurer.addPathPrefix("/cloud/zhsw-chengfadevice", HandlerTypePredicate.forBasePackage("com.valdanix.zhsw.chengfadevice"));
        configurer.addPathPrefix("/cloud/zhsw-chengfa", HandlerTypePredicate.forBasePackage("com.valdanix.zhsw.chengfa"));
        // For the same reason, device.life.circle comes before device, which would also match it.
        configurer.addPathPrefix("/cloud/zhsw-device-life-circle", HandlerTypePredicate.forBasePackage("com.valdanix.zhsw.device.life.circle"));
        configurer.addPathPrefix("/cloud/zhsw-device", HandlerTypePredicate.forBasePackage("com.valdanix.zhsw.device"));
        configurer.addPathPrefix("/cloud/zhsw-gsfw", HandlerTypePredicate.forBasePackage("com.valdanix.zhsw.gsfw"));
        configurer.addPathPrefix("/cloud/zhsw-psfw", HandlerTypePredicate.forBasePackage("com.valdanix.zhsw.psfw"));
        configurer.addPathPrefix("/cloud/zhsw-third", HandlerTypePredicate.forBasePackage("com.valdanix.zhsw.third"));
        configurer.addPathPrefix("/cloud/zhsw-xcgl", HandlerTypePredicate.forBasePackage("com.valdanix.zhsw.xcgl"));
        configurer.addPathPrefix("/cloud/zhsw-znfx", HandlerTypePredicate.forBasePackage("com.valdanix.zhsw.znfx"));
    }
}
