/*
 * Checks statisticDistanceAndCount, which sums a tenant's patrol records per start day into a
 * count and a distance in km, optionally narrowed to business type codes. Every id is prefixed by
 * a per-instance tenant built from System.nanoTime in base 36, so separate runs do not see each
 * other's rows.
 */
package com.valdanix.xcgl3;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSONArray;

import org.junit.jupiter.api.Test;

/** X20 the mileage and count statistic (sdk/statisticDistanceAndCount): a tenant's patrols per day, in km, narrowed by business type codes. */
class DistanceAndCountTest extends Xcgl3TestBase {

    private final String tenant = "t-mileage-" + Long.toString(System.nanoTime(), 36);

    /**
     * distance is stored in metres. id and task are prefixed with the tenant, like every other id
     * in this class.
     */
    private void patrol(String id, String task, String start, double metres) {
        jdbc.update("INSERT INTO zhsw_patrol_record (id, tenant_id, deleted, task_record_id, start_time, distance) VALUES (?, ?, 0, ?, ?, ?)",
                tenant + id, tenant, tenant + task, start, metres);
    }

    private JSONArray days(String filter) {
        return (JSONArray) ok(getAs(tenant, "/cloud/zhsw-xcgl/api/patrolStatistics/sdk/statisticDistanceAndCount?jobClass=XJ" + filter));
    }

    @Test
    void patrolsAreSummedPerDay() {
        String type = "INSERT INTO zhsw_patrol_business_type (id, tenant_id, deleted, name, code, job_class) VALUES (?, ?, 0, ?, ?, 'XJ')";
        jdbc.update(type, tenant + "bt-road", tenant, "Road", "road");
        jdbc.update(type, tenant + "bt-pipe", tenant, "Pipe", "pipe");
        String task = "INSERT INTO zhsw_patrol_task_record (id, tenant_id, deleted, business_type_id, job_class) VALUES (?, ?, 0, ?, 'XJ')";
        jdbc.update(task, tenant + "t-road", tenant, tenant + "bt-road");
        jdbc.update(task, tenant + "t-pipe", tenant, tenant + "bt-pipe");
        patrol("p1", "t-road", "2026-11-10 08:00:00", 1500);
        patrol("p2", "t-road", "2026-11-10 14:00:00", 500);
        patrol("p3", "t-road", "2026-11-11 08:00:00", 1234);
        patrol("p4", "t-pipe", "2026-11-10 09:00:00", 3000);

        // Two days come back in ascending order. On 11-10, p1, p2 and p4 give 3 patrols and 1500 +
        // 500 + 3000 = 5000 m, reported as 5.0 km.
        JSONArray all = days("");
        assertEquals(2, all.size(), all.toJSONString());
        assertEquals("2026-11-10", all.getJSONObject(0).getString("time"));
        assertEquals(3, all.getJSONObject(0).getIntValue("count"));
        assertEquals(5.0, all.getJSONObject(0).getDoubleValue("distance"), 1e-9);
        // On 11-11, the single 1234 m patrol is reported as 1.23, rounded to two decimals.
        assertEquals(1.23, all.getJSONObject(1).getDoubleValue("distance"), 1e-9);

        JSONArray roads = days("&businessTypeCodes=road");
        assertEquals(2, roads.getJSONObject(0).getIntValue("count"), roads.toJSONString());
        // With only the road code, the pipe patrol p4 drops out of 11-10, leaving 2 patrols and
        // 2000 m, or 2.0 km.
        assertEquals(2.0, roads.getJSONObject(0).getDoubleValue("distance"), 1e-9);
    }
}
