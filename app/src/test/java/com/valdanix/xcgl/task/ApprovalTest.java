/*
 * These tests drive the patrol task service over HTTP with tenant and user headers, and check what
 * it did by reading the patrol tables with SQL. The shared setup, recordUnderApproval, switches
 * approval on for a business type and adds one flow-path level per role code. It then saves a task
 * config, finds the single record generated from it and submits that record as u-admin. Each test
 * then calls approve, page, get, countByState or operationList and reads the record's state. As
 * the assertions show, a record sits in state 4 while a level is pending and moves to state 3 once
 * the last level is approved.
 */
package com.valdanix.xcgl.task;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDateTime;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;

/** X10 supervision approval: a record of a business type with approval is submitted into approval, listed for the role's user and approved by that user. */
class ApprovalTest extends TaskTestBase {

    /**
     * Sends a GET with the tenant fixed to TENANT and the given user id, and parses the body as a
     * JSON object. The tests read a result of 0 as accepted and 1 as refused.
     */
    private JSONObject getAs(String user, String path) {
        HttpHeaders headers = new HttpHeaders();
        headers.set("tenantId", TENANT);
        headers.set("userId", user);
        return JSONObject.parseObject(rest.exchange(XCGL + path, HttpMethod.GET, new HttpEntity<>(headers), String.class).getBody());
    }

    /** A record of a business type whose approval has a level for each given role code. */
    private String recordUnderApproval(String suffix, String... roleCodes) {
        // Element 0 of the returned pair is used as the business type's id in the SQL below.
        String[] businessType = businessTypeWithObjectType(suffix);
        jdbc.update("update zhsw_patrol_business_type set open_approval = 1 where id = ?", businessType[0]);
        // Levels count from 1, and level n takes roleCodes[n - 1]. For ("supervise_role",
        // "admin"), level 1 is supervise_role and level 2 is admin. Each id joins the level to the
        // suffix, so the rows stay unique across tests.
        for (int level = 1; level <= roleCodes.length; level++) {
            jdbc.update("insert into zhsw_patrol_business_type_flow_path (id, tenant_id, business_type_id, level, role_codes, deleted) values (?, ?, ?, ?, ?, 0)",
                    "fp-" + level + suffix, TENANT, businessType[0], level, roleCodes[level - 1]);
        }
        JSONObject config = config(suffix, 3, businessType, LocalDateTime.now().withNano(0));
        // The config's endTime is overwritten to a day after now.
        config.put("endTime", LocalDateTime.now().plusDays(1).withNano(0).toString());
        JSONObject saved = postJson("/api/taskConfig/saveOrUpdate", config);
        assertEquals(0, saved.getIntValue("result"), saved.toJSONString());
        // queryForObject throws unless exactly one record exists for the saved config id, so
        // saving must have generated one record.
        String recordId = jdbc.queryForObject("select id from zhsw_patrol_task_record where task_config_id = ?", String.class, saved.getString("data"));
        // putData submits the record, which puts it under approval for its first level.
        assertEquals(0, getAs("u-admin", "/api/taskRecord/putData?recordId=" + recordId).getIntValue("result"));
        return recordId;
    }

    @Test
    void submittedRecordIsApprovedByTheRolesUser() {
        // There is a single level, and u-admin holds its role, since the approval below is
        // accepted.
        String recordId = recordUnderApproval(unique(), "supervise_role");
        assertEquals(4, jdbc.queryForObject("select state from zhsw_patrol_task_record where id = ?", Integer.class, recordId));
        JSONObject waiting = getAs("u-admin", "/api/taskRecordOperation/page?ids=" + recordId).getJSONObject("data");
        assertEquals(1, waiting.getJSONArray("rows").size(), waiting.toJSONString());
        // 2: waiting for the user's approval, 1: approved
        assertEquals(2, waiting.getJSONArray("rows").getJSONObject(0).getIntValue("approvalStatus"));
        assertEquals(jdbc.queryForObject("select name from zhsw_patrol_task_record where id = ?", String.class, recordId),
                waiting.getJSONArray("rows").getJSONObject(0).getString("name"));
        // At least one, not exactly one, because records left waiting by other tests in the same
        // tenant are counted too.
        assertTrue(getAs("u-admin", "/api/taskRecordOperation/countByState").getJSONObject("data").getIntValue("approvalNum") >= 1);

        JSONObject approved = getAs("u-admin", "/api/taskRecordOperation/approve?taskRecordIds=" + recordId + "&result=true&remark=fine");
        assertEquals(0, approved.getIntValue("result"), approved.toJSONString());
        // The remark is stored on the approval row for level 1.
        assertEquals("fine", jdbc.queryForObject("select remark from zhsw_patrol_task_record_approval where task_record_id = ? and level = 1", String.class, recordId));
        assertEquals(3, jdbc.queryForObject("select state from zhsw_patrol_task_record where id = ?", Integer.class, recordId));
        JSONObject done = getAs("u-admin", "/api/taskRecordOperation/page?ids=" + recordId).getJSONObject("data");
        assertEquals(1, done.getJSONArray("rows").getJSONObject(0).getIntValue("approvalStatus"));

        JSONArray operations = getAs("u-admin", "/api/taskRecordOperation/operationList?taskRecordId=" + recordId).getJSONArray("data");
        assertTrue(operations.size() >= 3, operations.toJSONString());
        // The same record is asked for under another tenant with no user header. It must come back
        // with an empty list, so the operations are scoped by tenant.
        HttpHeaders other = new HttpHeaders();
        other.set("tenantId", "t-other");
        JSONObject ofOther = JSONObject.parseObject(rest.exchange(XCGL + "/api/taskRecordOperation/operationList?taskRecordId=" + recordId,
                HttpMethod.GET, new HttpEntity<>(other), String.class).getBody());
        assertEquals(0, ofOther.getJSONArray("data").size(), ofOther.toJSONString());
    }

