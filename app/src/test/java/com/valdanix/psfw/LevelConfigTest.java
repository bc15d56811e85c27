/*
 * Checks the level config and GIS query config endpoints. A level config is saved with its items,
 * then updated by id with a list of items to remove. A delete is shown to reach only the caller's
 * tenant. GIS query rows inserted straight into the table are read back grouped under their name
 * and in sort order.
 */
package com.valdanix.psfw;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.Collections;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;

/** P4: health level configs with their items, and the GIS query config grouped by name. */
class LevelConfigTest extends PsfwTestBase {

    private static JSONObject item(String name, String op, String params, int order) {
        JSONObject item = new JSONObject();
        item.put("levelName", name);
        item.put("op", op);
        item.put("params", params);
        item.put("orderIndex", order);
        return item;
    }

    @Test
    void levelConfigKeepsItsItemsAndDropsTheRemovedOnes() {
        JSONObject level = new JSONObject();
        level.put("code", unique("L"));
        level.put("name", "管网健康等级");
        level.put("enable", true);
        level.put("businessTypeCode", "line");
        level.put("items", Arrays.asList(item("健康", ">=", "80", 1), item("亚健康", "<", "80", 2)));
        JSONObject saved = postAs("/api/levelConfig/save", level).getJSONObject("data");
        // The service fills businessTypeStr from businessTypeCode line.
        assertThat(saved.getString("businessTypeStr")).isEqualTo("污水");
        assertThat(saved.getJSONArray("items")).hasSize(2);

        JSONObject update = new JSONObject();
        update.put("id", saved.getString("id"));
        update.put("name", "管网健康等级二");
        // The id of the item to drop is taken from the save response, because item ids are
        // assigned by the service.
        String subHealthy = saved.getJSONArray("items").stream().map(i -> (JSONObject) i)
                .filter(i -> "亚健康".equals(i.getString("levelName"))).findFirst().get().getString("id");
        update.put("removeItemIds", Collections.singletonList(subHealthy));
        // The update sends no items list, only removeItemIds, and the remaining item is still
        // returned with the config.
        JSONObject updated = postAs("/api/levelConfig/update", update).getJSONObject("data");
        assertThat(updated.getString("name")).isEqualTo("管网健康等级二");
        assertThat(updated.getJSONArray("items")).extracting(i -> ((JSONObject) i).getString("levelName")).containsExactly("健康");
    }

    @Test
    void deleteLeavesTheLevelConfigsOfAnotherTenant() {
        String other = unique("t-lc-");
        JSONObject level = new JSONObject();
        level.put("code", unique("L"));
        level.put("name", "他户等级");
        level.put("businessTypeCode", "line");
        level.put("items", Collections.singletonList(item("健康", ">=", "80", 1)));
        HttpHeaders headers = new HttpHeaders();
        headers.set("tenantId", other);
        headers.setContentType(MediaType.APPLICATION_JSON);
        // Saved with a raw request under another tenant's header, while the delete below goes
        // through postAs.
        String id = JSONObject.parseObject(rest.postForObject(PSFW + "/api/levelConfig/save", new HttpEntity<>(level.toJSONString(), headers), String.class))
                .getJSONObject("data").getString("id");

        assertThat(postAs("/api/levelConfig/delete", Set.of(id)).getInteger("result")).isZero();
        // The row is still undeleted, so a delete sent from a different tenant leaves this config
        // in place.
        assertThat(jdbc.queryForObject("SELECT count(*) FROM zhsw_level_config WHERE id = ? AND deleted = 0", Long.class, id)).isEqualTo(1);
    }

    @Test
    void gisQueryConfigsAreGroupedByName() {
        String name = unique("ds-");
        jdbc.update("INSERT INTO zhsw_gis_query_config (id, tenant_id, deleted, code, name, des, operation, param, sort)"
                + " VALUES (?, 't-zhsw', 0, 'ds', ?, '大于', '>', '300', 2), (?, 't-zhsw', 0, 'ds', ?, '小于', '<', '300', 1)",
                unique("g"), name, unique("g"), name);
        JSONObject map = postAs("/api/gisQueryConfig/map?name=" + name, new JSONObject()).getJSONObject("data");
        assertThat(map.getJSONArray(name)).extracting(c -> ((JSONObject) c).getString("operation")).containsExactly("<", ">");
    }
}
