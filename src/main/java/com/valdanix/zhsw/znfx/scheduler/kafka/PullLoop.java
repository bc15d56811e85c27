/*
 * Drives a SimpleConsumer on one dedicated thread. start() creates the shutdown flag, the latch
 * and the executor, then submits this loop, and run() polls and hands each batch to the listener
 * until the flag is set. stop() sets the flag, wakes the consumer and waits on the latch until
 * run() has closed the consumer, then sets those three fields back to null. start() must come
 * before stop(), since those fields are null until then.
 */
package com.valdanix.zhsw.znfx.scheduler.kafka;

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
 * 拉取消息循环
 */
public class PullLoop implements Runnable {

    private static final Logger log = LoggerFactory.getLogger(PullLoop.class);

    private SimpleConsumer consumer;

    private IKafkaMsgListener listener;

    private AtomicBoolean shutdown;

    private CountDownLatch shutdownLatch;

    private ExecutorService executorService;

    /**
     * Long.MAX_VALUE makes each poll block until records arrive; stop() wakes the consumer so a
     * blocked poll returns.
     */
    private long pullTimeoutMs = Long.MAX_VALUE;

    public PullLoop(SimpleConsumer consumer, IKafkaMsgListener listener) {
        this.consumer = consumer;
        this.listener = listener;
    }

    public void start() {
        this.shutdown = new AtomicBoolean(false);
        this.shutdownLatch = new CountDownLatch(1);
        this.executorService = Executors.newSingleThreadExecutor();
        this.executorService.execute(this);
    }


    public void stop() {
        try {
            this.shutdown.set(true);
            // wakeup() is the KafkaConsumer call meant to be used from another thread; it makes a
            // blocked or following poll throw WakeupException.
            this.consumer.getConsumer().wakeup();
            // Waits for run() to finish and close the consumer; the wakeup ends a blocked poll.
            this.shutdownLatch.await();
            // Shutting down the executor after the latch means the loop thread has already
            // finished closing the consumer.
            this.executorService.shutdown();
        } catch (Exception e) {
            onError(e);
        }finally {
            this.shutdown = null;
            this.shutdownLatch = null;
            this.executorService = null;
        }
    }

    @Override
    public void run() {
        try {
            // The flag is checked only between iterations, so a stop takes effect once the current
            // poll and listener call return.
            while (!shutdown.get()) {
                try {
                    ConsumerRecords<String, String> records = consumer.getConsumer().poll(Duration.ofMillis(pullTimeoutMs));
                    if (records != null && records.count() > 0) {
                        log.info("polled records count: {}", records.count());
                    }
                    // Called for every poll result, including null or empty ones;
                    // AbstractKafkaListener returns early on null, and an empty batch has no
                    // partitions to iterate.
                    listener.onProcessAndConfirm(consumer, records);
                } catch (Exception e) {
                    // WakeupException is a RuntimeException, so one thrown by poll is also caught
                    // here and passed to onFailed, and the loop then exits because stop() has
                    // already set the flag.
                    this.onError(e);
                    log.error("consumer error", e);
                }
            }
        } catch (WakeupException e) {
            log.error("wake up exception", e);
        } catch (Exception e) {
            log.error("consume the record error", e);
        } finally {
            try {
                // Runs on every exit path, so the consumer is closed on the same thread that
                // polled it.
                consumer.close();
                log.info("successfully closed the consumer");
            } catch (Exception e) {
                log.error("close the consumer error", e);
            }
            // Counted down last, after close, so stop() returns only once closing has finished;
            // the latch is released even if close throws.
            shutdownLatch.countDown();
        }
    }

    private void onError(Throwable t) {
        // With a null listener, errors are only logged by the caller.
        if (listener != null) {
            listener.onFailed(t);
        }
    }
}
