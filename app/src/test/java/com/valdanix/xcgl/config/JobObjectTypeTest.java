/*
 * Tests the patrol object-type and patrol-object endpoints over HTTP, checking the results through
 * later calls or straight SQL. saveType creates a type and recovers its id, so the type tests
 * chain on it: first a big type (type 1), then small types (type 2) that point to it by parentId.
 * The object test builds a big and small type pair, saves an object under it with a point
 * location, and counts that object per grid through countIn. The last two tests seed rows with
 * jdbc under a fresh tenant id and send that id as the tenantId header.
 */
package com.valdanix.xcgl.config;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;

/** X4 patrol objects and their types: a big type with its small types as a tree, and an object of a small type, counted by its type and grid. */
class JobObjectTypeTest extends XcglTestBase {

    /**
     * Saves a point-shaped type, then recovers its id by paging with the name as keyWord and an
     * empty ids list. The assert that exactly one record matches only holds if no other type's
     * name contains this one, which is why every caller passes a unique name.
     */
    private String saveType(Integer type, String parentId, String name) {
        JSONObject req = new JSONObject();
        req.put("type", type);
        req.put("parentId", parentId);
        req.put("name", name);
        // Read back later as attributes.shapeType on the type's node in the tree.
        req.put("shapeType", "POINT");
        ok(postJson("/api/jobObjectType/saveOrUpdate", req));
        JSONObject query = new JSONObject();
        query.put("keyWord", name);
        query.put("ids", new JSONArray());
        JSONArray records = ((JSONObject) ok(postJson("/api/jobObjectType/page", query))).getJSONArray("records");
        assertEquals(1, records.size());
        return records.getJSONObject(0).getString("id");
    }

    @Test
    void bigAndSmallTypesFormATree() {
        // One big type with two small types under it, so its tree node must end up with exactly
        // two children.
        String big = saveType(1, null, unique("valves-"));
        String gate = unique("gate-");
        String small = saveType(2, big, gate);
        saveType(2, big, unique("check-"));

        // This body has no id, so it asks for a new small type whose name and parent match the
        // gate type; it is refused with the service's duplicate-name message.
        JSONObject duplicate = new JSONObject();
        duplicate.put("type", 2);
        duplicate.put("parentId", big);
        duplicate.put("name", gate);
        assertEquals("分类中已有相同的类型名称，请修改后再保存", refusal(postJson("/api/jobObjectType/saveOrUpdate", duplicate)));

        JSONArray tree = (JSONArray) ok(getJson("/api/jobObjectType/tree"));
        // Picks the big type's node by id among the returned nodes; orElseThrow fails the test if
        // the node is missing.
        JSONObject node = tree.stream().map(t -> (JSONObject) t).filter(t -> big.equals(t.getString("id")))
                .findFirst().orElseThrow(IllegalStateException::new);
        assertEquals(2, node.getJSONArray("children").size());
        JSONObject child = node.getJSONArray("children").stream().map(t -> (JSONObject) t)
                .filter(t -> small.equals(t.getString("id"))).findFirst().orElseThrow(IllegalStateException::new);
        // The shape type given at save time comes back under the child node's attributes.
        assertEquals("POINT", child.getJSONObject("attributes").getString("shapeType"));

        JSONObject detail = (JSONObject) ok(getJson("/api/jobObjectType/getById?id=" + small));
        // A small type's detail names its parent as bigTypeId.
        assertEquals(big, detail.getString("bigTypeId"));
    }

    @Test
    void typeIsRenamedWithoutSources() {
        String id = saveType(1, null, unique("meters-"));
        String renamed = unique("meters-");
        // Carrying the existing id makes saveOrUpdate rename the type rather than add one, and the
        // body has no source list at all.
        JSONObject req = new JSONObject();
        req.put("id", id);
        req.put("type", 1);
        req.put("name", renamed);
        req.put("shapeType", "POINT");
        ok(postJson("/api/jobObjectType/saveOrUpdate", req));
        assertEquals(renamed, ((JSONObject) ok(getJson("/api/jobObjectType/getById?id=" + id))).getString("name"));
    }

    @Test
    void objectOfASmallTypeIsCodedAndNamedUniquely() {
        String big = saveType(1, null, unique("pumps-"));
        String small = saveType(2, big, unique("booster-"));
        String name = unique("booster station ");
        JSONObject object = new JSONObject();
        object.put("name", name);
        object.put("bigTypeId", big);
        object.put("smallTypeId", small);
        object.put("state", 1);
        JSONObject loc = new JSONObject();
        loc.put("coordType", "gps");
        loc.put("type", "point");
        // Longitude and latitude in one comma-joined string, tagged as a gps point.
        loc.put("lngLats", "119.01,25.445");
        object.put("loc", loc);
        ok(postJson("/api/jobObject/saveOrUpdateData", object));
        // Posting the same body again, still without an id, is refused because the name is taken.
        assertEquals("名称已存在", refusal(postJson("/api/jobObject/saveOrUpdateData", object)));

        // The save's response is not used, so the new object's id is read from its table by the
        // unique name.
        String id = jdbc.queryForObject("select id from zhsw_patrol_job_object where name = ?", String.class, name);
        JSONObject detail = (JSONObject) ok(getJson("/api/jobObject/detail?id=" + id));
        // The service assigns the object a code with the DXBH- prefix.
        assertEquals(true, detail.getString("code").startsWith("DXBH-"));
        // These are the display labels for the object's form source and for state 1.
        assertEquals("新增", detail.getString("formSrcName"));
        assertEquals("启用", detail.getString("stateName"));
        // The small type's name is read from the type table so the detail's smallTypeName can be
        // compared with it.
        assertEquals(jdbc.queryForObject("select name from zhsw_patrol_job_object_type where id = ?", String.class, small),
                detail.getString("smallTypeName"));
        assertEquals(true, detail.getString("qcId") != null);

        // counted by its type inside the grid it stands in, not inside another
        assertEquals(List.of(id), countIn(small, "we-grid-licheng").getJSONArray("jobObjectIds"));
        assertEquals(0, countIn(small, "we-grid-hanjiang").getIntValue("count"));
    }

