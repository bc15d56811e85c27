/*
 * Drives the config and operation-standard handlers over HTTP as the signed-in user. One test
 * saves a maintenance config under a fresh code, finds that code in the type-1 list, then saves
 * the same code again under another name and expects result 1. The other test saves a standard
 * whose file id matches no file and expects both the list and the page handler to answer normally.
 */
package com.valdanix.lifecircle;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.jupiter.api.Test;

/**
 * L3: maintenance/repair type and level configs — saved, listed by type, and a second config of
 * the same code refused; operation standards listed and paged without asking for their files.
 */
class MaintenanceConfigTest extends LifeCircleTestBase {

    @Test
    void savedConfigIsListedAndItsCodeIsUnique() {
        // A fresh code on every run keeps the first save from clashing with codes left by earlier
        // runs.
        String code = unique("WX-");
        JSONObject config = new JSONObject();
        config.put("name", "大修" + code);
        config.put("code", code);
        config.put("type", 1);
        config.put("configType", 1);
        config.put("sort", 1);
        config.put("color", "#ff0000");
        config.put("isEnable", 1);
        assertThat(signedPost("/api/deviceMaintenanceConfig/save", config).getInteger("result")).isZero();

        JSONArray list = signedGet("/api/deviceMaintenanceConfig/list?type=1").getJSONArray("data");
        assertThat(list.stream().map(o -> ((JSONObject) o).getString("code"))).contains(code);

        // Only the name changes, so the refusal can come only from the repeated code.
        config.put("name", "另一个" + code);
        JSONObject refused = signedPost("/api/deviceMaintenanceConfig/save", config);
        assertThat(refused.getInteger("result")).isEqualTo(1);
    }

    @Test
    void operationStandardsAreListedWithoutTheirFiles() {
        String name = unique("规程-");
        JSONObject standard = new JSONObject();
        standard.put("type", 1);
        standard.put("name", name);
        standard.put("version", "v1");
        standard.put("status", true);
        // A file id that matches nothing, so listing must not depend on the file being found.
        standard.put("fileIds", "no-such-file");
        assertThat(signedPost("/api/deviceOperationStandard/save", standard).getInteger("result")).isZero();

        JSONArray list = signedGet("/api/deviceOperationStandard/list").getJSONArray("data");
        assertThat(list.stream().map(o -> ((JSONObject) o).getString("name"))).contains(name);
        // For the page only the result code is checked, not its rows.
        assertThat(signedGet("/api/deviceOperationStandard/page").getInteger("result")).isZero();
    }
}
