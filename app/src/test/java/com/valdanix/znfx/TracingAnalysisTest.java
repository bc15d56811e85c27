package com.valdanix.znfx;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.jupiter.api.Test;

/**
 * Z1, the traces through the network: contamination range, connectivity (with facilities and its sdk
 * twin), burst point, direction and the sdk upstream lookups.
 */
class TracingAnalysisTest extends ZnfxProgramTest {

    @Test
    void contaminationRangeWalksUpstreamUntilThePumpStation() {
        JSONObject range = (JSONObject) data(GIS + "/contaminationRange", body("lineType", 1, "pointCode", "W6"));

        // W4 is the point of the sewage pump station ps-1: the walk stops there
        assertThat(range.getJSONArray("lineIds")).containsExactly("W5_W6", "W4_W5");
        // containsOnly allows a point to be listed more than once.
        assertThat(range.getJSONArray("pointIds")).containsOnly("W6", "W5", "W4");
    }

    @Test
    void contaminationRangeWalksEveryBranchThatDrainsIntoThePoint() {
        JSONObject range = (JSONObject) data(GIS + "/contaminationRange", body("lineType", 1, "pointCode", "W3"));

        // W1_W2 has no parents; its sibling, the rain line Y5_W2, and the ring branch W9_W3 are still walked
        assertThat(range.getJSONArray("lineIds")).containsExactlyInAnyOrder("W2_W3", "W1_W2", "Y5_W2", "W9_W3", "W8_W9", "W7_W8", "W9_W7");
    }

    @Test
    void connectivityKeepsOnlyThePipesOfThePathToTheStart() {
        // one direct pipe, though another pipe (Y5_W2) also ends at W2
        assertThat(codes(data(GIS + "/concatAnalysis", body("lineType", 1, "pointStartCode", "W1", "pointEndCode", "W2"))))
                .containsExactlyInAnyOrder("W1", "W2", "W1_W2");
        assertThat(codes(data(GIS + "/concatAnalysis", body("lineType", 1, "pointStartCode", "Y5", "pointEndCode", "W3"))))
                .containsExactlyInAnyOrder("Y5", "W2", "W3", "Y5_W2", "W2_W3");
        // from the ring: the main line above W3 and the rest of the ring are off the path
        assertThat(codes(data(GIS + "/concatAnalysis", body("lineType", 1, "pointStartCode", "W9", "pointEndCode", "W4"))))
                .containsExactlyInAnyOrder("W9", "W3", "W4", "W9_W3", "W3_W4");
    }

    @Test
    void connectivityGivesThePointsAndLinesBetweenTwoPoints() {
        JSONObject request = body("lineType", 1, "pointStartCode", "W4", "pointEndCode", "W6");

        JSONArray path = (JSONArray) data(GIS + "/concatAnalysis", request);
        assertThat(codes(path)).containsExactlyInAnyOrder("W4", "W5", "W6", "W4_W5", "W5_W6");
        // Points carry one of these category labels and lines the other.
        assertThat(path.stream().map(o -> ((JSONObject) o).getString("category")).distinct()).containsExactlyInAnyOrder("管点", "管线");

        JSONArray withFacility = (JSONArray) data(GIS + "/concatAnalysisWithFacility", request);
        assertThat(codes(withFacility)).containsExactlyInAnyOrderElementsOf(codes(path));

        // The sdk endpoint takes the tenant from the body, and it is posted without the bearer
        // header, so its raw answer is parsed here instead of going through data().
        request.put("tenantId", TENANT);
        String sdkAnswer = rest.postForObject(GIS + "/sdk/concatAnalysisFeign", request, String.class);
        assertThat(codes(JSONObject.parseObject(sdkAnswer).get("data"))).containsExactlyInAnyOrderElementsOf(codes(path));
    }

    @Test
    void connectivityOfTheSupplyNetwork() {
        JSONArray path = (JSONArray) data(GIS + "/concatAnalysis", body("lineType", 2, "pointStartCode", "S1", "pointEndCode", "S6"));

        // S3_S4 branches off at S3 and is not on the path from S1 to S6.
        assertThat(codes(path)).contains("S1_S2", "S2_S3", "S3_S5", "S5_S6").doesNotContain("S3_S4");
    }

    @Test
    void pollutionSourcesAreTheEnterprisesUpstreamOfTheSupplyLine() {
        JSONArray sources = (JSONArray) data(GIS + "/pollutionSourceAnalysis", body("lineCode", "S3_S4"));

        // the enterprise on the network at S2, upstream of S3
        assertThat(sources.stream().map(o -> ((JSONObject) o).getString("extend"))).containsExactly("ENT001");
    }

    @Test
    void burstPointFindsTheValvesToClose() {
        // A burst at S3 is isolated by closing the valves at S2 and S5.
        JSONArray valves = (JSONArray) data(GIS + "/detonationPointAnalysis", body("lineType", 2, "pointCode", "S3"));

        assertThat(codes(valves)).containsExactlyInAnyOrder("S2", "S5");
        // ds comes back as a string, so it is compared as "300.0" rather than as a number.
        assertThat(valves.stream().map(o -> ((JSONObject) o).getString("ds"))).containsExactlyInAnyOrder("300.0", "200.0");
    }

    @Test
    void directionFollowsTheSewageDownstreamToThePlant() {
        JSONArray downstream = (JSONArray) data(GIS + "/directionAnalysis", body("analysisType", 1, "pointCode", "W3"));

        // The order is the downstream walk itself, alternating point and line from W3 to the plant
        // at W6.
        assertThat(codes(downstream)).containsExactly("W3", "W3_W4", "W4", "W4_W5", "W5", "W5_W6", "W6");
        JSONObject line = downstream.getJSONObject(1);
        assertThat(line.getInteger("flowDirection")).isZero();
        assertThat(line.getString("waterType")).isEqualTo("WS");
        // a manhole facility names its point by its code
        assertThat(codes((JSONArray) data(GIS + "/directionAnalysis", body("analysisType", 1, "pointId", "fac-mh-2"))))
                .isEqualTo(codes(downstream));
    }

    @Test
    void sdkLookupsFromAFacilityAtTheEndOfTheNetwork() {
        String plantId = relationFacilityOf("W6");
        JSONObject plant = body("tenantId", TENANT, "relationFacilityId", plantId);

        // the points around the sewage plant, by their appendant: 3 the pump station at W4, 4 the plant itself
        JSONObject byAppendant = JSONObject.parseObject(rest.postForObject(GIS + "/sdk/getMapByEndPoint", plant, String.class)).getJSONObject("data");
        assertThat(byAppendant.getJSONArray("3")).containsExactly(relationFacilityOf("W4"));
        assertThat(byAppendant.getJSONArray("4")).containsExactly(plantId);
    }
}
