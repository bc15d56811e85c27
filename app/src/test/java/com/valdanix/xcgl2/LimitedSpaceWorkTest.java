/*
 * Tests the confined-space work list. The test writes a drainage business type, a weekly plan on
 * it and a job object. It submits one confined-space work on that plan through the week plan
 * endpoint. It then pages the work list and looks for the row whose planId is this plan, checking
 * the names and texts filled in for it.
 */
package com.valdanix.xcgl2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.jupiter.api.Test;

/** X16 confined-space work: the works reported on a weekly plan are listed with their plan's business type and names. */
class LimitedSpaceWorkTest extends Xcgl2TestBase {

    /**
     * The same code is stored as the business type's system_code and passed to getAs for the list.
     */
    private static final String DRAINAGE = "SYSTEM_PSFL";

    @Test
    void worksReportedOnAWeeklyPlanAreListed() {
        String businessType = unique("bt-");
        String plan = unique("plan-");
        String object = unique("jo-");
        jdbc.update("INSERT INTO zhsw_patrol_business_type (id, tenant_id, deleted, name, system_code, create_time) VALUES (?, ?, 0, 'Sewer upkeep', ?, NOW())",
                businessType, TENANT, DRAINAGE);
        jdbc.update("INSERT INTO zhsw_custom_maintain_plan_week (id, tenant_id, deleted, week, business_type_id, status, over_time) VALUES (?, ?, 0, '202612071213', ?, 'DBS', 0)",
                plan, TENANT, businessType);
        jdbc.update("INSERT INTO zhsw_patrol_job_object (id, tenant_id, deleted, name) VALUES (?, ?, 0, 'Pump well 7')", object, TENANT);

        JSONObject work = new JSONObject();
        work.put("jobObjectId", object);
        work.put("maintainUnitId", "d-pipe");
        work.put("manageUnitId", "d-office");
        work.put("startTime", "2026-12-08 09:00:00");
        work.put("endTime", "2026-12-08 11:30:00");
        JSONObject submit = new JSONObject();
        submit.put("planId", plan);
        // details holds one work, for Pump well 7, from 09:00 to 11:30.
        submit.put("details", new JSONArray(java.util.Collections.singletonList(work)));
        ok(postAs(null, "/api/maintain/plan/week/weekMaintainLimitedSpaceWorkSubmit", submit));

        // size=100 asks for up to 100 rows in one page. If no row has this plan's id, listed stays
        // null and the next line throws a NullPointerException.
        JSONObject page = (JSONObject) ok(getAs(DRAINAGE, "/api/maintain/limited/space/work/page?size=100"));
        JSONObject listed = null;
        for (int i = 0; i < page.getJSONArray("rows").size(); i++) {
            if (plan.equals(page.getJSONArray("rows").getJSONObject(i).getString("planId"))) {
                listed = page.getJSONArray("rows").getJSONObject(i);
            }
        }
        assertEquals("Pump well 7", listed.getString("jobObjectName"));
        assertEquals("Sewer upkeep", listed.getString("businessTypeName"));
        assertEquals("Pipe Network Department", listed.getString("maintainUnitName"));
        assertEquals("Administrator", listed.getString("operatorName"));
        assertEquals("WEEK", listed.getString("planType"));
        // workDate joins the start and end times with 始至 and 止.
        assertEquals("2026-12-08 09:00:00始至2026-12-08 11:30:00止", listed.getString("workDate"));
    }
}
