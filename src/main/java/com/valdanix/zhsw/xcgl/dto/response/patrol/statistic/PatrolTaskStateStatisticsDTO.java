/*
 * Response holder for three patrol record counts: pending, completed on time, and under approval.
 * No defaults are set, so unset counts stay null.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol.statistic;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

@Data
public class PatrolTaskStateStatisticsDTO {

    @Schema(description = "待完成数量")
    private Integer unFinishRecordCount;

    @Schema(description = "按时完成数量")
    private Integer onTimeRecordCount;

    @Schema(description = "审批数量")
    private Integer examineRecordCount;
}
