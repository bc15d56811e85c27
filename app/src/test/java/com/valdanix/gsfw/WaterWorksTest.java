/*
 * Checks the water-works dashboard handlers against figures worked out from the daily readings the
 * class comment describes. Most tests share the FIRST_DAYS query, three days of 2026 for company
 * fac-wc-1 and plant fac-wsp-1; the overview test works from today's date with dayFactor, and the
 * effluent and lookup tests check only ids, codes and bounds.
 */
package com.valdanix.gsfw;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * G1: the water-works dashboard of water company fac-wc-1 and its plants fac-wsp-1 (Dongzhen) and fac-wsp-2 (Xiqiao),
 * over the daily readings of the factor stand-in: a flow of base m³/h gives base * 24 * dayFactor a day, dayFactor
 * being 1 + ((day of year mod 7) - 3) * 0.02 (0.96, 0.98 and 1.0 on 2026-01-01 .. 03). Bases: Dongzhen inflow 2000,
 * supply 1900, PAC 30, hypochlorite 12; Xiqiao inflow 1200, supply 1150.
 */
class WaterWorksTest extends GsfwTest {

    /**
     * Day readings over 2026-01-01 to 2026-01-03 00:00:00; the answers cover three days, so the
     * end day counts in full.
     */
    private static final String FIRST_DAYS = "companyId=fac-wc-1&facilityId=fac-wsp-1&collectFrequency=day&timeType=2"
            + "&startTime=2026-01-01 00:00:00&endTime=2026-01-03 00:00:00";

    /**
     * The same day factor as the readings, so a test on today's date can work out its expected
     * value; it runs from 0.94 to 1.06, e.g. 2026-01-07, day 7, gives 1 + (0 - 3) * 0.02 = 0.94.
     */
    private static double dayFactor(LocalDate day) {
        return 1 + ((day.getDayOfYear() % 7) - 3) * 0.02;
    }

    /** Inflow (2000 + 1200) * 24 * (0.96 + 0.98 + 1.0) = 225792, supply (1900 + 1150) * 24 * 2.94 = 215208. */
    @Test
    void waterInfoCountsThePlantsAndSumsTheirFlows() {
        // Although facilityId names fac-wsp-1, the count and sums take both plants of the company.
        JSONObject info = getAs("/api/waterWorks/waterInfo?" + FIRST_DAYS).getJSONObject("data");

        assertThat(info.getInteger("waterSupplyPlantCount")).isEqualTo(2);
        assertThat(info.getDouble("totalInflow")).isEqualTo(225792d);
        assertThat(info.getDouble("totalWaterSupply")).isEqualTo(215208d);
    }

    @Test
    void waterSupplyGivesEachPlantItsSupply() {
        // Dongzhen's supply over the three days: 1900 * 24 * 2.94 = 134064.
        JSONArray plants = getAs("/api/waterWorks/waterSupply?" + FIRST_DAYS).getJSONArray("data");

        assertThat(plants).extracting(p -> ((JSONObject) p).getString("name")).containsExactlyInAnyOrder("Dongzhen Water Plant", "Xiqiao Water Plant");
        JSONObject dongzhen = plants.stream().map(JSONObject.class::cast).filter(p -> "fac-wsp-1".equals(p.getString("id"))).findFirst().orElseThrow();
        assertThat(dongzhen.getDouble("value")).isEqualTo(134064d);
    }

