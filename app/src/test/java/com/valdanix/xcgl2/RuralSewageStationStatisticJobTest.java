/*
 * Covers the rural sewage station monthly report in two ways. One test runs the statistic job over
 * a form dated today and reads the row it writes. The other writes day rows directly to check the
 * summary rows the list endpoint adds. Both tests use a fresh station id, and the list is read by
 * objectId.
 */
package com.valdanix.xcgl2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSONArray;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * X22 and the ruralSewageStationMothStatistic handler: today's town-sewage forms become day rows of
 * the station's monthly report, readings with their checked and qualified flags.
 */
class RuralSewageStationStatisticJobTest extends Xcgl2TestBase {

    @Test
    void todaysFormsBecomeReportRows() throws InterruptedException {
        // Makes sure the shared TENANT has a system config row. It adds one only when none exists,
        // so repeated runs do not pile up rows.
        if (jdbc.queryForObject("SELECT COUNT(1) FROM zhsw_patrol_system_config WHERE tenant_id = ?", Long.class, TENANT) == 0) {
            jdbc.update("INSERT INTO zhsw_patrol_system_config (id, tenant_id, deleted) VALUES (?, ?, 0)", unique("cfg-"), TENANT);
        }
        String station = unique("station-");
        String taskObject = unique("to-");
        // The current date is used because the job turns today's forms into rows.
        String today = LocalDate.now().toString();
        jdbc.update("INSERT INTO zhsw_patrol_task_object (id, tenant_id, deleted, task_record_id, job_object_id) VALUES (?, ?, 0, ?, ?)",
                taskObject, TENANT, unique("tr-"), station);
        // The form has custom type CZWSHB and sits on the station's task object. Its data_json
        // holds readings and texts keyed by form field.
        jdbc.update("INSERT INTO zhsw_patrol_task_object_form (id, tenant_id, deleted, task_object_id, custom_type, date, data_json)"
                        + " VALUES (?, ?, 0, ?, 'CZWSHB', ?, ?)", unique("form-"), TENANT, taskObject, today,
                "{\"czws-zclsl\": 120.5, \"czws-xcs\": 1, \"czws-xcshg\": \"合格\", \"czws-phcs\": 7.2, \"czws-phcshg\": \"不合格\"}");

        assertEquals("200", runJob("ruralSewageStationMothStatistic", ""));
        assertEquals(1, awaitCount(1, "SELECT COUNT(1) FROM zhsw_patrol_rural_sewage_station_month_statistic WHERE object_id = ?", station));
        Map<String, Object> row = jdbc.queryForMap("SELECT * FROM zhsw_patrol_rural_sewage_station_month_statistic WHERE object_id = ?", station);
        // The value is compared with compareTo, because the stored decimal may carry a different
        // scale than 120.5.
        assertEquals(0, new BigDecimal("120.5").compareTo((BigDecimal) row.get("handle_water_volume")));
        // A value the form does not supply comes back as zero rather than null.
        assertEquals(0, BigDecimal.ZERO.compareTo((BigDecimal) row.get("electric_quality")));
        assertEquals(Boolean.TRUE, row.get("smell_out_qualified"));
        // A reading the form supplies is marked as checked, with its qualified flag set from the
        // form's text. A reading the form lacks, such as cod_in, stays unchecked.
        assertEquals(Boolean.TRUE, row.get("ph_out_checked"));
        assertEquals(Boolean.FALSE, row.get("ph_out_qualified"));
        assertEquals(Boolean.FALSE, row.get("cod_in_checked"));

        JSONArray report = (JSONArray) ok(getAs(null, "/api/patrol/monthStatistic/ruralSewageStation/list?objectId=" + station));
        // The expected day label is built with the same pattern from today's date, so the
        // assertion holds on any day the test runs.
        assertEquals(LocalDate.now().format(DateTimeFormatter.ofPattern("M月d日")), report.getJSONObject(0).getString("date"));
        assertEquals(0, new BigDecimal("120.5").compareTo(report.getJSONObject(0).getBigDecimal("handleWaterVolume")));
    }

    @Test
    void monthlyMeanIsTakenOverTheDayRowsOnly() {
        String station = unique("station-");
        String day = "INSERT INTO zhsw_patrol_rural_sewage_station_month_statistic (id, tenant_id, deleted, object_id, date, handle_water_volume)"
                + " VALUES (?, ?, 0, ?, ?, ?)";
        // No job runs in this test; the three day rows are written directly.
        jdbc.update(day, unique("rs-"), TENANT, station, "2026-11-01", 100);
        jdbc.update(day, unique("rs-"), TENANT, station, "2026-11-02", 100);
        jdbc.update(day, unique("rs-"), TENANT, station, "2026-11-03", 400);

        JSONArray report = (JSONArray) ok(getAs(null, "/api/patrol/monthStatistic/ruralSewageStation/list?objectId=" + station));
        // Rows 0 to 2 are the day rows and the summary rows follow them. Row 3 holds the maximum,
        // 400.
        assertEquals("本月最高", report.getJSONObject(3).getString("date"));
        assertEquals(0, new BigDecimal("400").compareTo(report.getJSONObject(3).getBigDecimal("handleWaterVolume")));
        assertEquals("本月平均", report.getJSONObject(5).getString("date"));
        // The mean over the day rows alone is (100 + 100 + 400) / 3 = 200. Counting the maximum
        // row in as well would give 250.
        assertEquals(0, new BigDecimal("200").compareTo(report.getJSONObject(5).getBigDecimal("handleWaterVolume")));
    }
}
