/*
 * Tests chengfadevice's chemical-consumption handlers as the plant user. Two chemicals reported on
 * one day give that day's cost per ton. A usage chart narrowed to one chemical shows that chemical
 * as the whole total. Each saved row carries its cost and per-ton figures. A sheet laid out like
 * the import template saves a row with its plant found by name. Chemical names are unique to each
 * run, so queries find only this run's rows.
 */
package com.valdanix.chengfa;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.jupiter.api.Test;

/**
 * CD2: per-ton chemical consumption — reported dosing gives cost and dosage per ton of treated water, and
 * the usage chart shares the dosage out among the chemicals (a plant's water of a day counted once); the
 * rows of the service's own import template (序号 first) are imported.
 */
class ChemicalConsumptionTest extends ChengfaTestBase {

    /**
     * Saves one day's dosing of a chemical at fac-sp-1 and requires success.
     */
    private void report(String day, String medicine, double dosage, double water, double price) {
        JSONObject row = new JSONObject();
        row.put("dateStr", day);
        row.put("waterPlantId", "fac-sp-1");
        row.put("medicineName", medicine);
        row.put("dosage", dosage);
        row.put("waterVolume", water);
        row.put("unitPrice", price);
        assertThat(signedPost(CFD + "/api/medicineConsumptionManagement/save", row).getInteger("result")).isZero();
    }

    @Test
    void reportedDosingComesToCostPerTonAndSharesOfUsage() {
        String pac = unique("PAC");
        String pam = unique("PAM");
        report("2026-11-02", pac, 300, 10000, 2.5);
        report("2026-11-02", pam, 100, 10000, 20);
        JSONObject query = new JSONObject();
        query.put("waterPlantId", "fac-sp-1");
        query.put("startTime", "2026-11-02");
        query.put("endTime", "2026-11-02");

        // The day row can include rows of earlier runs on the same date. Dosage is therefore only
        // checked as at least 300 + 100 = 400, and tonCost is checked against the returned cost:
        // cost / 10000 t, rounded to four places. The water volume stays 10000 rather than 20000
        // because a day's water is counted once.
        JSONArray rows = signedPost(CFD + "/api/medicineConsumptionManagement/medicineConsumptionAnalysis", query)
                .getJSONObject("data").getJSONArray("rows");
        JSONObject day = rows.getJSONObject(0);
        double dosage = day.getDoubleValue("dosage");
        double cost = day.getDoubleValue("cost");
        assertThat(day.getDoubleValue("waterVolume")).isEqualTo(10000);
        assertThat(day.getDoubleValue("tonCost")).isEqualTo(Math.round(cost / 10000 * 10000) / 10000.0);
        assertThat(dosage).isGreaterThanOrEqualTo(400);

        query.put("medicineName", pam);
        JSONObject usage = signedPost(CFD + "/api/medicineConsumptionManagement/medicineUsageAmountChart", query).getJSONObject("data");
        // Narrowed to PAM, the total is its 100 kg and its share of that total is 100.
        assertThat(usage.getDoubleValue("total")).isEqualTo(100);
        JSONObject item = usage.getJSONArray("items").getJSONObject(0);
        assertThat(item.getString("medicineName")).isEqualTo(pam);
        assertThat(item.getDoubleValue("rate")).isEqualTo(100);

        JSONObject saved = signedGet(CFD + "/api/medicineConsumptionManagement/page?size=50&waterPlantId=fac-sp-1&medicineName=" + pam)
                .getJSONObject("data")
                .getJSONArray("rows").getJSONObject(0);
        // 100 kg × 20 = 2000 cost, 100 kg / 10000 t = 0.01 per ton, and 2000 / 10000 t = 0.2 per
        // ton.
        assertThat(saved.getDoubleValue("cost")).isEqualTo(2000);
        assertThat(saved.getDoubleValue("tonDosage")).isEqualTo(0.01);
        assertThat(saved.getDoubleValue("tonCost")).isEqualTo(0.2);
    }

    @Test
    void rowsOfTheFilledInTemplateAreImported() throws Exception {
        String pac = unique("PAC");
        JSONObject answer = importExcel(CFD + "/api/medicineConsumptionManagement/importExcel", new String[][] {
                {"序号", "日期", "水厂名称", "药剂名称", "投加量(kg)", "处理水量(t)", "单价(元/kg)"},
                {"1", "2026-11-03", "Licheng Sewage Plant", pac, "300", "10000", "2.5"}});
        // The answer's data is 1 for the one data row.
        assertThat(ok(answer)).isEqualTo(1);
        JSONObject saved = signedGet(CFD + "/api/medicineConsumptionManagement/page?medicineName=" + pac)
                .getJSONObject("data").getJSONArray("rows").getJSONObject(0);
        assertThat(saved.getString("waterPlantId")).isEqualTo("fac-sp-1");
        // 300 kg × 2.5 = 750.
        assertThat(saved.getDoubleValue("cost")).isEqualTo(750);
    }
}
