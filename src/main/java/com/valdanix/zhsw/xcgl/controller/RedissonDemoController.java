/*
 * Two demonstration endpoints: one takes and releases a Redisson distributed lock for a key the
 * caller supplies, the other puts a task-config item on a Redis delayed queue. The lock endpoint
 * answers success whether or not the lock was obtained, because errors are only logged.
 */
package com.valdanix.zhsw.xcgl.controller;

import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.plan.TaskConfigQueueDTO;
import com.valdanix.zhsw.xcgl.service.api.redis.RedisDelayedQueue;
import com.valdanix.zhsw.xcgl.service.api.redis.RedisDelayedQueueListener;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.time.LocalDateTime;
import java.util.concurrent.TimeUnit;

import org.redisson.api.RLock;
import org.redisson.api.RedissonClient;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.format.annotation.DateTimeFormat;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * redisson分布式锁
 */
@Tag(name = "redisson分布式锁")
@Validated
@CrossOrigin
@RestController
@RequestMapping("api/v101/redisson")
public class RedissonDemoController {

    private static final Logger log = LoggerFactory.getLogger(RedissonDemoController.class);

    public static final String REDIS_KEY_LOCK = "SAMPLE:LOCK:";
    public static final Long LOCK_TIME_WAIT = 10L;
    public static final Long LOCK_TIME_LEASE = 60L;

    @Autowired
    private RedissonClient redissonClient;

    @Autowired
    private RedisDelayedQueue redisDelayedQueue;

    @Operation(summary = "redisson分布式锁")
    @RequestMapping(value = "test", method = {RequestMethod.POST, RequestMethod.GET})
    public RestResultDTO<String> test(@RequestParam String key) {
        // REDIS_KEY_LOCK already ends in a colon, so key "a" gives "SAMPLE:LOCK::a", with a
        // doubled colon.
        String redisKey = REDIS_KEY_LOCK + ":" + key;
        RLock lock = this.redissonClient.getLock(redisKey);
        try {
            // Waits at most 10 seconds for the lock; once it is taken, Redisson releases it by
            // itself after 60 seconds if unlock is never reached.
            if (lock.tryLock(LOCK_TIME_WAIT, LOCK_TIME_LEASE, TimeUnit.SECONDS)){
                //TODO INSERT YOUR CODE
            }
        } catch (Exception e) {
            // Exceptions, including an interruption while waiting in tryLock, are logged and
            // swallowed, so the caller still receives a success result.
            log.error("系统异常", e);
        } finally {
            // Checking ownership first skips the unlock when tryLock timed out or threw, because
            // unlocking a lock this thread does not hold raises IllegalMonitorStateException.
            if (lock.isHeldByCurrentThread()) {
                lock.unlock();
            }
        }
        return RestResultDTO.newSuccess(key);
    }

    @Operation(summary = "延迟队列测试")
    @RequestMapping(value = "testDelayQueue", method = {RequestMethod.POST, RequestMethod.GET})
    public RestResultDTO<Void> testDelayQueue(@RequestParam long delay,
                                             @RequestParam String id,
                                             @RequestParam @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
                                             LocalDateTime nextTriggerTime) {

        TaskConfigQueueDTO taskConfigQueueDTO = new TaskConfigQueueDTO(id, nextTriggerTime);
        // Passes the item, the delay and the listener class to RedisDelayedQueue; nextTriggerTime
        // travels only inside the item and does not set the delay.
        redisDelayedQueue.addQueueSeconds(taskConfigQueueDTO, delay, RedisDelayedQueueListener.class);
        return RestResultDTO.newSuccess();
    }
}
