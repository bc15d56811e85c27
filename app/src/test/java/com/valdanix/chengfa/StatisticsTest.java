package com.valdanix.chengfa;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * C13: the big screen's treated water of a water company, summed from its plants' filled-in daily
 * records of the safety-production stand-in (rfr-rb-3: 8000 m3 in at fac-sp-1 on 2026-01-05).
 */
class StatisticsTest extends ChengfaTestBase {

    @Test
    void treatedWaterIsSummedFromThePlantsDailyRecords() {
        JSONObject treatment = signedPost(CF + "/api/statistics/getComprehensiveTreatment", Map.of(
                "statisticsStartDate", "2026-01-05T00:00:00.000+08:00", "statisticsEndDate", "2026-01-06T23:59:59.000+08:00",
                "waterCompanyIds", "wc-sewage", "byHour", false)).getJSONObject("data");
        JSONObject month = treatment.getJSONArray("list").getJSONObject(0);
        assertThat(month.getString("time")).isEqualTo("2026-01");
        assertThat(month.getIntValue("processWater")).isEqualTo(8000);
        JSONObject company = treatment.getJSONArray("completeList").getJSONObject(0);
        assertThat(company.getString("name")).isEqualTo("Putian Sewage Treatment Co.");
        assertThat(company.getIntValue("deal")).isEqualTo(8000);
    }
}
