/*
 * Posts daily-frequency queries for one plant over a three-day window to the water-supply plant
 * endpoints, then checks the series, sums and ratios derived from the daily readings. Each test
 * takes a fresh query map from the shared builder and adds a factor code or removes the facility
 * id before posting. postAs and getAs return the parsed JSON answer, and refusal returns the error
 * message of a rejected request.
 */
package com.valdanix.gsfw;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * G1: water-supply plant analytics of plant fac-wsp-1 (Dongzhen), over the daily readings the factor stand-in holds:
 * inflow DZ_WV_IN is 2000 m³/h times 24 times the day factor 1 + ((day of year mod 7) - 3) * 0.02, so 46080 on
 * 2026-01-01, 47040 on the 2nd and 48000 on the 3rd; PAC DZ_PAC 30 kg/h and sodium hypochlorite DZ_CLNA 12 kg/h alike.
 */
class WaterSupplyPlantTest extends GsfwTest {

    /**
     * A new map is returned on each call, so one test's put or remove cannot leak into another.
     * The window ends at the last second of the third day, so three whole days fall inside it.
     */
    private static Map<String, Object> firstDaysOf2026() {
        Map<String, Object> q = new HashMap<>();
        q.put("facilityId", "fac-wsp-1");
        q.put("timeType", 2);
        q.put("collectFrequency", "day");
        q.put("startTime", "2026-01-01 00:00:00");
        q.put("endTime", "2026-01-03 23:59:59");
        return q;
    }

    @Test
    void inOutWaterAnalysisGivesTheDailySeriesOfTheFactor() {
        Map<String, Object> q = firstDaysOf2026();
        q.put("factorCode", "DZ_WV_IN");

        JSONArray series = postAs("/api/waterSupplyPlant/inOutWaterAnalysis", q).getJSONArray("data");

        // The times come back as day strings in ascending order, one per day of the window. Each
        // value is that day's inflow, for instance 2000 × 24 × 0.96 = 46080 on the first day.
        assertThat(series).extracting(v -> ((JSONObject) v).getString("time")).containsExactly("2026-01-01", "2026-01-02", "2026-01-03");
        assertThat(series).extracting(v -> ((JSONObject) v).getDouble("value")).containsExactly(46080d, 47040d, 48000d);
    }

    @Test
    void aQueryWithoutFacilityIsRefusedAndOneWithoutFactorHasNoSeries() {
        Map<String, Object> noFacility = firstDaysOf2026();
        noFacility.remove("facilityId");
        noFacility.put("factorCode", "DZ_WV_IN");

        // A missing facility id is rejected with an error message. A missing factor code is
        // answered as a success (result 0) with no data at all, rather than an empty series.
        assertThat(refusal("/api/waterSupplyPlant/inOutWaterAnalysis", noFacility)).isEqualTo("设施id为空");
        JSONObject noFactor = postAs("/api/waterSupplyPlant/inOutWaterAnalysis", firstDaysOf2026());
        assertThat(noFactor.getInteger("result")).isZero();
        assertThat(noFactor.get("data")).isNull();
    }

    @Test
    void waterYieldLoadSumsTheInflowOfTheYearWindow() {
        JSONObject load = postAs("/api/waterSupplyPlant/waterYieldLoadAnalysis", firstDaysOf2026()).getJSONObject("data");
        JSONArray dataList = load.getJSONArray("dataList");

        // The first list holds a single entry for the whole year window: 46080 + 47040 + 48000 =
        // 141120. The second list is empty, and the third holds a deviation-ratio entry whose
        // value is null.
        JSONObject inflow = dataList.getJSONArray(0).getJSONObject(0);
        assertThat(inflow.getString("time")).isEqualTo("2026");
        assertThat(inflow.getDouble("value")).isEqualTo(141120d);
        assertThat(dataList.getJSONArray(1)).isEmpty();
        assertThat(dataList.getJSONArray(2).getJSONObject(0).getString("name")).isEqualTo("偏差比");
        assertThat(dataList.getJSONArray(2).getJSONObject(0).getString("value")).isNull();
        assertThat(load.getDouble("yearAvgInWater")).isEqualTo(141120d);
    }

    @Test
    void drugConsumptionGivesOneSeriesPerMonitorItem() {
        JSONArray dataList = postAs("/api/waterSupplyPlant/drugConsumptionAnalysis", firstDaysOf2026()).getJSONObject("data").getJSONArray("dataList");

        assertThat(dataList).hasSize(3);
        Map<String, Double> firstDay = new HashMap<>();
        dataList.forEach(s -> {
            JSONObject v = ((JSONArray) s).getJSONObject(0);
            firstDay.put(v.getString("factorCode"), v.getDouble("value"));
        });
        // Each series' first value is that day's total: PAC 30 × 24 × 0.96 = 691.2 and
        // hypochlorite 12 × 24 × 0.96 = 276.48, beside the inflow of 46080.
        assertThat(firstDay).containsEntry("DZ_WV_IN", 46080d).containsEntry("DZ_PAC", 691.2d).containsEntry("DZ_CLNA", 276.48d);
    }

    @Test
    void energyConsumptionSumsTheElectricityAndDividesItByTheWaterSupplied() {
        JSONObject energy = postAs("/api/waterSupplyPlant/energyConsumptionAnalysis", firstDaysOf2026()).getJSONObject("data");

        // DZ_POWER 450 kWh/h over DZ_WV_OUT 1900 m³/h: 31752 kWh for 134064 m³; the days of 2025 are alike
        assertThat(energy.getDouble("pqSum")).isEqualTo(31752d);
        // The three day factors sum to 0.96 + 0.98 + 1.00 = 2.94, giving 450 × 24 × 2.94 = 31752
        // and 1900 × 24 × 2.94 = 134064. Their quotient, 0.2368, comes back as a string rounded to
        // two places.
        assertThat(energy.getString("perTonPq")).isEqualTo("0.24");
        assertThat(energy.getDouble("pqSumChain")).isZero();
        assertThat(energy.getDouble("perTonPqChain")).isZero();
    }

    @Test
    void indicatorDataGivesTheDailyValuesOfTheIndicator() {
        JSONArray values = getAs("/api/waterSupplyPlant/getIndicatorData?facilityIds={f}&indicatorCodes={i}&startDatetime={s}&endDatetime={e}",
                "fac-wsp-1", "in_water", "2026-01-01 00:00:00", "2026-01-02 00:00:00").getJSONArray("data");

        // The end time is midnight at the start of the second day, yet that day's value is
        // included, so the range takes in the day the end time falls on.
        assertThat(values).extracting(v -> ((JSONObject) v).getString("dataTime")).containsExactly("2026-01-01", "2026-01-02");
        assertThat(values).extracting(v -> ((JSONObject) v).getDouble("value")).containsExactly(46080d, 47040d);
    }
}
