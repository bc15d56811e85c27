/*
 * Holds one organisation's task totals and completion rate for a response, with Lombok-generated
 * accessors.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol.statistic;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.math.BigDecimal;

@Data
@Schema(description = "巡养单位任务统计")
public class PatrolOrgTaskStatisticsDTO {

    @Schema(description = "单位id")
    private String orgId;

    @Schema(description = "单位名称")
    private String orgName;

    @Schema(description = "完成数量")
    private Integer overCount;

    @Schema(description = "任务总数")
    private Integer taskCount;

    /**
     * BigDecimal, so the generated equals treats 0.5 and 0.50 as different values.
     */
    @Schema(description = "完成率")
    private BigDecimal overRate;
}
