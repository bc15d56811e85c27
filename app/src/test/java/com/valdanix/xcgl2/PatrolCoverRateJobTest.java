/*
 * Runs the patrolCoverRate and reCalcPatrolCoverRate job handlers over patrol data written
 * straight to the tables, then checks the cover_rate they leave on each task object.
 * subObjectPatrol writes a patrol record with its ori_ times and re-calculation flag, plus a task
 * object under a fresh parent. standardReported attaches a standard to that task object, and
 * coverRate reads the result back after the job has run.
 */
package com.valdanix.xcgl2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.math.BigDecimal;

import org.junit.jupiter.api.Test;

/**
 * The patrolCoverRate and reCalcPatrolCoverRate handlers on finished patrols of sub-objects: a
 * sub-object with reported standards is fully covered, one without is not, until a re-calculation
 * after its standards come in.
 */
class PatrolCoverRateJobTest extends Xcgl2TestBase {

    /**
     * The unique parent_job_object_id makes each task object a sub-object. The returned id is the
     * task object's, which is the id standardReported and coverRate take.
     */
    private String subObjectPatrol(String task, String object, boolean reCalc) {
        jdbc.update("INSERT INTO zhsw_patrol_record (id, tenant_id, deleted, task_record_id, job_object_id, ori_start_time, ori_end_time, has_re_calc)"
                + " VALUES (?, ?, 0, ?, ?, '2026-12-01 08:00:00', '2026-12-01 09:30:00', ?)", unique("pr-"), TENANT, task, object, reCalc);
        String taskObject = unique("to-");
        jdbc.update("INSERT INTO zhsw_patrol_task_object (id, tenant_id, deleted, task_record_id, job_object_id, parent_job_object_id) VALUES (?, ?, 0, ?, ?, ?)",
                taskObject, TENANT, task, object, unique("parent-"));
        return taskObject;
    }

    private void standardReported(String taskObject) {
        jdbc.update("INSERT INTO zhsw_patrol_task_object_standard (id, tenant_id, deleted, task_object_id) VALUES (?, ?, 0, ?)",
                unique("tos-"), TENANT, taskObject);
    }

    private BigDecimal coverRate(String taskObject) {
        return jdbc.queryForObject("SELECT cover_rate FROM zhsw_patrol_task_object WHERE id = ?", BigDecimal.class, taskObject);
    }

    @Test
    void subObjectsAreCoveredWhenTheirStandardsAreReported() throws InterruptedException {
        String task = unique("tr-");
        String reported = subObjectPatrol(task, unique("jo-"), false);
        String silent = subObjectPatrol(task, unique("jo-"), false);
        standardReported(reported);

        // Each subObjectPatrol call writes its own patrol record under the same task. The silent
        // object gets no standard, so it serves as the uncovered case.
        assertEquals("200", runJob("patrolCoverRate", ""));
        assertEquals(2, awaitCount(2, "SELECT COUNT(1) FROM zhsw_patrol_task_object WHERE id IN (?, ?) AND cover_rate IS NOT NULL", reported, silent));
        // compareTo is used rather than equals because BigDecimal.equals also compares scale, so a
        // stored 1.00 would not equal ONE. Here the object with a standard comes out as 1 and the
        // silent one as 0.
        assertEquals(0, BigDecimal.ONE.compareTo(coverRate(reported)));
        assertEquals(0, BigDecimal.ZERO.compareTo(coverRate(silent)));
        // Exactly one patrol record of the task ends with start_time and end_time equal to the
        // ori_ times that subObjectPatrol writes.
        assertEquals(1L, jdbc.queryForObject("SELECT COUNT(1) FROM zhsw_patrol_record WHERE task_record_id = ? AND start_time = '2026-12-01 08:00:00'"
                + " AND end_time = '2026-12-01 09:30:00'", Long.class, task));
    }

    @Test
    void aMarkedPatrolIsRecalculatedOnce() throws InterruptedException {
        String task = unique("tr-");
        String taskObject = subObjectPatrol(task, unique("jo-"), true);
        // Forcing the rate to 0 first shows that the re-run is what raises it to 1 once the
        // standard exists.
        jdbc.update("UPDATE zhsw_patrol_task_object SET cover_rate = 0 WHERE id = ?", taskObject);
        standardReported(taskObject);

        assertEquals("200", runJob("reCalcPatrolCoverRate", ""));
        // has_re_calc was written true by subObjectPatrol, so a count of 0-flagged records shows
        // the handler cleared the mark.
        assertEquals(1, awaitCount(1, "SELECT COUNT(1) FROM zhsw_patrol_record WHERE task_record_id = ? AND has_re_calc = 0", task));
        assertEquals(0, BigDecimal.ONE.compareTo(coverRate(taskObject)));
    }
}
