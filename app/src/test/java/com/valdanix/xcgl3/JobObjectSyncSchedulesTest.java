/*
 * Calls generateSyncObject on both schedule beans directly instead of waiting on their timers.
 * Each test has its own tenant with a system config and one stub facility. queue puts that
 * facility in the sync table, and run switches the bean's scheduler flag on for one call. The test
 * then reads the job object, the queue and the sync history.
 */
package com.valdanix.xcgl3;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.valdanix.zhsw.xcgl.scheduler.task.PatrolJobObjectSyncSchedule;
import com.valdanix.zhsw.xcgl.scheduler.task.PatrolSchedule;

import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.util.ReflectionTestUtils;

/**
 * The @Scheduled generateSyncObject of PatrolJobObjectSyncSchedule and PatrolSchedule (every minute, when
 * sync.jobObject.scheduler is on; called here with it on): the facilities queued for sync become job
 * objects of the tenants with a system config, and a facility deleted in the jcss store takes its job object along.
 */
class JobObjectSyncSchedulesTest extends Xcgl3TestBase {

    @Autowired
    private PatrolJobObjectSyncSchedule syncSchedule;

    @Autowired
    private PatrolSchedule patrolSchedule;

    /**
     * The per-instance tenant comes from System.nanoTime, so facility and job object ids do not
     * clash across runs.
     */
    private final String tenant = "t-sync-" + Long.toString(System.nanoTime(), 36);

    private final String facility = tenant + "-mh";

    @BeforeEach
    void tenantWithAFacility() {
        // The config row reuses the tenant string as its own id.
        jdbc.update("INSERT INTO zhsw_patrol_system_config (id, tenant_id, deleted) VALUES (?, ?, 0)", tenant, tenant);
        // The facility's lng_lats and its data_json roadId are what the job object's loc and
        // road_id are expected to carry after a sync.
        jdbc.update("INSERT INTO stub_sdk_facility (id, tenant_id, code, name, type_code, geo_type, lng_lats, data_json)"
                + " VALUES (?, ?, 'MH9', 'Manhole 9', 'manhole', 'point', '119.01,25.44', '{\"roadId\":\"road-9\"}')", facility, tenant);
    }

    private void queue() {
        // The id appends nanoTime, so queueing the same facility twice gives two separate rows.
        jdbc.update("INSERT INTO zhsw_patrol_job_object_sync (id, tenant_id, from_type, from_type_code, big_type_id, small_type_id, from_id)"
                + " VALUES (?, ?, 1, 'manhole', 'big-well', 'small-well', ?)", facility + System.nanoTime(), tenant, facility);
    }

    /**
     * scheduler is set back to false in finally, so a call that throws does not leave the bean
     * switched on.
     */
    private void run(Object schedule, Runnable method) {
        ReflectionTestUtils.setField(schedule, "scheduler", true);
        try {
            method.run();
        } finally {
            ReflectionTestUtils.setField(schedule, "scheduler", false);
        }
    }

    private long jobObjects() {
        return jdbc.queryForObject("SELECT COUNT(1) FROM zhsw_patrol_job_object WHERE tenant_id = ? AND from_id = ? AND deleted = 0", Long.class, tenant, facility);
    }

    @Test
    void aQueuedFacilityBecomesAJobObject() {
        queue();
        run(syncSchedule, syncSchedule::generateSyncObject);

        Map<String, Object> object = jdbc.queryForMap("SELECT name, type_from_id, small_type_id, road_id, state, ST_AsText(loc) loc"
                + " FROM zhsw_patrol_job_object WHERE tenant_id = ? AND from_id = ? AND deleted = 0", tenant, facility);
        assertEquals("Manhole 9", object.get("name"));
        // type_from_id comes out as ft-manhole, although no row written in this test holds that
        // value.
        assertEquals("ft-manhole", object.get("type_from_id"));
        assertEquals("small-well", object.get("small_type_id"));
        assertEquals("road-9", object.get("road_id"));
        // The lng_lats "119.01,25.44" is stored as a point, which ST_AsText renders as
        // POINT(119.01 25.44).
        assertEquals("POINT(119.01 25.44)", object.get("loc"));
        // The processed entry leaves the queue and is recorded once in the sync history.
        assertEquals(0L, jdbc.queryForObject("SELECT COUNT(1) FROM zhsw_patrol_job_object_sync WHERE tenant_id = ?", Long.class, tenant));
        assertEquals(1L, jdbc.queryForObject("SELECT COUNT(1) FROM zhsw_patrol_job_object_sync_history WHERE tenant_id = ?", Long.class, tenant));
    }

    @Test
    void aDeletedFacilityTakesItsJobObjectAlong() {
        queue();
        run(patrolSchedule, patrolSchedule::generateSyncObject);
        assertEquals(1L, jobObjects());
        // Marking the stub facility deleted and queueing it again leads the second run to remove
        // the job object.
        jdbc.update("UPDATE stub_sdk_facility SET deleted = 1 WHERE id = ?", facility);
        queue();
        run(patrolSchedule, patrolSchedule::generateSyncObject);

        // jobObjects counts only rows with deleted = 0, so it reads 0 here. Both runs appear in
        // the history.
        assertEquals(0L, jobObjects());
        assertEquals(2L, jdbc.queryForObject("SELECT COUNT(1) FROM zhsw_patrol_job_object_sync_history WHERE tenant_id = ?", Long.class, tenant));
    }
}
