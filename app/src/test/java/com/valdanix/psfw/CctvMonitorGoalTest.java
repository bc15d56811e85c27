/*
 * Tests the inspection-target handlers by writing CCTV reports and defects straight into the
 * tables, then saving targets over HTTP and reading their progress back. A segment counts only
 * when a defect runs from the target's start point to its end point, so a defect recorded the
 * other way round does not count. Each target stores its segment count, the sum of its segment
 * lengths as target kilometres, and a cycle end date and label derived from the cycle key and
 * start date. Most tests use a freshly generated tenant, so they see only their own reports and
 * targets.
 */
package com.valdanix.psfw;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;

/**
 * P3 CCTV inspection targets: a target's segments count as monitored when a report of the cycle found a defect on the
 * same segment in the same direction; the job settlementProgress recomputes the open targets of the platform tenant.
 */
class CctvMonitorGoalTest extends PsfwTestBase {

    /**
     * Base path of the target handlers; list, get, save, update, page and delete are appended to
     * it.
     */
    private static final String GOAL = "/api/cctv/monitor/goalConfig";

    /**
     * Identifies the tenant only through the tenantId header, with no bearer token, and serialises
     * the body with fastjson before sending.
     */
    private JSONObject postAs(String tenant, String path, Object body) {
        HttpHeaders headers = new HttpHeaders();
        headers.set("tenantId", tenant);
        headers.setContentType(MediaType.APPLICATION_JSON);
        return JSON.parseObject(rest.postForObject(PSFW + path, new HttpEntity<>(JSON.toJSONString(body), headers), String.class));
    }

    /** A report of the tenant monitored on the day, with a defect on each "start_end" segment (monitored length 500 m each). */
    private void reportWithDefects(String tenant, LocalDate day, String district, String... segments) {
        String info = unique("ci-");
        jdbc.update("INSERT INTO zhsw_cctv_monitor_info (id, tenant_id, deleted, create_time, monitor_time, project_name) VALUES (?, ?, 0, NOW(), ?, 'p')",
                info, tenant, day);
        for (String segment : segments) {
            // A segment "X_Y" splits into start well X and end well Y, which fix the defect's
            // direction.
            String[] wells = segment.split("_");
            // The monitored length is stored as the text '500', and the monitor time is the given
            // day, which is what puts a defect inside or outside a cycle in the tests below.
            jdbc.update("INSERT INTO zhsw_cctv_flaw (id, tenant_id, deleted, create_time, info_id, start_well_code, end_well_code, district_id, line_monitor_length, monitor_time)"
                    + " VALUES (?, ?, 0, NOW(), ?, ?, ?, ?, '500', ?)", unique("cf-"), tenant, info, wells[0], wells[1], district, day);
        }
    }

    private static JSONObject segment(String start, String end, double length) {
        JSONObject detail = new JSONObject();
        detail.put("startPoint", start);
        detail.put("endPoint", end);
        detail.put("lineLength", length);
        return detail;
    }

    /**
     * halfYearTypeKey is always set to first_half here; the half-year test removes it to get the
     * refusal.
     */
    private static JSONObject goal(String name, String cycle, LocalDate start, String position, JSONObject... segments) {
        JSONObject goal = new JSONObject();
        goal.put("goalName", name);
        goal.put("monitorCycleKey", cycle);
        goal.put("cycleStartDate", start.toString());
        goal.put("halfYearTypeKey", "first_half");
        goal.put("positionId", position);
        goal.put("goalDetailList", List.of(segments));
        return goal;
    }

    /**
     * Finds a target by name through the list handler and requires exactly one match, so names
     * must be unique within the tenant.
     */
    private JSONObject byName(String tenant, String name) {
        JSONArray list = postAs(tenant, GOAL + "/list", Map.of("goalNameLike", name)).getJSONArray("data");
        assertThat(list).hasSize(1);
        return list.getJSONObject(0);
    }

