package com.valdanix.lifecircle;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSONObject;
import com.valdanix.zhsw.device.life.circle.service.api.DeviceMaintenanceAmountService;

import javax.annotation.Resource;

import org.junit.jupiter.api.Test;

/**
 * L4 amounts: a new repair whose estimate reaches the newest amount threshold of its type waits for
 * approval (status 1); one below it goes straight to repair (status 2).
 */
class MaintenanceAmountTest extends LifeCircleTestBase {

    @Resource
    private DeviceMaintenanceAmountService amountService;

    /** An amount id that matches no row gives no amount. */
    @Test
    void anUnknownAmountIsNull() {
        assertThat(amountService.getById(unique("no-amount-"))).isNull();
    }

    @Test
    void theEstimateAgainstTheThresholdDecidesTheReview() {
        JSONObject amount = new JSONObject();
        amount.put("type", 1);
        amount.put("money", 5000);
        assertThat(signedPost("/api/deviceMaintenanceAmount/save", amount).getInteger("result")).isZero();

        assertThat(statusOfNewRepair(5000)).isEqualTo(1);
        assertThat(statusOfNewRepair(4999.99)).isEqualTo(2);
    }

    /** A repair sent on for approval with an estimate below the threshold is stored as waiting for repair. */
    @Test
    void anUpdateForApprovalBelowTheThresholdGoesToRepair() {
        String deviceId = newDevice("LEVEL_METER", "fac-sp-1");
        JSONObject repair = repairBody(deviceId);
        repair.put("status", 3);
        assertThat(signedPost("/api/deviceMaintenance/save", repair).getInteger("result")).isZero();
        repair.put("id", jdbc.queryForObject("SELECT id FROM zhsw_device_maintenance WHERE device_id = ? AND deleted = 0", String.class, deviceId));
        repair.put("status", 1);
        repair.put("estimateCost", 100);
        assertThat(signedPost("/api/deviceMaintenance/update", repair).getInteger("result")).isZero();
        assertThat(jdbc.queryForObject("SELECT status FROM zhsw_device_maintenance WHERE id = ?", Integer.class, repair.getString("id"))).isEqualTo(2);
    }

    private int statusOfNewRepair(double estimate) {
        String deviceId = newDevice("LEVEL_METER", "fac-sp-1");
        JSONObject repair = repairBody(deviceId);
        repair.put("estimateCost", estimate);
        assertThat(signedPost("/api/deviceMaintenance/save", repair).getInteger("result")).isZero();
        return jdbc.queryForObject("SELECT status FROM zhsw_device_maintenance WHERE device_id = ? AND deleted = 0", Integer.class, deviceId);
    }

    /** A repair of the device reported by the staff (source 2). */
    private static JSONObject repairBody(String deviceId) {
        JSONObject repair = new JSONObject();
        repair.put("type", 1);
        repair.put("deviceId", deviceId);
        repair.put("maintenanceLevelId", "lv-" + deviceId);
        repair.put("source", 2);
        return repair;
    }
}