    @Test
    void drugConsumptionAndCumulativeFlowFillEveryDayOfTheWindow() {
        // One record per day of the window, each for Dongzhen alone: on 2026-01-01 PAC 30 * 24 *
        // 0.96 = 691.2, hypochlorite 12 * 24 * 0.96 = 276.48, and the production capacity is its
        // inflow 2000 * 24 * 0.96 = 46080.
        JSONArray drugs = getAs("/api/waterWorks/drugConsumption?" + FIRST_DAYS).getJSONArray("data");
        assertThat(drugs).extracting(d -> ((JSONObject) d).getString("dataTime")).containsExactly("2026-01-01", "2026-01-02", "2026-01-03");
        assertThat(drugs.getJSONObject(0).getDouble("jhLhConsumption")).isEqualTo(691.2d);
        assertThat(drugs.getJSONObject(0).getDouble("clSnConsumption")).isEqualTo(276.48d);
        assertThat(drugs.getJSONObject(0).getDouble("waterProductionCapacity")).isEqualTo(46080d);

        // Index 2 is 2026-01-03, factor 1.0: inflow 2000 * 24 = 48000, supply 1900 * 24 = 45600.
        JSONArray flows = getAs("/api/waterWorks/cumulativeFlow?" + FIRST_DAYS).getJSONObject("data").getJSONArray("flowDataDTOList");
        assertThat(flows.getJSONObject(2).getDouble("inValue")).isEqualTo(48000d);
        assertThat(flows.getJSONObject(2).getDouble("outValue")).isEqualTo(45600d);
    }

    @Test
    void productionOverviewComparesTodayWithYesterdayAndLastWeek() {
        LocalDate today = LocalDate.now();
        // Without a window the overview is for today; values are rounded half up to 2 places, so
        // the expectations round the same way.
        JSONObject overview = getAs("/api/waterWorks/waterProductionOverview?facilityId=fac-wsp-1").getJSONObject("data");

        assertThat(overview.getDouble("totalInflow")).isEqualTo(BigDecimal.valueOf(2000 * 24 * dayFactor(today)).setScale(2, RoundingMode.HALF_UP).doubleValue());
        // Day-on-day change relative to yesterday: on day of year 7, (0.94 - 1.06) / 1.06 =
        // -0.1132, rounded to -0.11. The year-on-year figure is expected to be 0.
        double qoq = (dayFactor(today) - dayFactor(today.minusDays(1))) / dayFactor(today.minusDays(1));
        assertThat(overview.getDouble("totalInflowQoq")).isEqualTo(BigDecimal.valueOf(qoq).setScale(2, RoundingMode.HALF_UP).doubleValue());
        assertThat(overview.getDouble("totalInflowYoy")).isZero();
    }

    @Test
    void realTimeEffluentGivesEachPlantItsLatestReadingAndNothingWithoutMonitorItem() {
        // Latest hourly wq_out_zd reading of each of the two plants; the test only bounds them
        // between 0.2 and 0.5.
        JSONArray plants = postAs("/api/waterWorks/realTimeEffluentQuality", Map.of("companyId", "fac-wc-1", "monitorItemCode", "wq_out_zd",
                "collectFrequency", "hour")).getJSONArray("data");
        assertThat(plants).hasSize(2);
        assertThat(plants).allSatisfy(p -> assertThat(((JSONObject) p).getDouble("value")).isBetween(0.2, 0.5));

        // With no monitorItemCode the answer carries no data.
        assertThat(postAs("/api/waterWorks/realTimeEffluentQuality", Map.of("companyId", "fac-wc-1")).get("data")).isNull();
    }

    @Test
    void factoriesOfACompanyAndIndicatorsOfAFacilityType() {
        // getFactory lists the plants under company fac-wc-1; getFactor lists the indicators of a
        // facility type by its code.
        JSONArray factories = getAs("/api/waterWorks/getFactory?id={c}", "fac-wc-1").getJSONArray("data");
        assertThat(factories).extracting(f -> ((JSONObject) f).getString("id")).containsExactlyInAnyOrder("fac-wsp-1", "fac-wsp-2");

        JSONArray indicators = getAs("/api/waterWorks/getFactor?code={t}", "water_supply_plant").getJSONArray("data");
        assertThat(indicators).extracting(i -> ((JSONObject) i).getString("code")).contains("ind-in-water", "ind-out-water");
    }
}