    /**
     * Asks for one small type in one inspection area and reads the first element of the returned
     * array as that type's entry, which carries count and jobObjectIds.
     */
    private JSONObject countIn(String smallTypeId, String inspectionArea) {
        JSONObject search = new JSONObject();
        search.put("smallTypeIds", List.of(smallTypeId));
        search.put("inspectionAreas", List.of(inspectionArea));
        return ((JSONArray) ok(postJson("/api/jobObject/getJobObjectCountByTypes", search))).getJSONObject(0);
    }

    /** A name filter on the list keeps the matching objects of every facility type and the objects added by hand. */
    @Test
    void listByNameKeepsObjectsOfEveryTypeAndSource() {
        String tenant = unique("t-jol-");
        // Two facilities of different type codes whose names both contain "hall", for the job
        // objects below to point at.
        jdbc.update("insert into stub_sdk_facility (id, tenant_id, code, name, type_code) values (?, ?, 'MH9', 'hall manhole', 'manhole'), (?, ?, 'OUT9', 'hall outlet', 'outlet')",
                tenant + "-mh", tenant, tenant + "-out", tenant);
        // Two objects synced from those facilities (from_type 1, one per facility type) and one
        // added by hand with no source (form_src 2); all three names contain "hall".
        jdbc.update("insert into zhsw_patrol_job_object (id, tenant_id, name, from_type, from_id, type_from_id, form_src, code, state, deleted) values"
                        + " (?, ?, 'hall manhole', 1, ?, 'ft-manhole', 1, 'DXBH-0001', 1, 0), (?, ?, 'hall outlet', 1, ?, 'ft-outlet', 1, 'DXBH-0002', 1, 0),"
                        + " (?, ?, 'hall gate', null, null, null, 2, 'DXBH-0003', 1, 0)",
                tenant + "-1", tenant, tenant + "-mh", tenant + "-2", tenant, tenant + "-out", tenant + "-3", tenant);

        HttpHeaders headers = new HttpHeaders();
        headers.set("tenantId", tenant);
        headers.set("userId", USER);
        // exchange is used instead of the shared helpers so the request carries this test's own
        // tenantId header along with USER.
        JSONArray list = (JSONArray) ok(JSON.parseObject(rest.exchange(XCGL + "/api/jobObject/list?name=hall", HttpMethod.GET, new HttpEntity<>(headers), String.class).getBody()));
        // All three must come back: the filter must keep both facility-backed objects and the
        // hand-made one.
        assertEquals(3, list.size());
    }

    /** A device synced into a job object that was then disabled stays one job object when the sync runs again. */
    @Test
    void aDisabledDeviceObjectIsNotSyncedTwice() throws InterruptedException {
        String tenant = unique("t-jos-");
        String type = tenant + "-type";
        String device = tenant + "-pump";
        // A big type whose objects come from devices (from_type 2), with a source row tying it to
        // the WATER_PUMP form id that the stub device below uses as its device_type_id.
        jdbc.update("insert into zhsw_patrol_job_object_type (id, tenant_id, name, type, from_type, deleted) values (?, ?, 'pumps', 1, 2, 0)", type, tenant);
        jdbc.update("insert into zhsw_patrol_job_object_type_source (id, tenant_id, job_object_type_id, form_id, deleted) values (?, ?, ?, 'WATER_PUMP', 0)",
                type + "-src", tenant, type);
        jdbc.update("insert into stub_sdk_facility (id, tenant_id, code, name, type_code, geo_type, lng_lats) values (?, ?, 'PS1', 'Pump station 1', 'pump_station', 'point', '119.01,25.44')",
                tenant + "-ps", tenant);
        jdbc.update("insert into stub_sdk_device (id, tenant_id, code, name, device_type_id, facility_id, deleted) values (?, ?, 'P-1', 'Pump 1', 'WATER_PUMP', ?, 0)",
                device, tenant, tenant + "-ps");
        // The device's existing job object: small_type_id is the type, from_id is the device, and
        // state 0 marks it disabled.
        jdbc.update("insert into zhsw_patrol_job_object (id, tenant_id, name, small_type_id, from_type, from_id, form_src, code, state, deleted) values (?, ?, 'P-1', ?, 2, ?, 1, 'DXBH-0001', 0, 0)",
                tenant + "-jo", tenant, type, device);

        HttpHeaders headers = new HttpHeaders();
        headers.set("tenantId", tenant);
        ok(JSON.parseObject(rest.exchange(XCGL + "/api/jobObject/sync", HttpMethod.GET, new HttpEntity<>(headers), String.class).getBody()));
        // awaitCount polls until the type's last_sync_time is set, which is taken as the sign that
        // the sync has run for this type.
        assertEquals(1, awaitCount(1, "select count(*) from zhsw_patrol_job_object_type where id = ? and last_sync_time is not null", type));
        // Exactly one live job object still points at the device, so the sync did not add a second
        // one next to the disabled one.
        assertEquals(1, jdbc.queryForObject("select count(*) from zhsw_patrol_job_object where tenant_id = ? and from_id = ? and deleted = 0", Integer.class, tenant, device));
    }
}
