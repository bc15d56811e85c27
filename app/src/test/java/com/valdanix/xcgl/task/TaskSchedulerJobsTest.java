/*
 * Tests that run the scheduled task handlers through runJob, then wait for their effects in the
 * database through awaitCount. One test backdates the times of two assigned records and checks
 * that taskRecordInvalid moves each one to the task_state that fits its times. The other test
 * seeds a cyclic config with a single trend point at the top of the current hour. It checks that
 * dealTodayTrendRecord adds points and moves the config's last point into the span that ends at
 * 23:59:59 tomorrow.
 */
package com.valdanix.xcgl.task;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONObject;

import java.sql.Timestamp;
import java.time.LocalDateTime;

import org.junit.jupiter.api.Test;

/** The task handlers run as the xxl-job admin would: record states follow their times; a cyclic config's pre-dispatch points reach the end of tomorrow. */
class TaskSchedulerJobsTest extends TaskTestBase {

    /**
     * Like the other assigned-config helpers, but the caller picks the start and end, and the
     * single resulting record id is returned.
     */
    private String assignedRecord(String suffix, LocalDateTime start, LocalDateTime end) {
        JSONObject config = config(suffix, 3, businessTypeWithObjectType(suffix), start);
        config.put("endTime", end.toString());
        JSONObject saved = postJson("/api/taskConfig/saveOrUpdate", config);
        assertEquals(0, saved.getIntValue("result"), saved.toJSONString());
        return jdbc.queryForObject("select id from zhsw_patrol_task_record where task_config_id = ?", String.class, saved.getString("data"));
    }

    /**
     * queryForObject returns Integer here, which is unboxed to the int result.
     */
    private int taskState(String recordId) {
        return jdbc.queryForObject("select task_state from zhsw_patrol_task_record where id = ?", Integer.class, recordId);
    }

    @Test
    void taskRecordInvalidMovesRecordsToTheStateOfTheirTimes() throws InterruptedException {
        LocalDateTime now = LocalDateTime.now().withNano(0);
        // Both records are created to start an hour ahead, so that they begin at task_state 1
        // before their times are rewritten.
        String started = assignedRecord(unique(), now.plusHours(1), now.plusDays(2));
        String expired = assignedRecord(unique(), now.plusHours(1), now.plusDays(2));
        assertEquals(1, taskState(started));
        jdbc.update("update zhsw_patrol_task_record set start_time = ? where id = ?", Timestamp.valueOf(now.minusHours(1)), started);
        // Expired gets its start, end and deadline at 3, 2 and 1 hours ago, so every time it has
        // lies in the past.
        jdbc.update("update zhsw_patrol_task_record set start_time = ?, end_time = ?, dead_line = ? where id = ?",
                Timestamp.valueOf(now.minusHours(3)), Timestamp.valueOf(now.minusHours(2)), Timestamp.valueOf(now.minusHours(1)), expired);

        // Each handler call here must return "200".
        assertEquals("200", runJob("taskRecordInvalid", ""));
        // the executor runs the handler on its own thread: started goes from not started to in time, expired past its deadline is closed
        assertEquals(1L, awaitCount(1, "select count(*) from zhsw_patrol_task_record where id = ? and task_state = 2", started));
        assertEquals(1L, awaitCount(1, "select count(*) from zhsw_patrol_task_record where id = ? and task_state = 3", expired));
    }

    @Test
    void dealTodayTrendRecordFillsThePointsUpToTheEndOfTomorrow() throws InterruptedException {
        String suffix = unique();
        LocalDateTime now = LocalDateTime.now().withNano(0);
        // Config type 1 is the cyclic case. Its window opens yesterday and closes in ten days, so
        // today and tomorrow both lie inside it.
        JSONObject config = config(suffix, 1, businessTypeWithObjectType(suffix), now.plusDays(5));
        config.put("startTime", now.minusDays(1).toString());
        config.put("endTime", now.plusDays(10).toString());
        String configId = postJson("/api/taskConfig/saveOrUpdate", config).getString("data");
        String first = "tr-" + suffix;
        // Seeds one unsent point at the top of the current hour; at 10:15:42, for example, it
        // lands at 10:00:00.
        jdbc.update("insert into zhsw_patrol_trend_record (id, tenant_id, task_config_id, send_time, is_send, deleted) values (?, ?, ?, ?, 0, 0)",
                first, TENANT, configId, Timestamp.valueOf(now.withMinute(0).withSecond(0)));
        // Makes the seeded point the config's last point, so the handler continues from it.
        jdbc.update("update zhsw_patrol_task_config set last_trend_record_id = ? where id = ?", first, configId);

        assertEquals("200", runJob("dealTodayTrendRecord", ""));
        // awaitCount is given 2 as the target, and the count it returns must still be above 1.
        long points = awaitCount(2, "select count(*) from zhsw_patrol_trend_record where task_config_id = ? and deleted = 0", configId);
        assertTrue(points > 1, "points: " + points);
        // Waits until the handler has moved last_trend_record_id off the seeded point before that
        // field is read.
        awaitCount(1, "select count(*) from zhsw_patrol_task_config where id = ? and last_trend_record_id != ?", configId, first);
        String last = jdbc.queryForObject("select last_trend_record_id from zhsw_patrol_task_config where id = ?", String.class, configId);
        assertNotEquals(first, last);
        LocalDateTime lastSend = jdbc.queryForObject("select send_time from zhsw_patrol_trend_record where id = ?", Timestamp.class, last).toLocalDateTime();
        // Tomorrow at 23:59:59. The last point must fall after the same time today and no later
        // than this.
        LocalDateTime tomorrowEnd = now.plusDays(1).withHour(23).withMinute(59).withSecond(59);
        assertTrue(!lastSend.isAfter(tomorrowEnd) && lastSend.isAfter(tomorrowEnd.minusDays(1)), "last point " + lastSend);
    }
}
