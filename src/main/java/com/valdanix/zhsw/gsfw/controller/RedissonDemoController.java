/*
 * Exposes a demo endpoint that takes a Redisson distributed lock named from a request key and then
 * releases it. A caller may wait up to LOCK_TIME_WAIT seconds to acquire the lock. The lease lets
 * Redis free the lock after LOCK_TIME_LEASE seconds even if it is never unlocked.
 */
package com.valdanix.zhsw.gsfw.controller;

import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.concurrent.TimeUnit;

import org.redisson.api.RLock;
import org.redisson.api.RedissonClient;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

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

    @Operation(summary = "redisson分布式锁")
    @RequestMapping(value = "test", method = {RequestMethod.POST, RequestMethod.GET})
    public RestResultDTO<String> test(@RequestParam String key) {
        // For key "abc" this builds "SAMPLE:LOCK::abc", because the prefix already ends with a
        // colon.
        String redisKey = REDIS_KEY_LOCK + ":" + key;
        //获取redisson锁
        RLock lock = redissonClient.getLock(redisKey);
        try {
            // Waits at most 10 seconds for the lock. Once acquired, the lock expires after 60
            // seconds on its own.
            if (lock.tryLock(LOCK_TIME_WAIT, LOCK_TIME_LEASE, TimeUnit.SECONDS)) {
            }
        } catch (Exception e) {
            // Exceptions, including interruption while waiting, are only logged, so the caller
            // still receives a success result.
            log.error("系统异常", e);
        } finally {
            // The lock is held only if tryLock succeeded on this thread. Redisson throws when a
            // thread that does not hold the lock calls unlock.
            if (lock.isHeldByCurrentThread()) {
                lock.unlock();
            }
        }

        // Echoes the key whether or not the lock was obtained.
        return RestResultDTO.newSuccess(key);
    }
}
