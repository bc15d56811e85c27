/*
 * Calls the Redisson lock handler and checks the lock it uses, SAMPLE:LOCK:: followed by the key,
 * directly through the injected RedissonClient, once while free and once while the test holds it.
 */
package com.valdanix.gsfw;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.redisson.api.RLock;
import org.redisson.api.RedissonClient;
import org.springframework.beans.factory.annotation.Autowired;

/** G3: the Redisson lock handler takes the key's lock, answers the key and leaves the lock free. */
class RedissonLockTest extends GsfwTest {

    @Autowired
    private RedissonClient redissonClient;

    @Test
    void lockHandlerAnswersTheKeyAndReleasesTheLock() {
        String key = "pump-" + UUID.randomUUID();

        // The same handler path is reached by POST here and by GET below.
        assertThat(post(GSFW + "/api/v101/redisson/test?key=" + key, null).getString("data")).isEqualTo(key);
        assertThat(redissonClient.getLock("SAMPLE:LOCK::" + key).isLocked()).isFalse();
    }

    @Test
    void lockHandlerWaitsWhileAnotherHolderHasTheLock() throws InterruptedException {
        String key = "pump-" + UUID.randomUUID();
        RLock held = redissonClient.getLock("SAMPLE:LOCK::" + key);
        // Wait at most 1 ms, lease 1500 ms: the test never unlocks, so the lock frees itself when
        // the lease ends, and the handler's answer has to wait for that, hence at least 1000 ms.
        assertThat(held.tryLock(1, 1500, TimeUnit.MILLISECONDS)).isTrue();

        long start = System.currentTimeMillis();
        assertThat(get(GSFW + "/api/v101/redisson/test?key={k}", key).getString("data")).isEqualTo(key);
        assertThat(System.currentTimeMillis() - start).isGreaterThanOrEqualTo(1000);
    }
}
