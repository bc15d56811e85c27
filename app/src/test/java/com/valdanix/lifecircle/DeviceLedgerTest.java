package com.valdanix.lifecircle;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * L1: a device saved on the lifecycle ledger becomes a device of the device stand-in and keeps its
 * extended info (initial value, guides) and its plant in the ledger's own row.
 */
class DeviceLedgerTest extends LifeCircleTestBase {

    @Test
    void ledgerDeviceKeepsItsExtendedInfo() {
        String code = unique("LD-");
        JSONObject device = new JSONObject();
        device.put("code", code);
        device.put("name", "提升泵" + code);
        device.put("deviceTypeId", "LEVEL_METER");
        device.put("facilityId", "fac-sp-1");
        device.put("manageUnitId", "d-plant");
        device.put("initialValue", 12000.5);
        device.put("repairGuide", "先断电");
        assertThat(signedPost("/api/deviceExtra/save", device).getInteger("result")).isZero();

        String deviceId = jdbc.queryForObject("SELECT id FROM stub_sdk_device WHERE code = ?", String.class, code);
        Map<String, Object> extra = jdbc.queryForMap("SELECT * FROM zhsw_device_extra WHERE device_id = ? AND deleted = 0", deviceId);
        assertThat(((Number) extra.get("initial_value")).doubleValue()).isEqualTo(12000.5);
        assertThat(extra.get("repair_guide")).isEqualTo("先断电");
        assertThat(extra.get("facility_ids")).isEqualTo("fac-sp-1");
    }
}
