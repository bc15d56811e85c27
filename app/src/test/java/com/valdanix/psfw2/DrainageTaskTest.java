/*
 * Drives the drainage permit service over HTTP and reads its tables back with JDBC to check the
 * results. The helpers build a process definition, file a permit whose single work day carries the
 * applied hours, and audit it as a given staff member with a fixed two-day ratification. The tests
 * walk permits through the chains, run the statistics and notice jobs, and check operation
 * records. Some cases are set up by inserting rows straight into the tables instead of going
 * through the service.
 */
package com.valdanix.psfw2;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * P6: drainage work permits. A process definition holds a default chain and conditional chains; a permit
 * applied for runs the chain its values meet, node after node; passing the last node ratifies the permit and
 * archives each ratified day. The notice job tells of the tenant's work days that begin or end within the configured minutes.
 */
class DrainageTaskTest extends Psfw2TestBase {

    /**
     * Builds one chain node whose staffIds name who may audit at it; the first test shows that an
     * audit by anyone else at that node is refused.
     */
    private static JSONObject node(String name, String staffIds) {
        return new JSONObject().fluentPut("nodeName", name).fluentPut("staffIds", staffIds);
    }

    /** A definition: by default one node; over 8 applied hours, two nodes (first handled by st-admin). */
    private String newDefinition() {
        // The module code is the only key the definition is looked up by afterwards, so it must
        // match just this definition, because queryForObject expects exactly one row.
        String module = unique("drainage-");
        JSONArray chains = new JSONArray();
        chains.add(new JSONObject().fluentPut("whetherDefault", 1).fluentPut("nodeList", new JSONArray().fluentAdd(node("科室审核", "st-admin"))));
        // The conditional chain compares applyWorkHours against 8 with GT. A permit of 10 hours
        // takes it and starts at its first node; a permit of 4 hours falls back to the default
        // chain.
        chains.add(new JSONObject().fluentPut("whetherDefault", 0).fluentPut("conditionPropertyKey", "applyWorkHours")
                .fluentPut("conditionProperty", "applyWorkHours").fluentPut("conditionSymbolCode", "GT").fluentPut("conditionValue", 8)
                .fluentPut("nodeList", new JSONArray().fluentAdd(node("分管领导审核", "st-admin")).fluentAdd(node("局长审核", "st-boss"))));
        JSONObject definition = new JSONObject().fluentPut("serviceModuleCode", module).fluentPut("staffIds", "st-admin").fluentPut("chainList", chains);
        // These tests treat a result of 0 as acceptance and read a refusal's message through
        // refusal.
        assertThat(postAs("/api/processDefinition/add", definition).getInteger("result")).isZero();
        return jdbc.queryForObject("SELECT id FROM zhsw_process_definition WHERE service_module_code = ?", String.class, module);
    }

    /**
     * Files the permit under the d-pipe department with a fixed reason, for tests that vary only
     * the hours.
     */
    private String apply(String definition, double hours) {
        return apply(definition, hours, "d-pipe", "清淤");
    }

    private String apply(String definition, double hours, String dept, String reason) {
        // A fresh project name is the key used to find the new permit's id, since the apply
        // response is not read for it.
        String project = unique("管道清淤");
        JSONObject permit = new JSONObject().fluentPut("processDefinitionId", definition).fluentPut("projectName", project)
                .fluentPut("applyDeptId", dept).fluentPut("applyDeptName", dept).fluentPut("workReasonCode", reason).fluentPut("workReasonName", reason)
                .fluentPut("currentStaffId", "st-admin").fluentPut("currentStaffName", "管理员").fluentPut("applyStaffId", "st-admin")
                .fluentPut("applyWorkDayJson", "[{\"day\":\"2026-12-20\",\"timeBegin\":\"08:00\",\"timeEnd\":\"12:00\",\"hours\":" + hours + "}]");
        assertThat(postAs("/api/drainageTaskApply/apply", permit).getInteger("result")).isZero();
        return jdbc.queryForObject("SELECT id FROM zhsw_drainage_task_apply WHERE project_name = ?", String.class, project);
    }

    /**
     * Every audit, PASS or REJECT, carries the same reject reason and a ratification of two days
     * of 4 and 3 hours. After the last node passes, the permit holds ratify_work_hours 7.0 and one
     * archive row per day.
     */
    private JSONObject audit(String applyId, String staffId, String status) {
        return postAs("/api/drainageTaskApply/audit", new JSONObject().fluentPut("applyId", applyId).fluentPut("statusCode", status)
                .fluentPut("currentStaffId", staffId).fluentPut("currentStaffName", staffId).fluentPut("currentStaffDeptId", "d-pipe")
                .fluentPut("currentStaffRoleIdList", new JSONArray().fluentAdd("r-none")).fluentPut("rejectReason", "资料不全")
                .fluentPut("ratifyWorkDayBegin", "2026-12-20").fluentPut("ratifyWorkDayEnd", "2026-12-21")
                .fluentPut("ratifyWorkDayJson", "[{\"day\":\"2026-12-20\",\"hours\":4},{\"day\":\"2026-12-21\",\"hours\":3}]"));
    }

