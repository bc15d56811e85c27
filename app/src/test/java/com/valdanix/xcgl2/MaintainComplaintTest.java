/*
 * Tests one complaint from registration to solved. The test registers a complaint on a new job
 * object and creates a repair plan for the same object. It distributes the complaint to that
 * repair, then starts the repair and feeds it back. complaintNamed reads the complaint back after
 * each step so the status text can be checked. The steps must run in this order: distributing
 * needs both the complaint id and the repair id, and the complaint counts as solved only after the
 * repair's feedback.
 */
package com.valdanix.xcgl2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSONObject;

import org.junit.jupiter.api.Test;

/**
 * X19 complaints: a complaint registered on a job object is distributed to a repair plan and is
 * solved when that repair is fed back.
 */
class MaintainComplaintTest extends Xcgl2TestBase {

    private static final String DRAINAGE = "SYSTEM_PSFL";

    /**
     * The page is filtered by object name and must hold exactly one complaint, which is why each
     * test makes the name unique.
     */
    private JSONObject complaintNamed(String objectName) {
        JSONObject page = (JSONObject) ok(getAs(null, "/api/maintain/complaint/page?jobObjectName=" + objectName));
        assertEquals(1, page.getIntValue("total"));
        return page.getJSONArray("rows").getJSONObject(0);
    }

    @Test
    void complaintIsDistributedToARepairAndSolvedByIt() {
        String type = unique("jot-");
        String object = unique("jo-");
        String objectName = unique("Manhole ");
        jdbc.update("INSERT INTO zhsw_patrol_job_object_type (id, tenant_id, deleted, name, code) VALUES (?, ?, 0, 'Manhole', 'psjg')",
                type, TENANT);
        // The object's unit 'd-pipe' and its type code 'psjg' are expected to reappear on both the
        // complaint and the repair plan.
        jdbc.update("INSERT INTO zhsw_patrol_job_object (id, tenant_id, deleted, name, small_type_id, unit_id) VALUES (?, ?, 0, ?, ?, 'd-pipe')",
                object, TENANT, objectName, type);

        JSONObject complaint = new JSONObject();
        complaint.put("source", "ONE");
        complaint.put("jobObjectId", object);
        complaint.put("unitId", "d-pipe");
        complaint.put("date", "2026-12-11");
        complaint.put("reason", "Cover rattles");
        ok(postAs(null, "/api/maintain/complaint/saveOrUpdate", complaint));
        JSONObject registered = complaintNamed(objectName);
        // Before it is distributed, the complaint shows 待派发; its ONE source is expected to read
        // 12345.
        assertEquals("待派发", registered.getString("statusStr"));
        assertEquals("12345", registered.getString("sourceStr"));
        assertEquals("Pipe Network Department", registered.getString("unitName"));
        assertEquals("Administrator", registered.getString("registerUserName"));

        JSONObject plan = new JSONObject();
        plan.put("serviceType", "DAILY");
        plan.put("maintainType", "PIPE");
        plan.put("jobObjectId", object);
        plan.put("planRepairDate", "2026-12-14");
        // Saving the repair plan returns its new id as a string, which is used for the get and the
        // distribute calls.
        String repair = (String) ok(postAs(DRAINAGE, "/api/maintain/repair/web/saveOrUpdate", plan));
        JSONObject repairPlan = (JSONObject) ok(getAs(DRAINAGE, "/api/maintain/repair/get?id=" + repair));
        assertEquals(objectName, repairPlan.getString("jobObjectName"));
        assertEquals("d-pipe", repairPlan.getString("maintainUnitId"));
        assertEquals("psjg", repairPlan.getString("jobObjectTypeCode"));

        JSONObject distribute = new JSONObject();
        distribute.put("id", registered.getString("id"));
        distribute.put("distributeType", "REPAIR");
        distribute.put("distributeId", repair);
        ok(postAs(null, "/api/maintain/complaint/distribute", distribute));
        JSONObject distributed = complaintNamed(objectName);
        // Once distributed to the repair, the complaint shows 未解决, and its distribute type reads
        // 维修计划.
        assertEquals("未解决", distributed.getString("statusStr"));
        assertEquals("维修计划", distributed.getString("distributeTypeStr"));

        // The repair is started before its feedback is sent; the id goes in the query and the body
        // is null.
        ok(postAs(DRAINAGE, "/api/maintain/repair/app/start?id=" + repair, null));
        JSONObject feedback = new JSONObject();
        feedback.put("id", repair);
        feedback.put("description", "cover reseated");
        ok(postAs(DRAINAGE, "/api/maintain/repair/app/feedback", feedback));
        // Feeding back the repair turns the complaint to 已解决.
        assertEquals("已解决", complaintNamed(objectName).getString("statusStr"));
    }
}
