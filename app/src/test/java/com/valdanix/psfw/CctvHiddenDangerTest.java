/*
 * Builds one CCTV report with four defects before each test, deletes one of them through the
 * delete handler, and then checks each statistics and list handler against the three that remain.
 * Every expected figure comes from those three: two sediments at levels 3 and 1, and one fracture
 * at level 4, on two lines of different network types. The id returned by flaw is what thin and
 * the delete call take.
 */
package com.valdanix.psfw;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.http.HttpMethod;

/**
 * P2 defect analytics (and the lists of P1) of a tenant's CCTV defects: line W1_W2 (rain, division d1) has a 3级 sediment (functional) in
 * October and a 4级 fracture (structural) in November, line W3_W4 (sewage, d2) a 1级 sediment in November. A deleted defect's 4级
 * sediment on W1_W2 counts nowhere.
 */
class CctvHiddenDangerTest extends CctvTestBase {

    /**
     * One constant serves both as the seeded detail code and as the query filter, so the two
     * always match.
     */
    private static final String SEDIMENT = "(CJ)沉积";

    /**
     * Id of the report made in reports, which the flawTotal query needs.
     */
    private String report;

    @BeforeEach
    void reports() {
        report = info("检测报告");
        line("W1_W2", 1, "d1");
        line("W3_W4", 2, "d2");
        String first = flaw(report, "W1", "W2", 1, "2026-10-05");
        thin(first, "W1_W2", SEDIMENT, "3级", "2026-10-05");
        thin(flaw(report, "W1", "W2", 1, "2026-11-03"), "W1_W2", "(PL)破裂", "4级", "2026-11-03");
        thin(flaw(report, "W3", "W4", 2, "2026-11-20"), "W3_W4", SEDIMENT, "1级", "2026-11-20");
        String removed = flaw(report, "W1", "W2", 1, "2026-11-10");
        thin(removed, "W1_W2", SEDIMENT, "4级", "2026-11-10");
        // The deleted defect is stored first and removed afterwards, so every test shows that a
        // deleted defect is left out, not merely that it was never there.
        assertThat(call(HttpMethod.POST, "/api/cctv/flaw/delete", List.of(removed)).getInteger("result")).isZero();
    }

    /**
     * Posts to a hiddenDanger path and returns only the data part of the answer.
     */
    private JSONObject danger(String path, Object body) {
        return call(HttpMethod.POST, "/api/cctv/hiddenDanger/" + path, body).getJSONObject("data");
    }

    @Test
    void defectsAreCountedByGroupAndTheNetworkFilterKeepsItsLines() {
        JSONObject all = call(HttpMethod.GET, "/api/cctv/hiddenDanger/defectStatistics", null).getJSONObject("data");
        // Unfiltered: one structural (the fracture) and two functional (both sediments); counting
        // the deleted sediment would make it three.
        assertThat(all.getIntValue("structureFlawCount")).isEqualTo(1);
        assertThat(all.getIntValue("functionFlawCount")).isEqualTo(2);

        // networkType 2 leaves only W3_W4's level-1 sediment.
        JSONObject sewage = call(HttpMethod.GET, "/api/cctv/hiddenDanger/defectStatistics?networkType=2", null).getJSONObject("data");
        assertThat(sewage.getIntValue("structureFlawCount")).isZero();
        assertThat(sewage.getIntValue("functionFlawCount")).isEqualTo(1);
    }

    @Test
    void eachLineShowsItsDefectsByLevelAndTheLayerTakesItsWorstLevel() {
        JSONObject query = new JSONObject();
        query.put("thinCode", SEDIMENT);
        JSONObject sediments = danger("pipelineSiltationDetails", query);
        // Two lines still carry a sediment; W1_W2 is expected first, and its fourLevelCount of 0
        // shows the deleted level-4 sediment is excluded.
        assertThat(sediments.getIntValue("total")).isEqualTo(2);
        JSONArray rows = sediments.getJSONArray("rows");
        assertThat(rows.getJSONObject(0)).containsEntry("lineCode", "W1_W2")
                .containsEntry("flawTotal", 1).containsEntry("threeLevelCount", 1).containsEntry("fourLevelCount", 0);
        assertThat(rows.getJSONObject(1)).containsEntry("lineCode", "W3_W4").containsEntry("oneLevelCount", 1);

        // Each line goes into the list of its worst level: W1_W2 has levels 3 and 4 and lands only
        // in the level-4 list, which is why the level-3 list is empty.
        JSONObject layer = danger("defectLevelLayer", new JSONObject());
        assertThat(layer.getJSONArray("fourLevelList")).extracting(l -> ((JSONObject) l).getString("code")).containsExactly("W1_W2");
        assertThat(layer.getJSONArray("oneLevelList")).extracting(l -> ((JSONObject) l).getString("code")).containsExactly("W3_W4");
        assertThat(layer.getJSONArray("threeLevelList")).isEmpty();
    }

