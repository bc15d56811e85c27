/*
 * Checks the feedback and repair lists of the annual tunnel report for one maintenance unit over
 * 2026. The test writes feedback and repair rows for one section and registers the section as a
 * job object. It then saves a complaint on that section through the maintain API and reads both
 * lists. byName picks a row out of a list by its jobObjectName.
 */
package com.valdanix.xcgl2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.jupiter.api.Test;

/**
 * X22 annual utility-tunnel report: submitted feedback and finished repairs counted per tunnel
 * section and work type, complaints on the section's object counted in its row, with a total row.
 */
class PipeYearReportTest extends Xcgl2TestBase {

    private static final String PIPE = "/api/patrol/yearStatistic/pipe/";

    /**
     * A linear search over the rows. A missing name fails the test with the whole array in the
     * message, rather than returning null.
     */
    private JSONObject byName(JSONArray rows, String name) {
        for (int i = 0; i < rows.size(); i++) {
            if (name.equals(rows.getJSONObject(i).getString("jobObjectName"))) {
                return rows.getJSONObject(i);
            }
        }
        throw new AssertionError(name + " not in " + rows);
    }

    @Test
    void workIsCountedPerSectionAndType() {
        String unit = unique("unit-");
        String section = unique("sec-");
        String feedback = "INSERT INTO zhsw_custom_maintain_feedback_pipe (id, tenant_id, deleted, maintain_unit_id, job_object_id,"
                + " job_object_name, submit_status, feedback_type, date) VALUES (?, ?, 0, ?, ?, 'Tunnel A-1', ?, ?, ?)";
        jdbc.update(feedback, unique("fb-"), TENANT, unit, section, "PERMANENT", "CLEANING", "2026-03-02");
        jdbc.update(feedback, unique("fb-"), TENANT, unit, section, "PERMANENT", "CLEANING", "2026-07-02");
        jdbc.update(feedback, unique("fb-"), TENANT, unit, section, "PERMANENT", "FIRE", "2026-07-03");
        // Of these five rows, only the three PERMANENT ones dated 2026 count. The TEMPORARY row
        // and the 2025 row drop out, leaving cleaning at 2 and fire at 1.
        jdbc.update(feedback, unique("fb-"), TENANT, unit, section, "TEMPORARY", "FIRE", "2026-07-04");
        jdbc.update(feedback, unique("fb-"), TENANT, unit, section, "PERMANENT", "FIRE", "2025-12-30");
        String repair = "INSERT INTO zhsw_custom_maintain_repair_pipe (id, tenant_id, deleted, maintain_unit_id, job_object_id, job_object_name,"
                + " submit_status, status, maintain_type, operation_time) VALUES (?, ?, 0, ?, ?, 'Tunnel A-1', 'PERMANENT', ?, 'POWER', '2026-05-05 09:00:00')";
        // Both repairs are POWER work, but only the one with status "4" is counted, so power comes
        // out as 1 rather than 2.
        jdbc.update(repair, unique("rp-"), TENANT, unit, section, "4");
        jdbc.update(repair, unique("rp-"), TENANT, unit, section, "2");
        String type = unique("jot-");
        jdbc.update("INSERT INTO zhsw_patrol_job_object_type (id, tenant_id, deleted, name, code) VALUES (?, ?, 0, 'Tunnel', 'gl')", type, TENANT);
        // The job object takes the section id, so the complaint's jobObjectId and the report rows
        // point at the same section.
        jdbc.update("INSERT INTO zhsw_patrol_job_object (id, tenant_id, deleted, name, small_type_id) VALUES (?, ?, 0, 'Tunnel A-1', ?)", section, TENANT, type);
        JSONObject complaint = new JSONObject();
        complaint.put("source", "ONE");
        complaint.put("jobObjectId", section);
        complaint.put("unitId", unit);
        complaint.put("date", "2026-08-08");
        // The complaint is saved through saveOrUpdate rather than SQL. Its date falls inside the
        // range, so both lists count it as one handled complaint.
        ok(postAs(null, "/api/maintain/complaint/saveOrUpdate", complaint));
        String range = "?maintainUnitId=" + unit + "&startDate=2026-01-01&endDate=2026-12-31";

        JSONArray feedbackRows = (JSONArray) ok(getAs(null, PIPE + "feedback/list" + range));
        // One row is for the section and the other is the total row.
        assertEquals(2, feedbackRows.size());
        JSONObject tunnel = byName(feedbackRows, "Tunnel A-1");
        assertEquals(2, tunnel.getIntValue("cleaning"));
        assertEquals(1, tunnel.getIntValue("complaintHandleCount"));
        assertEquals(1, tunnel.getIntValue("fire"));
        assertEquals(0, tunnel.getIntValue("power"));
        // The total row is found by its label and matches the single section's counts.
        JSONObject total = byName(feedbackRows, "合计");
        assertEquals(2, total.getIntValue("cleaning"));
        assertEquals(1, total.getIntValue("complaintHandleCount"));

        JSONArray repairRows = (JSONArray) ok(getAs(null, PIPE + "repair/list" + range));
        // The repair list also puts the complaint on the section's row, alongside the repair
        // counts.
        assertEquals(1, byName(repairRows, "Tunnel A-1").getIntValue("power"));
        assertEquals(0, byName(repairRows, "Tunnel A-1").getIntValue("cleaning"));
        assertEquals(1, byName(repairRows, "Tunnel A-1").getIntValue("complaintHandleCount"));
    }
}
