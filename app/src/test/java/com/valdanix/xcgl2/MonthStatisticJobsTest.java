/*
 * Runs the monthly report handlers on a fresh tenant and checks the single row each writes for the
 * seeded unit. tasksOf seeds a YH business type, a scope owned by the unit and three tasks, two of
 * them this month. It also adds three staff links naming two distinct staff. rowAfter runs a
 * handler, waits for the unit's row of the current month and checks the task and staff counts that
 * follow from that seed. The drainage tests add one unblocking feedback or one resolved complaint
 * on a road and check the extra column it fills.
 */
package com.valdanix.xcgl2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * X22 and the pumpStationMothStatistic and drainageFacilityMothStatistic handlers: this month's
 * maintenance tasks of each maintaining unit become its monthly report row, with the number of tasks
 * and of staff on them, and for drainage the unblocking work fed back on them.
 */
class MonthStatisticJobsTest extends Xcgl2TestBase {

    private String tenant;

    private String unit;

    private String first;

    /**
     * The month as yyyy-MM, the form the handlers are expected to write into the date column.
     */
    private final String month = LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy-MM"));

    /** A tenant with a maintenance business type of the given name, its scope's unit, and two of its tasks this month. */
    private void tasksOf(String businessTypeName) {
        tenant = unique("t-month-");
        unit = unique("unit-");
        String type = unique("bt-");
        // The first of the month at 09:00 falls in the current month whatever day the test runs.
        String inMonth = LocalDate.now().withDayOfMonth(1) + " 09:00:00";
        // Each call makes a new tenant with its own config row, so earlier tests' tasks never
        // reach this tenant's row.
        jdbc.update("INSERT INTO zhsw_patrol_system_config (id, tenant_id, deleted) VALUES (?, ?, 0)", unique("cfg-"), tenant);
        jdbc.update("INSERT INTO zhsw_patrol_business_type (id, tenant_id, deleted, name, job_class, create_time) VALUES (?, ?, 0, ?, 'YH', NOW())",
                type, tenant, businessTypeName);
        jdbc.update("INSERT INTO zhsw_custom_maintain_scope (id, tenant_id, deleted, name, business_type_id, maintain_unit_id, enable) VALUES (?, ?, 0, 'Scope', ?, ?, 1)",
                unique("scope-"), tenant, type, unit);
        String task = "INSERT INTO zhsw_patrol_task_record (id, tenant_id, deleted, business_type_id, org_id, job_class, start_time) VALUES (?, ?, 0, ?, ?, 'YH', ?)";
        String staff = "INSERT INTO zhsw_patrol_task_record_staff_relation (id, tenant_id, deleted, task_record_id, staff_id) VALUES (?, ?, 0, ?, ?)";
        first = unique("tr-");
        String second = unique("tr-");
        jdbc.update(task, first, tenant, type, unit, inMonth);
        jdbc.update(task, second, tenant, type, unit, inMonth);
        // The 2020 task is outside the month and must not be counted.
        jdbc.update(task, unique("tr-"), tenant, type, unit, "2020-01-01 09:00:00");
        jdbc.update(staff, unique("rel-"), tenant, first, "st-zhangsan");
        jdbc.update(staff, unique("rel-"), tenant, first, "st-lisi");
        // zhangsan is linked twice and lisi once, so there are three links but two distinct staff.
        jdbc.update(staff, unique("rel-"), tenant, second, "st-zhangsan");
    }

    private Map<String, Object> rowAfter(String handler, String table) throws InterruptedException {
        assertEquals("200", runJob(handler, ""));
        // The count query filters on unit and month, so the row must carry both to be found.
        assertEquals(1, awaitCount(1, "SELECT COUNT(1) FROM " + table + " WHERE tenant_id = ? AND unit_id = ? AND date = ?", tenant, unit, month));
        Map<String, Object> row = jdbc.queryForMap("SELECT * FROM " + table + " WHERE tenant_id = ?", tenant);
        // patrol_count 2 counts this month's two tasks, not the 2020 one; people_count 2 counts
        // distinct staff, not the three links.
        assertEquals(2, ((Number) row.get("patrol_count")).intValue());
        assertEquals(2, ((Number) row.get("people_count")).intValue());
        return row;
    }

    @Test
    void pumpStationTasksOfAUnitBecomeItsRow() throws InterruptedException {
        tasksOf("pumpStation");
        rowAfter("pumpStationMothStatistic", "zhsw_patrol_pump_station_month_statistic");
    }

    @Test
    void drainageTasksAndTheirUnblockingBecomeTheUnitsRow() throws InterruptedException {
        tasksOf("drainageFacility");
        // The feedback is tied to the first task, dated today, PERMANENT and of type UNBLOCK, with
        // rain_cleaning 3 and sewage_dredging 1.5 for the row to carry.
        jdbc.update("INSERT INTO zhsw_custom_maintain_feedback_drainage (id, tenant_id, deleted, task_record_id, feedback_type, rain_cleaning,"
                + " sewage_dredging, submit_status, date) VALUES (?, ?, 0, ?, 'UNBLOCK', 3, 1.5, 'PERMANENT', ?)", unique("fb-"), tenant, first, LocalDate.now());
        Map<String, Object> row = rowAfter("drainageFacilityMothStatistic", "zhsw_patrol_drainage_facility_month_statistic");
        assertEquals(3, ((Number) row.get("rainwater_gc_count")).intValue());
        // The column goes through its string form, so the check works whatever numeric type the
        // driver returns, and compareTo ignores scale.
        assertEquals(0, new java.math.BigDecimal("1.5").compareTo(new java.math.BigDecimal(row.get("dredging_quantity").toString())));
    }

    @Test
    void resolvedComplaintsOnARoadCountInTheDrainageRow() throws InterruptedException {
        tasksOf("drainageFacility");
        String road = unique("road-");
        String object = unique("jo-");
        // A facility of type_code Road, reached through the job object's from_id, places the
        // complaint on a road.
        jdbc.update("INSERT INTO stub_sdk_facility (id, tenant_id, name, type_code) VALUES (?, ?, 'Wenxian Rd', 'Road')", road, tenant);
        jdbc.update("INSERT INTO zhsw_patrol_job_object (id, tenant_id, deleted, name, from_id) VALUES (?, ?, 0, 'Wenxian Rd', ?)", object, tenant, road);
        // Status YJJ, today's date and the unit's id put the complaint into this month's row for
        // the unit.
        jdbc.update("INSERT INTO zhsw_custom_maintain_complaint (id, tenant_id, deleted, unit_id, job_object_id, status, date) VALUES (?, ?, 0, ?, ?, 'YJJ', ?)",
                unique("cp-"), tenant, unit, object, LocalDate.now());
        Map<String, Object> row = rowAfter("drainageFacilityMothStatistic", "zhsw_patrol_drainage_facility_month_statistic");
        assertEquals(1, ((Number) row.get("complaint_handle_count")).intValue());
    }
}
