/*
 * Wraps Redisson named locks: tryLock waits up to a given time and holds the lock for a lease
 * period, and unlock releases it. Callers pair tryLock with unlock on the same key and the same
 * thread, because unlock only releases a lock held by the calling thread. Errors in either call
 * are logged and rethrown as VortexException.
 */
package com.valdanix.zhsw.xcgl.manager;

import com.valdanix.cloud.vfs.common.exception.VortexException;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.redisson.api.RLock;
import org.redisson.api.RedissonClient;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * @Description:分布式锁服务
 */
@Service
public class RedissonManagerService {

    private static final Logger log = LoggerFactory.getLogger(RedissonManagerService.class);

    @Autowired
    private RedissonClient redissonClient;

    public boolean tryLock(String lockKey, long lockWaitTime, long lockLeaseTime, TimeUnit unit) {
        RLock lock = redissonClient.getLock(lockKey);
        try {
            // Returns false if the wait time passes without getting the lock. Interruption and
            // other errors are logged and rethrown.
            return lock.tryLock(lockWaitTime, lockLeaseTime, unit);
        } catch (Exception e) {
            String msg = String.format("LOCK FAILED: key=%s||tryLockTime=%s", lockKey, lockWaitTime);
            log.error(msg, e);
            throw new VortexException(msg, e);
        }
    }

    public void unlock(String lockKey) {
        try {
            RLock lock = redissonClient.getLock(lockKey);
            // The ownership check makes unlock do nothing when the lease has already expired or
            // another thread holds the lock. This avoids the exception Redisson would throw in
            // that case.
            if (Objects.nonNull(lock) && lock.isHeldByCurrentThread()) {
                lock.unlock();
            }
        } catch (Exception e) {
            String msg = String.format("UNLOCK FAILED: key=%s", lockKey);
            log.error(msg, e);
            throw new VortexException(msg, e);
        }
    }
}
