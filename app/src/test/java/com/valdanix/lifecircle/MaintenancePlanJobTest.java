/*
 * Exercises maintenance plans and repair records through signed HTTP calls and direct database
 * reads. Plans are mostly built by planBody, with a first start time relative to now. Saving an
 * enabled plan creates its schedule row, and running maintenanceJob on a due plan creates a record
 * and moves the next trigger on. The plan list, page and export are filtered by device name and
 * days left. Repairs made by the repair helper are found in the statistics by end-time window, and
 * in the page once the current user follows them.
 */
package com.valdanix.lifecircle;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * L3 and maintenanceJob: a device plan saved through its handler gets its schedule row; the
 * xxl-job handler, run through the executor, turns the due plan into an in-plan maintenance
 * record for the device's plant, and moves the plan's next trigger one cycle on. Plans are found
 * by device name and by days left, and export their level's name; repair records by follower and,
 * in the statistics, by the end-time window.
 */
class MaintenancePlanJobTest extends LifeCircleTestBase {

    @Test
    void duePlanBecomesOneRecordPerCycle() throws InterruptedException {
        String deviceId = newDevice("LEVEL_METER", "fac-sp-1");
        // The plan is saved with the type the device actually has, read back from the device
        // table.
        String typeId = jdbc.queryForObject("SELECT device_type_id FROM stub_sdk_device WHERE id = ?", String.class, deviceId);

        JSONObject plan = new JSONObject();
        plan.put("type", 2);
        plan.put("planType", 1);
        plan.put("waterPlantId", "fac-sp-1");
        plan.put("maintenanceType", 2);
        plan.put("deviceTypeId", typeId);
        plan.put("deviceId", deviceId);
        plan.put("cycleType", 2);
        plan.put("cycle", 2);
        plan.put("count", 1);
        plan.put("maintenanceLevel", "level-" + deviceId);
        plan.put("isEnable", 1);
        // A first start one hour ago makes the plan due at once, so the job run below creates its
        // record.
        plan.put("firstStartTime", LocalDateTime.now().minusHours(1).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        assertThat(signedPost("/api/deviceMaintenancePlan/save", plan).getInteger("result")).isZero();
        String planId = jdbc.queryForObject("SELECT id FROM zhsw_device_maintenance_plan WHERE device_id = ? AND deleted = 0", String.class, deviceId);
        // Saving an enabled plan creates exactly one enabled schedule row for it.
        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM zhsw_device_maintenance_plan_extend WHERE plan_id = ? AND is_enable = 1",
                Long.class, planId)).isEqualTo(1);

        assertThat(runJob("maintenanceJob", planId)).isEqualTo("200");
        assertThat(awaitCount(1, "SELECT COUNT(*) FROM zhsw_device_maintenance WHERE plan_id = ? AND deleted = 0", planId)).isEqualTo(1);
        Map<String, Object> record = jdbc.queryForMap("SELECT * FROM zhsw_device_maintenance WHERE plan_id = ? AND deleted = 0", planId);
        assertThat(record.get("device_id")).isEqualTo(deviceId);
        assertThat(record.get("sewage_plant_id")).isEqualTo("fac-sp-1");
        // The plan-made record carries source 1 and status 3, whereas the repairs the tests save
        // by hand carry source 2.
        assertThat(((Number) record.get("source")).intValue()).isEqualTo(1);
        assertThat(((Number) record.get("status")).intValue()).isEqualTo(3);

