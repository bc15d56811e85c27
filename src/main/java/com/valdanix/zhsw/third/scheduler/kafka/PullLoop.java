/*
 * Runs a Kafka consumer's poll loop on its own single thread. start() creates a fresh stop flag,
 * latch and executor and submits run(), which polls until the flag is set and hands every batch,
 * empty or not, to the listener. stop() sets the flag, wakes a blocked poll and waits on the
 * latch. run() releases the latch only after consumer.close() has been attempted. Exceptions from
 * the loop and from stop() go to the listener's onFailed.
 */
package com.valdanix.zhsw.third.scheduler.kafka;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.kafka.clients.consumer.ConsumerRecords;
import org.apache.kafka.common.errors.WakeupException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * kafka拉数据循环
 *
 */
public class PullLoop implements Runnable {
    private static final Logger log = LoggerFactory.getLogger(PullLoop.class);
    /** 组合一个简单消费者实例 */
    private SimpleConsumer consumer;
    /** 组合一个消息监听器 */
    private IKafkaMsgListener listener;
    /** 停止标识 */
    private AtomicBoolean shutdown;
    /** 在循环末尾进行countDown，stop()等待它，从而确保循环全部完成 */
    private CountDownLatch shutdownLatch;
    /** 用于启动异步任务 */
    private ExecutorService executorService;
    /**
     * 单次poll的最大等待时间
     * 默认值视为无穷大
     */
    private long pullTimeoutMs = Long.MAX_VALUE;

    public PullLoop(SimpleConsumer consumer, IKafkaMsgListener listener) {
        this.consumer = consumer;
        this.listener = listener;
    }

    /**
     * The fields are created here rather than in the constructor. Calling stop() before start()
     * therefore hits a null flag, and that NullPointerException is caught and passed to onError.
     */
    public void start() {
        shutdown = new AtomicBoolean(false);
        shutdownLatch = new CountDownLatch(1);
        executorService = Executors.newSingleThreadExecutor();
        executorService.execute(this);
    }

    public void stop() {
        try {
            shutdown.set(true);
            // 唤醒可能阻塞在poll中的消费者，使循环能及时检查停止标识
            consumer.getConsumer().wakeup();
            // Blocks until run() counts down in its finally block, which comes after the close
            // attempt, so the executor is shut down only once the loop has exited.
            shutdownLatch.await();
            executorService.shutdown();
        } catch (Exception exception) {
            onError(exception);
        } finally {
            // Clearing the fields means a later start() builds a new flag, latch and executor.
            shutdown = null;
            shutdownLatch = null;
            executorService = null;
        }
    }

    @Override
    public void run() {
        try {
            // 调用stop()时会将该标识置为true
            while (!shutdown.get()) {
                try {
                    // 得到消息记录
                    ConsumerRecords<String, String> records = consumer.getConsumer().poll(Duration.ofMillis(pullTimeoutMs));
                    if(records != null && records.count() > 0){
                        log.info("polled records count: {}", records.count());
                    }
                    // 通过Listener进行消息处理
                    listener.onProcessAndConfirm(consumer, records);
                } catch (Exception e) {
                    onError(e);
                    log.error("consumer error",e);
                }
            }
        } catch (WakeupException e) {
            log.error("wake up exception",e);
        } catch (Exception e) {
            log.error("consume the record error",e);
        } finally {
            try {
                consumer.close();
                log.info("successfully closed the consumer");
            } catch (Exception e) {
                log.error("close the consumer error",e);
            }
            // This runs even when close throws, so stop() does not wait forever on a loop that has
            // already ended.
            shutdownLatch.countDown();
        }
    }

    /**
     * 错误处理方法，交给监听器处理
     *
     * @param t 错误对象
     */
    private void onError(Throwable t) {
        if (listener != null) {
            listener.onFailed(t);
        }
    }
}
