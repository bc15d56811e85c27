package com.valdanix.zhsw.device.service;

/**
 * <p>
 * Redis 客户端
 * </p>
 *
 */
public interface RedisDemoService {

    /**
     * redisTemplate.opsForValue()
     */
    void valueOperations();


    /**
     * redisTemplate.opsForList()
     */
    void listOperations();

    /**
     * redisTemplate.opsForSet()
     */
    void setOperations();

    /**
     * redisTemplate.opsForHash()
     */
    void hashOperations();
}
