package com.valdanix.xcgl2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.jupiter.api.Test;

/** X16 annual plan approval: submitted, rejected, submitted again and passed, each step a node of the plan. */
class MaintainPlanApprovalTest extends Xcgl2TestBase {

    private static final String YEAR = "/api/maintain/plan/year/";

    private JSONObject step(String id, String memo) {
        JSONObject body = new JSONObject();
        body.put("id", id);
        body.put("memo", memo);
        body.put("operationResult", memo);
        return body;
    }

    /** Node times are stored to the second and the nodes are listed by time, so the steps lie a second apart. */
    private JSONObject later(JSONObject answer) throws InterruptedException {
        Thread.sleep(1100);
        return answer;
    }

    @Test
    void annualPlanGoesThroughSubmitRejectResubmitAndPass() throws InterruptedException {
        String id = unique("plan-");
        jdbc.update("INSERT INTO zhsw_custom_maintain_plan_year (id, tenant_id, deleted, year, scope_name, maintain_unit_id, manage_unit_id,"
                + " deadline, status, over_time, create_time) VALUES (?, ?, 0, '2027', 'Old town', 'd-pipe', 'd-office', '2027-01-31', 'DBS', 0, NOW())", id, TENANT);

        ok(later(postAs(null, YEAR + "submit", step(id, "plan v1"))));
        assertEquals("当前状态不可报送", refusal(postAs(null, YEAR + "submit", step(id, "again"))));
        ok(later(postAs(null, YEAR + "approveNoPass", step(id, "budget missing"))));
        assertEquals("当前状态不可审批", refusal(postAs(null, YEAR + "approvePass", step(id, "too late"))));
        ok(later(postAs(null, YEAR + "reSubmit", step(id, "plan v2"))));
        ok(postAs(null, YEAR + "approvePass", step(id, "fine")));

        JSONObject plan = (JSONObject) ok(getAs(null, YEAR + "get?id=" + id));
        assertEquals("YTG", plan.getString("status"));
        assertEquals("plan v2", plan.getString("memo"));
        assertEquals("Administrator", plan.getString("submitUserName"));
        assertEquals("Pipe Network Department", plan.getString("maintainUnitName"));
        JSONArray nodes = plan.getJSONArray("nodes");
        assertEquals(4, nodes.size());
        assertEquals("报送", nodes.getJSONObject(0).getString("nodeTypeStr"));
        assertEquals("驳回", nodes.getJSONObject(1).getString("nodeTypeStr"));
        assertEquals("budget missing", nodes.getJSONObject(1).getString("operationResult"));
        assertEquals("重报", nodes.getJSONObject(2).getString("nodeTypeStr"));
        assertEquals("通过", nodes.getJSONObject(3).getString("nodeTypeStr"));
        assertEquals("General Office", nodes.getJSONObject(3).getString("operatorUnitName"));
    }
}
