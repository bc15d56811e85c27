/*
 * Saves a maintenance plan through the plan handler, then puts a message naming that plan and its
 * device on the Redis delayed queue with a two-second delay and the listener class as its
 * consumer. The test checks the order of events: right after queuing there is still no maintenance
 * row for the plan, and only after waiting does one row appear for that plan and device with
 * source 1.
 */
package com.valdanix.lifecircle;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSONObject;
import com.valdanix.zhsw.device.life.circle.dto.response.basic.DeviceMaintenancePlanDTO;
import com.valdanix.zhsw.device.life.circle.service.redis.RedisDelayedQueue;
import com.valdanix.zhsw.device.life.circle.service.redis.TaskPlanRecordRwListener;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import javax.annotation.Resource;

import org.junit.jupiter.api.Test;

/**
 * The Redis delayed queue: a plan and device put on the queue reach TaskPlanRecordRwListener when
 * due (the program runs its consumer), which makes the in-plan maintenance record and queues the
 * device's next trigger.
 */
class DelayedQueueTest extends LifeCircleTestBase {

    @Resource
    private RedisDelayedQueue queue;

    @Test
    void aQueuedPlanProducesItsRecordWhenDue() throws InterruptedException {
        // The type id is read back from the device table, so the plan names the same type as the
        // device it is for.
        String deviceId = newDevice("LEVEL_METER", "fac-sp-1");
        String typeId = jdbc.queryForObject("SELECT device_type_id FROM stub_sdk_device WHERE id = ?", String.class, deviceId);
        JSONObject plan = new JSONObject();
        plan.put("type", 2);
        plan.put("planType", 1);
        plan.put("waterPlantId", "fac-sp-1");
        plan.put("maintenanceType", 2);
        plan.put("deviceTypeId", typeId);
        plan.put("deviceId", deviceId);
        plan.put("cycleType", 2);
        plan.put("cycle", 3);
        plan.put("count", 1);
        plan.put("maintenanceLevel", "queued-" + deviceId);
        plan.put("isEnable", 1);
        // The first start is set five minutes in the past, so it already lies before the moment
        // the queued message fires.
        plan.put("firstStartTime", LocalDateTime.now().minusMinutes(5).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        assertThat(signedPost("/api/deviceMaintenancePlan/save", plan).getInteger("result")).isZero();
        String planId = jdbc.queryForObject("SELECT id FROM zhsw_device_maintenance_plan WHERE device_id = ? AND deleted = 0", String.class, deviceId);

        DeviceMaintenancePlanDTO message = new DeviceMaintenancePlanDTO();
        message.setId(planId);
        message.setPlanDeviceId(deviceId);
        // The delay is given in seconds; the listener class picks which consumer handles the
        // message.
        queue.addQueueSeconds(message, 2, TaskPlanRecordRwListener.class);
        // Checked straight after queuing: a row here would mean the save itself made the record,
        // not the delayed message.
        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM zhsw_device_maintenance WHERE plan_id = ?", Long.class, planId)).isZero();

        // The result must be exactly 1, so a duplicate record from the listener fails the test as
        // well as a missing one.
        assertThat(awaitCount(1, "SELECT COUNT(*) FROM zhsw_device_maintenance WHERE plan_id = ? AND device_id = ? AND source = 1",
                planId, deviceId)).isEqualTo(1);
    }
}
