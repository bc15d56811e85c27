/*
 * Tests the scheduled InspectJobTask. It first checks that the scheduler holds a cron task at
 * 23:40 that runs InspectJobTask.execute. It then writes a calendar entry for tomorrow with one
 * active (state 1) and one inactive (state 0) standard, and calls execute directly. Running
 * execute twice must leave exactly one inspection task for that calendar.
 */
package com.valdanix.xcgl2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valdanix.zhsw.xcgl.controller.inspect.InspectJobTask;

import java.time.LocalDate;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.config.CronTask;
import org.springframework.scheduling.config.ScheduledTaskHolder;

/**
 * The @Scheduled InspectJobTask: registered with the program's scheduler for 23:40 each day, it
 * turns tomorrow's inspection calendar into an inspection task with the theme's active standards.
 */
class InspectJobTaskTest extends Xcgl2TestBase {

    @Autowired
    private InspectJobTask inspectJobTask;

    @Autowired
    private ScheduledTaskHolder scheduler;

    @Test
    void tomorrowsCalendarBecomesATask() {
        // Any scheduled CronTask passes if its expression is "0 40 23 * * ?" (second 0, minute 40,
        // hour 23, every day) and its runnable's text names InspectJobTask.execute.
        assertTrue(scheduler.getScheduledTasks().stream().anyMatch(t -> t.getTask() instanceof CronTask
                && "0 40 23 * * ?".equals(((CronTask) t.getTask()).getExpression())
                && t.getTask().getRunnable().toString().contains("InspectJobTask.execute")), "scheduled at 23:40");

        String theme = unique("theme-");
        String calendar = unique("cal-");
        jdbc.update("INSERT INTO zhsw_inspect_calendar (id, tenant_id, deleted, date, theme_id, cycle) VALUES (?, ?, 0, ?, ?, 'DAY')",
                calendar, TENANT, LocalDate.now().plusDays(1), theme);
        jdbc.update("INSERT INTO zhsw_inspect_standard (id, tenant_id, deleted, theme_id, content, state, order_index) VALUES (?, ?, 0, ?, 'Valve chamber dry', 1, 1)",
                unique("std-"), TENANT, theme);
        // This standard has state 0, unlike the state 1 standard above.
        jdbc.update("INSERT INTO zhsw_inspect_standard (id, tenant_id, deleted, theme_id, content, state, order_index) VALUES (?, ?, 0, ?, 'Retired item', 0, 2)",
                unique("std-"), TENANT, theme);

        inspectJobTask.execute();
        assertEquals(1L, jdbc.queryForObject("SELECT COUNT(1) FROM zhsw_inspect_task WHERE calendar_id = ?", Long.class, calendar));
        // A second run must not add a second task for the same calendar, so the count stays 1.
        inspectJobTask.execute();
        assertEquals(1L, jdbc.queryForObject("SELECT COUNT(1) FROM zhsw_inspect_task WHERE calendar_id = ?", Long.class, calendar));
    }
}
