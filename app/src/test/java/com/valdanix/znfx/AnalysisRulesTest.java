/*
 * These tests check the edge cases of the GIS analyses against the test network loaded for TENANT.
 * They call the endpoints through the data, refusal and body helpers of the base class, and call
 * services directly where a graph must be rebuilt. A trace with no path returns null data. A
 * tenant with no network gets empty results. Requests that lack a start are refused with a fixed
 * message. Analyses that run while the graph is rebuilt must still see the whole fixture graph.
 */
package com.valdanix.znfx;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valdanix.zhsw.znfx.api.IAnalysisType;
import com.valdanix.zhsw.znfx.dto.AnalysisSupportedDataDto;
import com.valdanix.zhsw.znfx.dto.response.gisanalysis.InverseSlopeDTO;
import com.valdanix.zhsw.znfx.enums.GisAnalysisEnum;
import com.valdanix.zhsw.znfx.service.gisanalysis.GisAnalysisService;
import com.valdanix.zhsw.znfx.service.gisanalysis.impl.GisAnalyzeTopologyServiceImpl;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/** The rules the analyses rest on: where the network has no path, and requests that name nothing. */
class AnalysisRulesTest extends ZnfxProgramTest {

    /**
     * The implementation class is injected so the tests can call initRegion for a chosen tenant.
     */
    @Autowired
    private GisAnalyzeTopologyServiceImpl topologyService;

    @Autowired
    private GisAnalysisService gisAnalysisService;

    @Test
    void tracesWithNoPathAnswerNothing() {
        // the isolated sub-network does not reach the plant
        assertThat(data(GIS + "/concatAnalysis", body("lineType", 1, "pointStartCode", "I1", "pointEndCode", "W6"))).isNull();
        // nothing flows into the head of the sewage main, nor into the head of the supply network
        assertThat(data(GIS + "/contaminationRange", body("lineType", 1, "pointCode", "W1"))).isNull();
        assertThat(data(GIS + "/detonationPointAnalysis", body("lineType", 2, "pointCode", "S1"))).isNull();
        // nothing leaves the sewage plant
        assertThat(data(GIS + "/directionAnalysis", body("analysisType", 1, "pointCode", "W6"))).isNull();
    }

    @Test
    void aTenantWithoutANetworkHasNothingToDiagnose() {
        // Loads a tenant that has no pipes. The finally block reloads TENANT so later tests see
        // the fixture graph again.
        topologyService.initRegion("t-no-network");
        try {
            assertThat((JSONArray) data(GIS + "/inverseSlopeAnalyse", body())).isEmpty();
            assertThat((JSONArray) data(GIS + "/largeTube", body("lineType", 1))).isEmpty();
            assertThat((JSONArray) data(GIS + "/isolatedArea", body("lineType", 1))).isEmpty();
            // This analysis answers with an object rather than an array, so its points list is
            // what must be empty.
            JSONObject flow = (JSONObject) data(GIS + "/abnormalFlow", body("lineType", 1));
            assertThat(flow.getJSONArray("points")).isEmpty();
        } finally {
            topologyService.initRegion(TENANT);
        }
    }

    @Test
    void anEmptyRequestIsRefusedWhereTheAnalysisNeedsAStart() {
        // Coordinates alone are not enough. With no intersecting lines given, the request is
        // refused.
        assertThat(refusal(GIS + "/crossSectionalAnalyse", body("startX", 120.1, "startY", 30.2, "endX", 120.2, "endY", 30.2,
                "interSurfaceLines", List.of()))).isEqualTo("未识别相交管段");
        assertThat(refusal(GIS + "/directionAnalysis", body("analysisType", 1))).isEqualTo("设施暂未关联管点,无法分析!");
        assertThat(refusal(GIS + "/pollutionSourceAnalysis", body())).isEqualTo("供水管道不存在");
        // This endpoint is posted to directly, and the result and message of its envelope are
        // checked field by field.
        JSONObject sdk = JSONObject.parseObject(rest.postForObject(GIS + "/sdk/getMapByEndPoint", body(), String.class));
        assertThat(sdk.getInteger("result")).isEqualTo(1);
        assertThat(sdk.getString("msg")).isEqualTo("关联设施id不可为空");
    }

    @Test
    void eachNetworkListsTheAnalysesItSupports() {
        // The map comes from the DTO itself, with no server call.
        Map<String, List<IAnalysisType>> types = new AnalysisSupportedDataDto().getAnalysisTypes();
        assertThat(types).containsOnlyKeys("SUPPLY", "DRAINAGE", "RAW", "RIVER");
        assertThat(types.get("RIVER")).containsExactly(GisAnalysisEnum.RIVER_POLLUTION_SOURCE);
        assertThat(types.get("SUPPLY")).contains(GisAnalysisEnum.BUFFER_AREA, GisAnalysisEnum.BURST_TRACE)
                .doesNotContain(GisAnalysisEnum.SEWAGE_COLLECTION_RATE);
    }

    @Test
    void analysesWhileTheNetworkIsRebuiltSeeAWholeGraph() {
        // Runs 40 graph rebuilds in the background for the same tenant.
        CompletableFuture<Void> rebuilds = CompletableFuture.runAsync(() -> {
            for (int i = 0; i < 40; i++) {
                topologyService.initRegion(TENANT);
            }
        });
        // Keeps analysing until the rebuilds finish. Each pass must find exactly the one
        // reverse-slope pipe W5_W6, so a graph seen half-built would show as a missing or extra
        // code.
        while (!rebuilds.isDone()) {
            assertThat(gisAnalysisService.inverseSlopeAnalyse(TENANT)).extracting(InverseSlopeDTO::getCode).containsExactly("W5_W6");
        }
        // join rethrows any exception raised inside the rebuilds.
        rebuilds.join();
    }
}
