/*
 * Reads each pipe-network diagnosis for the seeded network of the test tenant and checks which
 * pipes and points it names. The seeded sewage pipe W5_W6, the pair W1_W2 and W2_W3, W9 with its
 * outgoing lines, I1_I2 with I2_I3, and the loop through W7, W8 and W9 each trip one diagnosis,
 * and the assertions name exactly those codes.
 */
package com.valdanix.znfx;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/** Z1, the pipe-network diagnoses: inverse slope, large into small, abnormal flow, isolated area, ring. */
class NetworkDiagnosisTest extends ZnfxProgramTest {

    @Test
    void inverseSlopeFindsThePipeRisingAlongItsFlow() {
        JSONArray found = (JSONArray) data(GIS + "/inverseSlopeAnalyse", body());

        // W5_W6 rises from 5.5 to 5.9 along its flow; Y4_Y3 rises too but flows backward, downhill.
        assertThat(codes(found)).containsExactly("W5_W6");
        assertThat(found.getJSONObject(0).getString("netType")).isEqualTo("WS");
        // The pipe's own length, 192.4 m.
        assertThat(found.getJSONObject(0).getDouble("length")).isEqualTo(192.4);
    }

    @Test
    void largeTubeFindsTheLargePipeDrainingIntoASmallerOne() {
        JSONArray found = (JSONArray) data(GIS + "/largeTube", body("lineType", 1));

        assertThat(found).hasSize(1);
        JSONObject pair = found.getJSONObject(0);
        assertThat(pair.getString("largeCode")).isEqualTo("W1_W2");
        assertThat(pair.getString("smallCode")).isEqualTo("W2_W3");
        // The pair's length is the sum of both pipes, 384.8.
        assertThat(pair.getDouble("length")).isEqualTo(192.4 + 192.4);
    }

    @Test
    void abnormalFlowFindsThePointSplittingItsFlow() {
        JSONObject found = (JSONObject) data(GIS + "/abnormalFlow", body("lineType", 1));

        // W9 is the one point whose flow leaves along two lines, W9_W7 and W9_W3.
        assertThat(codes(found.get("points"))).containsExactly("W9");
        assertThat(codes(found.get("lines"))).containsExactlyInAnyOrder("W9_W7", "W9_W3");
    }

    @Test
    void isolatedAreaKeepsTheSubNetworkEndingAtNoPumpOrPlantApart() {
        JSONArray areas = (JSONArray) data(GIS + "/isolatedArea", body("lineType", 1));

        // The codes of each area are sorted so that areas compare as lists whatever order the
        // answer gives.
        List<List<String>> groups = areas.stream().map(this::codesOf).collect(Collectors.toList());
        assertThat(groups).contains(List.of("I1_I2", "I2_I3"));
        // no other area reaches the isolated pipes
        assertThat(groups.stream().filter(g -> g.contains("I1_I2"))).hasSize(1);
        // the sewage main ends at the plant, so it is no isolated area
        assertThat(groups).noneMatch(g -> g.contains("W1_W2"));
    }

    @Test
    void ringPipeNetworkFindsTheClosedLoop() {
        JSONArray rings = (JSONArray) data(GIS + "/ringPipeNetwork", body("lineType", 1));

        assertThat(rings).hasSize(1);
        // count is the number of lines in the loop, three.
        assertThat(rings.getJSONObject(0).getInteger("count")).isEqualTo(3);
        assertThat(codes(rings.getJSONObject(0).get("data"))).containsExactlyInAnyOrder("W7_W8", "W8_W9", "W9_W7");
    }

    private List<String> codesOf(Object area) {
        return codes(area).stream().sorted().collect(Collectors.toList());
    }
}
