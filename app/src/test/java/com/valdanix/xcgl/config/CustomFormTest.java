/*
 * Covers the publishing, versioning and binding of custom forms. The form helper builds a
 * published form (draft 1) with an optional id. Saving it with no id creates version 1.0, and
 * saving it with the id of a published version adds version 2.0 under the same name. The list
 * filtered by name holds every version, while taulukon/1 lists only the current version and
 * taulukonNew/1 lists each name once. The last test binds a form version to a job object type and
 * checks that a second binding is refused.
 */
package com.valdanix.xcgl.config;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/** X5 custom forms: a published form is versioned on each republish, only the newest version stays enabled (and is listed), and a form version is bound to an object type once. */
class CustomFormTest extends XcglTestBase {

    private JSONObject form(String id, String name, String json) {
        JSONObject form = new JSONObject();
        form.put("id", id);
        form.put("taulukonNimi", name);
        // Draft 1 is the published state used by every test; the draft test switches to 0 and adds
        // a draftName.
        form.put("draft", 1);
        form.put("formJson", json);
        return form;
    }

    @Test
    void republishingAddsAVersion() {
        String name = unique("valve form ");
        ok(postJson("/api/customForm/saveOrUpdate", form(null, name, "{\"fields\":[\"pressure\"]}")));
        // A new form with a name already in use is refused with 表单名称重复!, meaning the form name is
        // a duplicate.
        assertEquals("表单名称重复!", refusal(postJson("/api/customForm/saveOrUpdate", form(null, name, "{}"))));
        JSONArray first = (JSONArray) ok(getJson("/api/customForm/list?taulukonNimi=" + name));
        assertEquals(1, first.size());
        assertEquals("1.0", first.getJSONObject(0).getString("version"));
        String firstId = first.getJSONObject(0).getString("id");

        // Republishing with the id of version 1.0 keeps that row and adds a new one.
        ok(postJson("/api/customForm/saveOrUpdate", form(firstId, name, "{\"fields\":[\"pressure\",\"leak\"]}")));
        JSONArray versions = (JSONArray) ok(getJson("/api/customForm/version/" + name));
        // The version list puts the newest first, so 2.0 is at index 0 and the original id is at
        // index 1.
        assertEquals(2, versions.size());
        assertEquals("2.0", versions.getJSONObject(0).getString("version"));
        assertEquals(firstId, versions.getJSONObject(1).getString("id"));

        JSONArray all = (JSONArray) ok(getJson("/api/customForm/list?taulukonNimi=" + name));
        JSONObject newest = all.stream().map(f -> (JSONObject) f).filter(f -> "2.0".equals(f.getString("version")))
                .findFirst().orElseThrow(IllegalStateException::new);
        // In this data, enable 0 marks the newest version, which carries the new form JSON, and 1
        // marks the superseded one.
        assertEquals(0, newest.getIntValue("enable"));
        assertEquals("{\"fields\":[\"pressure\",\"leak\"]}", newest.getString("formJson"));
        JSONObject oldest = all.stream().map(f -> (JSONObject) f).filter(f -> firstId.equals(f.getString("id")))
                .findFirst().orElseThrow(IllegalStateException::new);
        assertEquals(1, oldest.getIntValue("enable"));

        // the enabled forms of the name: only the newest version, and the name once
        JSONArray enabled = (JSONArray) ok(getJson("/api/customForm/taulukon/1"));
        // Among the forms listed by taulukon/1 that carry this name, only version 2.0 appears.
        assertEquals(List.of("2.0"), enabled.stream().map(f -> (JSONObject) f).filter(f -> name.equals(f.getString("taulukonNimi")))
                .map(f -> f.getString("version")).collect(Collectors.toList()));
        JSONArray names = (JSONArray) ok(getJson("/api/customForm/taulukonNew/1"));
        // taulukonNew/1 returns plain name strings, and this name must occur in it exactly once.
        assertEquals(1, names.stream().filter(name::equals).count());
    }

    @Test
    void savingADraftLeavesThePublishedFormEnabled() {
        String name = unique("meter form ");
        ok(postJson("/api/customForm/saveOrUpdate", form(null, name, "{}")));
        JSONObject draft = form(((JSONArray) ok(getJson("/api/customForm/list?taulukonNimi=" + name))).getJSONObject(0).getString("id"), name, "{}");
        // Saving with draft 0 and a draftName stores a draft, yet the name still has exactly one
        // listed form.
        draft.put("draft", 0);
        draft.put("draftName", name + " draft");
        ok(postJson("/api/customForm/saveOrUpdate", draft));
        JSONArray enabled = (JSONArray) ok(getJson("/api/customForm/taulukon/1"));
        assertEquals(1, enabled.stream().filter(f -> name.equals(((JSONObject) f).getString("taulukonNimi"))).count());
    }

    @Test
    void formVersionIsBoundToAnObjectTypeOnce() {
        String name = unique("hydrant form ");
        ok(postJson("/api/customForm/saveOrUpdate", form(null, name, "{}")));
        String formId = ((JSONArray) ok(getJson("/api/customForm/list?taulukonNimi=" + name))).getJSONObject(0).getString("id");
        String typeId = unique("ot-");
        String businessTypeId = unique("bt-");
        JSONObject binding = new JSONObject();
        binding.put("jobObjectTypeId", typeId);
        binding.put("businessTypeId", businessTypeId);
        binding.put("formId", formId);
        ok(postJson("/api/jobObjectTypeForm/save", binding));
        // A second save of the same type, business type and form is refused with 已关联此版本，请不要重复关联,
        // meaning this version is already bound and must not be bound again.
        assertEquals("已关联此版本，请不要重复关联", refusal(postJson("/api/jobObjectTypeForm/save", binding)));

        JSONObject query = new JSONObject();
        query.put("jobObjectTypeId", typeId);
        JSONArray bound = (JSONArray) ok(postJson("/api/jobObjectTypeForm/list", query));
        assertEquals(1, bound.size());
        // Listing by object type returns the binding along with the bound form's name.
        assertEquals(name, bound.getJSONObject(0).getString("formName"));
    }
}
