package com.valdanix.psfw2;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;

import com.valdanix.zhsw.psfw.dto.query.sewageuserdailyemissionlimit.SewageDailyEmissionLimitQueryDTO;
import com.valdanix.zhsw.psfw.dto.response.sewageuserdailyemissionlimit.SewageDailyEmissionLimitDTO;
import com.valdanix.zhsw.psfw.ui.api.ISewageDailyEmissionLimitService;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * P13: the large users' daily emission limits. The saveData job records each discharger's emissions of the
 * day before (its meter's daily cumulative flow) beside its licensed limit; the report and the over-limit
 * count read those records; a new limit on yesterday's record goes back to the discharger.
 */
class SewageDailyEmissionLimitTest extends Psfw2TestBase {

    /** psfw's client library (psfw.ui), calling the running program over HTTP. */
    @Autowired
    private ISewageDailyEmissionLimitService limitsClient;

    /**
     * Inserts the facility with a licensed scale of 100 in data_json under district dist-ws-1, a
     * summed W_FLOW_TOTAL factor, and one day-frequency value at midnight of the given day, then
     * returns the facility id.
     */
    private String newDischarger(String name, String day, double emissions) {
        String facility = unique("su-");
        jdbc.update("INSERT INTO stub_sdk_facility (id, tenant_id, code, name, type_code, deleted, data_json) VALUES (?, ?, ?, ?, 'sewerage_user', 0, ?)",
                facility, TENANT, facility, name, "{\"districtId\":\"dist-ws-1\",\"drainagePermitScale\":100}");
        String factor = unique("f-su-");
        jdbc.update("INSERT INTO stub_sdk_factor (id, tenant_id, facility_id, factor_code, monitor_item_code, aggregate)"
                + " VALUES (?, ?, ?, 'W_FLOW_TOTAL', 'w_flow_total', 'sum')", factor, TENANT, facility);
        jdbc.update("INSERT INTO stub_sdk_factor_value (factor_id, frequency, data_time, value) VALUES (?, 'day', ?, ?)", factor, day + " 00:00:00", emissions);
        return facility;
    }

    @Test
    void theSaveJobRecordsYesterdaysEmissionsAgainstTheLimitAndTheReportCountsTheOverLimitOnes() throws InterruptedException {
        String name = unique("排水户");
        String facility = newDischarger(name, "2026-10-05", 130);

        // The job is given 2026-10-06 and must record the day before, 2026-10-05, where the
        // reading sits.
        assertThat(runJob("saveData", "2026-10-06")).isEqualTo("200");
        assertThat(awaitCount(1, "SELECT COUNT(*) FROM zhsw_sewage_daily_emission_limit WHERE facility_id = ? AND record_date = '2026-10-05'", facility)).isEqualTo(1);

        JSONObject query = new JSONObject().fluentPut("recordDate", "2026-10-05").fluentPut("nameLike", name);
        JSONArray rows = postAs("/api/sewageDailyEmissionLimit/listReport", query).getJSONArray("data");
        assertThat(rows).hasSize(1);
        JSONObject row = rows.getJSONObject(0);
        assertThat(row.getDouble("dailyEmissions")).isEqualTo(130.0);
        assertThat(row.getDouble("dailyLimit")).isEqualTo(100.0);
        // 130 emitted against the limit 100 taken from drainagePermitScale gives 130 / 100 =
        // 130.0%, which also puts the row over the limit for exceptionCount.
        assertThat(row.getString("dailyPercent")).isEqualTo("130.0%");
        // The district path of dist-ws-1, as the report joins it with '>'.
        assertThat(row.getString("districtAllLevelName")).isEqualTo("城西片区>东风路分区");
        assertThat(postAs("/api/sewageDailyEmissionLimit/exceptionCount", query).getInteger("data")).isEqualTo(1);

        SewageDailyEmissionLimitQueryDTO clientQuery = new SewageDailyEmissionLimitQueryDTO();
        clientQuery.setRecordDate(LocalDate.of(2026, 10, 5));
        clientQuery.setNameLike(name);
        // The same query through the typed client, with the tenant and user id passed explicitly,
        // must return this facility and no other.
        List<SewageDailyEmissionLimitDTO> viaClient = limitsClient.listReport(TENANT, "u-admin", clientQuery);
        assertThat(viaClient).extracting(SewageDailyEmissionLimitDTO::getFacilityId).containsExactly(facility);
    }

    @Test
    void aNewLimitOnYesterdaysRecordGoesBackToTheDischarger() throws InterruptedException {
        // Uses the real current date because the update applies to yesterday's record, so the
        // reading and the job date are both set relative to today.
        LocalDate today = LocalDate.now();
        String facility = newDischarger(unique("排水户"), today.minusDays(1).toString(), 80);
        assertThat(runJob("saveData", today.toString())).isEqualTo("200");
        assertThat(awaitCount(1, "SELECT COUNT(*) FROM zhsw_sewage_daily_emission_limit WHERE facility_id = ? AND record_date = ?", facility, today.minusDays(1).toString())).isEqualTo(1);
        // Fetches the generated id of the record, which the update endpoint takes.
        String id = jdbc.queryForObject("SELECT id FROM zhsw_sewage_daily_emission_limit WHERE facility_id = ? AND record_date = ?", String.class, facility, today.minusDays(1).toString());

        assertThat(postAs("/api/sewageDailyEmissionLimit/update", new JSONObject().fluentPut("id", id).fluentPut("dailyLimit", 60)).getBoolean("data")).isTrue();

        assertThat(jdbc.queryForObject("SELECT daily_limit FROM zhsw_sewage_daily_emission_limit WHERE id = ?", Double.class, id)).isEqualTo(60.0);
        // The new limit is also written into the facility's drainagePermitScale, replacing the 100
        // set by newDischarger.
        assertThat(jdbc.queryForObject("SELECT data_json FROM stub_sdk_facility WHERE id = ?", String.class, facility)).contains("\"drainagePermitScale\":60");
    }
}