    private Map<String, Object> permit(String id) {
        // queryForMap fails unless exactly one row has this id.
        return jdbc.queryForMap("SELECT status_code, node_name, ratify_work_hours FROM zhsw_drainage_task_apply WHERE id = ?", id);
    }

    @Test
    void aLongPermitRunsTheConditionalChainAndIsArchivedPerRatifiedDayOnceTheLastNodePassesIt() {
        String definition = newDefinition();
        // 10 applied hours exceed 8, so the permit opens on the first node of the conditional
        // chain.
        String id = apply(definition, 10);
        assertThat(permit(id)).containsEntry("status_code", "AUDITING").containsEntry("node_name", "分管领导审核");

        // st-boss is staffed only on the second node, and st-adm is a prefix of st-admin; both
        // must be refused at this node.
        assertThat(refusal(audit(id, "st-boss", "PASS"))).contains("无审核权限");
        assertThat(refusal(audit(id, "st-adm", "PASS"))).contains("无审核权限");
        assertThat(audit(id, "st-admin", "PASS").getInteger("result")).isZero();
        assertThat(permit(id)).containsEntry("status_code", "AUDITING").containsEntry("node_name", "局长审核");

        // Passing the last node ends the chain: the status turns PASS and the ratified 4 + 3 hours
        // give 7.0.
        assertThat(audit(id, "st-boss", "PASS").getInteger("result")).isZero();
        assertThat(permit(id)).containsEntry("status_code", "PASS").containsEntry("ratify_work_hours", 7.0);
        List<String> days = jdbc.queryForList("SELECT ratify_work_day FROM zhsw_drainage_task_archive WHERE apply_id = ? ORDER BY ratify_work_day", String.class, id);
        assertThat(days).containsExactly("2026-12-20", "2026-12-21");
        // The refused audits leave no record, so there are three rows. op_type_code breaks ties in
        // op_time, and APPLY sorts before AUDIT.
        assertThat(jdbc.queryForList("SELECT op_type_code FROM zhsw_drainage_task_apply_op_record WHERE apply_id = ? ORDER BY op_time, op_type_code", String.class, id))
                .containsExactly("APPLY", "AUDIT", "AUDIT");
    }

    @Test
    void aShortPermitTakesTheDefaultChainAndARejectionEndsIt() {
        // 4 hours is not over 8, so the default one-node chain applies.
        String id = apply(newDefinition(), 4);
        assertThat(permit(id)).containsEntry("node_name", "科室审核");

        assertThat(audit(id, "st-admin", "REJECT").getInteger("result")).isZero();
        assertThat(permit(id)).containsEntry("status_code", "REJECT");
        // Once rejected, the permit is no longer in auditing, and a later PASS by the same staff
        // member is refused.
        assertThat(refusal(audit(id, "st-admin", "PASS"))).contains("非审核中数据无法审核");
    }

    @Test
    void theStatisticsJobCountsEachDepartmentsPermitsAndTheirRatifiedDays() throws InterruptedException {
        String definition = newDefinition();
        String dept = unique("dept-");
        // Two permits of one fresh department, only one of them audited; on the default
        // single-node chain, one PASS finishes it.
        String passed = apply(definition, 4, dept, "清淤");
        apply(definition, 4, dept, "清淤");
        assertThat(audit(passed, "st-admin", "PASS").getInteger("result")).isZero();

        assertThat(runJob("drainageTaskStatisticsJob", "")).isEqualTo("200");
        // The job's statistics row for the department is awaited rather than read at once.
        assertThat(awaitCount(1, "SELECT COUNT(*) FROM zhsw_drainage_task_statistics WHERE dimension_code = ?", dept)).isEqualTo(1);

        JSONArray rows = postAs("/api/drainageTaskStatistics/getList", new JSONObject().fluentPut("dimensionType", "applyDept")).getJSONArray("data");
        JSONObject row = rows.stream().map(r -> (JSONObject) r).filter(r -> dept.equals(r.getString("dimensionCode"))).findFirst().orElseThrow(IllegalStateException::new);
        // 2 permits were filed and 1 was audited to the end; its ratification gives 2 days, and 1
        // of 2 gives the rate 50.0%.
        assertThat(row.getInteger("taskApplyCount")).isEqualTo(2);
        assertThat(row.getInteger("auditTaskApplyCount")).isEqualTo(1);
        assertThat(row.getInteger("ratifyWorkDayCount")).isEqualTo(2);
        assertThat(row.getString("auditCompletionRate")).isEqualTo("50.0%");
    }

