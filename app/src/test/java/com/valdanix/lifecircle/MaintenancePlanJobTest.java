package com.valdanix.lifecircle;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSONObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * L3 and maintenanceJob: a device plan saved through its handler gets its schedule row; the
 * xxl-job handler, run through the executor, turns the due plan into an in-plan maintenance
 * record for the device's plant, and moves the plan's next trigger one cycle on.
 */
class MaintenancePlanJobTest extends LifeCircleTestBase {

    @Test
    void duePlanBecomesOneRecordPerCycle() throws InterruptedException {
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
        plan.put("cycle", 2);
        plan.put("count", 1);
        plan.put("maintenanceLevel", "level-" + deviceId);
        plan.put("isEnable", 1);
        plan.put("firstStartTime", LocalDateTime.now().minusHours(1).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        assertThat(signedPost("/api/deviceMaintenancePlan/save", plan).getInteger("result")).isZero();
        String planId = jdbc.queryForObject("SELECT id FROM zhsw_device_maintenance_plan WHERE device_id = ? AND deleted = 0", String.class, deviceId);
        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM zhsw_device_maintenance_plan_extend WHERE plan_id = ? AND is_enable = 1",
                Long.class, planId)).isEqualTo(1);

        assertThat(runJob("maintenanceJob", planId)).isEqualTo("200");
        assertThat(awaitCount(1, "SELECT COUNT(*) FROM zhsw_device_maintenance WHERE plan_id = ? AND deleted = 0", planId)).isEqualTo(1);
        Map<String, Object> record = jdbc.queryForMap("SELECT * FROM zhsw_device_maintenance WHERE plan_id = ? AND deleted = 0", planId);
        assertThat(record.get("device_id")).isEqualTo(deviceId);
        assertThat(record.get("sewage_plant_id")).isEqualTo("fac-sp-1");
        assertThat(((Number) record.get("source")).intValue()).isEqualTo(1);
        assertThat(((Number) record.get("status")).intValue()).isEqualTo(3);

        // the schedule moved on by one cycle (a day): the next record is not due yet
        assertThat(awaitCount(1, "SELECT COUNT(*) FROM zhsw_device_maintenance_plan_extend WHERE plan_id = ? AND next_trigger_time > NOW()", planId))
                .isEqualTo(1);
    }
}
