/*
 * Writes district, config, analysis and water-user rows through JDBC and checks the
 * partitionMeasure endpoints that read them for a parent district's child. The first test compares
 * getWaterBalanceDesc with a balance and a clear-day mean worked by hand. The second checks
 * districtData's net flow and year-on-year basis, and that getMonitorPointDesc answers result 0.
 */
package com.valdanix.psfw2;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;

import org.junit.jupiter.api.Test;

/**
 * P10 partition measures: yesterday's water balance of a district's sub-districts (drainage over the bound users'
 * supply) against the mean of their clear days in the configured window.
 */
class PartitionMeasureTest extends Psfw2TestBase {

    @Test
    void yesterdaysBalanceOfTheSubDistrictsIsComparedWithTheirClearDays() {
        String yesterday = LocalDate.now().minusDays(1).toString();
        String parent = unique("dist-pm-");
        String child = unique("dist-pm-");
        // A level-1 parent and its level-2 child, each with facility_id equal to its own id. The
        // requests name the parent, but the data is stored under the child.
        jdbc.update("INSERT INTO stub_jcss_district (id, tenant_id, name, parent_id, type, level, facility_id) VALUES"
                + " (?, ?, '计量片区', NULL, 2, 1, ?), (?, ?, '计量分区', ?, 2, 2, ?)", parent, TENANT, parent, child, TENANT, parent, child);
        // Every balance config is cleared, so the one inserted next, which averages over 7 days,
        // is the one read.
        jdbc.update("DELETE FROM zhsw_water_balance_analysis_config");
        jdbc.update("INSERT INTO zhsw_water_balance_analysis_config (id, tenant_id, deleted, coefficient_avg_days, level_json) VALUES (?, ?, 0, 7, '[]')",
                unique("cfg-"), TENANT);
        // Yesterday the child drains 50 - 10 = 40 against its bound user's supply of 80, so
        // yesterdayWaterBalance is 40 / 80 = 0.5.
        jdbc.update("INSERT INTO zhsw_water_superposition_analysis_district_day (id, tenant_id, deleted, district_id, district_water_in,"
                + " district_water_out, facility_id, record_date) VALUES (?, ?, 0, ?, 50, 10, ?, ?)", unique("sd-"), TENANT, child, unique("f-"), yesterday);
        String user = unique("wu-");
        jdbc.update("INSERT INTO zhsw_water_user_bind_district_info (id, tenant_id, deleted, area_name, district_id, is_lock, user_no, water_no,"
                + " water_user_id) VALUES (?, ?, 0, '分区', ?, 0, ?, ?, ?)", unique("b-"), TENANT, child, user, user, user);
        jdbc.update("INSERT INTO zhsw_water_user_waster_supply_config (id, tenant_id, deleted, user_no, water_no, water_supply,"
                + " water_supply_record_date, water_type_key, water_type_value, water_user_id) VALUES (?, ?, 0, ?, ?, 80, ?, 'JM', '居民', ?)",
                unique("s-"), TENANT, user, user, yesterday, user);
        // Of the three stored days, only the one two days back is both clear and inside the 7-day
        // window. Three days back isn't clear, and thirty days back lies outside the window. So
        // clearWeatherAvg is 0.3 and discrepancy is 0.5 - 0.3 = 0.2.
        jdbc.update("INSERT INTO zhsw_water_balance_analysis (id, tenant_id, deleted, record_date, district_id, clear_weather_status, coefficient)"
                + " VALUES (?, ?, 0, ?, ?, 1, 0.3), (?, ?, 0, ?, ?, 0, 3.0), (?, ?, 0, ?, ?, 1, 9.0)",
                unique("wb-"), TENANT, LocalDate.now().minusDays(2).toString(), child,
                unique("wb-"), TENANT, LocalDate.now().minusDays(3).toString(), child,
                unique("wb-"), TENANT, LocalDate.now().minusDays(30).toString(), child);

        JSONObject desc = postAs("/api/partitionMeasure/getWaterBalanceDesc", new JSONObject().fluentPut("districtId", parent))
                .getJSONObject("data");
        assertThat(desc.getDouble("yesterdayWaterBalance")).isEqualTo(0.5);
        assertThat(desc.getDouble("clearWeatherAvg")).isEqualTo(0.3);
        assertThat(desc.getDouble("discrepancy")).isEqualTo(0.2);
    }

    @Test
    void aSubDistrictWithNoNetFlowLastYearShowsNoChangeAndItsMonitoringPointsAreFound() {
        String parent = unique("dist-pm-");
        String child = unique("dist-pm-");
        jdbc.update("INSERT INTO stub_jcss_district (id, tenant_id, name, parent_id, type, level, facility_id) VALUES"
                + " (?, ?, '计量片区', NULL, 2, 1, ?), (?, ?, '计量分区', ?, 2, 2, ?)", parent, TENANT, parent, child, TENANT, parent, child);
        // Today's row gives the child a net flow of 5 - 1 = 4.0. Last year's day nets 3 - 3 = 0,
        // and against that zero base the basis is reported as 0.
        jdbc.update("INSERT INTO zhsw_water_superposition_analysis_district (id, tenant_id, deleted, district_id, district_water_in,"
                + " district_water_out, facility_id, record_date) VALUES (?, ?, 0, ?, 5, 1, ?, ?)", unique("sa-"), TENANT, child, unique("f-"), LocalDate.now() + " 00:00:00");
        jdbc.update("INSERT INTO zhsw_water_superposition_analysis_district_day (id, tenant_id, deleted, district_id, district_water_in,"
                + " district_water_out, facility_id, record_date) VALUES (?, ?, 0, ?, 3, 3, ?, ?)", unique("sd-"), TENANT, child, unique("f-"), LocalDate.now().minusYears(1).toString());

        JSONObject row = postAs("/api/partitionMeasure/districtData", new JSONObject().fluentPut("districtId", parent)).getJSONArray("data").getJSONObject(0);
        assertThat(row.getDouble("flowSum")).isEqualTo(4.0);
        assertThat(row.getDouble("basis")).isZero();
        assertThat(postAs("/api/partitionMeasure/getMonitorPointDesc", new JSONObject().fluentPut("districtId", child)).getInteger("result")).isZero();
    }
}
