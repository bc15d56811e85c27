/*
 * Saves a production line under an existing plant facility, reads its generated id back by code,
 * saves a process unit with that id as its parent, and then walks the tree answer from plant to
 * line to unit. The unit's save needs the line's id, so the two saves must run in this order.
 */
package com.valdanix.lifecircle;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.jupiter.api.Test;

/**
 * L2: a production line saved under the sewage plant and a process unit under that line show up
 * in the plant's tree (the facilities themselves live in the jcss stand-in).
 */
class ProcessSectionTest extends LifeCircleTestBase {

    @Test
    void lineAndUnitHangUnderTheirPlant() {
        String lineCode = unique("SCX");
        JSONObject line = new JSONObject();
        line.put("facilityTypeCode", "ws_product_line");
        line.put("parentFacilityId", "fac-sp-1");
        line.put("facilityName", "生产线" + lineCode);
        line.put("facilityCode", lineCode);
        assertThat(signedPost("/api/processSectionConfiguration/save", line).getInteger("result")).isZero();
        // The line's id is read by its unique code and becomes the unit's parent below.
        String lineId = jdbc.queryForObject("SELECT id FROM stub_sdk_facility WHERE code = ?", String.class, lineCode);

        String unitCode = unique("GY");
        JSONObject unit = new JSONObject();
        unit.put("facilityTypeCode", "ws_process_unit");
        unit.put("parentFacilityId", lineId);
        unit.put("facilityName", "曝气池" + unitCode);
        unit.put("facilityCode", unitCode);
        assertThat(signedPost("/api/processSectionConfiguration/save", unit).getInteger("result")).isZero();

        // With an empty query body, the plant must appear among the tree's top-level nodes.
        JSONArray tree = signedPost("/api/processSectionConfiguration/tree", new JSONObject()).getJSONArray("data");
        JSONObject plant = node(tree, "fac-sp-1");
        assertThat(plant).isNotNull();
        JSONObject lineNode = node(plant.getJSONArray("children"), lineId);
        assertThat(lineNode).isNotNull();
        assertThat(lineNode.getJSONArray("children").stream().map(o -> ((JSONObject) o).getString("facilityCode"))).contains(unitCode);
    }

    /**
     * Looks for a facilityId on one level only, not in deeper levels; a null or unmatched level
     * gives null, which the isNotNull checks above then report as a failure.
     */
    private static JSONObject node(JSONArray nodes, String facilityId) {
        if (nodes == null) {
            return null;
        }
        return nodes.stream().map(o -> (JSONObject) o).filter(o -> facilityId.equals(o.getString("facilityId"))).findFirst().orElse(null);
    }
}
