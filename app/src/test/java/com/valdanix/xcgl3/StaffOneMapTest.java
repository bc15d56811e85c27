/*
 * Exercises the staff one-map endpoints in tenant t-zhsw: a staff member's realtime figures, his
 * seven-day and per-task statistics, the position lists by status, the staff tree after a config
 * save, and the answers for an idle or a missing staff id. Tasks and patrol records are seeded
 * with ids starting x3m. clean() runs before each test, so totals from an earlier test are not
 * added in.
 */
package com.valdanix.xcgl3;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;

/** X21 the staff one-map: a staff member's patrols of today, his week, his position and status on the map. */
class StaffOneMapTest extends Xcgl3TestBase {

    @BeforeEach
    void clean() {
        // The x3 prefix also matches the x3s rows of the staff statistic tests in the same tenant,
        // and their seed deletes x3 rows too, so each class clears the other's rows.
        for (String table : new String[] {"zhsw_patrol_task_record", "zhsw_patrol_task_record_staff_relation", "zhsw_patrol_record", "zhsw_patrol_task_object"}) {
            jdbc.update("DELETE FROM " + table + " WHERE tenant_id = 't-zhsw' AND id LIKE 'x3%'");
        }
    }

    @Test
    void staffPatrolsOfTodayAndOfTheWeek() {
        String today = LocalDate.now().toString();
        task("x3m-t1", "t-zhsw", 3, 0, today + " 07:00:00", "st-zhangsan");
        // The two records total 5400 + 1800 = 7200 and 2500 + 500 = 3000, which the answer gives
        // as 2.0 and 3.0, so duration comes back in hours and distance in kilometres.
        record("x3m-r1", "t-zhsw", "x3m-t1", 3, today + " 08:00:00", today + " 09:30:00", 5400, 2500);
        record("x3m-r2", "t-zhsw", "x3m-t1", 3, today + " 10:00:00", today + " 10:30:00", 1800, 500);

        JSONObject realtime = (JSONObject) ok(call("t-zhsw", "realtimeByStaffId?staffId=st-zhangsan&jobClass=XJ"));
        assertEquals(2.0, realtime.getDoubleValue("duration"));
        assertEquals(3.0, realtime.getDoubleValue("distance"));
        assertEquals("Zhang San", realtime.getString("staffName"));
        assertEquals("巡检人员", realtime.getString("jobClassName"));
        // the newest record has ended: its end point, and the patrol is not running
        assertEquals("119.01", realtime.getString("longitude"));
        assertEquals("未巡检", realtime.getString("patrolStatus"));
        assertNotNull(realtime.getString("address"));

        JSONArray week = (JSONArray) ok(call("t-zhsw", "statisticByStaffId?staffId=st-zhangsan"));
        // Seven days ending today: index 6 is today, index 0 six days back, where no record
        // exists, so its distance is 0.
        assertEquals(7, week.size());
        assertEquals(today, week.getJSONObject(6).getString("date"));
        assertEquals(2.0, week.getJSONObject(6).getDoubleValue("duration"));
        assertEquals(0.0, week.getJSONObject(0).getDoubleValue("distance"));

        JSONArray perTask = (JSONArray) ok(call("t-zhsw", "statisticTaskByStaffId?staffId=st-zhangsan&startDate=" + today + "&endDate=" + today));
        // other tests' tasks of the same staff may be listed too
        JSONObject ofT1 = perTask.stream().map(o -> (JSONObject) o).filter(o -> "x3m-t1".equals(o.getString("taskRecordId"))).findFirst().orElseThrow();
        // Both records belong to x3m-t1, so its distance equals the day's 3.0.
        assertEquals(3.0, ofT1.getDoubleValue("distance"));
    }

