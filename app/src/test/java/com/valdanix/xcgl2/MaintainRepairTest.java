/*
 * Covers repair plans of the drainage system from creation to pricing. savePlan posts a daily pipe
 * repair plan and returns the id the save answers with. One test starts the plan and checks that a
 * second start and an app cancel are refused. It then feeds the plan back with two staff ids,
 * uploads an amount and sums it. Another test cancels an unstarted plan from the web and then
 * checks a start under an unknown system code is refused. The last inserts a finished and a draft
 * record directly and checks that only the finished one's amount is charted.
 */
package com.valdanix.xcgl2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSONObject;

import org.junit.jupiter.api.Test;

/** X18 repairs: a repair plan saved on the web, started and fed back in the app, and its amount. */
class MaintainRepairTest extends Xcgl2TestBase {

    private static final String DRAINAGE = "SYSTEM_PSFL";

    private static final String REPAIR = "/api/maintain/repair/";

    private String savePlan(String memo) {
        JSONObject plan = new JSONObject();
        plan.put("serviceType", "DAILY");
        plan.put("maintainType", "PIPE");
        plan.put("maintainUnitId", "d-pipe");
        plan.put("planRepairDate", "2026-12-20");
        plan.put("memo", memo);
        plan.put("count", 3);
        plan.put("pipeMaintenance", 1.5);
        // The save answers with the new plan's id, which every later call in a test uses.
        return (String) ok(postAs(DRAINAGE, REPAIR + "web/saveOrUpdate", plan));
    }

    private JSONObject get(String id) {
        return (JSONObject) ok(getAs(DRAINAGE, REPAIR + "get?id=" + id));
    }

    @Test
    void planIsStartedFedBackAndPriced() {
        String id = savePlan(unique("memo-"));
        JSONObject saved = get(id);
        assertEquals("未开始", saved.getString("statusStr"));
        assertEquals("维修计划", saved.getString("sourceStr"));
        assertEquals("管网维修", saved.getString("maintainTypeStr"));
        // count reads back as the 3 that savePlan sends.
        assertEquals(3, saved.getIntValue("count"));

        ok(postAs(DRAINAGE, REPAIR + "app/start?id=" + id, null));
        // start is accepted once; the same call again gets a refusal message.
        assertEquals("当前状态不可开启", refusal(postAs(DRAINAGE, REPAIR + "app/start?id=" + id, null)));
        JSONObject cancel = new JSONObject();
        cancel.put("id", id);
        cancel.put("description", "no longer needed");
        // After starting, the plan can no longer be cancelled from the app.
        assertEquals("当前状态不可作废", refusal(postAs(DRAINAGE, REPAIR + "app/cancel", cancel)));

        JSONObject feedback = new JSONObject();
        feedback.put("id", id);
        // Staff ids go in as one comma-separated string and come back as names in the same order.
        feedback.put("inputStaffIds", "st-zhangsan,st-lisi");
        feedback.put("photos", "after.jpg");
        feedback.put("description", "joint resealed");
        ok(postAs(DRAINAGE, REPAIR + "app/feedback", feedback));
        JSONObject done = get(id);
        assertEquals("已完成", done.getString("statusStr"));
        assertEquals("Zhang San,Li Si", done.getString("inputStaffNames"));
        assertEquals("joint resealed", done.getString("description"));
        assertEquals("Administrator", done.getString("operatorUserName"));

        JSONObject amount = new JSONObject();
        amount.put("id", id);
        amount.put("amount", 120.5);
        ok(postAs(DRAINAGE, REPAIR + "web/uploadAmount", amount));
        // compareTo rather than equals, so 120.5 matches whatever scale the summed BigDecimal
        // comes back with.
        assertEquals(0, new java.math.BigDecimal("120.5").compareTo(
                (java.math.BigDecimal) ok(postAs(DRAINAGE, REPAIR + "amountSummary?ids=" + id, null))));
    }

    @Test
    void planNotStartedIsCancelledWithItsReason() {
        String id = savePlan(unique("memo-"));
        JSONObject cancel = new JSONObject();
        cancel.put("id", id);
        cancel.put("description", "duplicate plan");
        ok(postAs(DRAINAGE, REPAIR + "web/cancel", cancel));
        JSONObject cancelled = get(id);
        assertEquals("已作废", cancelled.getString("statusStr"));
        assertEquals("duplicate plan", cancelled.getString("description"));
        // Only the system code differs from the earlier calls on this id, so it is what draws this
        // refusal.
        assertEquals("未查询到系统编码", refusal(postAs("SYSTEM_NONE", REPAIR + "app/start?id=" + id, null)));
    }

    @Test
    void amountChartOfRecordsLeavesDraftsOut() {
        String done = unique("rp-");
        String draft = unique("rp-");
        String repair = "INSERT INTO zhsw_custom_maintain_repair_drainage (id, tenant_id, deleted, maintain_unit_id, submit_status, status, amount,"
                + " operation_time) VALUES (?, ?, 0, 'd-pipe', ?, '4', ?, '2026-12-02 09:00:00')";
        // Both rows share status '4', unit and operation time, so submit_status is their only
        // difference: the PERMANENT row counts and the TEMPORARY one must not.
        jdbc.update(repair, done, TENANT, "PERMANENT", 100);
        jdbc.update(repair, draft, TENANT, "TEMPORARY", 50);
        JSONObject chart = (JSONObject) ok(postAs(DRAINAGE, REPAIR + "repairAmountChart?permissionType=RECORD&ids=" + done + "," + draft
                + "&operationTimeStart=2026-12-01 00:00:00&operationTimeEnd=2026-12-03 23:59:59", null));
        // The chart's second name is the day both records fall on within the 1 to 3 December
        // range.
        assertEquals("2026-12-02", chart.getJSONArray("names").getString(1));
        // The value 100 rather than 150 for that day shows the TEMPORARY row's 50 was left out.
        assertEquals(0, new java.math.BigDecimal("100").compareTo(chart.getJSONArray("values").getJSONArray(0).getBigDecimal(1)));
    }
}
