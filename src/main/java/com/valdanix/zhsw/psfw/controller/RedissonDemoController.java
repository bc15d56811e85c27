/*
 * Demonstrates a Redisson distributed lock around a request. Each call derives a lock key from the
 * caller's key and tries to acquire it within a bounded wait. It releases the lock in the finally
 * block only if this thread holds it, and echoes the key back whether or not the lock was
 * obtained.
 */
package com.valdanix.zhsw.psfw.controller;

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

@Tag(name ="redisson分布式锁")
@Validated
@CrossOrigin
@RestController
@RequestMapping("api/v101/redisson")
public class RedissonDemoController {
    private final static Logger log = LoggerFactory.getLogger(RedissonDemoController.class);
    /**
     * The prefix already ends with a colon and test adds another, so key abc locks
     * SAMPLE:LOCK::abc.
     */
    public final static String REDIS_KEY_LOCK = "SAMPLE:LOCK:";
    /**
     * How long tryLock waits for another holder before giving up and returning false.
     */
    public final static Long LOCK_TIME_WAIT = 10L; // 单位 秒
    /**
     * Lease after which Redisson frees the lock even if unlock is never reached, bounding how long
     * one request can block others.
     */
    public final static Long LOCK_TIME_LEASE = 60L; // 单位 秒

    @Autowired
    private RedissonClient redissonClient;

    @Operation(summary = "redisson分布式锁")
    @RequestMapping(value = "test", method = {RequestMethod.POST, RequestMethod.GET})
    public RestResultDTO<String> test(@RequestParam String key){
        String redisKey = REDIS_KEY_LOCK + ":" + key;
        RLock lock = redissonClient.getLock(redisKey);
        try {
            if (lock.tryLock(LOCK_TIME_WAIT, LOCK_TIME_LEASE, TimeUnit.SECONDS)) {
                // 加锁后执行的逻辑
            }
        }catch (Exception e){
            // Interruption or Redis errors from tryLock land here; they are logged, and the
            // request still returns success.
            log.error("系统异常", e);
        } finally {
            // Runs even when tryLock returned false or was interrupted, in which case this thread
            // does not hold the lock, so unlock is only called while it is held.
            if (lock.isHeldByCurrentThread()) {
                lock.unlock();
            }
        }
        return RestResultDTO.newSuccess(key);
    }

}
