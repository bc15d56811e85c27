/*
 * Runs a Kafka poll loop on its own single thread and hands every poll result to the listener.
 * start() creates the shutdown flag, the latch and the executor. stop() sets the flag, wakes the
 * blocked poll and waits on the latch, which run() releases only after closing the consumer.
 * stop() then clears that state, so each stop must follow its own start.
 */
package com.valdanix.zhsw.psfw.scheduler.kafka;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.kafka.clients.consumer.ConsumerRecords;
import org.apache.kafka.common.errors.WakeupException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PullLoop implements Runnable {

    private static final Logger log = LoggerFactory.getLogger(PullLoop.class);

    private SimpleConsumer consumer;

    private IKafkaMsgListener listener;

    private AtomicBoolean shutdown;
    private CountDownLatch shutdownLatch;
    private ExecutorService executorService;
    /**
     * A poll waits until records arrive or wakeup interrupts it.
     */
    private long pullTimeoutMs = Long.MAX_VALUE;

    public PullLoop(SimpleConsumer consumer, IKafkaMsgListener listener) {
        this.consumer = consumer;
        this.listener = listener;
    }

    public void start() {
        shutdown = new AtomicBoolean(false);
        shutdownLatch = new CountDownLatch(1);
        executorService = Executors.newSingleThreadExecutor();
        executorService.execute(this);
    }


    public void stop() {

        try {
            shutdown.set(true);
            // Wakeup makes a blocked poll throw WakeupException, so the loop ends even when no
            // records arrive.
            consumer.getConsumer().wakeup();
            shutdownLatch.await();
            executorService.shutdown();
        } catch (Exception e) {
            onError(e);
        } finally {
            this.shutdown = null;
            this.shutdownLatch = null;
            this.executorService = null;
        }

    }


    @Override
    public void run() {
        try {
            while (!shutdown.get()) {
                try {
                    ConsumerRecords<String, String> records = consumer.getConsumer().poll(Duration.ofMillis(pullTimeoutMs));
                    // Empty batches are still passed to the listener below; only this log line is
                    // skipped for them.
                    if (records != null && records.count() > 0) {
                        log.info("polled records count: {}", records.count());
                    }
                    listener.onProcessAndConfirm(consumer, records);
                } catch (WakeupException e) {
                    // Rethrown so the outer catch leaves the loop; any other exception is
                    // reported, and polling goes on.
                    throw e;
                } catch (Exception e) {
                    onError(e);
                    log.error("consumer error", e);
                }
            }
        } catch (WakeupException e) {
            log.error("wake up exception", e);
        } catch (Exception e) {
            log.error("consume the record error", e);
        } finally {
            try {
                consumer.close();
                log.info("successfully closed the consumer");
            } catch (Exception e) {
                log.error("close the consumer error", e);
            }
            // Counted down last, after close, so stop() returns only once the consumer is closed.
            shutdownLatch.countDown();
        }
    }

    private void onError(Throwable t) {
        if (listener != null) {
            listener.onFailed(t);
        }
    }

}