    @Test
    void settlementProgressCompletesATargetOnceEverySegmentIsMonitoredInItsDirection() throws InterruptedException {
        // s makes the well codes unique, since this test runs on the shared TENANT where defects
        // from other runs remain.
        String s = unique("S");
        LocalDate month = LocalDate.now().withDayOfMonth(1);
        // Defects S1→S2 and S4→S3: the first matches the target's first segment, while the second
        // runs against the second segment (S3→S4) and so does not count yet.
        reportWithDefects(TENANT, LocalDate.now(), null, s + "1_" + s + "2", s + "4_" + s + "3");
        String name = unique("goal-");
        assertThat(postAs(TENANT, GOAL + "/save", goal(name, "month", month, "dist-ws",
                segment(s + "1", s + "2", 1.5), segment(s + "3", s + "4", 2.5))).getInteger("result")).isZero();

        JSONObject saved = byName(TENANT, name);
        assertThat(saved.getString("state")).isEqualTo("under_way");
        // One of two segments monitored leaves the target under way; the target kilometres are 1.5
        // + 2.5 = 4.0.
        assertThat(saved.getInteger("completedQuantity")).isEqualTo(1);
        assertThat(saved.getInteger("targetQuantity")).isEqualTo(2);
        assertThat(saved.getDouble("targetKilometres")).isEqualTo(4.0);
        // A month cycle ends on the last day of its month: the first day plus one month minus one
        // day.
        assertThat(saved.getString("cycleEndDate")).isEqualTo(month.plusMonths(1).minusDays(1).toString());
        assertThat(saved.getString("cycleDateValue")).isEqualTo(month.getYear() + "年" + month.getMonthValue() + "月");
        // isMonitor per segment in the saved order: 1 for S1→S2, 0 for S3→S4.
        assertThat(saved.getJSONArray("goalDetailList").toJavaList(JSONObject.class)).extracting(d -> d.getInteger("isMonitor")).containsExactly(1, 0);

        // Only now does a defect run S3→S4, yet the stored progress changes only when the job
        // runs.
        reportWithDefects(TENANT, LocalDate.now(), null, s + "3_" + s + "4");
        // The job gets start and end both set to the first of the month and must answer "200".
        assertThat(runJob("settlementProgress", "{\"startTime\":\"" + month + "\", \"endTime\":\"" + month + "\"}")).isEqualTo("200");
        // Waited for in the database through awaitCount instead of read once, then confirmed
        // through the list handler.
        assertThat(awaitCount(1, "SELECT count(*) FROM zhsw_cctv_monitor_goal_config WHERE goal_name = ? AND state = 'reached_standard'", name)).isEqualTo(1);
        JSONObject settled = byName(TENANT, name);
        assertThat(settled.getInteger("completedQuantity")).isEqualTo(2);
        assertThat(settled.getString("stateValue")).isEqualTo("已达标");
    }

    @Test
    void aTargetOfACycleToComeIsNotStartedAndAHalfYearNeedsItsHalf() {
        String tenant = unique("t-goal-");
        // The first day of next year: a quarter cycle that has not begun, so the state is
        // not_started and nothing counts, even though Q1→Q2 already has a defect today.
        LocalDate quarter = LocalDate.of(LocalDate.now().getYear() + 1, 1, 1);
        reportWithDefects(tenant, LocalDate.now(), null, "Q1_Q2");
        assertThat(postAs(tenant, GOAL + "/save", goal("next", "quarter", quarter, "dist-ws", segment("Q1", "Q2", 1))).getInteger("result")).isZero();

        JSONObject saved = postAs(tenant, GOAL + "/get?id=" + byName(tenant, "next").getString("id"), Map.of()).getJSONObject("data");
        assertThat(saved.getString("state")).isEqualTo("not_started");
        assertThat(saved.getInteger("completedQuantity")).isZero();
        // A quarter starting on the first day of the year ends on the last day of March.
        assertThat(saved.getString("cycleEndDate")).isEqualTo(quarter.getYear() + "-03-31");
        assertThat(saved.getString("cycleDateValue")).isEqualTo(quarter.getYear() + "年第一季度");

        JSONObject half = goal("half", "half_year", quarter, "dist-ws", segment("Q1", "Q2", 1));
        // Without halfYearTypeKey a half_year target is refused, and the refusal's message text is
        // compared.
        half.remove("halfYearTypeKey");
        assertThat(refusal(postAs(tenant, GOAL + "/save", half))).isEqualTo("半年类型不可为空");
    }

