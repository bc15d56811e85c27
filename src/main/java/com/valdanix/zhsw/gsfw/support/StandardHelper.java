/*
 * Grades a hand-entered water-source reading as level 1 to 4 against upper limits set for each
 * factor. A post-construct hook fills a static table keyed by WaterSourceManualDataEnum labels,
 * and getLevel reads that table. pH uses a fixed 6 to 9 range instead, and a call made before init
 * finds the table empty.
 */
package com.valdanix.zhsw.gsfw.support;

import com.valdanix.zhsw.gsfw.enums.manual.WaterSourceManualDataEnum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;

import org.springframework.stereotype.Component;

@Component
public class StandardHelper {

    /**
     * Maps a factor label to a map of level to upper limit; it is static, so every instance shares
     * the one table that init writes.
     */
    private static final Map<String, Map<Integer, Double>> STAND = new HashMap<>();

    private static final Integer PHMAX = 9;

    private static final Integer PHMIN = 6;

    @PostConstruct
    private void init() {
        // For the three-tier factors, a reading at or below the level-1 limit is level 1, and so
        // on up to level 3.
        Map<Integer, Double> cod = new HashMap<>(3);
        STAND.put(WaterSourceManualDataEnum.CODMN.getValue(), cod);
        cod.put(1, 15d);
        cod.put(2, 17d);
        cod.put(3, 20d);

        Map<Integer, Double> nd = new HashMap<>(3);
        STAND.put(WaterSourceManualDataEnum.AMMONIANITROGEN.getValue(), nd);
        nd.put(1, 0.15d);
        nd.put(2, 0.5d);
        nd.put(3, 1d);

        Map<Integer, Double> fdcgj = new HashMap<>(3);
        STAND.put(WaterSourceManualDataEnum.TOTAL_COLIFORMS.getValue(), fdcgj);
        fdcgj.put(1, 200d);
        fdcgj.put(2, 2000d);
        fdcgj.put(3, 10000d);

        // Single-tier factors have only level 1, so a reading above that one limit goes straight
        // to level 4.
        Map<Integer, Double> sd = new HashMap<>(1);
        STAND.put(WaterSourceManualDataEnum.CHROMINANCE.getValue(), sd);
        sd.put(1, 15d);

        Map<Integer, Double> zd = new HashMap<>(1);
        STAND.put(WaterSourceManualDataEnum.TURBIDITY.getValue(), zd);
        zd.put(1, 1d);

        Map<Integer, Double> chloride = new HashMap<>(1);
        STAND.put(WaterSourceManualDataEnum.CHLORIDE.getValue(), chloride);
        chloride.put(1, 250d);

        Map<Integer, Double> cfu = new HashMap<>(1);
        STAND.put(WaterSourceManualDataEnum.CFU.getValue(), cfu);
        cfu.put(1, 250d);
    }

    public Integer getLevel(String code, double val) {

        //ph单独判断
        if (code.equals(WaterSourceManualDataEnum.PH.getValue())) {
            // Both bounds are inclusive: 9 or 6 gives level 1, while 9.5 or 5.8 gives level 4; pH
            // never yields level 2 or 3.
            return val > PHMAX || val < PHMIN ? 4 : 1;
        }

        Map<Integer, Double> standMap = STAND.get(code);
        if (standMap == null) {
            // Factors with no thresholds, such as the smell check, get no level.
            return null;
        }

        // HashMap key order is not guaranteed, so the keys are sorted ascending and the tightest
        // limit is tested first.
        List<Integer> keys = new ArrayList<>(standMap.keySet()).stream().sorted().collect(Collectors.toList());

        for (Integer key : keys) {
            Double v = standMap.get(key);
            if (code.equals(WaterSourceManualDataEnum.AMMONIANITROGEN.getValue())) {
                // Returns the first level whose limit the reading does not exceed; ammonia
                // nitrogen at 0.3 is above 0.15 but within 0.5, so it yields 2.
                if (val <= v) {
                    return key;
                }

            } else if (code.equals(WaterSourceManualDataEnum.CODMN.getValue())) {
                if (val <= v) {
                    return key;
                }

            } else if (code.equals(WaterSourceManualDataEnum.TOTAL_COLIFORMS.getValue())) {
                if (val <= v) {
                    return key;
                }

            } else if (code.equals(WaterSourceManualDataEnum.CHROMINANCE.getValue())) {
                if (val <= v) {
                    return key;
                }

            } else if (code.equals(WaterSourceManualDataEnum.TURBIDITY.getValue())) {
                if (val <= v) {
                    return key;
                }

            } else if (code.equals(WaterSourceManualDataEnum.CHLORIDE.getValue())) {
                if (val <= v) {
                    return key;
                }

            } else if (code.equals(WaterSourceManualDataEnum.CFU.getValue())) {
                if (val <= v) {
                    return key;
                }

            }
        }
        // Reached when the reading exceeds every limit, for example COD 25 above 20, or
        // chrominance 16 above 15.
        return 4;
    }
}
