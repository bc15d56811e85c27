/*
 * Tests check-standard configs end to end over HTTP: a config, then groups nested under it, then
 * standards with options inside a group, plus a template download fed straight back to the import.
 * saveConfig and saveGroup each save and then recover the new id through a list call, because
 * later steps need those ids. The configId and group ids flow from one call to the next, so the
 * steps of the first test depend on their order. The last test seeds two tenants' links with jdbc
 * and checks how deletion treats each.
 */
package com.valdanix.xcgl.config;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/** X6 check standards: a config of a business type, its groups, and standards with their options; the import template. */
class PatrolStandardConfigTest extends XcglTestBase {

    /**
     * Common path prefix of every check-standard endpoint used here.
     */
    private static final String CONFIG = "/api/patrolConfig";

    /**
     * Each config gets a fresh business type id; its id is then found by listing on the name,
     * which must match exactly one config.
     */
    private String saveConfig(String name) {
        JSONObject config = new JSONObject();
        config.put("name", name);
        config.put("businessTypeId", unique("bt-"));
        config.put("modelType", "ABNORMAL_MODE");
        config.put("showPhotos", true);
        ok(postJson(CONFIG + "/config/save", config));
        JSONArray found = (JSONArray) ok(getJson(CONFIG + "/config/list?name=" + name));
        assertEquals(1, found.size());
        return found.getJSONObject(0).getString("id");
    }

    /**
     * Finds the new group's id by name among all the config's groups, so group names must be
     * distinct within a config.
     */
    private String saveGroup(String configId, String parentId, String name) {
        JSONObject group = new JSONObject();
        group.put("configId", configId);
        group.put("parentId", parentId);
        group.put("name", name);
        ok(postJson(CONFIG + "/group/save", group));
        JSONArray groups = (JSONArray) ok(getJson(CONFIG + "/group/list?configId=" + configId));
        return groups.stream().map(g -> (JSONObject) g).filter(g -> name.equals(g.getString("name")))
                .findFirst().orElseThrow(IllegalStateException::new).getString("id");
    }

    @Test
    void configGroupsAndStandardsWithOptions() {
        String name = unique("cfg-");
        String configId = saveConfig(name);
        JSONObject detail = (JSONObject) ok(getJson(CONFIG + "/config/detail?id=" + configId));
        // The display label for the ABNORMAL_MODE model type.
        assertEquals("正异常模式", detail.getString("modelTypeName"));
        // This body holds only the repeated name, and the refusal returned is the duplicate-name
        // one.
        JSONObject again = new JSONObject();
        again.put("name", name);
        assertEquals("主题名称重复", refusal(postJson(CONFIG + "/config/save", again)));

        // A parentId of "-1" puts the group at the top of the config.
        String top = saveGroup(configId, "-1", "pumps");
        String leaf = saveGroup(configId, top, "bearings");
        JSONObject standard = new JSONObject();
        standard.put("groupId", leaf);
        standard.put("code", "B-01");
        standard.put("content", "bearing temperature normal");
        standard.put("fieldType", "RADIO");
        standard.put("dataSource", "MANUAL");
        standard.put("state", true);
        JSONArray options = new JSONArray();
        options.add(option("OK", "normal", 1));
        options.add(option("HOT", "overheated", 2));
        standard.put("options", options);
        ok(postJson(CONFIG + "/standard/save", standard));
        // Saving the same standard again is refused on its code.
        assertEquals("编码已存在", refusal(postJson(CONFIG + "/standard/save", standard)));

        // Listing by the top group returns the standard that sits in its child group, so the list
        // covers subgroups too.
        JSONArray underTop = (JSONArray) ok(getJson(CONFIG + "/standard/list?groupId=" + top));
        assertEquals(1, underTop.size());
        // The standard carries its config's id and name and labels for its RADIO field type and
        // MANUAL data source.
        JSONObject saved = underTop.getJSONObject(0);
        assertEquals(configId, saved.getString("configId"));
        assertEquals(name, saved.getString("configName"));
        assertEquals("单选", saved.getString("fieldTypeName"));
        assertEquals("人工填写", saved.getString("dataSourceName"));
        assertEquals(2, saved.getJSONArray("options").size());

        JSONObject sub = new JSONObject();
        sub.put("configId", configId);
        sub.put("parentId", leaf);
        sub.put("name", "seals");
        // A group that already holds a standard cannot take a subgroup.
        assertEquals("上层组下存在检查项", refusal(postJson(CONFIG + "/group/save", sub)));
    }

