/*
 * Checks the workbench and user function endpoints: favourite groups saved and re-read with menus
 * ordered and one dropped, and modules granted by role merged with the user's own settings. It
 * also checks the production report's in and out water for a plant, and the patrol overview
 * counted from task records inserted into a cleared period. Groups are found by a unique name
 * through `group`.
 */
package com.valdanix.chengfa;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * C14: a user's favourite function groups with their menus in order; a menu marked deleted leaves
 * its group; the workbench modules a user's roles grant, with the user's own settings; the production
 * daily report of a sewage plant from its filled-in daily record (rfr-rb-3).
 */
class WorkbenchTest extends ChengfaTestBase {

    /**
     * Reads the user's groups and returns the one with this name. `orElseThrow` fails the test
     * when it is missing.
     */
    private JSONObject group(String name) {
        return signedGet(CF + "/api/userFunction/getUserFunctionList").getJSONArray("data").stream().map(o -> (JSONObject) o)
                .filter(o -> name.equals(o.getString("groupName"))).findFirst().orElseThrow();
    }

    @Test
    void favouriteMenusAreKeptInOrderAndOneIsDropped() {
        String name = unique("常用");
        JSONObject group = new JSONObject();
        group.put("groupName", name);
        group.put("orderIndex", 1);
        // The menus are sent out of order, bill with 2 and water with 1. The saved list must start
        // with water, sorted by `orderIndex`.
        group.put("userFunctionMenuList", List.of(Map.of("menuId", "m-bill", "menuName", "电费单", "orderIndex", 2),
                Map.of("menuId", "m-water", "menuName", "水费单", "orderIndex", 1)));
        assertThat(signedPost(CF + "/api/userFunction/saveOrUpdateBatch", List.of(group)).getInteger("result")).isZero();
        JSONObject saved = group(name);
        JSONArray menus = saved.getJSONArray("userFunctionMenuList");
        assertThat(menus.getJSONObject(0).getString("menuName")).isEqualTo("水费单");

        // Marks the second menu, the bill, as deleted and sends the whole saved group back.
        // Afterwards the group holds only m-water.
        menus.getJSONObject(1).put("beenDeleted", true);
        assertThat(signedPost(CF + "/api/userFunction/saveOrUpdateBatch", List.of(saved)).getInteger("result")).isZero();
        JSONArray kept = group(name).getJSONArray("userFunctionMenuList");
        assertThat(kept).hasSize(1);
        assertThat(kept.getJSONObject(0).getString("menuId")).isEqualTo("m-water");
    }

    @Test
    void theProductionDailyReportComparesAPlantsInAndOutWater() {
        // The plant row comes from the seeded daily record of the sewage plant.
        JSONObject plant = signedPost(CF + "/api/workbench/getProductionReportList", Map.of("waterCompanyId", "wc-sewage", "deptId", "d-plant",
                "startTime", "2026-01-05", "endTime", "2026-01-06")).getJSONArray("data").stream().map(o -> (JSONObject) o)
                .filter(o -> "Licheng Sewage Plant".equals(o.getString("name"))).findFirst().orElseThrow();
        assertThat(plant.getString("inWater")).isEqualTo("8000.00");
        assertThat(plant.getString("outWater")).isEqualTo("7600.00");
        // Worked example: (8000 − 7600) / 8000 = 0.05, shown as 5.00%. The water amounts come back
        // as two-decimal strings.
        assertThat(plant.getString("differenceRate")).isEqualTo("5.00%");
    }

    @Test
    void aUserSeesTheModulesOfTheirRolesWithTheirOwnSettings() {
        String granted = unique("todo-");
        String notGranted = unique("alarm-");
        // Only the granted code is given to role r-deal. The user settings below name both codes.
        assertThat(signedPost(CF + "/api/workbench/saveOrUpdateWorkBenchRoleModule?roleId=r-deal", List.of(Map.of("workBenchCode", granted)))
                .getInteger("result")).isZero();
        assertThat(signedPost(CF + "/api/workbench/saveOrUpdateWorkBenchUserModule", List.of(
                Map.of("workBenchCode", granted, "enabled", false, "orderIndex", 7),
                Map.of("workBenchCode", notGranted, "enabled", true, "orderIndex", 1))).getInteger("result")).isZero();
        List<JSONObject> modules = signedGet(CF + "/api/workbench/getWorkBenchUserModule").getJSONArray("data").stream()
                .map(o -> (JSONObject) o).toList();
        JSONObject own = modules.stream().filter(o -> granted.equals(o.getString("workBenchCode"))).findFirst().orElseThrow();
        assertThat(own.getBooleanValue("enabled")).isFalse();
        assertThat(own.getIntValue("orderIndex")).isEqualTo(7);
        // A user's own setting does not show a module that no role grants. For the granted module,
        // the user's `enabled` false and `orderIndex` 7 replace the defaults.
        assertThat(modules).noneMatch(o -> notGranted.equals(o.getString("workBenchCode")));
    }

    @Test
    void thePatrolOverviewCountsXcglsTaskRecordsOfThePeriod() {
        // Clears the tenant's task records in the queried month and the month before, so the
        // counts below start from zero.
        jdbc.update("DELETE FROM zhsw_patrol_task_record WHERE tenant_id = 't-zhsw' AND start_time >= '2019-02-01' AND start_time < '2019-04-01'");
        // `INSERT IGNORE` keeps an existing business type. Its `job_class` XJ is what the overview
        // query filters on.
        jdbc.update("INSERT IGNORE INTO zhsw_patrol_business_type (id, tenant_id, deleted, name, job_class) VALUES ('cfp-xj', 't-zhsw', 0, 'patrol', 'XJ')");
        String task = "INSERT INTO zhsw_patrol_task_record (id, tenant_id, deleted, name, code, business_type_id, state, start_time) VALUES (?, 't-zhsw', 0, ?, ?, 'cfp-xj', ?, ?)";
        String id = unique("cfp-");
        // Two records fall in the queried month, with states 3 and 2, and one falls in the month
        // before.
        jdbc.update(task, id + "-1", "patrol 1", id + "-1", 3, "2019-03-02 08:00:00");
        jdbc.update(task, id + "-2", "patrol 2", id + "-2", 2, "2019-03-03 08:00:00");
        jdbc.update(task, id + "-3", "patrol 3", id + "-3", 3, "2019-02-03 08:00:00");
        JSONObject overview = signedGet(CF + "/api/workbench/getPatrolOverview?startTime=2019-03-01 00:00:00&endTime=2019-03-31 23:59:59&jobClass=XJ")
                .getJSONObject("data");
        // `planCount` is 2 because the earlier record is outside the period. State 3 counts as
        // completed and state 2 as to be completed.
        assertThat(overview.getIntValue("planCount")).isEqualTo(2);
        assertThat(overview.getIntValue("completed")).isEqualTo(1);
        assertThat(overview.getIntValue("toBeCompleted")).isEqualTo(1);
    }
}
