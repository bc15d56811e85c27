/*
 * Exposes one HTTP endpoint that takes a key and tries to take a Redisson distributed lock named
 * after it. It then releases the lock in a finally block if the current thread holds it. The wait
 * and lease times come from the class constants. The response always reports success and echoes
 * the key, whether or not the lock was acquired.
 */
package com.valdanix.zhsw.znfx.controller;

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

/**
 * @Description 示例
 */
@Tag(name = "redisson分布式锁")
@Validated
@CrossOrigin
@RestController
@RequestMapping("api/v101/redisson")
public class RedissonDemoController {

    private static final Logger log = LoggerFactory.getLogger(RedissonDemoController.class);

    public static final String REDIS_KEY_LOCK = "SAMPLE:LOCK:";
    /**
     * 锁等待时间，失败则放弃
     */
    public static final Long LOCK_TIME_WAIT = 10L;
    /**
     * 锁有效时间，
     */
    public static final Long LOCK_TIME_LEASE = 60L;

    @Autowired
    private RedissonClient redissonClient;


    @Operation(summary = "redisson分布式锁")
    @RequestMapping(value = "test",method = {RequestMethod.POST,RequestMethod.GET})
    public RestResultDTO<String> test(@RequestParam String key){
        // For key "a" the lock name is "SAMPLE:LOCK::a", with two colons, because the constant
        // already ends in one.
        String redisKey = REDIS_KEY_LOCK + ":" + key;
        RLock lock = redissonClient.getLock(redisKey);
        try {
            // Waits at most LOCK_TIME_WAIT seconds. Once acquired, the lock expires after
            // LOCK_TIME_LEASE seconds even if unlock is never reached.
            if(lock.tryLock(LOCK_TIME_WAIT,LOCK_TIME_LEASE, TimeUnit.SECONDS))
            {
                //todo 业务处理

            }
        }catch (Exception ex){
            log.error("系统异常", ex);
        }finally {
            // Redisson's unlock throws when the caller does not hold the lock, so this check
            // covers a failed tryLock and a lease that has already run out.
            if (lock.isHeldByCurrentThread()) {
                lock.unlock();
            }
        }
        return RestResultDTO.newSuccess(key);
    }

}
