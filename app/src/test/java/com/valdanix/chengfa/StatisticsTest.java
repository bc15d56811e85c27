/*
 * Checks the big-screen statistics endpoints against filled-in daily records. Treated water relies
 * on a seeded record of 8000 m3 intake at fac-sp-1. The water quality test first sets up the
 * plant's standard, then inserts its own record on a far-off day and deletes it afterwards so
 * other tests do not meet it.
 */
package com.valdanix.chengfa;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * C13: the big screen's treated water of a water company, summed from its plants' filled-in daily
 * records of the safety-production stand-in (rfr-rb-3: 8000 m3 in at fac-sp-1 on 2026-01-05); the intake
 * quality of a plant's lab records against its standard (a factor the standard does not name is no alarm).
 */
class StatisticsTest extends ChengfaTestBase {

    @Test
    void treatedWaterIsSummedFromThePlantsDailyRecords() {
        // The range covers two days of one month. So `list` holds one month entry, and with one
        // company asked for, `completeList` starts with that company.
        JSONObject treatment = signedPost(CF + "/api/statistics/getComprehensiveTreatment", Map.of(
                "statisticsStartDate", "2026-01-05T00:00:00.000+08:00", "statisticsEndDate", "2026-01-06T23:59:59.000+08:00",
                "waterCompanyIds", "wc-sewage", "byHour", false)).getJSONObject("data");
        JSONObject month = treatment.getJSONArray("list").getJSONObject(0);
        assertThat(month.getString("time")).isEqualTo("2026-01");
        // The whole 8000 of the seeded intake appears both as the month's `processWater` and as
        // the company's `deal`.
        assertThat(month.getIntValue("processWater")).isEqualTo(8000);
        JSONObject company = treatment.getJSONArray("completeList").getJSONObject(0);
        assertThat(company.getString("name")).isEqualTo("Putian Sewage Treatment Co.");
        assertThat(company.getIntValue("deal")).isEqualTo(8000);
    }

    @Test
    void intakeQualityFlagsTheFactorsOverThePlantsStandardAndPassesTheOthers() {
        // Soft-deletes the plant's existing standards so that the save below, which allows one
        // standard per plant, succeeds.
        jdbc.update("UPDATE zhsw_water_plant_standard SET deleted = 1 WHERE water_plant_id = 'fac-sp-1'");
        assertThat(signedPost(CF + "/api/waterPlantStandard/save", JSON.parseObject("{\"waterPlantId\":\"fac-sp-1\",\"code\":\"Q\","
                + "\"extendList\":[{\"type\":1,\"code\":\"fk_w_wq_in_cod\",\"name\":\"COD\",\"symbol\":\"[0,400]\"}]}")).getInteger("result")).isZero();
        String record = unique("rfr-q-");
        // A completed daily record with COD 600 and SS 100. COD exceeds 400, while SS has no limit
        // in the standard, so only COD should be flagged.
        jdbc.update("INSERT INTO stub_cqaqsc_record (id, tenant_id, fill_in_subject_key, jcss_id, jcss_name, module_type_key, fill_in_status_key,"
                + " statistics_start_time, statistics_end_time, index_config_json, fill_in_json) VALUES (?, 't-zhsw', 'water_plant', 'fac-sp-1',"
                + " 'Licheng Sewage Plant', 'rb', 'completed', '2033-03-01 00:00:00', '2033-03-01 23:59:59', ?, ?)", record,
                "[{\"indexCode\":\"fk_w_wq_in_cod\",\"indexName\":\"进水COD\",\"groupName\":\"化验\"},"
                        + "{\"indexCode\":\"fk_w_wq_in_ss\",\"indexName\":\"进水SS\",\"groupName\":\"化验\"}]",
                "{\"fk_w_wq_in_cod\":{\"fillInValue\":\"600\"},\"fk_w_wq_in_ss\":{\"fillInValue\":\"100\"}}");
        // The `finally` block removes the inserted record even when an assertion fails.
        try {
            JSONObject quality = signedPost(CF + "/api/statistics/getComprehensiveWaterQuality", Map.of(
                    "statisticsStartDate", "2033-03-01T00:00:00.000+08:00", "statisticsEndDate", "2033-03-01T23:59:59.000+08:00",
                    "waterCompanyIds", "wc-sewage", "type", 1)).getJSONObject("data");
            // Exactly one detail entry, intake COD, and one factor in `exceedTheStandard`; SS
            // passes.
            assertThat(quality.getJSONArray("detailsList")).singleElement()
                    .satisfies(d -> assertThat(((JSONObject) d).getString("indexName")).isEqualTo("进水COD"));
            assertThat(quality.getJSONArray("list").getJSONObject(0).getJSONArray("exceedTheStandard")).hasSize(1);
        } finally {
            jdbc.update("DELETE FROM stub_cqaqsc_record WHERE id = ?", record);
        }
    }
}
