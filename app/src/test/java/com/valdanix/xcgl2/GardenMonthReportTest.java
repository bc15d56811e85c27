/*
 * Tests the monthly garden report for one maintenance unit id, fresh in each test, over November
 * 2026. Each test writes job objects, garden feedback, task object forms and complaints straight
 * into the database. It then reads the garden list and checks one row per park plus a final 合计
 * total row. The first test checks how each source is counted. The second checks a park that has
 * only forms, and areas stored as text.
 */
package com.valdanix.xcgl2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;

import org.junit.jupiter.api.Test;

/**
 * X22 monthly garden report: per park the distinct maintenance staff and the places worked on by
 * type from submitted feedback, the greening record's area, security patrols held and complaints.
 */
class GardenMonthReportTest extends Xcgl2TestBase {

    @Test
    void parkRowGathersFeedbackFormsAndComplaints() {
        String unit = unique("unit-");
        String park = unique("jo-");
        // The doubled quote is SQL escaping, so the stored name is People's Park.
        jdbc.update("INSERT INTO zhsw_patrol_job_object (id, tenant_id, deleted, name) VALUES (?, ?, 0, 'People''s Park')", park, TENANT);
        // All feedback rows share the unit, the park and the date 2026-11-10. They differ in
        // submit status, feedback type, count and the comma-separated staff ids.
        String feedback = "INSERT INTO zhsw_custom_maintain_feedback_garden (id, tenant_id, deleted, maintain_unit_id, job_object_id, job_object_name,"
                + " submit_status, feedback_type, count, maintain_staff_ids, date) VALUES (?, ?, 0, ?, ?, 'People''s Park', ?, ?, ?, ?, '2026-11-10')";
        // The two PERMANENT rows list st-zhangsan and st-lisi, then st-lisi again, giving the 2
        // distinct staff expected. Their PAINT count of 2 and REPAIR count of 1 are also expected.
        // The TEMPORARY row (PAINT 9, st-admin) is expected to be left out, since paint stays 2
        // and the staff count stays 2.
        jdbc.update(feedback, unique("fb-"), TENANT, unit, park, "PERMANENT", "PAINT", 2, "st-zhangsan,st-lisi");
        jdbc.update(feedback, unique("fb-"), TENANT, unit, park, "PERMANENT", "REPAIR", 1, "st-lisi");
        jdbc.update(feedback, unique("fb-"), TENANT, unit, park, "TEMPORARY", "PAINT", 9, "st-admin");
        String form = "INSERT INTO zhsw_patrol_task_object_form (id, tenant_id, deleted, job_object_id, maintain_unit_id, custom_type, date, data_json)"
                + " VALUES (?, ?, 0, ?, ?, ?, '2026-11-12', ?)";
        // The YLLHYH form's yllhyh-ldws value of 120.5 is expected as maintainArea. The YLBARCXC
        // form is expected as holdActivities 1.
        jdbc.update(form, unique("form-"), TENANT, park, unit, "YLLHYH", "{\"yllhyh-ldws\": 120.5}");
        jdbc.update(form, unique("form-"), TENANT, park, unit, "YLBARCXC", "{}");
        // A complaint with type code 'yl' on the park is expected as complaintHandleCount 1.
        jdbc.update("INSERT INTO zhsw_custom_maintain_complaint (id, tenant_id, deleted, unit_id, job_object_id, job_object_name, job_object_type_code, date)"
                + " VALUES (?, ?, 0, ?, ?, 'People''s Park', 'yl', '2026-11-20')", unique("cp-"), TENANT, unit, park);

        JSONArray rows = (JSONArray) ok(getAs(null, "/api/patrol/monthStatistic/garden/list?maintainUnitId=" + unit
                + "&startDate=2026-11-01&endDate=2026-11-30"));
        // One park row comes first, then the total row.
        assertEquals(2, rows.size());
        JSONObject row = rows.getJSONObject(0);
        assertEquals("People's Park", row.getString("jobObjectName"));
        assertEquals(2, row.getIntValue("maintainPeopleNum"));
        assertEquals(2, row.getIntValue("paint"));
        assertEquals(1, row.getIntValue("repair"));
        // compareTo ignores scale, so 120.5 matches 120.50; BigDecimal.equals would not.
        assertEquals(0, new BigDecimal("120.5").compareTo(row.getBigDecimal("maintainArea")));
        assertEquals(1, row.getIntValue("holdActivities"));
        assertEquals(1, row.getIntValue("complaintHandleCount"));
        assertEquals("合计", rows.getJSONObject(1).getString("jobObjectName"));
        // With one park, the total's paint equals that park's 2.
        assertEquals(2, rows.getJSONObject(1).getIntValue("paint"));
    }

    @Test
    void parkWithOnlyActivitiesIsNamedAndAreasWrittenAsTextAreSummed() {
        String unit = unique("unit-");
        String park = unique("jo-");
        String square = unique("jo-");
        jdbc.update("INSERT INTO zhsw_patrol_job_object (id, tenant_id, deleted, name) VALUES (?, ?, 0, 'Lake Park')", park, TENANT);
        jdbc.update("INSERT INTO zhsw_patrol_job_object (id, tenant_id, deleted, name) VALUES (?, ?, 0, 'Bell Square')", square, TENANT);
        String form = "INSERT INTO zhsw_patrol_task_object_form (id, tenant_id, deleted, job_object_id, maintain_unit_id, custom_type, date, data_json)"
                + " VALUES (?, ?, 0, ?, ?, ?, '2026-11-12', ?)";
        // One area is stored as the string "30.5" and one as the number 45; both are expected to
        // add up to 75.5.
        jdbc.update(form, unique("form-"), TENANT, park, unit, "YLLHYH", "{\"yllhyh-ldws\": \"30.5\"}");
        jdbc.update(form, unique("form-"), TENANT, park, unit, "YLLHYH", "{\"yllhyh-ldws\": 45}");
        // Bell Square has only a YLBARCXC form, no feedback, yet it must still get a row named
        // from the job object table.
        jdbc.update(form, unique("form-"), TENANT, square, unit, "YLBARCXC", "{}");

        JSONArray rows = (JSONArray) ok(getAs(null, "/api/patrol/monthStatistic/garden/list?maintainUnitId=" + unit
                + "&startDate=2026-11-01&endDate=2026-11-30"));
        // Two object rows plus the total.
        assertEquals(3, rows.size());
        // The order of the two object rows is not fixed here, so the park row is picked by name
        // and the square row is the other one.
        JSONObject parkRow = "Lake Park".equals(rows.getJSONObject(0).getString("jobObjectName")) ? rows.getJSONObject(0) : rows.getJSONObject(1);
        JSONObject squareRow = parkRow == rows.getJSONObject(0) ? rows.getJSONObject(1) : rows.getJSONObject(0);
        assertEquals(0, new BigDecimal("75.5").compareTo(parkRow.getBigDecimal("maintainArea")));
        assertEquals("Bell Square", squareRow.getString("jobObjectName"));
        assertEquals(1, squareRow.getIntValue("holdActivities"));
    }
}
