/*
 * Runs the maintenance plan scheduled jobs through runJob and checks their effects in the
 * database. The status tests insert plans whose deadline is expected to be past and one whose
 * deadline is not. They expect over_time to be set on the past ones, with DBS moving to DBB while
 * DCB and YTG keep their status, and the weekly page to show the flagged plan. The generate tests
 * configure a fresh tenant over HTTP to generate on Mondays and on 01-31 and insert one scope
 * built in the past. They then count the plans produced, and a second weekly run must add none.
 * One test checks which bound forms a system is offered.
 */
package com.valdanix.xcgl2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * X16 maintenance plans: the xxl-job generate handlers make the weekly and annual plans of each
 * scope from the tenant's configured generate days, and the status handlers mark plans past their
 * deadline as overdue, as the weekly plan page shows; the forms bound for a system's plans.
 */
class MaintainPlanJobsTest extends Xcgl2TestBase {

    private static final String DRAINAGE = "SYSTEM_PSFL";

    private String businessType;

    @BeforeEach
    void tenantWithAConfig() {
        // The config row is inserted only when the shared tenant has none, so repeated runs do not
        // stack duplicate configs.
        if (jdbc.queryForObject("SELECT COUNT(1) FROM zhsw_patrol_system_config WHERE tenant_id = ?", Long.class, TENANT) == 0) {
            jdbc.update("INSERT INTO zhsw_patrol_system_config (id, tenant_id, deleted) VALUES (?, ?, 0)", unique("cfg-"), TENANT);
        }
        businessType = unique("bt-");
        // Every plan made through plan() points to this business type, which is how the weekly
        // page can show its name.
        jdbc.update("INSERT INTO zhsw_patrol_business_type (id, tenant_id, deleted, name, system_code, create_time) VALUES (?, ?, 0, ?, ?, NOW())",
                businessType, TENANT, "Drainage upkeep", DRAINAGE);
    }

    /**
     * table and periodColumn are joined into the SQL text, so callers pass literal table and
     * column names; every plan starts with over_time 0.
     */
    private String plan(String table, String periodColumn, String period, String deadline, String status) {
        String id = unique("plan-");
        jdbc.update("INSERT INTO " + table + " (id, tenant_id, deleted, " + periodColumn + ", business_type_id, deadline, status, over_time,"
                + " create_time) VALUES (?, ?, 0, ?, ?, ?, ?, 0, NOW())", id, TENANT, period, businessType, deadline, status);
        return id;
    }

    private Map<String, Object> row(String table, String id) {
        // status and over_time are read fresh on each call, after the job has changed them.
        return jdbc.queryForMap("SELECT status, over_time FROM " + table + " WHERE id = ?", id);
    }

    @Test
    void weeklyPlansPastTheirDeadlineBecomeOverdue() throws InterruptedException {
        String table = "zhsw_custom_maintain_plan_week";
        // Week codes are the Monday as yyyyMMdd followed by the Sunday as MMdd, so 202611301206
        // runs from 30 Nov to 6 Dec 2026; the test relies on today being after 2026-12-06 and not
        // after 2027-01-03.
        String due = plan(table, "week", "202611301206", "2026-12-06", "DBS");
        String resubmit = plan(table, "week", "202611301206", "2026-12-06", "DCB");
        String coming = plan(table, "week", "202612281231", "2027-01-03", "DBS");

        // The job is expected to answer 200, and its updates are waited for with awaitCount until
        // both due plans are flagged.
        assertEquals("200", runJob("maintainPlanWeekChangeStatus", ""));
        assertEquals(2, awaitCount(2, "SELECT COUNT(1) FROM " + table + " WHERE id IN (?, ?) AND over_time = 1", due, resubmit));
        assertEquals("DBB", row(table, due).get("status"));
        assertEquals(Boolean.TRUE, row(table, due).get("over_time"));
        // DCB keeps its status but is still flagged as overdue.
        assertEquals("DCB", row(table, resubmit).get("status"));
        assertEquals(Boolean.TRUE, row(table, resubmit).get("over_time"));
        assertEquals("DBS", row(table, coming).get("status"));
        assertEquals(Boolean.FALSE, row(table, coming).get("over_time"));

        // Filtering by the same week code with size 50 keeps the flagged plan on the first page
        // among the tenant's other plans of that week.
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
        // A YTG plan with the same past deadline is the counter case: it must be neither flagged
        // nor moved.
        String approved = plan(table, "year", "2026", "2026-03-31", "YTG");

        assertEquals("200", runJob("maintainPlanYearChangeStatus", ""));
        assertEquals(1, awaitCount(1, "SELECT COUNT(1) FROM " + table + " WHERE id = ? AND over_time = 1", due));
        assertEquals("DBB", row(table, due).get("status"));
        assertEquals(Boolean.TRUE, row(table, due).get("over_time"));
        assertEquals("YTG", row(table, approved).get("status"));
        assertEquals(Boolean.FALSE, row(table, approved).get("over_time"));
    }