        // the schedule moved on by one cycle (a day): the next record is not due yet
        assertThat(awaitCount(1, "SELECT COUNT(*) FROM zhsw_device_maintenance_plan_extend WHERE plan_id = ? AND next_trigger_time > NOW()", planId))
                .isEqualTo(1);
    }

    /** A due device-type plan with no device of its type yet takes in one added on its plant later and makes its record. */
    @Test
    void aTypePlanTakesInADeviceAddedLater() throws InterruptedException {
        String level = unique("lv-");
        // The helper's defaults are overridden: no device, another plant, another maintenance
        // type, and a device type for which the device is created only after the save.
        JSONObject plan = planBody(null, level, 0);
        plan.put("waterPlantId", "fac-wsp-1");
        plan.put("maintenanceType", 1);
        plan.put("deviceTypeId", "RAIN_GAUGE");
        plan.put("firstStartTime", LocalDateTime.now().minusHours(1).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        assertThat(signedPost("/api/deviceMaintenancePlan/save", plan).getInteger("result")).isZero();
        String planId = jdbc.queryForObject("SELECT id FROM zhsw_device_maintenance_plan WHERE maintenance_level = ? AND deleted = 0", String.class, level);
        // Creating the device after the save means the plan's own save cannot have linked it; only
        // the job run can.
        String deviceId = newDevice("RAIN_GAUGE", "fac-wsp-1");

        // The job's answer is not checked here; the awaited record count decides the test.
        runJob("maintenanceJob", planId);
        long records = awaitCount(1, "SELECT COUNT(*) FROM zhsw_device_maintenance WHERE plan_id = ? AND device_id = ? AND deleted = 0", planId, deviceId);
        // The device is marked deleted before the assertion, so this clean-up runs even if the
        // count is wrong. Without it, the device would stay a live device of that type on the
        // plant.
        jdbc.update("UPDATE stub_sdk_device SET deleted = 1 WHERE id = ?", deviceId);
        assertThat(records).isEqualTo(1);
        // The job also added a schedule row for the new device, and that row carries the tenant
        // t-zhsw.
        assertThat(jdbc.queryForObject("SELECT tenant_id FROM zhsw_device_maintenance_plan_extend WHERE plan_id = ? AND device_id = ?", String.class,
                planId, deviceId)).isEqualTo("t-zhsw");
    }

    @Test
    void plansAreFoundByDeviceNameAndDaysLeft() throws Exception {
        String levelCode = unique("BY-");
        JSONObject level = new JSONObject();
        level.put("name", "一级保养" + levelCode);
        level.put("code", levelCode);
        level.put("type", 2);
        level.put("configType", 2);
        level.put("sort", 1);
        level.put("color", "#00ff00");
        level.put("isEnable", 1);
        assertThat(signedPost("/api/deviceMaintenanceConfig/save", level).getInteger("result")).isZero();
        String levelId = jdbc.queryForObject("SELECT id FROM zhsw_device_maintenance_config WHERE code = ? AND deleted = 0", String.class, levelCode);
        // Two new devices get plans due in 30 days and in 2 days. The helper returns the device
        // ids, and the first device's name is used as the filter.
        String inAMonth = plan(levelId, 30);
        String inTwoDays = plan(levelId, 2);
        String name = jdbc.queryForObject("SELECT name FROM stub_sdk_device WHERE id = ?", String.class, inAMonth);

        JSONArray byName = signedGet("/api/deviceMaintenancePlan/list?type=2&deviceName=" + name).getJSONArray("data");
        assertThat(byName.stream().map(p -> ((JSONObject) p).getString("deviceId"))).containsExactly(inAMonth);
        // A window of 3 days keeps the plan due in 2 and drops the one due in 30. A page size of
        // 1000 keeps the plan from landing on a later page among plans left by other tests.
        JSONArray due = signedGet("/api/deviceMaintenancePlan/page?type=2&days=3&size=1000").getJSONObject("data").getJSONArray("rows");
        assertThat(due.stream().map(p -> ((JSONObject) p).getString("deviceId"))).contains(inTwoDays).doesNotContain(inAMonth);

        String exportId = signedPost("/api/deviceMaintenancePlan/exportExcel?type=2&extension=xlsx&deviceName=" + name, null).getString("data");
        List<List<String>> sheet = exportedSheet(exportId);
        // The column is located by its header title, and its cell holds the level's name rather
        // than the level id the plan stores.
        assertThat(sheet.get(1).get(sheet.get(0).indexOf("保养等级"))).isEqualTo("一级保养" + levelCode);
    }

    /** The plan list (and so its export) keeps the plans due within the given days. */
    @Test
    void theListKeepsThePlansDueWithinTheDays() {
        // The level is just a unique string here; the days and name filters still return the plan.
        String inTwoDays = plan("lv-" + unique("D-"), 2);
        String name = jdbc.queryForObject("SELECT name FROM stub_sdk_device WHERE id = ?", String.class, inTwoDays);
        JSONArray due = signedGet("/api/deviceMaintenancePlan/list?type=2&days=3&deviceName=" + name).getJSONArray("data");
        assertThat(due.stream().map(p -> ((JSONObject) p).getString("deviceId"))).containsExactly(inTwoDays);
    }

    /** A plan saved disabled gets its schedule row when it is enabled later. */
    @Test
    void aPlanSavedDisabledIsScheduledOnceEnabled() {
        String deviceId = newDevice("LEVEL_METER", "fac-sp-1");
        JSONObject plan = planBody(deviceId, "off-" + deviceId, 1);
        // isEnable 2 saves the plan without a schedule row, so the update to 1 is what must create
        // one.
        plan.put("isEnable", 2);
        assertThat(signedPost("/api/deviceMaintenancePlan/save", plan).getInteger("result")).isZero();
        plan.put("id", jdbc.queryForObject("SELECT id FROM zhsw_device_maintenance_plan WHERE device_id = ? AND deleted = 0", String.class, deviceId));
        plan.put("isEnable", 1);
        assertThat(signedPost("/api/deviceMaintenancePlan/update", plan).getInteger("result")).isZero();
        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM zhsw_device_maintenance_plan_extend WHERE plan_id = ? AND is_enable = 1",
                Long.class, plan.getString("id"))).isEqualTo(1);
    }

    @Test
    void recordsAreFoundByFollowerAndEndTime() {
        String deviceId = newDevice("LEVEL_METER", "fac-sp-1");
        // The two repairs end in consecutive months, and the statistics window below covers only
        // the first of them.
        String first = repair(deviceId, "2031-05-11 10:00:00");
        repair(deviceId, "2031-06-11 10:00:00");

        JSONObject row = signedGet("/api/deviceMaintenance/pageDeviceMaintenanceStatistic?statisticType=1&deviceIds=" + deviceId
                + "&beginEndTime=2031-05-01 00:00:00&overEndTime=2031-05-31 23:59:59").getJSONObject("data").getJSONArray("rows").getJSONObject(0);
        // count covers the repairs that end inside the window (one), and totalCount covers all of
        // the device's repairs (two).
        assertThat(row.getInteger("count")).isEqualTo(1);
        assertThat(row.getInteger("totalCount")).isEqualTo(2);

        // updatePerson makes the signed-in user follow the first record. The page with
        // personnel=true then returns only that record of the device's two.
        assertThat(signedGet("/api/deviceMaintenance/updatePerson?type=1&id=" + first).getInteger("result")).isZero();
        JSONArray followed = signedGet("/api/deviceMaintenance/page?type=1&personnel=true&deviceIds=" + deviceId).getJSONObject("data").getJSONArray("rows");
        assertThat(followed.stream().map(r -> ((JSONObject) r).getString("id"))).containsExactly(first);
    }

    /** A device plan of a new device whose first maintenance is due in the given days; the device. */
    private String plan(String levelId, int days) {
        // Each call creates a new device, so the plan's device, and hence its name, belongs to
        // that caller alone.
        String deviceId = newDevice("LEVEL_METER", "fac-sp-1");
        assertThat(signedPost("/api/deviceMaintenancePlan/save", planBody(deviceId, levelId, days)).getInteger("result")).isZero();
        return deviceId;
    }

    /** An enabled device plan of the device whose first maintenance is due in the given days. */
    private JSONObject planBody(String deviceId, String levelId, int days) {
        JSONObject plan = new JSONObject();
        plan.put("type", 2);
        plan.put("planType", 1);
        plan.put("waterPlantId", "fac-sp-1");
        plan.put("maintenanceType", 2);
        plan.put("deviceTypeId", "LEVEL_METER");
        plan.put("deviceId", deviceId);
        plan.put("cycleType", 2);
        plan.put("cycle", 3);
        plan.put("count", 1);
        plan.put("maintenanceLevel", levelId);
        plan.put("isEnable", 1);
        // With days set to 0 the first start is now, so the plan is due as soon as it is saved.
        plan.put("firstStartTime", LocalDateTime.now().plusDays(days).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        return plan;
    }

    /** A completed repair of the device that ended at the given time; its id. */
    private String repair(String deviceId, String endTime) {
        JSONObject repair = new JSONObject();
        repair.put("type", 1);
        repair.put("deviceId", deviceId);
        repair.put("sewagePlantId", "fac-sp-1");
        // The level id is built from the end time, so each repair of the device gets a different
        // one.
        repair.put("maintenanceLevelId", "lv-" + endTime);
        repair.put("source", 2);
        repair.put("status", 4);
        repair.put("sparePartsCost", 60);
        repair.put("shutdownDuration", "3");
        repair.put("reportTime", endTime);
        repair.put("endTime", endTime);
        assertThat(signedPost("/api/deviceMaintenance/save", repair).getInteger("result")).isZero();
        // The id is found by device and end time, which identifies one row as long as each caller
        // passes distinct end times.
        return jdbc.queryForObject("SELECT id FROM zhsw_device_maintenance WHERE device_id = ? AND end_time = ?", String.class, deviceId, endTime);
    }
}
