package com.valdanix;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.context.annotation.FullyQualifiedAnnotationBeanNameGenerator;
import org.springframework.scheduling.annotation.EnableAsync;
import org.springframework.scheduling.annotation.EnableScheduling;

import java.util.TimeZone;

/**
 * The smart-water platform: every service of the parts in one Spring Boot program.
 */
@SpringBootApplication(nameGenerator = FullyQualifiedAnnotationBeanNameGenerator.class)
@MapperScan(basePackages = {"com.valdanix.zhsw.**.mapper", "com.valdanix.cloud.zhsw.**.mapper",
        "com.valdanix.cloud.vfs.lite.export.mapper"},
        nameGenerator = FullyQualifiedAnnotationBeanNameGenerator.class)
@EnableFeignClients(basePackages = {"com.valdanix.cloud.cas", "com.valdanix.cloud.zhsw.jcss", "com.valdanix.cloud.zhsw.jcyj", "com.valdanix.cloud.zhsw.xcgl"})
@EnableAsync
@EnableScheduling
public class ZhswApplication {

    static {
        // The parts read and write their dates in GMT+8 (@JsonFormat(timezone = "GMT+8"), dates kept as
        // local times), so the program runs in that zone whatever the machine's zone is.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
    }

    // Bean and mapper names are fully qualified because the merged parts share simple class names
    // that would otherwise clash. The static block has already run by now, so everything Spring
    // starts works in GMT+8.
    public static void main(String[] args) {
        SpringApplication.run(ZhswApplication.class, args);
    }
}