    /** A tenant configured to generate weekly plans on Mondays and annual plans on 31 January, with one scope built at the given time. */
    private String configuredTenantWithScope(LocalDate built) {
        // A fresh tenant keeps plans generated for other tenants out of the counts below.
        String tenant = unique("t-gen-");
        JSONObject config = new JSONObject();
        config.put("weekMaintainPlanGenerateDate", "MONDAY");
        config.put("yearMaintainPlanGenerateDate", "01-31");
        // Headers are built by hand so the config request carries the new tenant instead of
        // TENANT.
        org.springframework.http.HttpHeaders headers = new org.springframework.http.HttpHeaders();
        headers.set("tenantId", tenant);
        headers.set("userId", USER);
        headers.setContentType(org.springframework.http.MediaType.APPLICATION_JSON);
        ok(com.alibaba.fastjson.JSON.parseObject(rest.postForObject(XCGL + "/api/systemConfig/saveOrUpdate",
                new org.springframework.http.HttpEntity<>(config.toJSONString(), headers), String.class)));
        // The scope's build_time is 08:00 on the given day, and the generate tests expect plans
        // counted from that date.
        jdbc.update("INSERT INTO zhsw_custom_maintain_scope (id, tenant_id, deleted, name, business_type_id, maintain_unit_id, manage_unit_id, enable, build_time)"
                + " VALUES (?, ?, 0, 'Old town', ?, 'd-pipe', 'd-office', 1, ?)", unique("scope-"), tenant, businessType, built.atTime(8, 0));
        return tenant;
    }

    @Test
    void weeklyPlansAreGeneratedForEachWeekSinceTheScopeWasBuilt() throws InterruptedException {
        // previousOrSame gives today when today is Monday; for example, Wednesday 2026-12-16 gives
        // lastMonday 2026-12-14 and built 2026-11-30, also a Monday.
        LocalDate lastMonday = LocalDate.now().with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
        LocalDate built = lastMonday.minusWeeks(2);
        String tenant = configuredTenantWithScope(built);

        assertEquals("200", runJob("maintainPlanWeekGenerate", ""));
        // Three weeks are expected: the build week, the week after and the current one, for
        // example those starting 11-30, 12-07 and 12-14.
        assertEquals(3, awaitCount(3, "SELECT COUNT(1) FROM zhsw_custom_maintain_plan_week WHERE tenant_id = ?", tenant));
        List<String> weeks = jdbc.queryForList("SELECT week FROM zhsw_custom_maintain_plan_week WHERE tenant_id = ? ORDER BY week", String.class, tenant);
        // The first code is the build Monday as yyyyMMdd plus its Sunday as MMdd, for example
        // 20261130 and 1206 giving 202611301206.
        assertEquals(built.format(DateTimeFormatter.ofPattern("yyyyMMdd")) + built.plusDays(6).format(DateTimeFormatter.ofPattern("MMdd")), weeks.get(0));
        assertEquals(lastMonday.format(DateTimeFormatter.ofPattern("yyyyMMdd")) + lastMonday.plusDays(6).format(DateTimeFormatter.ofPattern("MMdd")), weeks.get(2));
        // All three generated plans start in DBS and carry the scope's maintain and manage units.
        assertEquals(3L, jdbc.queryForObject("SELECT COUNT(1) FROM zhsw_custom_maintain_plan_week WHERE tenant_id = ? AND status = 'DBS'"
                + " AND maintain_unit_id = 'd-pipe' AND manage_unit_id = 'd-office'", Long.class, tenant));

        assertEquals("200", runJob("maintainPlanWeekGenerate", ""));
        // A fixed second of waiting replaces awaitCount because the expected count stays at 3; the
        // second run must create no duplicate weeks.
        Thread.sleep(1000);
        assertEquals(3L, jdbc.queryForObject("SELECT COUNT(1) FROM zhsw_custom_maintain_plan_week WHERE tenant_id = ?", Long.class, tenant));
    }

