/*
 * Saves special equipment for wc-sewage, reads it back through the page endpoint, and checks the
 * derived remaining days, the ledger statistics and inspections. The statistics are compared as
 * differences taken before and after the two saves. `equipment` dates each item's inspection one
 * year before its valid date.
 */
package com.valdanix.chengfa;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;

import org.junit.jupiter.api.Test;

/**
 * C5: special equipment of a visible water company, its remaining days to the valid date of its
 * latest inspection, the ledger's counts, and inspections of enabled equipment only.
 */
class SpecialEquipmentTest extends ChengfaTestBase {

    /**
     * Returns the paged row found by the unique name. That row carries the derived days and
     * company name, which the save answer does not.
     */
    private JSONObject equipment(String name, boolean enabled, LocalDate validDate) {
        JSONObject equipment = new JSONObject();
        equipment.put("waterCompanyId", "wc-sewage");
        equipment.put("name", name);
        equipment.put("code", name);
        equipment.put("location", "鼓风机房");
        equipment.put("registrationNumber", "R-" + name);
        // `status` true marks the equipment enabled; the disabled test passes false.
        equipment.put("status", enabled);
        equipment.put("inspectionDate", validDate.minusYears(1).toString());
        equipment.put("validDate", validDate.toString());
        assertThat(signedPost(CF + "/api/specialEquipmentLedger/save", equipment).getInteger("result")).isZero();
        return rows(signedPost(CF + "/api/specialEquipmentLedger/page?size=10&name=" + name, null)).getJSONObject(0);
    }

    @Test
    void theLedgerCountsRemainingDaysAndAnInspectionMovesTheValidDate() {
        JSONObject before = signedPost(CF + "/api/specialEquipmentLedger/statistics", null).getJSONObject("data");
        LocalDate today = LocalDate.now();
        JSONObject soon = equipment(unique("压力容器"), true, today.plusDays(20));
        equipment(unique("起重机"), true, today.plusDays(300));
        // A valid date 20 days ahead should give 20 remaining days. The band from 19 to 21 leaves
        // room for rounding or for the day turning over during the run.
        assertThat(soon.getIntValue("days")).isBetween(19, 21);
        assertThat(soon.getString("waterCompanyName")).isEqualTo("Putian Sewage Treatment Co.");

        JSONObject after = signedPost(CF + "/api/specialEquipmentLedger/statistics", null).getJSONObject("data");
        // `total` and `validCount` grow by 2, one for each item. `count` grows by only one: the
        // item due in 20 days is counted and the one due in 300 days is not.
        assertThat(after.getIntValue("total")).isEqualTo(before.getIntValue("total") + 2);
        assertThat(after.getIntValue("validCount")).isEqualTo(before.getIntValue("validCount") + 2);
        assertThat(after.getIntValue("count")).isEqualTo(before.getIntValue("count") + 1);

        JSONObject inspection = new JSONObject();
        inspection.put("equipmentLedgerId", soon.getString("id"));
        inspection.put("inspectionDate", today.toString());
        inspection.put("validDate", today.plusYears(1).toString());
        // The inspection replaces the ledger's valid date with its own and adds one entry to
        // `inspectionList`.
        assertThat(signedPost(CF + "/api/specialEquipmentLedger/inspection", inspection).getInteger("result")).isZero();
        JSONObject inspected = signedGet(CF + "/api/specialEquipmentLedger/getById?id=" + soon.getString("id")).getJSONObject("data");
        assertThat(inspected.getString("validDate")).isEqualTo(today.plusYears(1).toString());
        assertThat(inspected.getJSONArray("inspectionList")).hasSize(1);
    }

    @Test
    void disabledEquipmentIsNotInspected() {
        JSONObject stopped = equipment(unique("锅炉"), false, LocalDate.now().plusDays(100));
        JSONObject inspection = new JSONObject();
        inspection.put("equipmentLedgerId", stopped.getString("id"));
        inspection.put("inspectionDate", LocalDate.now().toString());
        inspection.put("validDate", LocalDate.now().plusYears(1).toString());
        // Inspecting equipment saved as not enabled is refused with the not-enabled message.
        assertThat(signedPost(CF + "/api/specialEquipmentLedger/inspection", inspection).getString("msg")).contains("未启用的设备不可检验");
    }
}