    @Test
    void positionsByStatus() {
        String today = LocalDate.now().toString();
        // Zhang San's only task is done; Li Si has an open task and has not started it (other tests' tasks of them let go)
        jdbc.update("DELETE FROM zhsw_patrol_task_record_staff_relation WHERE tenant_id = 't-zhsw' AND staff_id IN ('st-zhangsan', 'st-lisi')");
        // The relations of both staff in this tenant were just deleted, not only the x3 ones, so
        // the tasks seeded here are their only tasks in the tenant.
        task("x3m-t2", "t-zhsw", 3, 0, today + " 07:00:00", "st-zhangsan");
        record("x3m-r3", "t-zhsw", "x3m-t2", 3, today + " 08:00:00", today + " 09:00:00", 3600, 1000);
        task("x3m-t3", "t-zhsw", 2, 0, today + " 07:00:00", "st-lisi");

        JSONArray idle = (JSONArray) ok(call("t-zhsw", "listStaffPosition?status=WRW&jobClass=XJ&coordType=gps"));
        JSONObject zhang = idle.stream().map(o -> (JSONObject) o).filter(o -> "st-zhangsan".equals(o.getString("staffId"))).findFirst().orElseThrow();
        // Li Si's task has state 2 and no record, which keeps him out of the WRW list; Zhang San's
        // finished task puts him there instead.
        assertTrue(idle.stream().noneMatch(o -> "st-lisi".equals(((JSONObject) o).getString("staffId"))));
        assertEquals("Zhang San", zhang.getString("staffName"));
        assertEquals("d-pipe", zhang.getString("orgId"));
        assertEquals("119.01,25.41", zhang.getString("lngLat"));
        assertEquals("无任务", zhang.getString("statusName"));

        JSONArray waiting = (JSONArray) ok(call("t-zhsw", "listStaffPosition?status=WXJ&jobClass=XJ&coordType=gps"));
        assertTrue(waiting.stream().anyMatch(o -> "st-lisi".equals(((JSONObject) o).getString("staffId"))));
        // Zhang San is not in the WXJ list, which is why filtering that list by his name yields
        // nothing.
        assertTrue(waiting.stream().noneMatch(o -> "st-zhangsan".equals(((JSONObject) o).getString("staffId"))));

        // the name filter narrows the list
        assertTrue(((JSONArray) ok(call("t-zhsw", "listStaffPosition?status=WXJ&jobClass=XJ&coordType=gps&staffName=Zhang"))).isEmpty());
    }

    @Test
    void staffTreeOfTheConfiguredPatrolPeople() {
        task("x3m-t4", "t-zhsw", 3, 0, LocalDate.now() + " 07:00:00", "st-zhangsan");
        HttpHeaders headers = new HttpHeaders();
        headers.set("tenantId", "t-zhsw");
        headers.set("userId", "u-admin");
        headers.setContentType(MediaType.APPLICATION_JSON);
        String config = "{\"xjPeoples\":[{\"deptId\":\"d-pipe\",\"staffIds\":\"st-zhangsan\"}]}";
        // The save is posted with a userId header besides the tenant, and names department d-pipe
        // with staff st-zhangsan, who also gets a task today.
        ok(JSON.parseObject(rest.postForObject("/cloud/zhsw-xcgl/api/systemConfig/saveOrUpdate", new HttpEntity<>(config, headers), String.class)));

        String tree = JSON.toJSONString(ok(call("t-zhsw", "loadStaffTree?jobClass=XJ&coordType=gps")));
        // the configured department under its parents, its configured staff as a leaf; other departments pruned
        assertTrue(tree.contains("\"key\":\"d-pipe\""), tree);
        assertTrue(tree.contains("\"key\":\"st-zhangsan\""), tree);
        assertTrue(tree.contains("\"type\":\"Staff\""), tree);
        assertFalse(tree.contains("d-plant"), tree);
    }

    @Test
    void staffWithoutPatrolsGetsDefaults() {
        // st-x3-idle has no task or record, yet the answer still carries zero duration and the job
        // class name.
        JSONObject realtime = (JSONObject) ok(call("t-zhsw", "realtimeByStaffId?staffId=st-x3-idle&jobClass=XJ"));
        assertEquals(0.0, realtime.getDoubleValue("duration"));
        assertEquals("巡检人员", realtime.getString("jobClassName"));
    }

    @Test
    void staffIsRequired() {
        JSONObject answer = call("t-zhsw", "realtimeByStaffId?jobClass=XJ");
        // Without staffId the answer is a nonzero result code with a message, read directly rather
        // than through ok().
        assertFalse(answer.getIntValue("result") == 0);
        assertEquals("人员ID不能为空", answer.getString("msg"));
    }
}
