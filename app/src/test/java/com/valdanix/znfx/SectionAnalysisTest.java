/*
 * Checks the two section analyses on fixed coordinates: a cut running north through given line
 * segments, and a longitudinal section of one seeded line with the depths of its ends.
 */
package com.valdanix.znfx;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.within;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

import org.junit.jupiter.api.Test;

/** Z1, the sections: cross section through the lines a cut meets, longitudinal section along lines. */
class SectionAnalysisTest extends ZnfxProgramTest {

    @Test
    void crossSectionOrdersTheCrossedLinesAlongTheCutAndGivesTheirSpacing() {
        // The cut runs north along longitude 120.103 from latitude 30.199 to 30.205. W2_W3 spans
        // 120.102 to 120.104 at 30.200 and W8_W9 spans 120.100 to 120.106 at 30.203, so both are
        // crossed, while W5_W6 begins at 120.108 and is not.
        JSONObject cut = body("startX", 120.103, "startY", 30.199, "endX", 120.103, "endY", 30.205,
                "interSurfaceLines", List.of(
                        body("code", "W8_W9", "tenantId", TENANT, "sx", "120.100", "sy", "30.203", "ex", "120.106", "ey", "30.203", "lineType", 1),
                        body("code", "W2_W3", "tenantId", TENANT, "sx", "120.102", "sy", "30.200", "ex", "120.104", "ey", "30.200", "lineType", 1),
                        // a line the cut does not reach is left out
                        body("code", "W5_W6", "tenantId", TENANT, "sx", "120.108", "sy", "30.200", "ex", "120.110", "ey", "30.200", "lineType", 1)));

        JSONObject section = (JSONObject) data(GIS + "/crossSectionalAnalyse", cut);

        JSONArray lines = section.getJSONArray("lines");
        // Ordered by distance from the cut's start: W2_W3 lies 0.001° of latitude in and W8_W9
        // lies 0.004° in.
        assertThat(codes(lines)).containsExactly("W2_W3", "W8_W9");
        JSONObject first = lines.getJSONObject(0);
        // 0.001° of latitude is about 111.2 m, given here in kilometres.
        assertThat(first.getDouble("distance")).isCloseTo(0.1112, within(0.0001));
        assertThat(first.getDouble("ds")).isEqualTo(400.0);
        assertThat(first.getDouble("groundElevation")).isEqualTo(9.8);
        // 0.001 degree of latitude to the first line, 0.004 to the second: 3 x 111.2 m apart
        assertThat(section.getJSONArray("spacing").getDouble(0)).isCloseTo(333.59, within(0.01));
    }

    @Test
    void longitudinalSectionGivesEachLineWithTheDepthOfItsEnds() {
        JSONArray sections = (JSONArray) data(GIS + "/longitudinalSectionAnalyse", body("lineType", 1, "codes", List.of("W1_W2")));

        JSONObject section = sections.getJSONObject(0);
        assertThat(section.getJSONObject("line").getDouble("ds")).isEqualTo(600.0);
        assertThat(section.getJSONObject("startPoint").getDouble("deep")).isEqualTo(3.0);
        assertThat(section.getJSONObject("endPoint").getDouble("deep")).isEqualTo(3.2);
        // space is the horizontal run of a 192.4 m line whose ends differ by 0.2 m, the gap
        // between the end depths 3.2 and 3.0.
        assertThat(section.getJSONObject("line").getDouble("space")).isCloseTo(Math.sqrt(192.4 * 192.4 - 0.2 * 0.2), within(1e-9));
    }
}
