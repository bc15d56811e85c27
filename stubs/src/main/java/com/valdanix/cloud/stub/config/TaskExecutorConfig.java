// Stand-in for the task executor the maker's framework hands the services (ThreadPoolTaskExecutor, injected by chengfa, device
// life circle and psfw); Spring Boot's own executor is not made because the program already holds another Executor bean.
package com.valdanix.cloud.stub.config;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;

@Configuration
public class TaskExecutorConfig {

    @Bean
    public ThreadPoolTaskExecutor threadPoolTaskExecutor() {
        ThreadPoolTaskExecutor executor = new ThreadPoolTaskExecutor();
        executor.setCorePoolSize(8);
        executor.setMaxPoolSize(16);
        executor.setQueueCapacity(1000);
        executor.setThreadNamePrefix("zhsw-task-");
        return executor;
    }
}