    @Test
    void theStatisticsJobPassesOverADateWhosePermitsAllLieOnItsBounds() throws InterruptedException {
        // A bare permit with only these columns set and its apply time at midnight; its other
        // columns stay unset.
        jdbc.update("INSERT INTO zhsw_drainage_task_apply (id, tenant_id, deleted, status_code, apply_time, update_time)"
                + " VALUES (?, ?, 0, 'AUDITING', '2001-02-03 00:00:00', NOW())", unique("apply-"), TENANT);
        // The job must still report handleCode=200 with such a row present.
        assertThat(runJobResult("drainageTaskStatisticsJob", "")).contains("handleCode=200");
    }

    /** The notice config of a type (1 start, 2 end) of tenant t-zhsw, over the one it holds: 30 minutes ahead, to st-admin. */
    private void noticeConfig(int type) {
        // The tenant's listed config of this type is reused, so saveOrUpdate changes it instead of
        // adding a second one; without one, an empty object is filled in.
        JSONObject config = ((JSONArray) ok(postAs("/api/drainageTaskNoticeConfig/list", new JSONObject()))).stream().map(c -> (JSONObject) c)
                .filter(c -> c.getIntValue("noticeType") == type).findFirst().orElseGet(JSONObject::new);
        // advanceMinute 30 sets how far ahead the job looks; the notices go by sms to st-admin
        // only.
        config.fluentPut("noticeType", type).fluentPut("advanceMinute", 30).fluentPut("enable", 1).fluentPut("noticeMethods", "sms")
                .fluentPut("noticeUserIds", "[{\"id\":\"st-admin\",\"name\":\"管理员\"}]");
        ok(postAs("/api/drainageTaskNoticeConfig/saveOrUpdate", config));
    }

    /** A work day of a ratified permit (archive row) from begin to end; a deleted one when deleted is 1. */
    private String workDay(LocalDateTime begin, LocalDateTime end, int deleted) {
        String id = unique("arch-");
        // The row is inserted straight under a random apply id, so only archive data drives the
        // notice. The day comes from begin, and begin and end are kept as HH:mm without seconds.
        jdbc.update("INSERT INTO zhsw_drainage_task_archive (id, tenant_id, deleted, apply_id, facility_name, ratify_work_day, ratify_work_time_begin,"
                + " ratify_work_time_end, ratify_work_hours, status_code) VALUES (?, ?, ?, ?, '一号泵站', ?, ?, ?, 0.1, 'UN_ARCHIVE')", id, TENANT, deleted,
                unique("apply-"), begin.toLocalDate().toString(), begin.format(DateTimeFormatter.ofPattern("HH:mm")), end.format(DateTimeFormatter.ofPattern("HH:mm")));
        return id;
    }

    @Test
    void theNoticeJobTellsOfTheWorkDaysBeginningAndEndingWithinTheAdvanceMinutes() throws InterruptedException {
        noticeConfig(1);
        noticeConfig(2);
        LocalDateTime now = LocalDateTime.now();
        // This day begins in 3 minutes and ends in 6, both inside the 30-minute window, so it gets
        // a start notice and an end notice.
        String due = workDay(now.plusMinutes(3), now.plusMinutes(6), 0);
        // This one has the same times but is deleted, and the next begins in two hours, beyond the
        // window; neither may get a message.
        String deleted = workDay(now.plusMinutes(3), now.plusMinutes(6), 1);
        String later = workDay(now.plusHours(2), now.plusHours(3), 0);

        assertThat(runJob("sendNotice", "")).isEqualTo("200");
        // business_key holds the archive row id, which ties each message to its work day.
        assertThat(awaitCount(2, "SELECT COUNT(*) FROM stub_ums_third_message WHERE business_key = ?", due)).isEqualTo(2);
        assertThat(jdbc.queryForList("SELECT content FROM stub_ums_third_message WHERE business_key = ? AND receiver_id = 'st-admin'", String.class, due))
                .anyMatch(c -> c.contains("即将开始排水作业")).anyMatch(c -> c.contains("即将结束排水作业"));
        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM stub_ums_third_message WHERE business_key IN (?, ?)", Long.class, deleted, later)).isZero();
    }

    @Test
    void theOperationRecordsOfAPermitComeInTheAskedOrder() {
        String applyId = unique("apply-");
        // Two records are written straight, APPLY a day before AUDIT, under a random apply id so
        // that no other rows mix in.
        for (String[] op : new String[][] {{"APPLY", "2026-12-01 08:00:00"}, {"AUDIT", "2026-12-02 08:00:00"}}) {
            jdbc.update("INSERT INTO zhsw_drainage_task_apply_op_record (id, tenant_id, deleted, apply_id, op_type_code, op_time) VALUES (?, ?, 0, ?, ?, ?)",
                    unique("op-"), TENANT, applyId, op[0], op[1]);
        }
        // sort=opTime,asc asks for ascending time, so APPLY must come first.
        JSONArray rows = postAs("/api/drainageTaskApplyOpRecord/listDto?sort=opTime,asc", new JSONObject().fluentPut("applyId", applyId)).getJSONArray("data");
        assertThat(rows.stream().map(r -> ((JSONObject) r).getString("opTypeCode"))).containsExactly("APPLY", "AUDIT");
    }
}
