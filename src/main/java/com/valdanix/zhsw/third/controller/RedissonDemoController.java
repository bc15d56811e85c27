/*
 * Demonstrates a Redisson distributed lock keyed per request: it waits up to LOCK_TIME_WAIT
 * seconds to acquire the lock, holds it for at most LOCK_TIME_LEASE seconds, and then echoes the
 * key back.
 */
package com.valdanix.zhsw.third.controller;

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
    /**
     * redis锁key
     */
    public final static String REDIS_KEY_LOCK = "SAMPLE:LOCK:";

    /**
     * 等待加锁的超时时间，10秒
     */
    public final static Long LOCK_TIME_WAIT = 10L;

    /**
     * 持有锁的租约时间，60秒
     * 在这个时间段内，服务方排他的持有锁，直到执行完逻辑时正常释放锁，或抛出异常或者租约到期自动释放。
     */
    public final static Long LOCK_TIME_LEASE = 60L;

    @Autowired
    private RedissonClient redissonClient;

    /**
     * redisson分布式锁
     * @param key 锁的key
     * @return 传入的key
     */
    @Operation(summary = "redisson分布式锁")
    @RequestMapping(value = "test", method = {RequestMethod.POST, RequestMethod.GET})
    public RestResultDTO<String> test(@RequestParam String key) {
        // For key abc the lock name is SAMPLE:LOCK::abc, since the prefix already ends in a colon.
        String redisKey = REDIS_KEY_LOCK + ":" + key;
        RLock lock = redissonClient.getLock(redisKey);
        try {
            // 尝试加锁
            boolean tryLock = lock.tryLock(LOCK_TIME_WAIT, LOCK_TIME_LEASE, TimeUnit.SECONDS);
            // tryLock returns false once the wait expires, and then nothing runs but the response.
            if (tryLock) {  // 加锁成功
                // TODO 执行业务逻辑
            }
        } catch (Exception e) {
            // Any exception, including interruption during the wait, is only logged; the response
            // still reports success.
            log.error("系统异常", e);
        } finally {
            // 仅释放当前线程持有的锁
            if (lock.isHeldByCurrentThread()) {
                // The check keeps unlock from throwing when the lock was never acquired or the
                // lease has already run out.
                lock.unlock();
            }
        }
        return RestResultDTO.newSuccess(key);
    }
}
