package com.valdanix;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.context.annotation.FullyQualifiedAnnotationBeanNameGenerator;
import org.springframework.scheduling.annotation.EnableAsync;
import org.springframework.scheduling.annotation.EnableScheduling;

/**
 * The smart-water platform: every service of the parts in one Spring Boot program.
 */
@SpringBootApplication(nameGenerator = FullyQualifiedAnnotationBeanNameGenerator.class)
@MapperScan(basePackages = {"com.valdanix.zhsw.**.mapper", "com.valdanix.cloud.zhsw.**.mapper",
        "com.valdanix.cloud.vfs.lite.export.mapper"},
        nameGenerator = FullyQualifiedAnnotationBeanNameGenerator.class)
@EnableFeignClients(basePackages = {"com.valdanix.cloud.cas", "com.valdanix.cloud.zhsw.jcss", "com.valdanix.cloud.zhsw.jcyj"})
@EnableAsync
@EnableScheduling
public class ZhswApplication {

    public static void main(String[] args) {
        SpringApplication.run(ZhswApplication.class, args);
    }
}
