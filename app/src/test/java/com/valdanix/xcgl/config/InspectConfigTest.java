/*
 * Covers inspection themes, their group trees and their standards through /api/v101/inspectConfig.
 * The saveTheme and saveGroup helpers save an item and then find its id by listing, since the save
 * answer is not read for an id. The tests check tree order and the lookup of standards through an
 * ancestor group; the rule that a group holds either subgroups or standards, together with the
 * root and duplicate checks; and one theme per object type on update.
 */
package com.valdanix.xcgl.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.jupiter.api.Test;

/** X1 inspection config: a theme, its standard groups as a tree, and the standards filed under a group. */
class InspectConfigTest extends XcglTestBase {

    private static final String CONFIG = "/api/v101/inspectConfig";

    private String saveTheme(String name) {
        JSONObject theme = new JSONObject();
        theme.put("name", name);
        // A random object type keeps each theme on its own type, because a shared type is refused
        // as in the last test.
        theme.put("objectTypeId", unique("ot-"));
        theme.put("modelType", "SCORE_MODEL");
        theme.put("orderIndex", 1);
        ok(postJson(CONFIG + "/theme/save", theme));
        JSONArray found = (JSONArray) ok(getJson(CONFIG + "/theme/list?name=" + name));
        assertEquals(1, found.size());
        return found.getJSONObject(0).getString("id");
    }

    /**
     * A null parentId makes a top-level group, and the new id is found by name among the theme's
     * groups; the helper throws if the group is missing.
     */
    private String saveGroup(String themeId, String parentId, String name, int orderIndex) {
        JSONObject group = new JSONObject();
        group.put("themeId", themeId);
        group.put("parentId", parentId);
        group.put("name", name);
        group.put("orderIndex", orderIndex);
        ok(postJson(CONFIG + "/group/save", group));
        JSONArray groups = (JSONArray) ok(getJson(CONFIG + "/group/list?themeId=" + themeId));
        return groups.stream().map(g -> (JSONObject) g).filter(g -> name.equals(g.getString("name")))
                .findFirst().orElseThrow(IllegalStateException::new).getString("id");
    }

    @Test
    void themeGroupsAndStandards() {
        String name = unique("theme-");
        String themeId = saveTheme(name);
        JSONObject theme = (JSONObject) ok(getJson(CONFIG + "/theme/detail?id=" + themeId));
        // The model type SCORE_MODEL is shown as 评分模式, the scoring mode.
        assertEquals("评分模式", theme.getString("modelTypeName"));
        JSONObject again = new JSONObject();
        again.put("name", name);
        again.put("objectTypeId", unique("ot-"));
        // The same name is refused with 主题名称重复 even when the object type is new.
        assertEquals("主题名称重复", refusal(postJson(CONFIG + "/theme/save", again)));

        String outer = saveGroup(themeId, null, unique("outer-"), 2);
        // first is created before second but has orderIndex 2 against second's 1, and the tree
        // lists second first, so children are ordered by orderIndex and not by creation.
        String first = saveGroup(themeId, outer, unique("b-"), 2);
        String second = saveGroup(themeId, outer, unique("a-"), 1);
        JSONObject tree = (JSONObject) ok(getJson(CONFIG + "/group/tree?themeId=" + themeId));
        // The tree is a single root object whose children are the top-level groups, and each
        // node's key is its group id.
        JSONArray roots = tree.getJSONArray("children");
        assertEquals(1, roots.size());
        assertEquals(outer, roots.getJSONObject(0).getString("key"));
        JSONArray children = roots.getJSONObject(0).getJSONArray("children");
        assertEquals(second, children.getJSONObject(0).getString("key"));
        assertEquals(first, children.getJSONObject(1).getString("key"));

        JSONObject standard = new JSONObject();
        standard.put("themeId", themeId);
        standard.put("groupId", first);
        standard.put("content", unique("valve closes fully "));
        standard.put("dataSource", "MANUAL");
        standard.put("state", true);
        ok(postJson(CONFIG + "/standard/save", standard));
        // The standard was filed under first, yet listing by its parent outer returns it, so the
        // list includes standards of descendant groups.
        JSONArray byOuter = (JSONArray) ok(getJson(CONFIG + "/standard/list?groupId=" + outer));
        assertEquals(1, byOuter.size());
        // The data source MANUAL is shown as 人工填写, meaning filled in by hand.
        assertEquals("人工填写", byOuter.getJSONObject(0).getString("dataSourceName"));
        assertEquals(standard.getString("content"), byOuter.getJSONObject(0).getString("content"));
    }

    @Test
    void groupsHoldEitherSubgroupsOrStandards() {
        String themeId = saveTheme(unique("theme-"));
        String outer = saveGroup(themeId, null, unique("outer-"), 1);
        saveGroup(themeId, outer, unique("inner-"), 1);

        JSONObject standard = new JSONObject();
        standard.put("themeId", themeId);
        standard.put("groupId", outer);
        standard.put("content", unique("pump noise "));
        // outer already holds a subgroup, so a standard there is refused; groupId "-1" stands for
        // the root, which is also refused.
        assertEquals("上层组下存在其他分组", refusal(postJson(CONFIG + "/standard/save", standard)));
        standard.put("groupId", "-1");
        assertEquals("不能在根节点增加检查项", refusal(postJson(CONFIG + "/standard/save", standard)));

        String leaf = saveGroup(themeId, null, unique("leaf-"), 2);
        standard.put("groupId", leaf);
        ok(postJson(CONFIG + "/standard/save", standard));
        JSONObject sub = new JSONObject();
        sub.put("themeId", themeId);
        sub.put("parentId", leaf);
        sub.put("name", unique("sub-"));
        // Once leaf holds a standard, a subgroup under it is refused, and the same content saved
        // twice is refused with 检查内容重复, meaning duplicate check content.
        assertEquals("上层组下存在检查项", refusal(postJson(CONFIG + "/group/save", sub)));
        assertEquals("检查内容重复", refusal(postJson(CONFIG + "/standard/save", standard)));

        // Batch delete is a GET request with the ids in the query, and the deleted group must no
        // longer be listed.
        ok(getJson(CONFIG + "/group/deleteBatch?ids=" + leaf));
        JSONArray left = (JSONArray) ok(getJson(CONFIG + "/group/list?themeId=" + themeId));
        assertTrue(left.stream().noneMatch(g -> leaf.equals(((JSONObject) g).getString("id"))));
    }

    /** X1 one theme per object type: an update may rename a theme but not take another theme's object type. */
    @Test
    void anUpdateCannotTakeTheObjectTypeOfAnotherTheme() {
        // taken is the object type of a first theme; a second theme is then renamed while keeping
        // its own type.
        String taken = ((JSONObject) ok(getJson(CONFIG + "/theme/detail?id=" + saveTheme(unique("theme-"))))).getString("objectTypeId");
        JSONObject theme = (JSONObject) ok(getJson(CONFIG + "/theme/detail?id=" + saveTheme(unique("theme-"))));
        theme.put("name", unique("renamed-"));
        ok(postJson(CONFIG + "/theme/update", theme));
        theme.put("objectTypeId", taken);
        // Taking the first theme's object type is refused with 主题对象类型重复, meaning the theme object
        // type is a duplicate.
        assertEquals("主题对象类型重复", refusal(postJson(CONFIG + "/theme/update", theme)));
    }
}
