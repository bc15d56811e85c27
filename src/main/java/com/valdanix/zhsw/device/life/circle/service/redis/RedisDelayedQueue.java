/*
 * Schedules messages for delayed delivery through Redisson and hands each due message to a
 * listener bean. Each listener class has its own Redis queue, keyed by PREFIX plus the fully
 * qualified class name. addQueueSeconds and removeQueueSeconds reach that queue through the class,
 * and once the application is ready startConsumers runs one blocking consumer thread per listener
 * bean; stopConsumers interrupts those threads.
 */
package com.valdanix.zhsw.device.life.circle.service.redis;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.datatype.jsr310.JavaTimeModule;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.annotation.PreDestroy;
import javax.annotation.Resource;

import org.redisson.api.RBlockingQueue;
import org.redisson.api.RDelayedQueue;
import org.redisson.api.RedissonClient;
import org.redisson.client.codec.Codec;
import org.redisson.codec.JsonJacksonCodec;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.context.event.ApplicationReadyEvent;
import org.springframework.context.ApplicationContext;
import org.springframework.context.event.EventListener;
import org.springframework.stereotype.Component;

/**
 * Redis 延迟队列：每个监听器一条队列（以监听器类名命名）。程序启动后为每个 RedisDelayedQueueListener
 * 起一个消费线程，到期的消息交给该监听器的 invoke。
 */
@Component
public class RedisDelayedQueue {

    private static final Logger log = LoggerFactory.getLogger(RedisDelayedQueue.class);

    /**
     * Producer and consumer must build the same key from the same class name, or messages sit
     * unread.
     */
    private static final String PREFIX = "zhsw:device-life-circle:delayed:";

    @Resource
    private RedissonClient redissonClient;

    @Resource
    private ApplicationContext applicationContext;

    /**
     * One JSON codec serves every queue, so both sides read each other's messages; java.time
     * values are written as ISO strings, not numeric timestamps.
     */
    private final Codec codec = new JsonJacksonCodec(new ObjectMapper().registerModule(new JavaTimeModule())
            .disable(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS));

    private final List<Thread> consumers = new ArrayList<>();

    private RBlockingQueue<Object> blockingQueue(String name) {
        return redissonClient.getBlockingQueue(PREFIX + name, codec);
    }

    private RDelayedQueue<Object> delayedQueue(String name) {
        return redissonClient.getDelayedQueue(blockingQueue(name));
    }

    /**
     * 加入延迟队列，delay 秒后交给监听器
     */
    public <T> void addQueueSeconds(T t, long delay, Class<? extends RedisDelayedQueueListener> clazz) {
        // Example: a delay of 30 holds t for 30 seconds before it reaches the blocking queue that
        // the listener's thread takes from.
        delayedQueue(clazz.getName()).offer(t, delay, TimeUnit.SECONDS);
    }

    /**
     * 移出延迟队列中尚未到期的同一消息
     */
    public <T> void removeQueueSeconds(T t, Class<? extends RedisDelayedQueueListener> clazz) {
        delayedQueue(clazz.getName()).remove(t);
    }

    @EventListener(ApplicationReadyEvent.class)
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void startConsumers() {
        // Only beans present at startup get a consumer; two beans of the same target class would
        // share one queue, each with its own thread.
        Map<String, RedisDelayedQueueListener> listeners = applicationContext.getBeansOfType(RedisDelayedQueueListener.class);
        for (RedisDelayedQueueListener listener : listeners.values()) {
            // The target class behind any proxy is used, so the key matches the class that callers
            // pass to addQueueSeconds.
            String name = org.springframework.aop.support.AopUtils.getTargetClass(listener).getName();
            // the delayed queue object moves due messages onto the blocking queue
            delayedQueue(name);
            RBlockingQueue<Object> queue = blockingQueue(name);
            Thread thread = new Thread(() -> {
                while (!Thread.currentThread().isInterrupted()) {
                    try {
                        // take blocks until a message is due; if invoke throws, the error is
                        // logged and the loop moves to the next message, so that message is not
                        // retried here.
                        Object message = queue.take();
                        listener.invoke(message);
                    } catch (InterruptedException e) {
                        // Restoring the interrupt flag makes the while condition fail and ends the
                        // thread.
                        Thread.currentThread().interrupt();
                    } catch (Exception e) {
                        // Errors from a client that is shutting down end the thread instead of
                        // logging in a loop.
                        if (redissonClient.isShuttingDown() || redissonClient.isShutdown()) {
                            return;
                        }
                        log.error("延迟队列 {} 消费失败", name, e);
                    }
                }
            }, "delayed-queue-" + listener.getClass().getSimpleName());
            thread.setDaemon(true);
            thread.start();
            consumers.add(thread);
        }
    }

    @PreDestroy
    public void stopConsumers() {
        // Each interrupt ends its consumer loop; the threads are daemons, so they do not hold the
        // JVM open either.
        consumers.forEach(Thread::interrupt);
    }
}