    @Test
    void downloadedTemplateIsImported() {
        String configId = saveConfig(unique("cfg-"));
        HttpHeaders headers = new HttpHeaders();
        headers.set("tenantId", TENANT);
        // The template is fetched as raw bytes with only the tenant header; the content type is
        // set afterwards, so this request does not carry it.
        byte[] template = rest.postForObject(XCGL + CONFIG + "/standard/downloadTemplate", new HttpEntity<>(headers), byte[].class);
        MultiValueMap<String, Object> form = new LinkedMultiValueMap<>();
        // A plain ByteArrayResource has no filename, and Spring sends a multipart part as a file
        // only when it has one, so the name is supplied here.
        form.add("file", new ByteArrayResource(template) {
            @Override
            public String getFilename() {
                return "template.xlsx";
            }
        });
        form.add("configId", configId);
        headers.setContentType(MediaType.MULTIPART_FORM_DATA);
        ok(JSONObject.parseObject(rest.postForObject(XCGL + CONFIG + "/standard/import", new HttpEntity<>(form, headers), String.class)));
        // the template's device becomes a group with one group per numbered unit, each with the device's check item
        JSONArray groups = (JSONArray) ok(getJson(CONFIG + "/group/list?configId=" + configId));
        // The count covers the device's group and its unit groups together.
        assertEquals(3, groups.size());
        String unit = groups.stream().map(g -> (JSONObject) g).filter(g -> "1#".equals(g.getString("name")))
                .findFirst().orElseThrow(IllegalStateException::new).getString("id");
        assertEquals("运行声音", ((JSONArray) ok(getJson(CONFIG + "/standard/list?groupId=" + unit))).getJSONObject(0).getString("content"));
        // and the sheet's last check item too
        assertEquals(2, ((JSONArray) ok(getJson(CONFIG + "/standard/list?groupId=" + unit))).size());
    }

    /** Unlinking standards from object types removes only the caller's tenant's links. */
    @Test
    void unlinkingLeavesAnotherTenantsLink() {
        String own = unique("jots-");
        String other = unique("jots-");
        // One link under the caller's tenant and one under another tenant, each with its own fresh
        // type, config and business type ids.
        for (String[] link : new String[][] {{own, TENANT}, {other, "t-other"}}) {
            jdbc.update("insert into zhsw_patrol_job_object_type_standard (id, tenant_id, job_object_type_id, config_id, business_type_id, deleted) values (?, ?, ?, ?, ?, 0)",
                    link[0], link[1], unique("ot-"), unique("cfg-"), unique("bt-"));
        }
        // Both ids are sent in one delete call made as TENANT.
        ok(postJson("/api/jobObjectTypeStandard/delete", List.of(own, other)));
        // Only the caller's link is marked deleted (1); the other tenant's link stays 0.
        assertEquals(1, jdbc.queryForObject("select deleted from zhsw_patrol_job_object_type_standard where id = ?", Integer.class, own));
        assertEquals(0, jdbc.queryForObject("select deleted from zhsw_patrol_job_object_type_standard where id = ?", Integer.class, other));
    }

    /**
     * Builds one option of a RADIO standard; orderIndex sets its place among the options.
     */
    private static JSONObject option(String code, String name, int orderIndex) {
        JSONObject option = new JSONObject();
        option.put("code", code);
        option.put("name", name);
        option.put("orderIndex", orderIndex);
        return option;
    }
}
