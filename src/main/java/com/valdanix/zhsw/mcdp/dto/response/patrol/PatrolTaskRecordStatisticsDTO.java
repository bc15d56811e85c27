/*
 * Holds patrol statistics returned to callers: current task count, expected headcount and actual
 * headcount, each a nullable Integer.
 */
package com.valdanix.zhsw.mcdp.dto.response.patrol;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

@Data
public class PatrolTaskRecordStatisticsDTO {

    @Schema(description = "当前巡查任务数量")
    private Integer taskRecordCount;

    @Schema(description = "应到人数")
    private Integer shouldPeopleCount;

    @Schema(description = "实到人数")
    private Integer realPeopleCount;
}
