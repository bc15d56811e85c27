/*
 * Checks the objectRoad kanban and the roadId filter of taskOrg over November 2026. Facilities and
 * roads are stub rows whose data_json names the road, and job objects point to facilities by
 * from_id. task writes a state-3 task with pairs of object and is_over. All ids carry the
 * per-instance tenant prefix.
 */
package com.valdanix.xcgl3;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.jupiter.api.Test;

/**
 * X20 kanban objectRoad: the task objects of a period counted on the road of their job object's
 * facility (the facility's roadId in the jcss store), ranked by on-time rate or by finished count;
 * and the same roads filtering the task kanban.
 */
class KanbanObjectRoadTest extends Xcgl3TestBase {

    private final String tenant = "t-road-" + Long.toString(System.nanoTime(), 36);

    private void facility(String id, String type, String roadId) {
        // A facility without a road gets an empty JSON object. Road ids in data_json carry the
        // tenant prefix, as the facility ids do.
        jdbc.update("INSERT INTO stub_sdk_facility (id, tenant_id, name, type_code, data_json) VALUES (?, ?, ?, ?, ?)",
                tenant + id, tenant, "Facility " + id, type, roadId == null ? "{}" : "{\"roadId\":\"" + tenant + roadId + "\"}");
    }

    private void jobObject(String id, Integer fromType, String facility) {
        // from_id is always the tenant plus the facility argument, even for "none", which matches
        // no facility written here.
        jdbc.update("INSERT INTO zhsw_patrol_job_object (id, tenant_id, deleted, name, from_type, from_id, type_from_id) VALUES (?, ?, 0, ?, ?, ?, 'ft-manhole')",
                tenant + id, tenant, id, fromType, tenant + facility);
    }

    /**
     * objectAndOver holds pairs of object id followed by is_over as "1" or "0", so its length must
     * be even. Each task object id is the task id plus the pair's index.
     */
    private void task(String id, boolean overdue, String start, String... objectAndOver) {
        jdbc.update("INSERT INTO zhsw_patrol_task_record (id, tenant_id, deleted, state, over_state, start_time) VALUES (?, ?, 0, 3, ?, ?)",
                tenant + id, tenant, overdue, start);
        for (int i = 0; i < objectAndOver.length; i += 2) {
            jdbc.update("INSERT INTO zhsw_patrol_task_object (id, tenant_id, deleted, task_record_id, job_object_id, is_over) VALUES (?, ?, 0, ?, ?, ?)",
                    tenant + id + i, tenant, tenant + id, tenant + objectAndOver[i], objectAndOver[i + 1]);
        }
    }

    private JSONArray kanban(String path) {
        // path must end in "?" or "&", because the period parameters are appended straight after
        // it.
        return (JSONArray) ok(getAs(tenant, "/cloud/zhsw-xcgl/api/patrol/kanban/" + path + "startTime=2026-11-01 00:00:00&endTime=2026-11-30 23:59:59"));
    }

    @Test
    void taskObjectsAreCountedOnTheRoadsOfTheirFacilities() {
        // INSERT IGNORE is used because the road type row may already exist from earlier runs.
        jdbc.update("INSERT IGNORE INTO stub_sdk_facility_type (code, id, name) VALUES ('road', 'ft-road', 'Road')");
        facility("road-a", "road", null);
        facility("road-b", "road", null);
        facility("mh-1", "manhole", "road-a");
        facility("mh-2", "manhole", "road-a");
        facility("mh-3", "manhole", "road-b");
        jobObject("jo-1", 1, "mh-1");
        jobObject("jo-2", 1, "mh-2");
        jobObject("jo-3", 1, "mh-3");
        // an object of its own, made from no facility, has no road
        jobObject("jo-4", null, "none");
        task("t1", false, "2026-11-10 08:00:00", "jo-1", "1", "jo-3", "0");
        task("t2", true, "2026-11-12 08:00:00", "jo-2", "1", "jo-4", "1");
        // outside the period
        task("t3", false, "2026-12-01 08:00:00", "jo-3", "1");

        JSONArray byRate = kanban("objectRoad?");
        // jo-4 has no road and t3 is outside the period, so only the two roads appear, with the
        // higher rate first.
        assertEquals(2, byRate.size(), byRate.toJSONString());
        JSONObject a = byRate.getJSONObject(0);
        assertEquals(tenant + "road-a", a.getString("id"));
        assertEquals("Facility road-a", a.getString("name"));
        assertEquals(2, a.getIntValue("totalNum"));
        // Road a holds jo-1 and jo-2, and both are finished.
        assertEquals(2, a.getIntValue("num"));
        // jo-2 was finished in an overdue task
        assertEquals(1, a.getIntValue("onTimeNum"));
        // One on-time object out of two gives a rate of 0.5.
        assertEquals(0.5, a.getDoubleValue("rate"), 1e-9);
        JSONObject b = byRate.getJSONObject(1);
        assertEquals(tenant + "road-b", b.getString("id"));
        assertEquals(1, b.getIntValue("totalNum"));
        // Road b holds only jo-3 from t1, which is unfinished, so it has 0 finished and a rate of
        // 0.
        assertEquals(0, b.getIntValue("num"));
        assertEquals(0.0, b.getDoubleValue("rate"), 1e-9);

        JSONArray byFinishedAscending = kanban("objectRoad?order=1&asc=true&");
        // order=1 with asc ranks by finished count ascending, so road b with 0 comes before road a
        // with 2.
        assertEquals(tenant + "road-b", byFinishedAscending.getJSONObject(0).getString("id"));

        // the task kanban's road filter: the tasks with an object on the road
        assertEquals(1, kanban("taskOrg?roadId=" + tenant + "road-b&").getJSONObject(0).getIntValue("totalNum"));
        // Road a has objects in t1 and t2, giving 2 tasks. Road b has an object only in t1, since
        // t3 is out of the period.
        assertEquals(2, kanban("taskOrg?roadId=" + tenant + "road-a&").getJSONObject(0).getIntValue("totalNum"));
    }
}
