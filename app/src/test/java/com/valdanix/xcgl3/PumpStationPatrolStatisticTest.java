/*
 * Seeds one station's job object and five tasks with chosen states, overdue flags and start times,
 * then reads the station's patrol statistic per day over a window given in epoch milliseconds.
 * task() writes a task record together with its task object, both keyed under the per-instance
 * station prefix. millis() turns the window's local times into the milliseconds the endpoint
 * takes.
 */
package com.valdanix.xcgl3;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDateTime;
import java.time.ZoneId;

import org.junit.jupiter.api.Test;

/** X20 the pump station's patrol statistic: the tasks on the station's job objects, by day of their start. */
class PumpStationPatrolStatisticTest extends Xcgl3TestBase {

    /**
     * The base-36 nanoTime suffix keeps this station id, and the task ids built from it, apart
     * from the rows of earlier runs.
     */
    private final String station = "fac-ps-" + Long.toString(System.nanoTime(), 36);

    private void task(String id, int state, boolean overdue, String start, String jobObject) {
        jdbc.update("INSERT INTO zhsw_patrol_task_record (id, tenant_id, deleted, state, over_state, start_time) VALUES (?, 't-zhsw', 0, ?, ?, ?)",
                station + id, state, overdue, start);
        jdbc.update("INSERT INTO zhsw_patrol_task_object (id, tenant_id, deleted, task_record_id, job_object_id) VALUES (?, 't-zhsw', 0, ?, ?)",
                station + id + "-o", station + id, jobObject);
    }

    /**
     * Reads the time as GMT+8 local time, so "2026-11-10T00:00:00" becomes the instant
     * 2026-11-09T16:00Z.
     */
    private static long millis(String time) {
        return LocalDateTime.parse(time).atZone(ZoneId.of("GMT+8")).toInstant().toEpochMilli();
    }

    @Test
    void tasksOfTheStationAreCountedByDay() {
        String jobObject = station + "-jo";
        // from_type 1 with from_id set to the station binds the job object to the facilityId the
        // query passes.
        jdbc.update("INSERT INTO zhsw_patrol_job_object (id, tenant_id, deleted, name, from_type, from_id) VALUES (?, 't-zhsw', 0, 'Station', 1, ?)",
                jobObject, station);
        task("t1", 3, false, "2026-11-10 08:00:00", jobObject);
        task("t2", 3, true, "2026-11-10 15:00:00", jobObject);
        task("t3", 2, false, "2026-11-11 09:00:00", jobObject);
        // an overdue task still open is unfinished, not finished late
        task("t5", 2, true, "2026-11-11 10:00:00", jobObject);
        // a task of another object
        task("t4", 3, false, "2026-11-10 09:00:00", station + "-other");

        JSONArray days = (JSONArray) ok(getAs("t-zhsw", "/cloud/zhsw-xcgl/api/pumpStation/patrolStatistic?facilityId=" + station + "&timeType=1"
                + "&startTimeLong=" + millis("2026-11-10T00:00:00") + "&endTimeLong=" + millis("2026-11-12T00:00:00")));
        // The window from 10 Nov 00:00 to 12 Nov 00:00 yields three days, the end day included
        // with zero tasks; t4 counts on no day because its object is not the station's.
        assertEquals(3, days.size(), days.toJSONString());
        JSONObject first = days.getJSONObject(0);
        assertEquals("2026-11-10", first.getString("time"));
        assertEquals(2, first.getIntValue("taskCount"));
        assertEquals(2, first.getIntValue("finishCount"));
        assertEquals(1, first.getIntValue("onTimeFinishCount"));
        assertEquals(1, first.getIntValue("outTimeFinishCount"));
        // 50.0 matches the one on-time finish among the two tasks of 10 Nov, not the two finished
        // ones.
        assertEquals(50.0, first.getDoubleValue("finishRate"), 1e-9);
        JSONObject second = days.getJSONObject(1);
        assertEquals(2, second.getIntValue("taskCount"));
        assertEquals(2, second.getIntValue("unFinishCount"));
        assertEquals(0, second.getIntValue("outTimeFinishCount"));
        // Neither task of 11 Nov has state 3, so there is no finish and the rate is null rather
        // than zero.
        assertNull(second.get("finishRate"));
        assertEquals(0, days.getJSONObject(2).getIntValue("taskCount"));
    }
}
