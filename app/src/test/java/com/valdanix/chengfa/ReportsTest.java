/*
 * Generates weekly and monthly reports from fill-in records in the stub_cqaqsc tables and reads
 * their details back. The weekly test fills in one group and checks the saved content, the new
 * status, and the operation logged against the record. The refusal tests copy a record under a new
 * id, generate its report, then delete the copied record before submitting. The submission must
 * then fail and the report must keep its unsubmitted status.
 */
package com.valdanix.chengfa;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * C12: a water company's weekly report made from its fill-in record on the safety-production
 * stand-in (rfr-zb-2, wc-sewage), filled in and submitted back to that record; its monthly report (rfr-yb-1).
 */
class ReportsTest extends ChengfaTestBase {

    /**
     * Picks one entry of reportDataList by its groupTag; it throws if the report has no such
     * group.
     */
    private JSONObject group(JSONObject report, String tag) {
        return report.getJSONArray("reportDataList").stream().map(o -> (JSONObject) o)
                .filter(o -> tag.equals(o.getString("groupTag"))).findFirst().orElseThrow();
    }

    /** A copy of the fill-in record from under id; the report is made from it before the stand-in drops the record. */
    private void copyRecord(String from, String id) {
        // Only these columns are copied; the id is replaced by the new one.
        String columns = "tenant_id, fill_in_subject_key, jcss_id, jcss_name, module_type_key, module_type_value, fill_in_status_key,"
                + " statistics_start_time, statistics_end_time, index_config_json, fill_in_json";
        // INSERT IGNORE leaves an existing row of the new id as it is instead of failing on the
        // duplicate key, so a rerun does not break here.
        jdbc.update("INSERT IGNORE INTO stub_cqaqsc_record (id, " + columns + ") SELECT ?, " + columns
                + " FROM stub_cqaqsc_record WHERE id = ?", id, from);
    }

    @Test
    void aWeeklyReportIsGeneratedFilledInAndSubmitted() {
        // Runs the configuration setup before generating; its answer is not checked.
        signedPost(CF + "/api/report/configInit", null);
        // Generated through the plain post with the tenant id in the body; reset asks for the
        // report to be built anew.
        assertThat(post(CF + "/api/report/reportGenerate", Map.of("id", "rfr-zb-2", "tenantId", "t-zhsw", "reset", true))
                .getInteger("result")).isZero();
        JSONObject report = signedGet(CF + "/api/report/getReportDetail?id=rfr-zb-2").getJSONObject("data");
        assertThat(report.getString("name")).isEqualTo("Putian Sewage Treatment Co.周报");
        assertThat(report.getString("type")).isEqualTo("WEEKLY");
        JSONArray factories = group(report, "BRANCH_FACTORY").getJSONArray("obj");
        assertThat(factories.getJSONObject(0).getString("projectType")).isEqualTo("污水处理");

        String matter = unique("曝气池检修");
        // The KEY_TASK group is taken as read, its obj is replaced with one new matter, and it is
        // sent back as the only group of the fill-in.
        JSONObject keyTask = group(report, "KEY_TASK");
        keyTask.put("obj", List.of(Map.of("matter", matter)));
        JSONObject fillIn = new JSONObject();
        fillIn.put("reportId", report.getString("id"));
        fillIn.put("flowOperateSubTypeKey", "fill_in");
        fillIn.put("reportDataResDTOList", List.of(keyTask));
        assertThat(signedPost(CF + "/api/report/fillInCustomizedReport", fillIn).getInteger("result")).isZero();

        JSONObject filled = signedGet(CF + "/api/report/getReportDetail?id=rfr-zb-2").getJSONObject("data");
        // After a fill_in the status is 2, where an unsubmitted report shows 1.
        assertThat(filled.getIntValue("status")).isEqualTo(2);
        assertThat(group(filled, "KEY_TASK").getJSONArray("obj").getJSONObject(0).getString("matter")).isEqualTo(matter);
        // The fill-in is also logged against the source record as a fill_in operation by u-lisi.
        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM stub_cqaqsc_operate WHERE record_id = 'rfr-zb-2' AND sub_type_key = 'fill_in'"
                + " AND operator_user_id = 'u-lisi'", Long.class)).isPositive();
    }

    @Test
    void aMonthlyReportIsGeneratedForItsMonth() {
        // the monthly report reads each plant's treated water type from its structure register; registers saved
        // without one by earlier runs are dropped
        jdbc.update("UPDATE zhsw_structure_management SET deleted = 1 WHERE real_water_type IS NULL");
        assertThat(post(CF + "/api/reportMonthly/reportGenerate", Map.of("id", "rfr-yb-1", "tenantId", "t-zhsw", "reset", true))
                .getInteger("result")).isZero();
        JSONObject report = signedGet(CF + "/api/reportMonthly/getReportDetail?id=rfr-yb-1").getJSONObject("data");
        assertThat(report.getString("name")).isEqualTo("Putian Sewage Treatment Co.月报");
        assertThat(report.getIntValue("natureMonth")).isEqualTo(1);
        assertThat(report.getString("statisticalPeriod")).isEqualTo("2026年01月01日~2026年01月31日");
        // The monthly detail carries a non-empty params object besides its name, month and
        // statistical period.
        assertThat(report.getJSONObject("params")).isNotEmpty();
    }

    /** The report of a copied fill-in record whose record the stand-in then drops: the submission is refused and the report stays unsubmitted. */
    private void assertSubmissionRefusedAndReportKept(String api, String from, String id, JSONObject fillIn) {
        // The order matters: the report is generated while the copied record exists, and the
        // record is removed before the submission. The submission then fails with result 1 and the
        // status stays 1.
        copyRecord(from, id);
        assertThat(post(CF + api + "/reportGenerate", Map.of("id", id, "tenantId", "t-zhsw", "reset", true))
                .getInteger("result")).isZero();
        jdbc.update("DELETE FROM stub_cqaqsc_record WHERE id = ?", id);
        fillIn.put("reportId", signedGet(CF + api + "/getReportDetail?id=" + id).getJSONObject("data").getString("id"));
        fillIn.put("flowOperateSubTypeKey", "fill_in");
        assertThat(signedPost(CF + api + "/fillInCustomizedReport", fillIn).getInteger("result")).isEqualTo(1);
        assertThat(signedGet(CF + api + "/getReportDetail?id=" + id).getJSONObject("data").getIntValue("status")).isEqualTo(1);
    }

    @Test
    void aWeeklySubmissionTheStandInRefusesIsAFailureAndKeepsTheReport() {
        signedPost(CF + "/api/report/configInit", null);
        // The weekly submission needs no groups for the refusal, so an empty fill-in is sent.
        assertSubmissionRefusedAndReportKept("/api/report", "rfr-zb-2", "rfr-zb-gone", new JSONObject());
    }

    @Test
    void aMonthlySubmissionTheStandInRefusesIsAFailureAndKeepsTheReport() {
        // Same cleanup as the monthly test above, so generation of the copied monthly report
        // succeeds.
        jdbc.update("UPDATE zhsw_structure_management SET deleted = 1 WHERE real_water_type IS NULL");
        JSONObject fillIn = new JSONObject();
        // The monthly fill-in carries its parameters in reportMonthlyParamDTO, here an empty
        // params map.
        fillIn.put("reportMonthlyParamDTO", Map.of("params", Map.of()));
        assertSubmissionRefusedAndReportKept("/api/reportMonthly", "rfr-yb-1", "rfr-yb-gone", fillIn);
    }
}
