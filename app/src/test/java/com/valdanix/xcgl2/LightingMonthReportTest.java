/*
 * Tests the monthly lighting report for one maintenance unit and facility, both new for each test.
 * The setup writes three feedback rows, one finished repair and one complaint for that facility.
 * report fixes the start date at 2026-11-01, so each test only moves the end date. The list tests
 * check the per-facility sums and the total row, and what falls outside the range. The export test
 * checks that the export returns an xlsx file.
 */
package com.valdanix.xcgl2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;

/**
 * X22 monthly lighting report: submitted feedback work, finished repairs and complaints of one
 * maintenance unit, summed per facility, with a total row, and its export.
 */
class LightingMonthReportTest extends Xcgl2TestBase {

    private static final String LIST = "/api/patrol/monthStatistic/lighting/list";

    private String unit;

    private String facility;

    @BeforeEach
    void workOfOneUnit() {
        unit = unique("unit-");
        facility = unique("fac-");
        String feedback = "INSERT INTO zhsw_custom_maintain_feedback_lighting (id, tenant_id, deleted, maintain_unit_id,"
                + " job_object_id, job_object_name, submit_status, date, stem_righting, lamp_rectify) VALUES (?, ?, 0, ?, ?, ?, ?, ?, ?, ?)";
        // The two PERMANENT rows give stemRighting 2 + 3 = 5. Their lamp_rectify values are 1 and
        // null, giving 1. The TEMPORARY row's 100 is expected to be left out.
        jdbc.update(feedback, unique("fb-"), TENANT, unit, facility, "Lamp line A", "PERMANENT", "2026-11-10", 2, 1);
        jdbc.update(feedback, unique("fb-"), TENANT, unit, facility, "Lamp line A", "PERMANENT", "2026-11-11", 3, null);
        jdbc.update(feedback, unique("fb-"), TENANT, unit, facility, "Lamp line A", "TEMPORARY", "2026-11-11", 100, null);
        // The repair has status '4', type LAMP and count 4, dated 11-15; it is expected as
        // lampRepair 4.
        jdbc.update("INSERT INTO zhsw_custom_maintain_repair_lighting (id, tenant_id, deleted, maintain_unit_id, job_object_id,"
                        + " job_object_name, submit_status, status, maintain_type, count, operation_time) VALUES (?, ?, 0, ?, ?, ?, 'PERMANENT', '4', 'LAMP', 4, ?)",
                unique("rp-"), TENANT, unit, facility, "Lamp line A", "2026-11-15 10:00:00");
        // The complaint on 11-20 carries type code 'szzm' and is expected as complaintHandleCount
        // 1.
        jdbc.update("INSERT INTO zhsw_custom_maintain_complaint (id, tenant_id, deleted, unit_id, job_object_id, job_object_name,"
                        + " job_object_type_code, date) VALUES (?, ?, 0, ?, ?, ?, 'szzm', ?)",
                unique("cp-"), TENANT, unit, facility, "Lamp line A", "2026-11-20");
    }

    private JSONArray report(String endDate) {
        return (JSONArray) ok(getAs(null, LIST + "?maintainUnitId=" + unit + "&startDate=2026-11-01&endDate=" + endDate));
    }

    @Test
    void monthSumsEachSourcePerFacilityWithATotal() {
        JSONArray rows = report("2026-11-30");
        // One facility row, then the 合计 total row.
        assertEquals(2, rows.size());
        JSONObject row = rows.getJSONObject(0);
        assertEquals(facility, row.getString("facilityId"));
        assertEquals(5, row.getIntValue("stemRighting"));
        assertEquals(1, row.getIntValue("lampRectify"));
        assertEquals(4, row.getIntValue("lampRepair"));
        assertEquals(1, row.getIntValue("complaintHandleCount"));
        JSONObject total = rows.getJSONObject(1);
        assertEquals("合计", total.getString("facilityName"));
        assertEquals(5, total.getIntValue("stemRighting"));
        assertEquals(4, total.getIntValue("lampRepair"));
    }

    @Test
    void workOutsideTheRangeIsLeftOut() {
        // With the range ending 11-12, the feedback of 11-10 and 11-11 still counts, giving 5. The
        // repair of 11-15 and the complaint of 11-20 fall outside the range and give 0. The
        // facility row is still first.
        JSONArray rows = report("2026-11-12");
        assertEquals(0, rows.getJSONObject(0).getIntValue("lampRepair"));
        assertEquals(0, rows.getJSONObject(0).getIntValue("complaintHandleCount"));
        assertEquals(5, rows.getJSONObject(0).getIntValue("stemRighting"));
    }

    @Test
    void reportIsExportedAsAWorkbook() {
        HttpHeaders headers = new HttpHeaders();
        headers.set("tenantId", TENANT);
        // The export is read as raw bytes rather than JSON.
        ResponseEntity<byte[]> file = rest.exchange(XCGL + "/api/patrol/monthStatistic/lighting/exportExcel?fileName=lighting&maintainUnitId="
                + unit + "&startDate=2026-11-01&endDate=2026-11-30", HttpMethod.GET, new HttpEntity<>(headers), byte[].class);
        assertEquals(200, file.getStatusCodeValue());
        byte[] body = file.getBody();
        // An xlsx file is a zip archive, and a zip archive starts with the bytes 'P' 'K'.
        assertTrue(body != null && body.length > 4 && body[0] == 'P' && body[1] == 'K', "an xlsx (zip) workbook");
    }
}
