package com.valdanix.chengfa;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * C14: a user's favourite function groups with their menus in order; a menu marked deleted leaves
 * its group.
 */
class WorkbenchTest extends ChengfaTestBase {

    private JSONObject group(String name) {
        return signedGet(CF + "/api/userFunction/getUserFunctionList").getJSONArray("data").stream().map(o -> (JSONObject) o)
                .filter(o -> name.equals(o.getString("groupName"))).findFirst().orElseThrow();
    }

    @Test
    void favouriteMenusAreKeptInOrderAndOneIsDropped() {
        String name = unique("常用");
        JSONObject group = new JSONObject();
        group.put("groupName", name);
        group.put("orderIndex", 1);
        group.put("userFunctionMenuList", List.of(Map.of("menuId", "m-bill", "menuName", "电费单", "orderIndex", 2),
                Map.of("menuId", "m-water", "menuName", "水费单", "orderIndex", 1)));
        assertThat(signedPost(CF + "/api/userFunction/saveOrUpdateBatch", List.of(group)).getInteger("result")).isZero();
        JSONObject saved = group(name);
        JSONArray menus = saved.getJSONArray("userFunctionMenuList");
        assertThat(menus.getJSONObject(0).getString("menuName")).isEqualTo("水费单");

        menus.getJSONObject(1).put("beenDeleted", true);
        assertThat(signedPost(CF + "/api/userFunction/saveOrUpdateBatch", List.of(saved)).getInteger("result")).isZero();
        JSONArray kept = group(name).getJSONArray("userFunctionMenuList");
        assertThat(kept).hasSize(1);
        assertThat(kept.getJSONObject(0).getString("menuId")).isEqualTo("m-water");
    }
}
