/*
 * Creates a metering district through /api/partition/create with one large consumer and one bound
 * water user. The test then finds the new district's id by its unique name in stub_jcss_district
 * and reads the whole partition back through getOne.
 */
package com.valdanix.psfw2;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.jupiter.api.Test;

/**
 * P10: a metering district saved with its large consumers and bound water users, read back whole; the
 * district itself lands in the jcss district store under its parent.
 */
class PartitionTest extends Psfw2TestBase {

    @Test
    void aDistrictIsSavedWithItsLargeConsumersAndBoundUsersAndReadBackWhole() {
        String name = unique("分区");
        JSONObject consumer = new JSONObject().fluentPut("facilityId", "fac-lc-1").fluentPut("code", "LC1").fluentPut("name", "大用户一")
                .fluentPut("typeName", "流量计").fluentPut("userNumber", "U-LC1").fluentPut("lockStatus", 1);
        JSONObject user = new JSONObject().fluentPut("waterUserId", "wu-1").fluentPut("userNo", "U1").fluentPut("waterNo", "W1").fluentPut("isLock", 0);
        JSONObject partition = new JSONObject()
                .fluentPut("districtSaveUpdateDTO", new JSONObject().fluentPut("name", name).fluentPut("parentId", "dist-ws").fluentPut("type", 2))
                .fluentPut("largeConsumerDtoList", new JSONArray().fluentAdd(consumer))
                .fluentPut("monitoringPointDtoList", new JSONArray())
                .fluentPut("waterInAndOutRelationDtoList", new JSONArray())
                .fluentPut("waterUserBindDistrictInfoDtoList", new JSONArray().fluentAdd(user));
        // The create answer is checked only for result 0, so the new id is looked up by name.
        // Saved under parent dist-ws, the district must land at level 2.
        assertThat(postAs("/api/partition/create", partition).getInteger("result")).isZero();

        String district = jdbc.queryForObject("SELECT id FROM stub_jcss_district WHERE name = ?", String.class, name);
        assertThat(jdbc.queryForObject("SELECT level FROM stub_jcss_district WHERE id = ?", Integer.class, district)).isEqualTo(2);
        JSONObject whole = getAs("/api/partition/getOne?districtId={d}", district).getJSONObject("data");
        assertThat(whole.getJSONArray("largeConsumerDtoList")).extracting(c -> ((JSONObject) c).getString("userNumber")).containsExactly("U-LC1");
        // The bound user comes back with areaName set to the district's name, though the request
        // sent none.
        assertThat(whole.getJSONArray("waterUserBindDistrictInfoVoList")).extracting(u -> ((JSONObject) u).getString("areaName")).containsExactly(name);
    }
}
