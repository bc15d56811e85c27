package com.valdanix.psfw2;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.jupiter.api.Test;

/**
 * P14: the sewage-plant dashboard over the jcss stand-in's plants and the device platform stand-in's daily readings.
 */
class SewagePlantTest extends Psfw2TestBase {

    @Test
    void aCompanysPlantsAreCountedAndTheirInflowAndOutflowSummed() {
        String company = unique("co-");
        String a = plant(company);
        String b = plant(company);
        // Plant a takes in 100 and lets out 80; plant b takes in 50 and lets out 40.
        reading(a, "w_wv_in_total", "2026-11-10", 100);
        reading(a, "w_wv_out_total", "2026-11-10", 80);
        reading(b, "w_wv_in_total", "2026-11-10", 50);
        reading(b, "w_wv_out_total", "2026-11-10", 40);
        // Lies on 11-11, outside the queried day, so it must not reach the totals.
        reading(b, "w_wv_out_total", "2026-11-11", 1000);

        JSONObject info = postAs("/api/sewagePlant/sewagePlantInfo", new JSONObject().fluentPut("companyId", company)
                .fluentPut("collectFrequency", "day").fluentPut("startTime", "2026-11-10 00:00:00")
                .fluentPut("endTime", "2026-11-10 23:59:59")).getJSONObject("data");
        assertThat(info.getInteger("count")).isEqualTo(2);
        // Inflow is 100 + 50; the outflow 80 + 40 = 120 is expected in both totalSupplyWater and
        // totalWaterMaking.
        assertThat(info.getDouble("totalInWater")).isEqualTo(150.0);
        assertThat(info.getDouble("totalSupplyWater")).isEqualTo(120.0);
        assertThat(info.getDouble("totalWaterMaking")).isEqualTo(120.0);
    }

    @Test
    void dailyDealComparesWithTheSameDayAWeekAndADayBefore() {
        String a = plant(unique("co-"));
        // planDeal comes from this supplyCapacity and is returned as the string "500".
        jdbc.update("UPDATE stub_sdk_facility SET data_json = '{\"supplyCapacity\":500}' WHERE id = ?", a);
        reading(a, "w_wv_in_total", "2026-11-10", 120);
        // The same day a week before (11-03) and the day before (11-09) are the comparison days
        // for the 11-10 reading.
        reading(a, "w_wv_in_total", "2026-11-03", 100);
        reading(a, "w_wv_in_total", "2026-11-09", 150);
        reading(a, "w_dc_pac", "2026-11-10", 3);

        JSONObject deal = postAs("/api/sewagePlant/dailyDealWater", new JSONObject().fluentPut("facilityId", a)
                .fluentPut("startTime", "2026-11-10 00:00:00").fluentPut("endTime", "2026-11-10 23:59:59")).getJSONObject("data");
        assertThat(deal.getString("planDeal")).isEqualTo("500");
        assertThat(deal.getDouble("totalDeal")).isEqualTo(120.0);
        // Against the week before: (120 - 100) / 100 = 0.2.
        assertThat(deal.getDouble("totalDealCom")).isEqualTo(0.2);
        // Against the day before: (120 - 150) / 150 = -0.2.
        assertThat(deal.getDouble("totalDealChain")).isEqualTo(-0.2);
        assertThat(deal.getDouble("totalConsumptionFu")).isEqualTo(3.0);
        // No w_dc_pac reading exists on the comparison days, so its comparison comes back null
        // rather than zero.
        assertThat(deal.getDouble("totalConsumptionFuCom")).isNull();
    }

    @Test
    void theDailyInflowIsSharedAmongTheCompanysPlants() {
        String company = unique("co-");
        String a = plant(company);
        // This test also links the plant to the company through waterCompanyId in data_json.
        jdbc.update("UPDATE stub_sdk_facility SET data_json = ? WHERE id = ?", "{\"waterCompanyId\":\"" + company + "\"}", a);
        reading(a, "w_wv_in_total", "2026-11-10", 100);

        JSONArray plants = postAs("/api/sewagePlant/dailySupplyWater", new JSONObject().fluentPut("companyId", company)
                .fluentPut("startTime", "2026-11-10 00:00:00").fluentPut("endTime", "2026-11-10 23:59:59")).getJSONArray("data");
        // With a single plant its 100 is the whole inflow, so its share is 1.0.
        assertThat(plants).extracting(p -> ((JSONObject) p).getString("value") + "/" + ((JSONObject) p).getDouble("percent")).containsExactly("100.0/1.0");
    }

    /** A sewage plant of the company in both stand-ins' stores, under one id. */
    private String plant(String company) {
        String id = unique("sp-");
        // The jcss row carries the company; the id doubles as the name.
        jdbc.update("INSERT INTO stub_jcss_facility (id, tenant_id, type_code, name, company_id) VALUES (?, ?, 'sewage_plant', ?, ?)",
                id, TENANT, id, company);
        jdbc.update("INSERT INTO stub_sdk_facility (id, tenant_id, code, name, type_code) VALUES (?, ?, ?, ?, 'sewage_plant')",
                id, TENANT, id, id);
        return id;
    }

    /**
     * Adds one day-frequency value at midnight of the day, under a new factor whose factor code
     * and monitor item code are both the item.
     */
    private void reading(String facility, String item, String day, double value) {
        String factor = unique("fa-");
        jdbc.update("INSERT INTO stub_sdk_factor (id, tenant_id, facility_id, factor_code, monitor_item_code) VALUES (?, ?, ?, ?, ?)",
                factor, TENANT, facility, item, item);
        jdbc.update("INSERT INTO stub_sdk_factor_value (factor_id, frequency, data_time, value) VALUES (?, 'day', ?, ?)",
                factor, day + " 00:00:00", value);
    }
}
