/*
 * Exercises psfw's show-config and business-file endpoints over HTTP with postAs and the rest
 * template. The show-config test saves a batch, reads one type back through listDto, then saves
 * again to see that codes left out are dropped and order indexes are renumbered. The file test
 * saves two attachments of one business, filters the listing by file type and deletes by business.
 */
package com.valdanix.psfw;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

/** P17: the system show config (per-type handlers) and the business attachments. */
class ShowConfigAndFilesTest extends PsfwTestBase {

    /**
     * Builds one show-config entry whose name is set to its code, so entries differ only by type
     * and code.
     */
    private static JSONObject config(String typeCode, String code) {
        JSONObject c = new JSONObject();
        c.put("typeCode", typeCode);
        c.put("code", code);
        c.put("name", code);
        return c;
    }

    @Test
    void batchSaveOrdersEachTypeAndDropsTheCodesLeftOut() {
        // The batch saves well and pump under tab_config and level under label_card_config, and
        // answers result 0. orderIndex counts per type in list order, so the tabs read back as
        // well1 and pump2.
        assertThat(postAs("/api/basic/systemShowConfig/bacthSaveOrUpdate",
                Arrays.asList(config("tab_config", "well"), config("tab_config", "pump"), config("label_card_config", "level")))
                .getInteger("result")).isZero();
        JSONObject query = new JSONObject();
        query.put("typeCode", "tab_config");
        JSONArray tabs = postAs("/api/basic/systemShowConfig/listDto", query).getJSONArray("data");
        assertThat(tabs).extracting(t -> ((JSONObject) t).getString("code") + ((JSONObject) t).getInteger("orderIndex"))
                .containsExactlyInAnyOrder("well1", "pump2");

        // Resaving with only pump drops well and makes pump first, pump1. label_card_config, which
        // this batch doesn't carry, is left with no entries as well.
        postAs("/api/basic/systemShowConfig/bacthSaveOrUpdate", Arrays.asList(config("tab_config", "pump")));
        assertThat(postAs("/api/basic/systemShowConfig/listDto", query).getJSONArray("data"))
                .extracting(t -> ((JSONObject) t).getString("code") + ((JSONObject) t).getInteger("orderIndex")).containsExactly("pump1");
        query.put("typeCode", "label_card_config");
        assertThat(postAs("/api/basic/systemShowConfig/listDto", query).getJSONArray("data")).isEmpty();
    }

    @Test
    void repeatedCodesOfOneTypeAreRefused() {
        // Two tab_config entries with the same code in one batch are refused with the
        // duplicate-code message.
        assertThat(refusal(postAs("/api/basic/systemShowConfig/bacthSaveOrUpdate",
                Arrays.asList(config("tab_config", "x"), config("tab_config", "x"))))).isEqualTo("设施类型tab编码重复");
    }

    @Test
    void filesOfABusinessAreListedAndDeletedTogether() {
        String business = unique("biz-");
        JSONObject file = new JSONObject();
        file.put("businessId", business);
        file.put("businessType", 1);
        file.put("fileType", 2);
        file.put("cloudFileId", "file-a");
        // The clone keeps businessId and businessType, and only cloudFileId and fileType are
        // changed.
        JSONObject other = (JSONObject) file.clone();
        other.put("cloudFileId", "file-b");
        other.put("fileType", 3);
        assertThat(postAs("/api/businessFileRelation/saveList", Arrays.asList(file, other)).getBoolean("data")).isTrue();

        // With fileType=2 only file-a is listed; file-b of the same business has fileType 3.
        JSONArray listed = JSONObject.parseObject(rest.getForObject(PSFW + "/api/businessFileRelation/list?businessId={b}&fileType=2",
                String.class, business)).getJSONArray("data");
        assertThat(listed).extracting(f -> ((JSONObject) f).getString("cloudFileId")).containsExactly("file-a");

        // deleteByParams without a businessId is refused. With one, it removes every file of that
        // business, so the unfiltered listing comes back empty.
        assertThat(refusal(postAs("/api/businessFileRelation/deleteByParams", new JSONObject()))).isEqualTo("业务id为空");
        JSONObject byBusiness = new JSONObject();
        byBusiness.put("businessId", business);
        assertThat(postAs("/api/businessFileRelation/deleteByParams", byBusiness).getBoolean("data")).isTrue();
        assertThat(JSONObject.parseObject(rest.getForObject(PSFW + "/api/businessFileRelation/list?businessId={b}", String.class, business))
                .getJSONArray("data")).isEmpty();
    }
}
