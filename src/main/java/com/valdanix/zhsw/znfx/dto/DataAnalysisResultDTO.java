/*
 * Result of one analysis run over a start-to-end window, with entries keyed by consecutive-day
 * count.
 */
package com.valdanix.zhsw.znfx.dto;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;

@Data
public class DataAnalysisResultDTO {

    @Schema(description = "分析开始时间")
    private LocalDateTime startTime;

    @Schema(description = "分析结束时间")
    private LocalDateTime endTime;

    @Schema(description = "数据分析条目,按照设备的监测项目来分 key为连续n天， value为数据")
    private Map<Integer, List<DataAnalysisItemDTO>> itemsMap;

    /**
     * Each inner date list is one consecutive run holding its start and end dates, keyed first by
     * run length, then by division id.
     */
    @Schema(description = "连续时间区间, key1：连续n天，key2 行政区划 value 1：各个连续区间满足条件的数据，value2：连续日期,包括开始和结束时间")
    private Map<Integer, Map<String, List<List<LocalDate>>>> continuousDateMap;

}
