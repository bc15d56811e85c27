package com.valdanix.xcgl2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;

/** X20 patrol kanban: a tenant's tasks in a period counted by task state and by business type. */
class KanbanTest extends Xcgl2TestBase {

    private JSONArray kanban(String tenant, String path) {
        HttpHeaders headers = new HttpHeaders();
        headers.set("tenantId", tenant);
        return (JSONArray) ok(JSON.parseObject(rest.exchange(XCGL + "/api/patrol/kanban/" + path
                        + "?startTime=2026-11-01 00:00:00&endTime=2026-11-30 23:59:59", HttpMethod.GET, new HttpEntity<>(headers), String.class)
                .getBody()));
    }

    private static Map<String, JSONObject> byId(JSONArray rows) {
        Map<String, JSONObject> map = new HashMap<>();
        for (int i = 0; i < rows.size(); i++) {
            map.put(rows.getJSONObject(i).getString("id"), rows.getJSONObject(i));
        }
        return map;
    }

    @Test
    void tasksAreCountedByStateAndBusinessType() {
        String tenant = unique("t-kanban-");
        String road = unique("bt-");
        String pipe = unique("bt-");
        String type = "INSERT INTO zhsw_patrol_business_type (id, tenant_id, deleted, name, create_time) VALUES (?, ?, 0, ?, NOW())";
        jdbc.update(type, road, tenant, "Road patrol");
        jdbc.update(type, pipe, tenant, "Pipe patrol");
        String task = "INSERT INTO zhsw_patrol_task_record (id, tenant_id, deleted, business_type_id, state, start_time) VALUES (?, ?, 0, ?, ?, ?)";
        jdbc.update(task, unique("tr-"), tenant, road, 3, "2026-11-02 08:00:00");
        jdbc.update(task, unique("tr-"), tenant, road, 3, "2026-11-03 08:00:00");
        jdbc.update(task, unique("tr-"), tenant, road, 2, "2026-11-04 08:00:00");
        jdbc.update(task, unique("tr-"), tenant, pipe, 2, "2026-11-05 08:00:00");
        jdbc.update(task, unique("tr-"), tenant, pipe, 2, "2026-12-05 08:00:00");

        Map<String, JSONObject> states = byId(kanban(tenant, "taskState"));
        assertEquals(2, states.size());
        assertEquals(2, states.get("3").getIntValue("num"));
        assertEquals("已完成", states.get("3").getString("name"));
        assertEquals(2, states.get("2").getIntValue("num"));

        Map<String, JSONObject> types = byId(kanban(tenant, "taskBusinessType"));
        assertEquals(3, types.get(road).getIntValue("num"));
        assertEquals("Road patrol", types.get(road).getString("name"));
        assertEquals(1, types.get(pipe).getIntValue("num"));
    }
}