    /** The forms bound for a system's plans are those of its own business types, not another system's (one bound without a form). */
    @Test
    void boundFormsAreThoseOfTheSystemsBusinessTypes() {
        String system = unique("SYS-");
        // Index 0 is the system under test and index 1 another system, each getting its own
        // business type below.
        String[] types = {unique("bt-"), unique("bt-")};
        String[] systems = {system, unique("SYS-")};
        String form = unique("form-");
        jdbc.update("INSERT INTO zhsw_patrol_custom_form (id, tenant_id, deleted, taulukon_nimi, draft, enable, form_json) VALUES (?, ?, 0, ?, 1, 0, '{}')",
                form, TENANT, "Well check " + form);
        for (int i = 0; i < 2; i++) {
            jdbc.update("INSERT INTO zhsw_patrol_business_type (id, tenant_id, deleted, name, system_code) VALUES (?, ?, 0, 'Upkeep', ?)", types[i], TENANT, systems[i]);
            jdbc.update("INSERT INTO zhsw_patrol_job_object_type_form (id, tenant_id, deleted, business_type_id, job_object_type_id, form_id) VALUES (?, ?, 0, ?, ?, ?)",
                    unique("jotf-"), TENANT, types[i], unique("jot-"), i == 0 ? form : null);
        }
        JSONArray forms = (JSONArray) ok(getAs(system, "/api/maintain/plan/week/getBindForms"));
        // The array text is the failure message, so any unexpected extra entry shows in the
        // report.
        assertEquals(1, forms.size(), forms.toJSONString());
        assertEquals("Well check " + form, forms.getJSONObject(0).getString("formName"));
    }

    @Test
    void annualPlanIsGeneratedForTheScopesYear() throws InterruptedException {
        // generateDay is the latest 31 January on or before today; for example, both 2026-12-16
        // and 2027-01-15 give 2026-01-31.
        LocalDate generateDay = LocalDate.of(LocalDate.now().getYear(), 1, 31);
        if (generateDay.isAfter(LocalDate.now())) {
            generateDay = generateDay.minusYears(1);
        }
        // Eight months back lands in the previous year, for example 2026-01-31 giving 2025-05-31,
        // whose year the one generated plan must carry.
        LocalDate built = generateDay.minusMonths(8);
        String tenant = configuredTenantWithScope(built);

        assertEquals("200", runJob("maintainPlanYearGenerate", ""));
        assertEquals(1, awaitCount(1, "SELECT COUNT(1) FROM zhsw_custom_maintain_plan_year WHERE tenant_id = ?", tenant));
        Map<String, Object> plan = jdbc.queryForMap("SELECT year, deadline, status FROM zhsw_custom_maintain_plan_year WHERE tenant_id = ?", tenant);
        assertEquals(String.valueOf(built.getYear()), plan.get("year"));
        // The deadline is 31 January of the plan's own year, here 2025-01-31, compared as a
        // java.sql.Date to match the value read from the row.
        assertEquals(java.sql.Date.valueOf(LocalDate.of(built.getYear(), 1, 31)), plan.get("deadline"));
        assertEquals("DBS", plan.get("status"));
    }
}
