/*
 * Looks up an influence duration in a threshold table whose rows hold 12-hour and 24-hour rainfall
 * ranges. A short series is summed once and matched against the 12-hour ranges. A longer series is
 * scanned with sliding 12-entry and 24-entry windows, each window is matched against its own range
 * set, and the largest matched duration wins.
 */
package com.valdanix.zhsw.znfx.util;

import com.valdanix.zhsw.znfx.vo.analyse.RainInfluenceHourVo;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class InfluenceHourUtil {

    /**
     * Window lengths are counted in list entries, not in clock time.
     */
    private static final int HALF_DAY_HOURS = 12;
    private static final int ONE_DAY_HOURS = 24;

    private static Integer calInfluenceHour12(Double totalRain, List<RainInfluenceHourVo> vos){
        // Rows are tried in list order, and the first whose range [min, max) holds the total wins;
        // a null bound leaves that side open, and no match returns null.
        for (RainInfluenceHourVo rainInfluenceHourVo : vos) {
            if (rainInfluenceHourVo.getMin12() == null) {
                // 仅有上限: 12小时雨量小于上限
                if (totalRain < rainInfluenceHourVo.getMax12()) {
                    return rainInfluenceHourVo.getInfluenceHour();
                }
            } else if (rainInfluenceHourVo.getMax12() == null) {
                // 仅有下限: 12小时雨量不小于下限
                if (totalRain >= rainInfluenceHourVo.getMin12()) {
                    return rainInfluenceHourVo.getInfluenceHour();
                }
            } else if (totalRain >= rainInfluenceHourVo.getMin12() && totalRain < rainInfluenceHourVo.getMax12()) {
                // 12小时雨量在上下限之间
                return rainInfluenceHourVo.getInfluenceHour();
            }
        }
        return null;
    }

    private static Integer calInfluenceHour24(Double totalRain, List<RainInfluenceHourVo> vos){
        // Same first-match rule as the 12-hour lookup, applied to the 24-hour bounds.
        for (RainInfluenceHourVo rainInfluenceHourVo : vos) {
            if (rainInfluenceHourVo.getMin24() == null) {
                // 仅有上限: 24小时雨量小于上限
                if (totalRain < rainInfluenceHourVo.getMax24()) {
                    return rainInfluenceHourVo.getInfluenceHour();
                }
            } else if (rainInfluenceHourVo.getMax24() == null) {
                // 仅有下限: 24小时雨量不小于下限
                if (totalRain >= rainInfluenceHourVo.getMin24()) {
                    return rainInfluenceHourVo.getInfluenceHour();
                }
            } else if (totalRain >= rainInfluenceHourVo.getMin24() && totalRain < rainInfluenceHourVo.getMax24()) {
                // 24小时雨量在上下限之间
                return rainInfluenceHourVo.getInfluenceHour();
            }
        }
        return null;
    }

    /**
     * 根据阈值列表, 和降雨量列表计算影响时长
     * @param rains
     * @return
     */
    public static Integer calInfluenceHour(List<Double> rains, List<RainInfluenceHourVo> vos) {
        // Up to 12 entries, including an empty list whose total is 0, use one 12-hour total and
        // never the 24-hour ranges.
        if(rains.size() <= HALF_DAY_HOURS){
            Double totalRain = rains.stream().mapToDouble(d->d).sum();
            return calInfluenceHour12(totalRain, vos);
        }else{
            List<Integer> influenceHours = new ArrayList<>();
            // i is the exclusive end of each window and runs from 12 up to rains.size(); with 30
            // entries that is 19 windows, each adding one 12-hour and one 24-hour candidate.
            for (int i = HALF_DAY_HOURS; i - 1 < rains.size(); i++) {
                // 12小时
                Double totalRain12 = rains.subList(i - HALF_DAY_HOURS, i).stream().mapToDouble(d -> d).sum();
                influenceHours.add(calInfluenceHour12(totalRain12, vos));
                // 24小时
                int startIndex = i - ONE_DAY_HOURS;
                // Early windows are clipped at index 0, so at i = 12 the 24-hour total covers only
                // 12 entries.
                Double totalRain24 = rains.subList(Math.max(startIndex,0), i).stream().mapToDouble(d -> d).sum();
                influenceHours.add(calInfluenceHour24(totalRain24, vos));
            }
            // Unmatched windows add null and are dropped; -1 marks that nothing matched, which
            // becomes null below.
            Double influenceHour = influenceHours.stream().filter(Objects::nonNull).mapToDouble(d->d).max().orElse(-1);
            if(influenceHour<0){
                return null;
            }
            return influenceHour.intValue();
        }
    }
}