    @Test
    void everyMonthOfTheRangeCountsItsDefectsByLevel() {
        JSONObject query = new JSONObject();
        query.put("startTime", "2026-09-01 00:00:00");
        query.put("endTime", "2026-11-30 23:59:59");
        JSONArray months = call(HttpMethod.POST, "/api/cctv/hiddenDanger/monthlyDefectTrendDetection", query).getJSONArray("data");
        // Every month of the range is listed even when empty; the first of the three months has no
        // defect and so an empty data list.
        assertThat(months).extracting(m -> ((JSONObject) m).getString("time")).containsExactly("2026-09", "2026-10", "2026-11");
        assertThat(months.getJSONObject(0).getJSONArray("data")).isEmpty();
        // The third month holds the level-4 fracture and the level-1 sediment plus a total entry
        // of 2; the deleted level-4 sediment would have raised both the level-4 count and the
        // total.
        JSONArray november = months.getJSONObject(2).getJSONArray("data");
        assertThat(november).extracting(v -> ((JSONObject) v).getString("name") + "=" + ((JSONObject) v).getString("value"))
                .containsExactlyInAnyOrder("4级=1", "1级=1", "缺陷总数=2");
    }

    @Test
    void theDefectListKeepsOneGroupAndNamesTheLineFacility() {
        // flawType=1 must keep only the two sediments, each shown as the functional group.
        JSONObject page = call(HttpMethod.GET, "/api/cctv/hiddenDanger/flawManagementPage?flawType=1&size=10", null).getJSONObject("data");
        assertThat(page.getIntValue("total")).isEqualTo(2);
        assertThat(page.getJSONArray("rows")).allSatisfy(r -> {
            JSONObject row = (JSONObject) r;
            assertThat(row.getString("thinCode")).isEqualTo(SEDIMENT);
            assertThat(row.getString("thinTypeName")).isEqualTo("功能性缺陷");
            // Each row's lineFacilityId is expected as "f-" followed by its own line code.
            assertThat(row.getString("lineFacilityId")).isEqualTo("f-" + row.getString("lineCode"));
        });
    }

    @Test
    void theDefectsOfTheLinesAreListedWithTheirDetailRows() {
        JSONObject page = danger("facilityFlawPage", new JSONObject());
        // Three remaining defects, each expected with exactly one detail row whose type name is
        // filled in.
        assertThat(page.getIntValue("total")).isEqualTo(3);
        assertThat(page.getJSONArray("rows")).hasSize(3).allSatisfy(r -> {
            JSONObject flaw = (JSONObject) r;
            assertThat(flaw.getString("lineFacilityId")).isEqualTo("f-" + flaw.getString("lineCode"));
            assertThat(flaw.getJSONArray("thins")).singleElement().satisfies(t -> assertThat(((JSONObject) t).getString("thinTypeName")).isNotNull());
        });
    }

    @Test
    void theDetailRowsOfOneDefectNameAreSplitByLevelAndTheReportsAreCountedByName() {
        JSONObject levels = call(HttpMethod.GET, "/api/cctv/flawThin/lineFlaw?thinCode=" + SEDIMENT, null).getJSONObject("data");
        assertThat(levels.getJSONArray("three")).singleElement().satisfies(t -> assertThat((JSONObject) t).containsEntry("lineCode", "W1_W2")
                .containsEntry("name", "2.5m-W1-W2"));
        assertThat(levels.getJSONArray("one")).extracting(t -> ((JSONObject) t).getString("lineCode")).containsExactly("W3_W4");
        // The level-4 list is empty because the only level-4 sediment was deleted.
        assertThat(levels.getJSONArray("four")).isEmpty();

        // Counts per detail code within the report: two sediments and one fracture, the deleted
        // defect excluded.
        JSONArray counts = call(HttpMethod.GET, "/api/cctv/flawThin/flawTotal?infoId=" + report, null).getJSONArray("data");
        assertThat(counts).extracting(c -> ((JSONObject) c).getString("thinCode") + "=" + ((JSONObject) c).getIntValue("count"))
                .containsExactlyInAnyOrder(SEDIMENT + "=2", "(PL)破裂=1");
    }

    @Test
    void theReportsDefectsAreCountedByGroupRankedByNameAndSharedByLevel() {
        JSONObject types = danger("flawTypeStatistics", new JSONObject());
        // Three defects in all: two functional, one structural.
        assertThat(types).containsEntry("total", 3).containsEntry("funCount", 2).containsEntry("structuralCount", 1);

        JSONArray ranking = call(HttpMethod.POST, "/api/cctv/hiddenDanger/flawClassificationRanking", new JSONObject()).getJSONArray("data");
        // The key is the code inside the brackets of the detail code, and CJ=2 is expected before
        // PL=1.
        assertThat(ranking).extracting(r -> ((JSONObject) r).getString("key") + "=" + ((JSONObject) r).getIntValue("count")).containsExactly("CJ=2", "PL=1");

        JSONArray levels = call(HttpMethod.POST, "/api/cctv/hiddenDanger/flawLevelStatistics", new JSONObject()).getJSONArray("data");
        // Each level holds one of the three defects: 100 / 3 rounds to 33.33 for the first two,
        // and the last takes 100 − 33.33 − 33.33 = 33.34, so the shares add up to exactly 100.
        assertThat(levels).extracting(l -> ((JSONObject) l).getString("value") + "=" + ((JSONObject) l).getString("percent"))
                .containsExactly("1级=33.33", "3级=33.33", "4级=33.34");
    }
}
