package com.valdanix.third;

import static org.assertj.core.api.Assertions.assertThat;

import com.valdanix.ProgramTest;

import org.junit.jupiter.api.Test;

/** T6, the Redisson lock handler (third's sample Kafka listener: xcgl's MessageTest, with the other services'). */
class ThirdDevHandlersTest extends ProgramTest {

    @Test
    void redissonLockHandlerAnswersTheKey() {
        // The handler answers with the key it was given, so data equals the query key.
        assertThat(get(THIRD + "/api/v101/redisson/test?key=pump-7").getString("data")).isEqualTo("pump-7");
    }
}
