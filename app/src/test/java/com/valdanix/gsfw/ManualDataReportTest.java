/*
 * Exercises the manual-report handlers and the water-source field order handler as the signed-in
 * administrator, checking the envelopes and, for refusals, the zhsw_manual_data_entry_report
 * table. Every report is built by report for plant fac-wsp-1, so tests find their own among shared
 * rows by a random report name.
 */
package com.valdanix.gsfw;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;

/** G2: manual-entry reports (save, update, delete, page, list) and the ordering of water-source fields in the Word report. */
class ManualDataReportTest extends GsfwTest {

    /**
     * cloudFileId is derived from the name, so the refusal test can count rows by the file id of
     * the report it tried to save.
     */
    private static Map<String, Object> report(String name, String monitorTime) {
        Map<String, Object> r = new HashMap<>();
        r.put("facilityId", "fac-wsp-1");
        r.put("facilityType", "water_supply_plant");
        r.put("monitorTime", monitorTime);
        r.put("reportName", name);
        r.put("cloudFileId", "file-" + name);
        r.put("manageDept", "d-plant");
        return r;
    }

    @Test
    void reportsAreSavedPagedUpdatedAndDeletedWithTheirNamesResolved() {
        String time = LocalDateTime.now().truncatedTo(ChronoUnit.SECONDS).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        String name = "report-" + UUID.randomUUID();
        assertThat(postAs("/api/manualDataReport/save", report(name, time)).getBoolean("data")).isTrue();

        // startTime and endTime are both the save's second, so the window holds only reports saved
        // in that second; filtering by the unique name then picks this one out among other rows of
        // fac-wsp-1.
        Map<String, Object> window = Map.of("facilityId", "fac-wsp-1", "startTime", time, "endTime", time, "current", 1, "size", 10);
        JSONArray records = postAs("/api/manualDataReport/page", window).getJSONObject("data").getJSONArray("records");
        JSONObject saved = records.stream().map(JSONObject.class::cast).filter(r -> name.equals(r.getString("reportName"))).findFirst().orElseThrow();
        // The page resolves ids to names: the plant, the creating user and the manageDept d-plant.
        assertThat(saved.getString("facilityName")).isEqualTo("Dongzhen Water Plant");
        assertThat(saved.getString("createUserName")).isEqualTo("admin");
        assertThat(saved.getString("manageDeptName")).isEqualTo("Water Plant");
        assertThat(postAs("/api/manualDataReport/list", window).getJSONArray("data")).extracting(r -> ((JSONObject) r).getString("reportName")).contains(name);

        String id = saved.getString("id");
        Map<String, Object> renamed = report(name + "-v2", time);
        renamed.put("id", id);
        // update takes the whole report with its id; getById then shows the new name.
        postAs("/api/manualDataReport/update", renamed);
        assertThat(get(GSFW + "/api/manualDataReport/getById?id={id}", id).getJSONObject("data").getString("reportName")).isEqualTo(name + "-v2");

        // After delete, getById gives no data.
        postAs("/api/manualDataReport/delete", List.of(id));
        assertThat(get(GSFW + "/api/manualDataReport/getById?id={id}", id).get("data")).isNull();
    }

    @Test
    void aReportWithoutNameOrFileIsRefused() {
        String name = "report-" + UUID.randomUUID();
        // Each copy lacks one required field; the two messages show which field was checked.
        Map<String, Object> noName = report(name, "2026-03-02 10:00:00");
        noName.remove("reportName");
        Map<String, Object> noFile = report(name, "2026-03-02 10:00:00");
        noFile.remove("cloudFileId");

        assertThat(refusal("/api/manualDataReport/save", noName)).isEqualTo("报告单名称不能为空");
        assertThat(refusal("/api/manualDataReport/save", noFile)).isEqualTo("文件不能为空");
        // Neither refusal wrote a row.
        assertThat(jdbc.queryForObject("select count(*) from zhsw_manual_data_entry_report where cloud_file_id = ?", Long.class, "file-" + name)).isZero();
    }

    @Test
    void savingAFieldOrderReplacesTheOrderOfThatType() {
        // A first order for type 2 with one row; the second save must replace it, not add to it,
        // so the list holds 2 rows, not 3.
        postAs("/api/manualDataEntryWaterSort/save", List.of(Map.of("fieldSort", 1, "wordSort", 1, "type", 2)));
        JSONObject saved = postAs("/api/manualDataEntryWaterSort/save", List.of(
                Map.of("fieldSort", 2, "wordSort", 1, "type", 2), Map.of("fieldSort", 1, "wordSort", 4, "type", 2)));
        assertThat(saved.getBoolean("data")).isTrue();

        // The list comes back by fieldSort ascending: fieldSort 1 (wordSort 4) before fieldSort 2
        // (wordSort 1), whatever order the save had.
        JSONArray order = getAs("/api/manualDataEntryWaterSort/list?type={t}", 2).getJSONArray("data");
        assertThat(order).hasSize(2);
        assertThat(order.getJSONObject(0).getInteger("wordSort")).isEqualTo(4);
        assertThat(order.getJSONObject(1).getInteger("wordSort")).isEqualTo(1);
        // An empty list saves nothing and answers false.
        assertThat(postAs("/api/manualDataEntryWaterSort/save", List.of()).getBoolean("data")).isFalse();
    }
}
