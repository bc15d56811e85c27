/*
 * Exercises the feature-point health monitor over HTTP. save posts a batch of line risk points for
 * one monitor item. list reads back that item's open points (isEnd 1) or ended points (isEnd 2).
 * Each batch is judged against the open points of its own item, so the assertions depend on the
 * order of the save calls. The last test reads the operational analysis, which first needs the
 * earlier rows of its two line codes removed.
 */
package com.valdanix.psfw;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;

/**
 * P5 feature-point health history: each analysis run saves its risk points; a point that is no longer at risk is ended,
 * one still at risk stays open once, and the operational analysis sums the lengths of the lines at risk.
 */
class DeviceFeatureHealthMonitorTest extends PsfwTestBase {

    private static final String MONITOR = "/api/deviceFeatureHealthMonitor";

    /**
     * Builds one risk point on a two-vertex polyline. It is sent with isEnd 1, the same value list
     * later uses to ask for points still open.
     */
    private static JSONObject point(String lineCode) {
        JSONObject geometry = new JSONObject();
        geometry.put("type", "polyline");
        geometry.put("lngLats", "120.100,30.200;120.102,30.200");
        JSONObject dto = new JSONObject();
        dto.put("tenantId", TENANT);
        dto.put("facilityCode", lineCode);
        dto.put("facilityTypeCode", "line");
        dto.put("bigFacilityTypeCode", "line");
        dto.put("type", 1);
        dto.put("factor", "w_liquid_level");
        dto.put("isEnd", 1);
        dto.put("isEvent", 1);
        dto.put("alarmValue", "2.3");
        dto.put("normalValue", "1.1");
        dto.put("startTime", "2031-03-04 05:00:00");
        dto.put("geometryInfo", geometry);
        return dto;
    }

    /**
     * Sends all the given line codes as one batch under monitorItemCode. With no codes the batch
     * is empty, and the second test relies on that empty batch to end the item's open points.
     */
    private JSONObject save(String monitorItemCode, String... lineCodes) {
        JSONObject query = new JSONObject();
        query.put("type", 1);
        query.put("factor", "w_liquid_level");
        query.put("bigFacilityTypeCode", "line");
        query.put("facilityTypeCode", "line");
        query.put("monitorItemCode", monitorItemCode);
        query.put("dto", Arrays.stream(lineCodes).map(c -> {
            JSONObject p = point(c);
            p.put("monitorItemCode", monitorItemCode);
            return p;
        }).collect(Collectors.toList()));
        return postAs(MONITOR + "/save", query);
    }

    /**
     * The tenant goes only in the header and the filters go in as URI variables, so each call
     * returns just the chosen item's points in one state.
     */
    private List<JSONObject> list(String monitorItemCode, int isEnd) {
        HttpHeaders headers = new HttpHeaders();
        headers.set("tenantId", TENANT);
        String body = rest.exchange(PSFW + MONITOR + "/list?monitorItemCode={m}&isEnd={e}", HttpMethod.GET, new HttpEntity<>(headers),
                String.class, monitorItemCode, isEnd).getBody();
        JSONArray data = JSON.parseObject(body).getJSONArray("data");
        return data.stream().map(o -> (JSONObject) o).collect(Collectors.toList());
    }

    @Test
    void aPointNoLongerAtRiskIsEndedAndOneStillAtRiskStaysOpenOnce() {
        String item = unique("mi-");
        assertThat(save(item, "HA", "HB").getInteger("result")).isZero();
        // HB is in both batches and stays a single open row. HA is missing from the second batch,
        // so it becomes the one ended point, while HC opens.
        assertThat(save(item, "HB", "HC").getInteger("result")).isZero();

        assertThat(list(item, 1)).extracting(m -> m.getString("facilityCode")).containsExactlyInAnyOrder("HB", "HC");
        List<JSONObject> ended = list(item, 2);
        assertThat(ended).singleElement().satisfies(m -> {
            assertThat(m.getString("facilityCode")).isEqualTo("HA");
            assertThat(m.getString("isEndName")).isEqualTo("已结束");
            assertThat(m.getString("typeName")).isEqualTo("管道堵塞风险");
            assertThat(m.getString("endTime")).isNotNull();
            // Coordinates come back with trailing zeros dropped (120.100 as 120.1), so the
            // expected string differs from the one sent.
            assertThat(m.getJSONObject("geometryInfo").getString("lngLats")).isEqualTo("120.1,30.2;120.102,30.2");
        });
    }

    @Test
    void anEmptyBatchEndsOnlyTheOpenPointsOfItsOwnMonitorItem() {
        String item = unique("mi-");
        String other = unique("mi-");
        assertThat(save(item, "HA").getInteger("result")).isZero();
        assertThat(save(other, "HB").getInteger("result")).isZero();
        // The empty batch for item ends HA, while HB under the other item stays open.
        assertThat(save(item).getInteger("result")).isZero();

        assertThat(list(item, 2)).extracting(m -> m.getString("facilityCode")).containsExactly("HA");
        assertThat(list(other, 1)).extracting(m -> m.getString("facilityCode")).containsExactly("HB");
    }

    @Test
    void operationalAnalysisSumsTheLinesAtRiskInKilometres() {
        // Rows left by earlier runs for these two line codes would add to the sum, so they are
        // deleted before saving.
        jdbc.update("DELETE FROM zhsw_device_feature_health_monitor WHERE facility_code IN ('W1_W2', 'W2_W3')");
        assertThat(save("w_liquid_level", "W1_W2", "W2_W3").getInteger("result")).isZero();

        HttpHeaders headers = new HttpHeaders();
        headers.set("tenantId", TENANT);
        JSONObject analysis = JSON.parseObject(rest.exchange(PSFW + MONITOR + "/operationalAnalysis", HttpMethod.GET, new HttpEntity<>(headers),
                String.class).getBody()).getJSONObject("data");
        // Each polyline spans 0.002 degrees of longitude at latitude 30.2, about 0.19 km. Two
        // liquid-level lines at risk therefore give the expected 0.38.
        assertThat(analysis.getDouble("blockWaterLevel")).isEqualTo(0.38);
        // Only liquid-level points are saved here, and the flow total is expected to be zero.
        assertThat(analysis.getDouble("blockFlow")).isEqualTo(0.0);
    }
}
