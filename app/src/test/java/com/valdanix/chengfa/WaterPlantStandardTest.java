/*
 * Saves a plant standard over HTTP, then changes its intake limit by sending back the detail it
 * read. It then reads the tenant's standards through the injected `IWaterPlantStandardService`, as
 * another service would. Each test first soft-deletes the plant's existing standards, because a
 * plant keeps only one and a second save is refused.
 */
package com.valdanix.chengfa;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valdanix.zhsw.chengfa.api.IWaterPlantStandardService;
import com.valdanix.zhsw.chengfa.dto.query.WaterPlantStandardQueryDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.WaterPlantStandardDTO;

import java.util.List;

import javax.annotation.Resource;

import org.junit.jupiter.api.Test;

/**
 * C11 and the client library 002: a plant's factor standard with its intake limits (updated with the limits
 * sent back as they were read), read back through IWaterPlantStandardService (sdk/simpleList) as another service would.
 */
class WaterPlantStandardTest extends ChengfaTestBase {

    /**
     * Injected from the Spring test context, so `simpleList` is called through the interface
     * rather than over HTTP.
     */
    @Resource
    private IWaterPlantStandardService waterPlantStandardService;

    @Test
    void savedStandardIsServedToTheClientLibraryWithItsLimits() {
        String code = unique("GB18918-");
        jdbc.update("UPDATE zhsw_water_plant_standard SET deleted = 1 WHERE water_plant_id = 'fac-sp-1'");
        JSONObject standard = JSON.parseObject("{\"waterPlantId\":\"fac-sp-1\",\"extendList\":[{\"type\":1,"
                + "\"code\":\"fk_w_wq_in_cod\",\"name\":\"COD\",\"symbol\":\"500\",\"relationSymbol\":\"<=\"}]}");
        standard.put("code", code);
        assertThat(signedPost(CF + "/api/waterPlantStandard/save", standard).getInteger("result")).isZero();
        // The code is unique, so the id lookup finds the one saved row.
        String id = jdbc.queryForObject("SELECT id FROM zhsw_water_plant_standard WHERE code = ?", String.class, code);
        JSONObject detail = signedGet(CF + "/api/waterPlantStandard/getById?id=" + id).getJSONObject("data");
        // Only the limit changes, from 500 to 400. The rest of the detail, including the extend
        // entry, goes back as it was read.
        detail.getJSONArray("extendList").getJSONObject(0).put("symbol", "400");
        assertThat(signedPost(CF + "/api/waterPlantStandard/update", detail).getInteger("result")).isZero();

        WaterPlantStandardQueryDTO query = new WaterPlantStandardQueryDTO();
        query.setTenantId("t-zhsw");
        // `simpleList` returns the whole tenant's standards, so the saved one is picked out by its
        // unique code.
        List<WaterPlantStandardDTO> served = waterPlantStandardService.simpleList(query);

        WaterPlantStandardDTO saved = served.stream().filter(s -> code.equals(s.getCode())).findFirst().orElseThrow();
        assertThat(saved.getWaterPlantId()).isEqualTo("fac-sp-1");
        assertThat(saved.getExtendList()).singleElement().satisfies(e -> {
            assertThat(e.getCode()).isEqualTo("fk_w_wq_in_cod");
            assertThat(e.getType()).isEqualTo(1);
            // The served limit is the updated 400, and `singleElement` shows the update replaced
            // the extend entry instead of adding a second one.
            assertThat(e.getSymbol()).isEqualTo("400");
        });
    }

    @Test
    void aSecondStandardOfThePlantIsRefused() {
        jdbc.update("UPDATE zhsw_water_plant_standard SET deleted = 1 WHERE water_plant_id = 'fac-sp-1'");
        JSONObject standard = JSON.parseObject("{\"waterPlantId\":\"fac-sp-1\",\"code\":\"A\"}");
        assertThat(signedPost(CF + "/api/waterPlantStandard/save", standard).getInteger("result")).isZero();
        // A second save for the same plant after the first succeeds gives result 1.
        assertThat(signedPost(CF + "/api/waterPlantStandard/save", standard).getInteger("result")).isEqualTo(1);
    }
}