    @Test
    void eachLevelIsApprovedInTurnAndTheWorkflowRunsATaskPerLevel() {
        // Two levels, both approvable by u-admin, so one user can approve the record twice in a
        // row.
        String recordId = recordUnderApproval(unique(), "supervise_role", "admin");
        assertEquals(recordId, getAs("u-admin", "/api/taskRecordOperation/get?id=" + recordId).getJSONObject("data").getString("id"));

        assertEquals(0, getAs("u-admin", "/api/taskRecordOperation/approve?taskRecordIds=" + recordId + "&result=true&remark=first").getIntValue("result"));
        // After the first level the record is still in state 4, because level 2 is pending.
        assertEquals(4, jdbc.queryForObject("select state from zhsw_patrol_task_record where id = ?", Integer.class, recordId));
        JSONObject second = getAs("u-admin", "/api/taskRecordOperation/approve?taskRecordIds=" + recordId + "&result=true&remark=second");
        assertEquals(0, second.getIntValue("result"), second.toJSONString());
        assertEquals(3, jdbc.queryForObject("select state from zhsw_patrol_task_record where id = ?", Integer.class, recordId));
        assertEquals("second", jdbc.queryForObject("select remark from zhsw_patrol_task_record_approval where task_record_id = ? and level = 2", String.class, recordId));
        // The stub flow tasks are linked through the record's process_instance_id. Two ended
        // 'approve' tasks mean the workflow ran one task per level.
        assertEquals(2L, jdbc.queryForObject("select count(*) from stub_sdk_flow_task t join zhsw_patrol_task_record r on r.process_instance_id = t.instance_id"
                + " where r.id = ? and t.node_key = 'approve' and t.end_time is not null", Long.class, recordId));
    }

    @Test
    void aUserWithoutTheRoleMayNotApprove() {
        // No user holds this role, so the approval must be refused with result 1 and a fixed
        // message.
        String recordId = recordUnderApproval(unique(), "no_such_role");
        JSONObject refused = getAs("u-admin", "/api/taskRecordOperation/approve?taskRecordIds=" + recordId + "&result=true&remark=x");
        assertEquals(1, refused.getIntValue("result"));
        assertEquals("用户无权限", refused.getString("msg"));
    }

    @Test
    void aBatchApprovalGoesOnPastARecordWithNoPendingLevel() {
        String acted = recordUnderApproval(unique(), "supervise_role");
        // Setting the operator on this record's approval row leaves it with no level pending for
        // u-admin.
        jdbc.update("update zhsw_patrol_task_record_approval set operator = 'u-admin' where task_record_id = ?", acted);
        String waiting = recordUnderApproval(unique(), "supervise_role");
        // The ids are comma-separated. The batch must still succeed and approve the second record
        // after passing the first.
        JSONObject approved = getAs("u-admin", "/api/taskRecordOperation/approve?taskRecordIds=" + acted + "," + waiting + "&result=true&remark=batch");
        assertEquals(0, approved.getIntValue("result"), approved.toJSONString());
        assertEquals(3, jdbc.queryForObject("select state from zhsw_patrol_task_record where id = ?", Integer.class, waiting));
    }
}
