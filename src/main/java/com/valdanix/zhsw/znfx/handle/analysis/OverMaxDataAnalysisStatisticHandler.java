/*
 * Measures in hours how long a time series stays above a fraction of its own peak. handle first
 * finds the maximum and scales it by the DTO's threshold ratio, then overThresholdTime walks the
 * readings in list order and sums the gaps between consecutive readings above that threshold.
 */
package com.valdanix.zhsw.znfx.handle.analysis;

import cn.hutool.core.collection.CollectionUtil;

import com.valdanix.zhsw.znfx.dto.AnalysisDataDTO;
import com.valdanix.zhsw.znfx.dto.DataAnalysisStatisticHandlerOverMaxDTO;
import com.valdanix.zhsw.znfx.dto.DataAnalysisStatisticIndexDTO;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.Duration;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Optional;

public class OverMaxDataAnalysisStatisticHandler  implements DataAnalysisStatisticHandler<DataAnalysisStatisticHandlerOverMaxDTO, DataAnalysisStatisticIndexDTO>{

    /**
     * One day in milliseconds; longer gaps between readings are not counted.
     */
    private static final Long DATA_INTERVAL_MILLIS = 24 * 3600 * 1000L;
    /**
     * Milliseconds per hour, the divisor that turns the summed gaps into hours.
     */
    private static final Long DATA_HOUR = 3600 * 1000L;

    @Override
    public DataAnalysisStatisticIndexDTO handle(DataAnalysisStatisticHandlerOverMaxDTO dto) {
        if(CollectionUtil.isEmpty(dto.getDataList())) {
            return null;
        }

        Double max = this.maxValue(dto.getDataList());
        if(max == null) {
            return null;
        }

        DataAnalysisStatisticIndexDTO indexDTO = new DataAnalysisStatisticIndexDTO();
        indexDTO.setName(this.getName());
        // The threshold is ratio times peak, e.g. a ratio of 0.8 and a peak of 10 give 8.
        indexDTO.setValue(this.overThresholdTime(dto.getDataList(), dto.getThresholdRadio()*max));
        return indexDTO;
    }

    @Override
    public String getName() {
        return "超最大值80%时长";
    }

    private Double maxValue(List<AnalysisDataDTO> dataList){
        Optional<Double> max = dataList.stream().map(AnalysisDataDTO::getValue).max(Double::compareTo);
        return max.orElse(null);
    }

    /**
     * A reading at or below the threshold ends the current run, and the first reading above it
     * only marks the run's start, so a lone spike adds nothing. Each later reading in the run adds
     * the gap since the previous one unless that gap is a full day or longer, so exactly one day
     * is skipped too. Gaps follow list order, so readings must be sorted by time.
     */
    private Double overThresholdTime(List<AnalysisDataDTO> dataList, Double thresholdValue){
        Double time = 0D;

        LocalDateTime currentTime = null;
        for(AnalysisDataDTO dataDTO : dataList) {
            if(dataDTO.getValue() <= thresholdValue) {
                if(currentTime != null) {
                    currentTime = null;
                }
                continue;
            }

            if(currentTime == null) {
                currentTime = dataDTO.getTime();
                continue;
            }

            Duration duration = Duration.between(currentTime, dataDTO.getTime());
            if(duration.toMillis() < DATA_INTERVAL_MILLIS) {
                time += duration.toMillis();
            }
            currentTime = dataDTO.getTime();
        }

        // With threshold 8, readings 9 at 00:00, 9.5 at 00:30, 7 at 01:00 and 10 at 02:00 sum to
        // 1,800,000 ms, which divides to 0.5 hours at one decimal; a zero total skips the division
        // and returns 0.0.
        return time > 0 ? BigDecimal.valueOf(time).divide(BigDecimal.valueOf(DATA_HOUR), 1, RoundingMode.HALF_DOWN).doubleValue() : time;
    }
}
