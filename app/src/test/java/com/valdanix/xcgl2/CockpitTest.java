/*
 * Tests the cockpit totals endpoint against task records written straight into the database. Each
 * test works on a fresh tenant id, so rows from other tests never enter its counts. task writes
 * one record per call, and total makes the GET with only a tenantId header. The first test checks
 * a day's totals and rates against these rows; the others check an empty year and a request
 * without a timeSpan.
 */
package com.valdanix.xcgl2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;

/** X20 cockpit: a day's patrol tasks of a tenant against the day before and the year before, per business type. */
class CockpitTest extends Xcgl2TestBase {

    private JSONObject total(String tenant, String query) {
        HttpHeaders headers = new HttpHeaders();
        headers.set("tenantId", tenant);
        // The whole reply object is returned without unwrapping, so theTimeSpanIsRequired can read
        // its result field directly.
        return JSON.parseObject(rest.exchange(XCGL + "/api/cockpit/queryPatrolTotal?" + query, HttpMethod.GET,
                new HttpEntity<>(headers), String.class).getBody());
    }

    /**
     * The over flag goes into over_state and start into start_time; each row gets a new id and
     * deleted 0.
     */
    private void task(String tenant, String businessType, int state, boolean over, String start) {
        jdbc.update("INSERT INTO zhsw_patrol_task_record (id, tenant_id, deleted, business_type_id, state, over_state, start_time)"
                + " VALUES (?, ?, 0, ?, ?, ?, ?)", unique("tr-"), tenant, businessType, state, over, start);
    }

    @Test
    void dayTotalsRatesAndTypesComeFromTheTasks() {
        String tenant = unique("t-cockpit-");
        String road = unique("bt-");
        jdbc.update("INSERT INTO zhsw_patrol_business_type (id, tenant_id, deleted, name, create_time) VALUES (?, ?, 0, ?, NOW())",
                road, tenant, "Road patrol");
        // Four tasks fall on 12-10: two in state 3, one of them over, and two in state 2. Two more
        // fall on 12-09, the day before.
        task(tenant, road, 3, false, "2026-12-10 08:00:00");
        task(tenant, road, 3, true, "2026-12-10 09:00:00");
        task(tenant, road, 2, false, "2026-12-10 10:00:00");
        task(tenant, road, 2, false, "2026-12-10 11:00:00");
        task(tenant, road, 2, false, "2026-12-09 08:00:00");
        task(tenant, road, 2, false, "2026-12-09 09:00:00");

        JSONObject data = (JSONObject) ok(total(tenant,
                "timeSpan=DAY&startTime=2026-12-10 00:00:00&endTime=2026-12-10 23:59:59"));
        // The expected rates follow from these rows. qoq is (4 - 2) / 2 = 100.00. yoy is "-"
        // because there are no rows a year earlier. overRate 50.00 matches the 2 state-3 tasks out
        // of 4, and timelyRate 25.00 matches the single state-3 task that is not over, out of 4.
        assertEquals(4, data.getIntValue("patrolNum"));
        assertEquals("100.00", data.getString("qoq"));
        assertEquals("-", data.getString("yoy"));
        assertEquals("50.00", data.getString("overRate"));
        assertEquals("25.00", data.getString("timelyRate"));
        JSONArray types = data.getJSONArray("dataList");
        assertEquals(1, types.size());
        assertEquals("Road patrol", types.getJSONObject(0).getString("businessTypeName"));
        assertEquals(4, types.getJSONObject(0).getIntValue("patrolNum"));
        // A DAY span gives 24 lineList entries; the YEAR span in the next test gives 12.
        assertEquals(24, data.getJSONArray("lineList").size());
    }

    @Test
    void aPeriodWithoutTasksHasNoRates() {
        // The new tenant has no tasks, so the count is 0 and overRate comes back as "-".
        JSONObject data = (JSONObject) ok(total(unique("t-cockpit-"),
                "timeSpan=YEAR&startTime=2026-01-01 00:00:00&endTime=2026-12-31 23:59:59"));
        assertEquals(0, data.getIntValue("patrolNum"));
        assertEquals("-", data.getString("overRate"));
        assertTrue(data.getJSONArray("lineList").size() == 12);
    }

    @Test
    void theTimeSpanIsRequired() {
        // timeSpan is left out of the query; the reply carries result 1 instead of data.
        JSONObject answer = total(unique("t-cockpit-"), "startTime=2026-01-01 00:00:00&endTime=2026-12-31 23:59:59");
        assertEquals(1, answer.getIntValue("result"));
    }
}
