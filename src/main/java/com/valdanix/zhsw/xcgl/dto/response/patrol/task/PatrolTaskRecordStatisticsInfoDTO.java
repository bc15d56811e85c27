/*
 * Patrol work totals for a response body: clock-ins, mileage, duration and reported events, each
 * with its unit given in its schema description.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol.task;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

@Data
public class PatrolTaskRecordStatisticsInfoDTO {
    @Schema(description = "打卡次数（次）")
    private Integer clockInCount;
    @Schema(description = "养护里程（km）")
    private Double distance;
    @Schema(description = "养护时长（h）")
    private Integer duration;
    @Schema(description = "上报事件数（件）")
    private Integer eventCount;


}
