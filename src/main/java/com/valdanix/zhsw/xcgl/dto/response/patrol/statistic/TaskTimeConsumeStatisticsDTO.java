/*
 * Carries the task time-consumption statistics: average, longest and shortest consumption, each
 * with two comparison rates, plus an overtime rate and the record ids of the longest and shortest
 * tasks. Lombok @Data generates the accessors, and @Schema documents each field for the API.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol.statistic;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

/**
 * @Description:任务耗时dto
 */
@Data
@Schema(description = "任务耗时dto")
public class TaskTimeConsumeStatisticsDTO {
    @Schema(description = "平均耗时(min)")
    private Double avgConsume = 0.0;

    @Schema(description = "平均耗时环比")
    private Double avgConsumeHuanRate = 0.0;

    @Schema(description = "平均耗时同比")
    private Double avgConsumeTongRate = 0.0;

    @Schema(description = "超时率")
    private Double overTimeRate = 0.0;

    @Schema(description = "最长耗时")
    private Double maxConsume = 0.0;

    @Schema(description = "最长耗时环比")
    private Double maxConsumeHuanRate = 0.0;

    @Schema(description = "最长耗时同比")
    private Double maxConsumeTongRate = 0.0;

    /**
     * Every Double field starts at 0.0, so a statistic with no data serialises as zero. The two
     * record id fields have no default and stay null until set.
     */
    @Schema(description = "最长耗时任务记录id")
    private String maxConsumeTaskRecordId;

    @Schema(description = "最短耗时")
    private Double minConsume = 0.0;

    @Schema(description = "最短耗时环比")
    private Double minConsumeHuanRate = 0.0;

    @Schema(description = "最短耗时同比")
    private Double minConsumeTongRate = 0.0;

    @Schema(description = "最短耗时任务记录id")
    private String minConsumeTaskRecordId;
}
