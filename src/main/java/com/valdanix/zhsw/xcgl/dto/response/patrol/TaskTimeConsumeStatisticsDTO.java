/*
 * Holds task duration statistics: average, longest and shortest durations, each with two
 * comparison rates, plus an overtime rate and the record ids of the longest and shortest tasks.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

@Data
@Schema(description = "任务耗时dto")
public class TaskTimeConsumeStatisticsDTO {

    @Schema(description = "平均耗时(min)")
    private Double avgConsume;

    /**
     * Huan rates compare with the previous period and Tong rates with the same period a year
     * earlier, as the schema descriptions state.
     */
    @Schema(description = "平均耗时环比")
    private Double avgConsumeHuanRate;
    @Schema(description = "平均耗时同比")
    private Double avgConsumeTongRate;

    @Schema(description = "超时率")
    private Double overTimeRate;

    @Schema(description = "最长耗时")
    private Double maxConsume;

    @Schema(description = "最长耗时环比")
    private Double maxConsumeHuanRate;
    @Schema(description = "最长耗时同比")
    private Double maxConsumeTongRate;

    /**
     * Pairs with maxConsume, as minConsumeTaskRecordId pairs with minConsume.
     */
    @Schema(description = "最长耗时任务记录id")
    private String maxConsumeTaskRecordId;

    @Schema(description = "最短耗时")
    private Double minConsume;

    @Schema(description = "最短耗时环比")
    private Double minConsumeHuanRate;
    @Schema(description = "最短耗时同比")
    private Double minConsumeTongRate;

    @Schema(description = "最短耗时任务记录id")
    private String minConsumeTaskRecordId;

}
