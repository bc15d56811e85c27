package com.valdanix.xcgl2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * X16 maintenance plans: the xxl-job status handlers mark weekly and annual plans past their
 * deadline as overdue, and the weekly plan page shows them so.
 */
class MaintainPlanJobsTest extends Xcgl2TestBase {

    private static final String DRAINAGE = "SYSTEM_PSFL";

    private String businessType;

    @BeforeEach
    void tenantWithAConfig() {
        if (jdbc.queryForObject("SELECT COUNT(1) FROM zhsw_patrol_system_config WHERE tenant_id = ?", Long.class, TENANT) == 0) {
            jdbc.update("INSERT INTO zhsw_patrol_system_config (id, tenant_id, deleted) VALUES (?, ?, 0)", unique("cfg-"), TENANT);
        }
        businessType = unique("bt-");
        jdbc.update("INSERT INTO zhsw_patrol_business_type (id, tenant_id, deleted, name, system_code, create_time) VALUES (?, ?, 0, ?, ?, NOW())",
                businessType, TENANT, "Drainage upkeep", DRAINAGE);
    }

    private String plan(String table, String periodColumn, String period, String deadline, String status) {
        String id = unique("plan-");
        jdbc.update("INSERT INTO " + table + " (id, tenant_id, deleted, " + periodColumn + ", business_type_id, deadline, status, over_time,"
                + " create_time) VALUES (?, ?, 0, ?, ?, ?, ?, 0, NOW())", id, TENANT, period, businessType, deadline, status);
        return id;
    }

    private Map<String, Object> row(String table, String id) {
        return jdbc.queryForMap("SELECT status, over_time FROM " + table + " WHERE id = ?", id);
    }

    @Test
    void weeklyPlansPastTheirDeadlineBecomeOverdue() throws InterruptedException {
        String table = "zhsw_custom_maintain_plan_week";
        String due = plan(table, "week", "202611301206", "2026-12-06", "DBS");
        String resubmit = plan(table, "week", "202611301206", "2026-12-06", "DCB");
        String coming = plan(table, "week", "202612281231", "2027-01-03", "DBS");

        assertEquals("200", runJob("maintainPlanWeekChangeStatus", ""));
        assertEquals(2, awaitCount(2, "SELECT COUNT(1) FROM " + table + " WHERE id IN (?, ?) AND over_time = 1", due, resubmit));
        assertEquals("DBB", row(table, due).get("status"));
        assertEquals(Boolean.TRUE, row(table, due).get("over_time"));
        assertEquals("DCB", row(table, resubmit).get("status"));
        assertEquals(Boolean.TRUE, row(table, resubmit).get("over_time"));
        assertEquals("DBS", row(table, coming).get("status"));
        assertEquals(Boolean.FALSE, row(table, coming).get("over_time"));

        JSONObject page = (JSONObject) ok(getAs(DRAINAGE, "/api/maintain/plan/week/planWeekPage?week=202611301206&size=50"));
        JSONArray rows = page.getJSONArray("rows");
        JSONObject shown = null;
        for (int i = 0; i < rows.size(); i++) {
            if (due.equals(rows.getJSONObject(i).getString("id"))) {
                shown = rows.getJSONObject(i);
            }
        }
        assertEquals("待补报", shown.getString("statusStr"));
        assertEquals("超时", shown.getString("overTimeStr"));
        assertEquals("Drainage upkeep", shown.getString("businessTypeName"));
    }

    @Test
    void annualPlansPastTheirDeadlineBecomeOverdue() throws InterruptedException {
        String table = "zhsw_custom_maintain_plan_year";
        String due = plan(table, "year", "2026", "2026-03-31", "DBS");
        String approved = plan(table, "year", "2026", "2026-03-31", "YTG");

        assertEquals("200", runJob("maintainPlanYearChangeStatus", ""));
        assertEquals(1, awaitCount(1, "SELECT COUNT(1) FROM " + table + " WHERE id = ? AND over_time = 1", due));
        assertEquals("DBB", row(table, due).get("status"));
        assertEquals(Boolean.TRUE, row(table, due).get("over_time"));
        assertEquals("YTG", row(table, approved).get("status"));
        assertEquals(Boolean.FALSE, row(table, approved).get("over_time"));
    }
}
