/*
 * Provides one shared, bounded thread pool as a Spring bean for asynchronous work.
 */
package com.valdanix.zhsw.third.config;

import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class PoolConfig {
	
	@Bean
	public ThreadPoolExecutor asyncExecutor() {
		// Five core threads run first, and extra threads up to ten start only once 30 tasks are
		// queued. With 40 tasks held, the next throws RejectedExecutionException. Idle extra
		// threads stop after 10 seconds.
		ThreadPoolExecutor executor = new ThreadPoolExecutor(
				5, 
				10, 
				10L, 
				TimeUnit.SECONDS,
				new LinkedBlockingDeque<>(30), 
				Executors.defaultThreadFactory(), 
				new ThreadPoolExecutor.AbortPolicy());
				return executor;
	}
}
