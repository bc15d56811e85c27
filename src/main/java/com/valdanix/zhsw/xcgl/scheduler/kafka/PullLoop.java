/*
 * Runs one consumer's poll loop on its own single-thread executor, handing each polled batch to
 * the listener and reporting errors through onFailed. start creates a fresh shutdown flag, latch
 * and executor and submits the loop. stop raises the flag, wakes the consumer so a blocked poll
 * returns, and waits on the latch. The loop counts down that latch only after closing the
 * consumer. Per-poll errors never end the loop; only the flag does.
 */
package com.valdanix.zhsw.xcgl.scheduler.kafka;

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
     * Each poll waits without limit until records arrive; stop wakes the consumer so a blocked poll
     * returns.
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
            // The flag is set before wakeup so that, once the woken poll throws, the loop sees it
            // and exits instead of polling again.
            shutdown.set(true);
            consumer.getConsumer().wakeup();
            shutdownLatch.await();
            executorService.shutdown();
        } catch (Exception e) {
            onError(e);
        } finally {
            // If stop runs before start, shutdown is still null and the first step throws. That
            // error is reported through onError, and these resets still run.
            shutdown = null;
            shutdownLatch = null;
            executorService = null;
        }
    }

    @Override
    public void run() {
        try {
            while (!shutdown.get()) {
                try {
                    ConsumerRecords<String, String> records = consumer.getConsumer().poll(Duration.ofMillis(pullTimeoutMs));
                    if(records != null && records.count() > 0){
                        log.info("polled records count: {}", records.count());
                    }
                    // Batches are passed on even when empty, so the listener must accept zero
                    // records.
                    listener.onProcessAndConfirm(consumer, records);
                } catch (Exception e) {
                    // A WakeupException from poll is also caught here and reported, and the loop
                    // then exits on the shutdown flag.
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
            // Counted down last, after close, so stop cannot return while the consumer is still
            // open.
            shutdownLatch.countDown();
        }
    }

    private void onError(Throwable t){
        if(listener != null){
            listener.onFailed(t);
        }
    }
}
