/*
 * Runs delayed work through Redisson. addQueueSeconds puts an element into a delayed queue tied to
 * a blocking queue named after a listener class. Redisson moves the element into the blocking
 * queue when the delay ends, and a per-listener thread polls that queue and calls invoke.
 * Producers and consumers meet only through the queue name, so queueName and startListeners must
 * derive the same string. The running flag is shared by all poll threads and cleared by stop.
 */
package com.valdanix.zhsw.xcgl.service.api.redis;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.annotation.PreDestroy;

import org.redisson.api.RBlockingQueue;
import org.redisson.api.RDelayedQueue;
import org.redisson.api.RedissonClient;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.context.event.ApplicationReadyEvent;
import org.springframework.context.ApplicationContext;
import org.springframework.context.event.EventListener;
import org.springframework.stereotype.Component;

/**
 * Redis延迟队列：元素按监听器类名分队列存放（Redisson的延迟队列），到期后交给该类的监听器处理。
 * 程序启动后为每个{@link RedisDelayedQueueListener}开一个取队列的线程。
 */
@Component
public class RedisDelayedQueue {

    private static final Logger log = LoggerFactory.getLogger(RedisDelayedQueue.class);

    @Autowired
    private RedissonClient redissonClient;

    @Autowired
    private ApplicationContext applicationContext;

    /**
     * Read by every poll thread on each loop turn and cleared by stop. It is volatile so those
     * threads see the change without locking.
     */
    private volatile boolean running = true;

    /**
     * 添加队列
     *
     * @param t        元素
     * @param delay    延迟秒数
     * @param listener 到期后处理它的监听器类
     */
    public <T> void addQueueSeconds(T t, long delay, Class<? extends RedisDelayedQueueListener> listener) {
        // The name comes from queueName, which resolves an interface to a bean's class, so the
        // element lands in the queue that startListeners polls.
        RBlockingQueue<T> blockingQueue = redissonClient.getBlockingQueue(queueName(listener));
        RDelayedQueue<T> delayedQueue = redissonClient.getDelayedQueue(blockingQueue);
        // With a delay of 5, the element reaches the blocking queue about 5 seconds later, and its
        // listener's thread takes it on its next poll.
        delayedQueue.offer(t, delay, TimeUnit.SECONDS);
    }

    /**
     * 删除队列中的元素
     */
    public <T> void removeQueueSeconds(T t, Class<? extends RedisDelayedQueueListener> listener) {
        RBlockingQueue<T> blockingQueue = redissonClient.getBlockingQueue(queueName(listener));
        RDelayedQueue<T> delayedQueue = redissonClient.getDelayedQueue(blockingQueue);
        // Removes an element of the delayed queue that equals t; the argument must equal the
        // offered element for remove to find it.
        delayedQueue.remove(t);
    }

    /**
     * The queue of a listener class; the listener interface stands for the class of its listener bean.
     */
    private String queueName(Class<? extends RedisDelayedQueueListener> listener) {
        // For an interface, the first bean returned by getBeansOfType decides the name.
        // AopUtils.getTargetClass means a proxied bean yields its target class name, the same one
        // startListeners uses. If no bean implements the interface, the interface's own name is
        // returned, and no listener thread reads that queue.
        if (listener.isInterface()) {
            for (RedisDelayedQueueListener bean : applicationContext.getBeansOfType(listener).values()) {
                return org.springframework.aop.support.AopUtils.getTargetClass(bean).getName();
            }
        }
        return listener.getName();
    }

    /**
     * Runs once the application is ready, so every listener bean exists when getBeansOfType is
     * called.
     */
    @EventListener(ApplicationReadyEvent.class)
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void startListeners() {
        Map<String, RedisDelayedQueueListener> listeners = applicationContext.getBeansOfType(RedisDelayedQueueListener.class);
        for (RedisDelayedQueueListener listener : listeners.values()) {
            Class<?> type = org.springframework.aop.support.AopUtils.getTargetClass(listener);
            // Names the queue by the target class rather than the proxy class, matching the name
            // that producers compute.
            RBlockingQueue<Object> blockingQueue = redissonClient.getBlockingQueue(type.getName());
            // 让Redisson把到期的元素搬到阻塞队列
            redissonClient.getDelayedQueue(blockingQueue);
            Thread thread = new Thread(() -> {
                while (running) {
                    try {
                        // The one-second timeout bounds each wait before running is checked again,
                        // so after stop a thread exits within about a second, unless it is still
                        // inside invoke.
                        Object t = blockingQueue.poll(1, TimeUnit.SECONDS);
                        if (t != null) {
                            listener.invoke(t);
                        }
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        return;
                    } catch (Exception e) {
                        // Failures are logged only while running is true. The element whose invoke
                        // threw has already been taken by poll and is not put back.
                        if (running) {
                            log.error("延迟队列{}处理失败", type.getSimpleName(), e);
                        }
                    }
                }
            }, "delayed-queue-" + type.getSimpleName());
            // Daemon threads do not keep the JVM alive at shutdown.
            thread.setDaemon(true);
            thread.start();
        }
    }

    @PreDestroy
    public void stop() {
        // Only clears the flag; it neither interrupts nor joins the poll threads.
        running = false;
    }
}
