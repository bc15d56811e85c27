package com.valdanix.device;

import static org.assertj.core.api.Assertions.assertThat;

import org.junit.jupiter.api.Test;

/** D5: the Redisson lock handler takes and gives back the lock of a key. */
class RedissonLockTest extends DeviceTestBase {

    @Test
    void theLockOfAKeyIsTakenAndReleased() {
        // The same key is asked for twice, so the second call only answers if the first gave the
        // lock back.
        assertThat(get(DEVICE + "/api/v101/redisson/test?key=device-test").getString("data")).isEqualTo("device-test");
        assertThat(get(DEVICE + "/api/v101/redisson/test?key=device-test").getString("data")).isEqualTo("device-test");
    }
}
