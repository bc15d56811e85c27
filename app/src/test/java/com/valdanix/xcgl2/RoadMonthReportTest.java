/*
 * Checks the monthly road report, which counts a unit's patrol tasks and the forms filled in on
 * their task objects, grouped by business type or by job object. The test writes one business
 * type, one road and three tasks with their forms under a fresh tenant. report calls the list with
 * the systemCode header and unit d-pipe.
 */
package com.valdanix.xcgl2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;

/**
 * X22 monthly road report: a unit's patrol tasks of the system's business types in the months of
 * the range, per business type or per road, with the forms filled in on them.
 */
class RoadMonthReportTest extends Xcgl2TestBase {

    private JSONArray report(String tenant, String groupType) {
        HttpHeaders headers = new HttpHeaders();
        headers.set("tenantId", tenant);
        // The business type carries system_code SYSTEM_DLYH, and this header asks for that system.
        headers.set("systemCode", "SYSTEM_DLYH");
        // startDate and endDate are both 2026-11-01, yet both November tasks are counted, so the
        // range covers the whole month.
        return (JSONArray) ok(JSON.parseObject(rest.exchange(XCGL + "/api/patrol/monthStatistic/road/list?groupType=" + groupType
                        + "&unitId=d-pipe&startDate=2026-11-01&endDate=2026-11-01", HttpMethod.GET, new HttpEntity<>(headers), String.class)
                .getBody()));
    }

    @Test
    void tasksAndFormsAreCountedPerTypeAndPerRoad() {
        String tenant = unique("t-road-");
        String type = unique("bt-");
        String road = unique("jo-");
        jdbc.update("INSERT INTO zhsw_patrol_business_type (id, tenant_id, deleted, name, system_code, create_time) VALUES (?, ?, 0, 'Road patrol', 'SYSTEM_DLYH', NOW())",
                type, tenant);
        jdbc.update("INSERT INTO zhsw_patrol_job_object (id, tenant_id, deleted, name) VALUES (?, ?, 0, 'Wenxian Rd')", road, tenant);
        String task = "INSERT INTO zhsw_patrol_task_record (id, tenant_id, deleted, business_type_id, org_id, start_time) VALUES (?, ?, 0, ?, 'd-pipe', ?)";
        String taskObject = "INSERT INTO zhsw_patrol_task_object (id, tenant_id, deleted, task_record_id, job_object_id) VALUES (?, ?, 0, ?, ?)";
        String form = "INSERT INTO zhsw_patrol_task_object_form (id, tenant_id, deleted, task_object_id) VALUES (?, ?, 0, ?)";
        String[] starts = {"2026-11-03 08:00:00", "2026-11-28 08:00:00", "2026-10-28 08:00:00"};
        // Forms per task, matched to starts by index: the two November tasks hold 2 and 1 forms,
        // and the October task holds 5.
        int[] forms = {2, 1, 5};
        for (int i = 0; i < starts.length; i++) {
            String id = unique("tr-");
            String objectOfTask = unique("to-");
            jdbc.update(task, id, tenant, type, starts[i]);
            jdbc.update(taskObject, objectOfTask, tenant, id, road);
            for (int f = 0; f < forms[i]; f++) {
                jdbc.update(form, unique("form-"), tenant, objectOfTask);
            }
        }

        JSONArray byType = report(tenant, "BUSINESS");
        assertEquals(1, byType.size());
        JSONObject row = byType.getJSONObject(0);
        assertEquals("Road patrol", row.getString("name"));
        // The October task falls outside the month, which leaves 2 tasks and 2 + 1 = 3 forms.
        assertEquals(2, row.getIntValue("taskNum"));
        assertEquals(3, row.getIntValue("recordNum"));

        // Grouped by object, the one road gets the same counts under its own name.
        JSONObject byRoad = report(tenant, "OBJECT").getJSONObject(0);
        assertEquals("Wenxian Rd", byRoad.getString("name"));
        assertEquals(2, byRoad.getIntValue("taskNum"));
        assertEquals(3, byRoad.getIntValue("recordNum"));
    }
}
