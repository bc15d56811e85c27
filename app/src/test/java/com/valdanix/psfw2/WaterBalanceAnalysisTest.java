/*
 * Builds one district of type 2 with its history, weather, bound water users and superposition day
 * rows, runs the novaWaterBalanceAnalysis job for a single day, and checks the stored day through
 * the page endpoint. The helpers history, user and superposition each insert rows keyed to the
 * district, and all must be in place before the job runs. The job's row is awaited before paging,
 * since the page reads the table the job fills.
 */
package com.valdanix.psfw2;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.jupiter.api.Test;

/**
 * P11 water balance: the job's day for a district of type 2: drainage (inflow less outflow of the superposition day
 * rows) over the supply of the district's bound water users, compared with the mean of the clear days before it and
 * given the level band whose lower bound the coefficient reaches.
 */
class WaterBalanceAnalysisTest extends Psfw2TestBase {

    /**
     * Every helper and the job use this one day.
     */
    private static final String DAY = "2026-10-15";

    @Test
    void theJobRelatesDrainageToSupplyAndToTheClearDaysBefore() throws InterruptedException {
        String district = unique("dist-wb-");
        jdbc.update("INSERT INTO stub_jcss_district (id, tenant_id, name, type, level, facility_id) VALUES (?, ?, '水平衡片区', 2, 1, ?)",
                district, TENANT, district);
        // Clears all configs so the job finds only the one inserted next.
        jdbc.update("DELETE FROM zhsw_water_balance_analysis_config");
        // The bands are listed out of order: 0.85 reaches the bounds 0 and 0.8 but not 1.2, and
        // the test expects the 0.8 band, the highest bound reached.
        jdbc.update("INSERT INTO zhsw_water_balance_analysis_config (id, tenant_id, deleted, coefficient_avg_days, level_json) VALUES (?, ?, 0, 7, ?)",
                unique("cfg-"), TENANT, "[{\"name\":\"偏低\",\"color\":\"yellow\",\"max\":0},{\"name\":\"偏高\",\"color\":\"red\",\"max\":1.2},"
                        + "{\"name\":\"正常\",\"color\":\"green\",\"max\":0.8}]");
        // Clear days 10-14 (0.5) and 10-10 (0.7) fall within the 7 days before DAY; 10-13 is not
        // clear and 10-01 lies outside the window, so their large coefficients would skew the mean
        // if counted.
        history(district, "2026-10-14", 1, 0.5);
        history(district, "2026-10-10", 1, 0.7);
        history(district, "2026-10-13", 0, 5.0);
        history(district, "2026-10-01", 1, 9.0);
        // DAY itself is not a clear day; its rain level and rainfall make up the rainfall text
        // checked below.
        jdbc.update("INSERT INTO zhsw_weather_day_data (id, tenant_id, deleted, create_time, record_date, clear_weather_status, rain_level, rainfall)"
                + " VALUES (?, ?, 0, NOW(), ?, 0, '小雨', 3.2)", unique("wd-"), TENANT, DAY);
        // Supplies 60 + 40 = 100 for the day.
        user(district, 60);
        user(district, 40);
        // Drainage is (100 - 20) + (10 - 5) = 85.
        superposition(district, 100, 20);
        superposition(district, 10, 5);

        assertThat(runJob("novaWaterBalanceAnalysis", "{\"startTime\":\"" + DAY + "\",\"endTime\":\"" + DAY + "\"}"))
                .isEqualTo("200");
        assertThat(awaitCount(1, "SELECT COUNT(*) FROM zhsw_water_balance_analysis WHERE district_id = ? AND record_date = ?", district, DAY))
                .isEqualTo(1);

        JSONArray rows = postAs("/api/waterBalanceAnalysis/page", new JSONObject().fluentPut("districtId", district)
                .fluentPut("recordStartDate", DAY).fluentPut("recordteEndDate", DAY)).getJSONObject("data").getJSONArray("rows");
        assertThat(rows).hasSize(1);
        JSONObject day = rows.getJSONObject(0);
        assertThat(day.getDouble("waterSupply")).isEqualTo(100.0);
        assertThat(day.getDouble("displacement")).isEqualTo(85.0);
        // 85 / 100.
        assertThat(day.getDouble("coefficient")).isEqualTo(0.85);
        // Mean of 0.5 and 0.7.
        assertThat(day.getDouble("clearWeatherCoefficientAvg")).isEqualTo(0.6);
        // 0.85 - 0.6.
        assertThat(day.getDouble("avgDiscrepancy")).isEqualTo(0.25);
        assertThat(day.getString("statusValue")).isEqualTo("正常");
        // Rain level followed by the rainfall and "mm".
        assertThat(day.getString("rainfall")).isEqualTo("小雨3.2mm");

        // Paging without districtId is refused with a message.
        assertThat(refusal(postAs("/api/waterBalanceAnalysis/page", new JSONObject().fluentPut("recordStartDate", DAY)
                .fluentPut("recordteEndDate", DAY)))).isEqualTo("分区不能为空");
    }

    /**
     * Stores a prior analysis day with only the clear flag and the coefficient filled.
     */
    private void history(String district, String day, int clear, double coefficient) {
        jdbc.update("INSERT INTO zhsw_water_balance_analysis (id, tenant_id, deleted, record_date, district_id, clear_weather_status, coefficient)"
                + " VALUES (?, ?, 0, ?, ?, ?, ?)", unique("wb-"), TENANT, day, district, clear, coefficient);
    }

    /**
     * Binds a new water user to the district and gives it a supply volume on DAY; user no, water
     * no and user id are all the same unique value.
     */
    private void user(String district, double supply) {
        String user = unique("wu-");
        jdbc.update("INSERT INTO zhsw_water_user_bind_district_info (id, tenant_id, deleted, area_name, district_id, is_lock, user_no, water_no,"
                + " water_user_id) VALUES (?, ?, 0, '片区', ?, 0, ?, ?, ?)", unique("b-"), TENANT, district, user, user, user);
        jdbc.update("INSERT INTO zhsw_water_user_waster_supply_config (id, tenant_id, deleted, user_no, water_no, water_supply,"
                + " water_supply_record_date, water_type_key, water_type_value, water_user_id) VALUES (?, ?, 0, ?, ?, ?, ?, 'JM', '居民', ?)",
                unique("s-"), TENANT, user, user, supply, DAY, user);
    }

    /**
     * Each row gets its own facility id, so the two rows stay separate and both count toward the
     * district's day.
     */
    private void superposition(String district, double in, double out) {
        jdbc.update("INSERT INTO zhsw_water_superposition_analysis_district_day (id, tenant_id, deleted, district_id, district_water_in,"
                + " district_water_out, facility_id, record_date) VALUES (?, ?, 0, ?, ?, ?, ?, ?)",
                unique("sd-"), TENANT, district, in, out, unique("f-"), DAY);
    }
}
