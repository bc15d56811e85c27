/*
 * Saves four kinds of plant settings through their handlers as the signed-in user and reads each
 * one back. Lab reports and plant standards are keyed by a freshly made plant id, so each test
 * starts with no earlier report or standard for that plant, and a second save of the same body
 * must be refused with result 1. The app and enum tests each check a single round trip, and an
 * enum name that does not exist must answer result 1.
 */
package com.valdanix.lifecircle;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * L6 lab daily reports, L7 water-plant standards and factor configs, L8 "my apps", L9 the enum
 * lookup: each saved through its handler and read back.
 */
class PlantConfigurationTest extends LifeCircleTestBase {

    @Test
    void labReportKeepsItsValuesAndOneReportPerPlantAndDay() {
        String plant = unique("plant-");
        JSONObject report = new JSONObject();
        report.put("waterPlantId", plant);
        report.put("monitorDate", LocalDate.now().toString());
        report.put("remark", "正常");
        report.put("valueList", List.of(value(2, 1, "7.2"), value(1, 3, "15")));
        assertThat(signedPost("/api/laboratoryDailyReport/save", report).getInteger("result")).isZero();
        // Same plant and same day as the first save, so this second save is refused.
        assertThat(signedPost("/api/laboratoryDailyReport/save", report).getInteger("result")).isEqualTo(1);

        JSONArray list = signedGet("/api/laboratoryDailyReport/list?waterPlantId=" + plant).getJSONArray("data");
        // Exactly one listed report shows that the refused save stored nothing.
        assertThat(list).hasSize(1);
        JSONObject read = signedGet("/api/laboratoryDailyReport/getById?id=" + list.getJSONObject(0).getString("id")).getJSONObject("data");
        JSONArray values = read.getJSONArray("valueList");
        assertThat(values).hasSize(2);
        assertThat(values.getJSONObject(0).getString("reportValue")).isEqualTo("15");
        assertThat(values.getJSONObject(1).getString("reportValue")).isEqualTo("7.2");
    }

    @Test
    void plantStandardGroupsItsItemsAndStandsOncePerPlant() {
        String plant = unique("plant-");
        JSONObject standard = new JSONObject();
        standard.put("waterPlantId", plant);
        standard.put("intakeRemark", "进水");
        // Two items share the name COD, so grouping by name must give COD two entries and NH3-N
        // one.
        standard.put("extendList", List.of(item("COD"), item("COD"), item("NH3-N")));
        assertThat(signedPost("/api/waterPlantStandard/save", standard).getInteger("result")).isZero();
        assertThat(signedPost("/api/waterPlantStandard/save", standard).getInteger("result")).isEqualTo(1);

        JSONObject read = signedGet("/api/waterPlantStandard/getByWaterPlantId?waterPlantId=" + plant).getJSONObject("data");
        assertThat(read.getJSONObject("extendMap").getJSONArray("COD")).hasSize(2);
        assertThat(read.getJSONObject("extendMap").getJSONArray("NH3-N")).hasSize(1);

        // The update sends only the two COD items as the new list, so the NH3-N group must vanish:
        // the sent list replaces the stored items instead of being added to them.
        read.put("extendList", read.getJSONObject("extendMap").getJSONArray("COD"));
        assertThat(signedPost("/api/waterPlantStandard/update", read).getInteger("result")).isZero();
        JSONObject updated = signedGet("/api/waterPlantStandard/getByWaterPlantId?waterPlantId=" + plant).getJSONObject("data");
        assertThat(updated.getJSONObject("extendMap").keySet()).containsExactly("COD");
        assertThat(updated.getJSONObject("extendMap").getJSONArray("COD")).hasSize(2);

        JSONObject factor = new JSONObject();
        // A unique factor code per run; saving the same body twice then checks the repeat is
        // refused.
        factor.put("code", unique("F"));
        factor.put("name", "化学需氧量");
        factor.put("type", "1");
        assertThat(signedPost("/api/waterPlantFactorConfig/save", factor).getInteger("result")).isZero();
        assertThat(signedPost("/api/waterPlantFactorConfig/save", factor).getInteger("result")).isEqualTo(1);
    }

    @Test
    void myAppsAreKeptPerUser() {
        JSONObject apps = new JSONObject();
        // The ids are deliberately out of order, so reading back "3,1,2" shows the string is
        // stored as sent, not sorted.
        apps.put("applications", "3,1,2");
        assertThat(signedPost("/api/applicationConfig/save", apps).getInteger("result")).isZero();
        assertThat(signedGet("/api/applicationConfig/getByUserId").getJSONObject("data").getString("applications")).isEqualTo("3,1,2");
        // The data must hold the key "1", one of the ids just saved.
        assertThat(signedGet("/api/applicationConfig/getApp").getJSONObject("data")).containsKey("1");
    }

    @Test
    void enumsAreLookedUpByName() {
        assertThat(signedGet("/common/loadEnum?enumClassName=DeviceMaintenanceStatusEnum").getJSONArray("data")).contains("COMPLETED");
        // An unknown class name is answered with result 1 instead of data.
        assertThat(signedGet("/common/loadEnum?enumClassName=NoSuchEnum").getInteger("result")).isEqualTo(1);
    }

    private static JSONObject value(int line, int row, String text) {
        JSONObject value = new JSONObject();
        value.put("line", line);
        value.put("rowValue", row);
        value.put("reportValue", text);
        return value;
    }

    private static JSONObject item(String name) {
        JSONObject item = new JSONObject();
        item.put("name", name);
        return item;
    }
}
