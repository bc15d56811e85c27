package com.valdanix.psfw;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.redisson.api.RedissonClient;
import org.springframework.beans.factory.annotation.Autowired;

/** P18: psfw's Redisson lock handler takes the key's lock, answers the key and leaves the lock free. */
class RedissonLockTest extends PsfwTestBase {

    @Autowired
    private RedissonClient redissonClient;

    @Test
    void lockHandlerAnswersTheKeyAndReleasesTheLock() {
        String key = "valve-" + UUID.randomUUID();

        // The handler answers the key itself in data.
        assertThat(post(PSFW + "/api/v101/redisson/test?key=" + key, null).getString("data")).isEqualTo(key);
        // The lock's name is SAMPLE:LOCK:: followed by the key. A lock still held after the answer
        // would show here as locked.
        assertThat(redissonClient.getLock("SAMPLE:LOCK::" + key).isLocked()).isFalse();
    }
}
