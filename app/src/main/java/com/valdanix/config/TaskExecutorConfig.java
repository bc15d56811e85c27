package com.valdanix.config;

import org.springframework.boot.task.TaskExecutorBuilder;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;

/**
 * The thread pool that chengfa's and device life circle's services inject by type. Boot makes its own only
 * when no Executor bean exists, and third's PoolConfig defines one, so the program builds it from Boot's
 * task-execution settings.
 */
@Configuration
public class TaskExecutorConfig {

    @Bean(name = {"applicationTaskExecutor", "taskExecutor"})
    public ThreadPoolTaskExecutor applicationTaskExecutor(TaskExecutorBuilder builder) {
        return builder.build();
    }
}
