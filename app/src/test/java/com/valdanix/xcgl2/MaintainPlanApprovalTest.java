/*
 * Drives maintenance plans through their approval endpoints and checks what each step leaves
 * behind. The annual test inserts a plan in status DBS, then posts submit, reject, resubmit and
 * pass in that order. Between those steps it checks that a repeated submit and a pass on a
 * rejected plan are refused with messages. It then reads the plan back and checks its final
 * status, memo, resolved names and its four nodes in time order. The weekly test inserts a plan in
 * DSH, saves one day with one job object and no staff, passes it, and checks in the database that
 * one task record now carries the day's name.
 */
package com.valdanix.xcgl2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Collections;

import org.junit.jupiter.api.Test;

/** X16 annual plan approval: submitted, rejected, submitted again and passed, each step a node of the plan. */
class MaintainPlanApprovalTest extends Xcgl2TestBase {

    private static final String YEAR = "/api/maintain/plan/year/";

    /**
     * The same text goes into memo and operationResult, so a step's text appears both on its node
     * and, for the last submit, as the plan's memo.
     */
    private JSONObject step(String id, String memo) {
        JSONObject body = new JSONObject();
        body.put("id", id);
        body.put("memo", memo);
        body.put("operationResult", memo);
        return body;
    }

    /** Node times are stored to the second and the nodes are listed by time, so the steps lie a second apart. */
    private JSONObject later(JSONObject answer) throws InterruptedException {
        // Sleeping just over a second gives the next step's node a later whole-second timestamp
        // than this one's, so ordering by time matches call order.
        Thread.sleep(1100);
        return answer;
    }

    @Test
    void annualPlanGoesThroughSubmitRejectResubmitAndPass() throws InterruptedException {
        String id = unique("plan-");
        // The plan starts in DBS with over_time 0, the state the first submit is expected to
        // accept.
        jdbc.update("INSERT INTO zhsw_custom_maintain_plan_year (id, tenant_id, deleted, year, scope_name, maintain_unit_id, manage_unit_id,"
                + " deadline, status, over_time, create_time) VALUES (?, ?, 0, '2027', 'Old town', 'd-pipe', 'd-office', '2027-01-31', 'DBS', 0, NOW())", id, TENANT);

        ok(later(postAs(null, YEAR + "submit", step(id, "plan v1"))));
        // After a successful submit the plan is no longer in a submittable state, so the same call
        // again must be refused.
        assertEquals("当前状态不可报送", refusal(postAs(null, YEAR + "submit", step(id, "again"))));
        ok(later(postAs(null, YEAR + "approveNoPass", step(id, "budget missing"))));
        // Once rejected, pass is refused, so only reSubmit moves the plan on.
        assertEquals("当前状态不可审批", refusal(postAs(null, YEAR + "approvePass", step(id, "too late"))));
        ok(later(postAs(null, YEAR + "reSubmit", step(id, "plan v2"))));
        // No sleep after the last step, since no node follows it.
        ok(postAs(null, YEAR + "approvePass", step(id, "fine")));

        JSONObject plan = (JSONObject) ok(getAs(null, YEAR + "get?id=" + id));
        assertEquals("YTG", plan.getString("status"));
        assertEquals("plan v2", plan.getString("memo"));
        // submitUserName and maintainUnitName are resolved from ids: the submitting user of the
        // request and the unit d-pipe inserted with the plan.
        assertEquals("Administrator", plan.getString("submitUserName"));
        assertEquals("Pipe Network Department", plan.getString("maintainUnitName"));
        JSONArray nodes = plan.getJSONArray("nodes");
        // Four nodes, one for each accepted step; the two refused calls add none.
        assertEquals(4, nodes.size());
        assertEquals("报送", nodes.getJSONObject(0).getString("nodeTypeStr"));
        assertEquals("驳回", nodes.getJSONObject(1).getString("nodeTypeStr"));
        assertEquals("budget missing", nodes.getJSONObject(1).getString("operationResult"));
        assertEquals("重报", nodes.getJSONObject(2).getString("nodeTypeStr"));
        assertEquals("通过", nodes.getJSONObject(3).getString("nodeTypeStr"));
        // The passing node's operator unit is resolved on its own, so it differs from the plan's
        // maintain unit checked above.
        assertEquals("General Office", nodes.getJSONObject(3).getString("operatorUnitName"));
    }

    @Test
    void weeklyPlanWithADayWithoutStaffIsPassedIntoATask() {
        String id = unique("plan-");
        // The plan is inserted already in DSH, so approvePass can be called without a submit
        // first.
        jdbc.update("INSERT INTO zhsw_custom_maintain_plan_week (id, tenant_id, deleted, week, maintain_unit_id, status, over_time, create_time)"
                + " VALUES (?, ?, 0, '202612141220', 'd-pipe', 'DSH', 0, NOW())", id, TENANT);
        String businessType = unique("bt-");
        String type = unique("jot-");
        String object = unique("jo-");
        jdbc.update("INSERT INTO zhsw_patrol_business_type (id, tenant_id, deleted, name, job_class, create_time) VALUES (?, ?, 0, 'Drainage upkeep', 'YH', NOW())",
                businessType, TENANT);
        jdbc.update("INSERT INTO zhsw_patrol_job_object_type (id, tenant_id, deleted, name, code, create_time) VALUES (?, ?, 0, 'Manhole', 'psjg', NOW())", type, TENANT);
        // The object's small_type_id points at the type inserted above, so the type and object
        // sent in the day body agree.
        jdbc.update("INSERT INTO zhsw_patrol_job_object (id, tenant_id, deleted, name, small_type_id) VALUES (?, ?, 0, 'Well 9', ?)", object, TENANT, type);
        String name = unique("Clear well 9 ");
        JSONObject day = new JSONObject();
        day.put("weekPlanId", id);
        day.put("date", "2026-12-15");
        day.put("name", name);
        day.put("businessTypeId", businessType);
        day.put("startTime", "2026-12-15 08:00:00");
        day.put("endTime", "2026-12-15 17:00:00");
        day.put("maintainUnitId", "d-pipe");
        JSONObject objects = new JSONObject();
        objects.put("jobObjectTypeId", type);
        objects.put("objectList", Collections.singletonList(Collections.singletonMap("jobObjectId", object)));
        day.put("objectTypeList", Collections.singletonList(objects));
        // An empty staff list is the case under test: the day must still be accepted and later
        // turned into a task.
        day.put("staffList", Collections.emptyList());
        ok(postAs(null, "/api/maintain/plan/week/saveOrUpdatePlanDay", day));

        ok(postAs(null, "/api/maintain/plan/week/approvePass", step(id, "fine")));
        assertEquals("YTG", jdbc.queryForObject("SELECT status FROM zhsw_custom_maintain_plan_week WHERE id = ?", String.class, id));
        // Counting task records by the day's unique name gives 1 only if passing the plan created
        // exactly one task for its one day.
        assertEquals(1L, jdbc.queryForObject("SELECT COUNT(1) FROM zhsw_patrol_task_record WHERE name = ?", Long.class, name));
    }
}
