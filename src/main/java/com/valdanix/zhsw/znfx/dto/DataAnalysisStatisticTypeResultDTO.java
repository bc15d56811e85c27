/*
 * Statistic outcome for one period of one item, pairing the computed values with record counts,
 * period and data time bounds, and duration.
 */
package com.valdanix.zhsw.znfx.dto;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.time.LocalDate;
import java.util.List;

@Data
public class DataAnalysisStatisticTypeResultDTO {

    @Schema(description = "统计结果数据")
    private List<DataAnalysisStatisticResultDTO> statisticDataList;

    @Schema(description = "有效记录条数")
    private Long validRecordNm;

    @Schema(description = "总记录条数")
    private Long totalRecordNum;

    @Schema(description = "周期开始时间")
    private LocalDate startTime;

    @Schema(description = "周期结束时间")
    private LocalDate endTime;

    /**
     * The data start and end times are kept as strings, unlike the LocalDate period bounds above.
     */
    @Schema(description = "数据开始时间")
    private String dataStartTime;

    @Schema(description = "数据结束时间")
    private String dataEndTime;

    @Schema(description = "数据持续时长(小时)")
    private Integer duration;
}
