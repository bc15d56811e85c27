package com.valdanix.zhsw.xcgl.service.api.redis;

import com.valdanix.zhsw.xcgl.domain.patrol.plan.PatrolTaskConfig;

import java.time.LocalDateTime;

/**
 * redis队列监听器
 *
 */
public interface RedisDelayedQueueListener<T> {

    /**
     * 触发
     *
     */
    void invoke(T t);

    /**
     * 下次触发时间
     *
     * @param taskConfig 计划配置
     * @return             {@link LocalDateTime}
     *
     */
    LocalDateTime getNextTriggerTime(PatrolTaskConfig taskConfig);
}
