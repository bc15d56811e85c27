package com.valdanix.lifecircle;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSONObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * L5, deviceExpensesJob and L10: with the newest expense rule allowing no repair this year and
 * 50 of repair costs, a device with one repair of 100 this year is put on the capital-expenditure
 * ledger for both reasons (costs 3, frequency 4), run through the executor; /api/function runs the
 * same job for its own device.
 */
class DeviceExpensesJobTest extends LifeCircleTestBase {

    @Test
    void repairsAboveTheRuleFlagTheDevice() throws InterruptedException {
        String deviceId = newDevice("LEVEL_METER", "fac-sp-1");

        JSONObject config = new JSONObject();
        config.put("count", 0);
        config.put("money", 50);
        assertThat(signedPost("/api/deviceExpensesConfig/save", config).getInteger("result")).isZero();

        JSONObject repair = new JSONObject();
        repair.put("type", 1);
        repair.put("deviceId", deviceId);
        repair.put("sewagePlantId", "fac-sp-1");
        repair.put("maintenanceLevelId", "lv-" + deviceId);
        repair.put("source", 2);
        repair.put("status", 4);
        repair.put("sparePartsCost", 60);
        repair.put("otherCost", 40);
        repair.put("reportTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        assertThat(signedPost("/api/deviceMaintenance/save", repair).getInteger("result")).isZero();

        assertThat(runJob("deviceExpensesJob", deviceId).getInteger("code")).isEqualTo(200);
        assertThat(awaitCount(1, "SELECT COUNT(*) FROM zhsw_device_expenses WHERE device_id = ? AND deleted = 0 AND type IS NOT NULL", deviceId))
                .isEqualTo(1);
        String type = jdbc.queryForObject("SELECT type FROM zhsw_device_expenses WHERE device_id = ? AND deleted = 0", String.class, deviceId);
        List<String> types = Arrays.asList(type.split(","));
        assertThat(types).containsExactlyInAnyOrder("3", "4");

        assertThat(signedGet("/api/function/testDate").getInteger("result")).isZero();
    }
}
