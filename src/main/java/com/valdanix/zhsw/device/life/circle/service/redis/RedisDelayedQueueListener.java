/*
 * Contract for handlers of Redis delayed-queue messages: invoke runs the job for one message, and
 * getNextTriggerTime computes when a device's maintenance plan fires next.
 */
package com.valdanix.zhsw.device.life.circle.service.redis;

import com.valdanix.zhsw.device.life.circle.dto.response.basic.DeviceMaintenancePlanDTO;

import java.time.LocalDateTime;

public interface RedisDelayedQueueListener<T extends Object> {
    /**
     * 执行定时任务
     *
     * @param message
     */
    void invoke(T message);

    /**
     * 获取下个触发时间
     */
    LocalDateTime getNextTriggerTime(DeviceMaintenancePlanDTO deviceMaintenancePlan, String deviceId);
}
