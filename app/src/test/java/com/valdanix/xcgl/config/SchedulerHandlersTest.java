/*
 * Checks two scheduler endpoints against the live Redisson client. A config row is pushed into the
 * delayed queue named after TaskRecordGenListener through a test endpoint, then flushed by its id.
 * The lock endpoint is called and its lock inspected afterwards. queued() reads the whole delayed
 * queue each time, so assertions match on the config id rather than on the queue's size, because
 * entries from other tests may also be waiting.
 */
package com.valdanix.xcgl.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valdanix.zhsw.xcgl.dto.response.patrol.plan.TaskConfigQueueDTO;
import com.valdanix.zhsw.xcgl.scheduler.redis.TaskRecordGenListener;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.redisson.api.RDelayedQueue;
import org.redisson.api.RedissonClient;
import org.springframework.beans.factory.annotation.Autowired;

/** X25 the manual scheduler handler that clears queued task configs, and the Redisson lock handler. */
class SchedulerHandlersTest extends XcglTestBase {

    @Autowired
    private RedissonClient redissonClient;

    /**
     * readAll returns every entry still waiting out its delay without removing it, so reading the
     * queue does not disturb what the flush later acts on.
     */
    private List<TaskConfigQueueDTO> queued() {
        RDelayedQueue<TaskConfigQueueDTO> delayed = redissonClient.getDelayedQueue(
                redissonClient.getBlockingQueue(TaskRecordGenListener.class.getName()));
        return delayed.readAll();
    }

    @Test
    void flushRemovesTheQueuedConfigsOfTheTenant() {
        String id = unique("cfg-");
        String next = "2027-01-05 08:00:00";
        jdbc.update("insert into zhsw_patrol_task_config (id, tenant_id, next_trigger_time, deleted) values (?, ?, ?, 0)",
                id, TENANT, next);
        // The large delay keeps the entry waiting in the delayed queue for the whole test, so the
        // checks before and after the flush see it only through the flush.
        ok(postJson("/api/v101/redisson/testDelayQueue?delay=3600&id=" + id + "&nextTriggerTime=" + next, null));
        assertTrue(queued().stream().anyMatch(q -> id.equals(q.getId())));

        assertEquals("缓存清除完成", ok(postJson("/api/scheduler/flushQueueAndRedis?configIds=" + id, null)));
        assertFalse(queued().stream().anyMatch(q -> id.equals(q.getId())));
    }

    @Test
    void lockHandlerReleasesItsLock() {
        String key = unique("k-");
        assertEquals(key, ok(postJson("/api/v101/redisson/test?key=" + key, null)));
        // The endpoint answers with the key it locked; once that call returns, the lock under the
        // prefixed key must already be free.
        assertFalse(redissonClient.getLock("SAMPLE:LOCK::" + key).isLocked());
    }
}
