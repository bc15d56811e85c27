/*
 * Drives the xcgl business type endpoints through the XcglTestBase helpers, where ok unwraps a
 * successful answer and refusal returns the message of a refused one. The test saves a uniquely
 * named type with one push way and checks the duplicate-name refusal, the generated YWLX code and
 * the lookup by code. It then saves a one-level approval flow and afterwards an empty flow,
 * reading openApproval after each save.
 */
package com.valdanix.xcgl.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.jupiter.api.Test;

/** X5 business types: a type with its push ways gets a generated code, and its approval flow switches approval on and off. */
class BusinessTypeTest extends XcglTestBase {

    /**
     * The list is filtered by name and must hold exactly one entry, which is why every test name
     * comes from unique().
     */
    private JSONObject byName(String name) {
        JSONArray types = (JSONArray) ok(getJson("/api/businessType/list?name=" + name));
        assertEquals(1, types.size());
        return types.getJSONObject(0);
    }

    @Test
    void typeIsCodedAndItsFlowOpensApproval() {
        String name = unique("road patrol ");
        JSONObject type = new JSONObject();
        type.put("name", name);
        type.put("jobClass", "XJ");
        JSONObject push = new JSONObject();
        push.put("msgTemplate", "task {name} is due");
        JSONArray pushWays = new JSONArray();
        pushWays.add(push);
        type.put("msgPushWayList", pushWays);
        ok(postJson("/api/businessType/saveOrUpdate", type));
        // Saving the same object again without an id is refused with 名称已存在, because the name
        // already exists.
        assertEquals("名称已存在", refusal(postJson("/api/businessType/saveOrUpdate", type)));

        JSONObject saved = byName(name);
        String id = saved.getString("id");
        assertTrue(saved.getString("code").startsWith("YWLX"));
        assertEquals("task {name} is due", saved.getJSONArray("msgPushWayList").getJSONObject(0).getString("msgTemplate"));
        JSONObject byCode = (JSONObject) ok(getJson("/api/businessType/getByCode?code=" + saved.getString("code")));
        assertEquals(id, byCode.getString("id"));

        JSONObject level = new JSONObject();
        level.put("level", 1);
        // The role codes form a comma-separated list, and getFlowPath resolves them to role names
        // in the same order.
        level.put("roleCodes", "admin,patrol");
        JSONArray paths = new JSONArray();
        paths.add(level);
        JSONObject flow = new JSONObject();
        flow.put("businessTypeId", id);
        flow.put("paths", paths);
        ok(postJson("/api/businessType/saveOrUpdateFlowPath", flow));
        assertEquals(true, byName(name).getBoolean("openApproval"));
        JSONObject loaded = (JSONObject) ok(getJson("/api/businessType/getFlowPath?businessTypeId=" + id));
        assertEquals("System Administrator,Patrol Staff", loaded.getJSONArray("paths").getJSONObject(0).getString("roleNames"));

        // Saving an empty list of paths turns approval off, so openApproval goes back to false.
        flow.put("paths", new JSONArray());
        ok(postJson("/api/businessType/saveOrUpdateFlowPath", flow));
        assertEquals(false, byName(name).getBoolean("openApproval"));
    }
}
