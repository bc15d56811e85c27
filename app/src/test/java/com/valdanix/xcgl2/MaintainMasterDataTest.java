/*
 * Exercises the maintenance master-data endpoints over HTTP, after first inserting a business type
 * tied to the drainage system code directly into the database. The defect-type test saves a type
 * under that business type and finds it by its name. It checks that the type carries the business
 * type's name and is gone from the listing after delete. The scope test saves a scope, finds it
 * among those offered for the drainage system, then binds a weekly plan to it in the database so
 * that deleting the scope is refused.
 */
package com.valdanix.xcgl2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** X15 maintenance master data: defect types and the maintenance scopes that plans are generated for. */
class MaintainMasterDataTest extends Xcgl2TestBase {

    private static final String DRAINAGE = "SYSTEM_PSFL";

    private String businessType;

    @BeforeEach
    void businessTypeOfTheSystem() {
        // A fresh id per test keeps rows from other tests or earlier runs out of the joins and
        // name filters below.
        businessType = unique("bt-");
        jdbc.update("INSERT INTO zhsw_patrol_business_type (id, tenant_id, deleted, name, system_code, create_time) VALUES (?, ?, 0, ?, ?, NOW())",
                businessType, TENANT, "Drainage upkeep", DRAINAGE);
    }

    @Test
    void defectTypeIsSavedListedAndDeleted() {
        String name = unique("Cracked cover ");
        JSONObject type = new JSONObject();
        type.put("name", name);
        type.put("businessTypeId", businessType);
        type.put("enable", true);
        ok(postAs(null, "/api/maintain/diseaseType/save", type));

        // The name comes from unique, so the filter should match only this test's row, which is
        // why exactly one result is expected.
        JSONObject page = (JSONObject) ok(getAs(null, "/api/maintain/diseaseType/page?name=" + name));
        assertEquals(1, page.getIntValue("total"));
        JSONObject row = page.getJSONArray("rows").getJSONObject(0);
        assertEquals("是", row.getString("enableStr"));
        // businessTypeName is resolved from the row inserted before each test, so it shows the
        // save kept the businessTypeId link.
        assertEquals("Drainage upkeep", row.getString("businessTypeName"));

        ok(postAs(null, "/api/maintain/diseaseType/delete?ids=" + row.getString("id"), null));
        // The same name filter now giving total 0 shows delete took the row out of the listing.
        assertEquals(0, ((JSONObject) ok(getAs(null, "/api/maintain/diseaseType/page?name=" + name))).getIntValue("total"));
    }

    @Test
    void scopeIsOfferedForItsSystemAndKeptWhilePlansUseIt() {
        String name = unique("Old town ");
        JSONObject scope = new JSONObject();
        scope.put("name", name);
        scope.put("businessTypeId", businessType);
        scope.put("maintainUnitId", "d-pipe");
        scope.put("manageUnitId", "d-office");
        scope.put("enable", true);
        ok(postAs(null, "/api/maintain/scope/save", scope));

        // The select call is made with DRAINAGE, so finding the scope here depends on its business
        // type carrying that system code.
        JSONArray offered = (JSONArray) ok(postAs(DRAINAGE, "/api/maintain/scope/select", null));
        String id = null;
        // Other scopes of the tenant may be offered too, so the list is searched by name rather
        // than read at a fixed position.
        for (int i = 0; i < offered.size(); i++) {
            if (name.equals(offered.getJSONObject(i).getString("name"))) {
                id = offered.getJSONObject(i).getString("id");
            }
        }
        assertTrue(id != null, "the new scope is offered for its system");

        // The plan row's scope_id is set to the new scope, and that binding is what makes the
        // delete below be refused.
        jdbc.update("INSERT INTO zhsw_custom_maintain_plan_week (id, tenant_id, deleted, week, scope_id, status, over_time) VALUES (?, ?, 0, ?, ?, 'DBS', 0)",
                unique("plan-"), TENANT, "202612071213", id);
        assertEquals("存在绑定当前养护范围的计划，不可删除", refusal(postAs(null, "/api/maintain/scope/delete?ids=" + id, null)));
    }
}