    @Test
    void targetCompleteDegreeSetsEachSubDistrictsTargetKilometresAgainstItsMonitoredLength() {
        String tenant = unique("t-goal-");
        String parent = tenant + "-P";
        // Parent district P with children A and B; each row's name is the last character of its
        // id, and its facility id equals its district id.
        for (String d : new String[] {parent, tenant + "-A", tenant + "-B"}) {
            jdbc.update("INSERT INTO stub_jcss_district (id, tenant_id, name, parent_id, type, level, facility_id) VALUES (?, ?, ?, ?, 2, ?, ?)",
                    d, tenant, d.substring(d.length() - 1), d.equals(parent) ? null : parent, d.equals(parent) ? 1 : 2, d);
        }
        LocalDate month = LocalDate.now().withDayOfMonth(1);
        // Three defects in A on today's date; only A1→A2 matches a segment of target "a".
        reportWithDefects(tenant, LocalDate.now(), tenant + "-A", "A1_A2", "A2_A3", "A3_A4");
        // A4→A5 falls on the last day of the previous month, so it lies outside this month's
        // cycle.
        reportWithDefects(tenant, month.minusDays(1), tenant + "-A", "A4_A5");
        // Target "a" totals 1.5 + 2.5 = 4.0 km; only A1→A2 (1.5) is monitored, since no defect
        // runs A5→A6.
        postAs(tenant, GOAL + "/save", goal("a", "month", month, tenant + "-A", segment("A1", "A2", 1.5), segment("A5", "A6", 2.5)));
        // A previous-month target whose 9 km must not enter this month's figures.
        postAs(tenant, GOAL + "/save", goal("a-last", "month", month.minusMonths(1), tenant + "-A", segment("A4", "A5", 9)));

        JSONObject query = new JSONObject();
        query.put("monitorCycleKey", "month");
        query.put("cycleStartDate", month.toString());
        query.put("districtId", parent);
        JSONArray rows = postAs(tenant, "/api/cctv/monitor/targetCompleteDegree", query).getJSONArray("data");

        // One row per child district: A first, then B, which has no target and so zero total
        // length.
        assertThat(rows).hasSize(2);
        JSONObject a = rows.getJSONObject(0);
        assertThat(a.getString("districtName")).isEqualTo("A");
        assertThat(a.getDouble("totalLength")).isEqualTo(4.0);
        assertThat(a.getDouble("completeLength")).isEqualTo(1.5);
        assertThat(rows.getJSONObject(1).getDouble("totalLength")).isZero();
    }

    @Test
    void anUpdateRecomputesTheProgressAndADeleteRemovesTheTarget() {
        String tenant = unique("t-goal-");
        LocalDate month = LocalDate.now().withDayOfMonth(1);
        reportWithDefects(tenant, LocalDate.now(), null, "U1_U2");
        JSONObject goal = goal("g", "month", month, "dist-ws", segment("U1", "U2", 1));
        postAs(tenant, GOAL + "/save", goal);
        String id = byName(tenant, "g").getString("id");
        // U1→U2 already has a defect, so the single-segment target is reached as soon as it is
        // saved.
        assertThat(byName(tenant, "g").getString("state")).isEqualTo("reached_standard");

        goal.put("id", id);
        // Adding U2→U3, which has no defect, drops progress to 1 of 2, so the state returns to
        // under_way and the target kilometres rise to 1 + 2 = 3.0.
        goal.put("goalDetailList", List.of(segment("U1", "U2", 1), segment("U2", "U3", 2)));
        assertThat(postAs(tenant, GOAL + "/update", goal).getInteger("result")).isZero();
        JSONObject page = postAs(tenant, GOAL + "/page", Map.of("stateList", List.of("under_way"))).getJSONObject("data");
        assertThat(page.getLong("total")).isEqualTo(1);
        assertThat(page.getJSONArray("rows").getJSONObject(0).getDouble("targetKilometres")).isEqualTo(3.0);

        // After the delete, the unfiltered page for this tenant must count no targets.
        postAs(tenant, GOAL + "/delete", Map.of("ids", List.of(id)));
        assertThat(postAs(tenant, GOAL + "/page", Map.of()).getJSONObject("data").getLong("total")).isZero();
    }
}
