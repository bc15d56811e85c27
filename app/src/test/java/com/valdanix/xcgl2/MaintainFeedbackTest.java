/*
 * Tests daily maintenance feedback in the app, plus inspection work. Before each test it writes a
 * state-2 task record on org d-pipe, and a job object of type code psgd that belongs to unit
 * d-plant. feedback builds the request body: without an id it asks for a new record, with an id it
 * targets that record. The main test saves a draft, submits it, and is refused on a second submit.
 * It also checks the drainage feedback and repair tables directly, for values the endpoints do not
 * return.
 */
package com.valdanix.xcgl2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * X17 daily maintenance feedback in the app: a draft is kept, then submitted once; a submitted
 * repair feedback also records a finished repair of the job object. A maintenance work keeps its daily work and checks.
 */
class MaintainFeedbackTest extends Xcgl2TestBase {

    private static final String DRAINAGE = "SYSTEM_PSFL";

    private static final String FEEDBACK = "/api/maintain/feedback/";

    private String task;

    private String object;

    private String objectName;

    @BeforeEach
    void taskOnAJobObject() {
        task = unique("tr-");
        String type = unique("jot-");
        object = unique("jo-");
        objectName = unique("Sewer line ");
        // The task's org is d-pipe but the object's unit is d-plant, so a maintainUnitId of
        // d-plant shows the value was taken from the object.
        jdbc.update("INSERT INTO zhsw_patrol_task_record (id, tenant_id, deleted, org_id, state) VALUES (?, ?, 0, 'd-pipe', 2)", task, TENANT);
        jdbc.update("INSERT INTO zhsw_patrol_job_object_type (id, tenant_id, deleted, name, code) VALUES (?, ?, 0, 'Sewer', 'psgd')",
                type, TENANT);
        jdbc.update("INSERT INTO zhsw_patrol_job_object (id, tenant_id, deleted, name, small_type_id, unit_id) VALUES (?, ?, 0, ?, ?, 'd-plant')",
                object, TENANT, objectName, type);
    }

    private JSONObject feedback(String id) {
        JSONObject body = new JSONObject();
        // The id is put in only when one is given, so feedback(null) creates a new record.
        if (id != null) {
            body.put("id", id);
        }
        body.put("taskRecordId", task);
        body.put("jobObjectId", object);
        body.put("feedbackType", "REPAIR");
        body.put("count", 2);
        body.put("pipeMaintenance", 12.5);
        body.put("inputStaffIds", "st-zhangsan");
        body.put("afterPhotos", "after.jpg");
        body.put("description", "collapsed joint rebuilt");
        return body;
    }

    @Test
    void draftIsSubmittedOnceAndRecordsTheRepair() {
        String id = (String) ok(postAs(DRAINAGE, FEEDBACK + "app/temporarySave", feedback(null)));
        JSONObject draft = (JSONObject) ok(getAs(DRAINAGE, FEEDBACK + "get?id=" + id));
        assertEquals("TEMPORARY", draft.getString("submitStatus"));
        assertEquals(objectName, draft.getString("jobObjectName"));
        assertEquals("d-plant", draft.getString("maintainUnitId"));
        // The type code copied from the object's type is stored on the feedback row and is checked
        // directly in the table.
        assertEquals("psgd", jdbc.queryForObject("SELECT job_object_type_code FROM zhsw_custom_maintain_feedback_drainage WHERE id = ?", String.class, id));
        // While the feedback is still a draft, no repair row exists for the object.
        assertEquals(0L, jdbc.queryForObject("SELECT COUNT(1) FROM zhsw_custom_maintain_repair_drainage WHERE job_object_id = ?", Long.class, object));

        ok(postAs(DRAINAGE, FEEDBACK + "app/submit", feedback(id)));
        JSONObject submitted = (JSONObject) ok(getAs(DRAINAGE, FEEDBACK + "get?id=" + id));
        assertEquals("PERMANENT", submitted.getString("submitStatus"));
        assertEquals("维修作业", submitted.getString("feedbackTypeStr"));
        // A second submit of the now PERMANENT record is refused with this message.
        assertEquals("只有暂存状态的记录可以修改", refusal(postAs(DRAINAGE, FEEDBACK + "app/submit", feedback(id))));

        JSONObject page = (JSONObject) ok(getAs(DRAINAGE, FEEDBACK + "page?taskRecordId=" + task));
        assertEquals(1, page.getIntValue("total"));
        // queryForMap needs exactly one row, so this also checks that the submit wrote a single
        // repair. Its count of 2 comes from the feedback body.
        java.util.Map<String, Object> repair = jdbc.queryForMap(
                "SELECT status, source, count, operator_user_name FROM zhsw_custom_maintain_repair_drainage WHERE job_object_id = ?", object);
        assertEquals("4", repair.get("status"));
        assertEquals("SCENE", repair.get("source"));
        assertEquals(2, ((Number) repair.get("count")).intValue());
        assertEquals("Administrator", repair.get("operator_user_name"));
    }

    @Test
    void inspectionWorkKeepsItsDailyWorkAndChecks() {
        String businessType = unique("bt-");
        jdbc.update("INSERT INTO zhsw_patrol_business_type (id, tenant_id, deleted, name) VALUES (?, ?, 0, 'Sewers')", businessType, TENANT);
        // The task gets a business type and a code before the inspection work is submitted on it.
        jdbc.update("UPDATE zhsw_patrol_task_record SET business_type_id = ?, code = ? WHERE id = ?", businessType, unique("YHRW"), task);
        JSONObject work = new JSONObject();
        // The inspection work is keyed by the task record id; get reads it back by that same id.
        work.put("id", task);
        work.put("dailyWork", JSON.parseArray("[{\"content\": \"gullies cleared\", \"quantity\": 12}]"));
        work.put("patrolCheck", JSON.parseArray("[{\"inspectionItem\": \"LDJS\", \"description\": \"ponding\", \"handleResult\": \"drained\"}]"));
        ok(postAs(DRAINAGE, "/api/maintain/inspectionWork/app/submit", work));
        JSONObject saved = (JSONObject) ok(getAs(DRAINAGE, "/api/maintain/inspectionWork/get?id=" + task));
        assertEquals("gullies cleared", saved.getJSONArray("dailyWork").getJSONObject(0).getString("content"));
        assertEquals("drained", saved.getJSONArray("patrolCheck").getJSONObject(0).getString("handleResult"));
    }

    @Test
    void feedbackNeedsAnExistingTask() {
        JSONObject body = feedback(null);
        // An unknown task id makes the submit fail with 任务不存在.
        body.put("taskRecordId", unique("missing-"));
        assertEquals("任务不存在", refusal(postAs(DRAINAGE, FEEDBACK + "app/submit", body)));
    }
}
