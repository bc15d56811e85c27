/*
 * Saves the tenant's patrol system config through its handler and loads it back. The switches and
 * layer name must round-trip, and the configured people of a department must come back with
 * department and staff names. The second test reads a department's staff list and looks up phones
 * by staff id. Both rely on the department d-pipe and its staff already existing for the tenant.
 */
package com.valdanix.xcgl.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.jupiter.api.Test;

/** X12 patrol system config and staff lookup: the tenant's switches and configured people, and the staff of a department. */
class SystemConfigTest extends XcglTestBase {

    @Test
    void configIsSavedAndLoadedWithStaffNames() {
        JSONObject config = new JSONObject();
        config.put("xjTaskTransfer", true);
        config.put("xjTaskRoadSwitch", false);
        config.put("yhTaskJdPeopleApproval", true);
        config.put("layerName", "pipes");
        JSONObject people = new JSONObject();
        people.put("deptId", "d-pipe");
        // staffIds is one comma-separated string; st-gone has no known name, so the loaded
        // staffNames keeps only the two known people, in the order given.
        people.put("staffIds", "st-zhangsan,st-lisi,st-gone");
        JSONArray peoples = new JSONArray();
        peoples.add(people);
        config.put("xjPeoples", peoples);
        ok(postJson("/api/systemConfig/saveOrUpdate", config));

        JSONObject loaded = (JSONObject) ok(getJson("/api/systemConfig/load"));
        assertEquals(true, loaded.getBoolean("xjTaskTransfer"));
        assertEquals(false, loaded.getBoolean("xjTaskRoadSwitch"));
        assertEquals(true, loaded.getBoolean("yhTaskJdPeopleApproval"));
        assertEquals("pipes", loaded.getString("layerName"));
        JSONObject loadedPeople = loaded.getJSONArray("xjPeoples").getJSONObject(0);
        assertEquals("Pipe Network Department", loadedPeople.getString("deptName"));
        assertEquals("Zhang San,Li Si", loadedPeople.getString("staffNames"));
    }

    @Test
    void staffOfADepartmentAndTheirPhones() {
        JSONArray pipe = (JSONArray) ok(getJson("/api/systemConfig/loadStaffList?deptId=d-pipe"));
        assertTrue(pipe.stream().anyMatch(s -> "st-zhangsan".equals(((JSONObject) s).getString("id"))));
        // st-lisi was configured under d-pipe above yet is not in d-pipe's staff list, so saving
        // the config does not add people to a department.
        assertTrue(pipe.stream().noneMatch(s -> "st-lisi".equals(((JSONObject) s).getString("id"))));
        assertEquals("13800000002", ok(getJson("/api/patrolUser/getPhoneByStaffId?staffId=st-lisi")));
        // An unknown staff id gives an empty string in a normal envelope, not a refusal.
        assertEquals("", ok(getJson("/api/patrolUser/getPhoneByStaffId?staffId=st-none")));
    }
}
