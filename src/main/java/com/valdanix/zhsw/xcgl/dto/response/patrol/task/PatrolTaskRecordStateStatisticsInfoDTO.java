/*
 * One row of record statistics: a count paired with the configuration state, execution state and
 * business type it applies to.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol.task;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

@Data
public class PatrolTaskRecordStateStatisticsInfoDTO {

    @Schema(description = "任务配置状态")
    private Integer configState;

    @Schema(description = "执行状态")
    private Integer state;

    @Schema(description = "业务类型id")
    private String businessTypeId;

    @Schema(description = "业务类型")
    private String businessTypeName;

    /**
     * Boxed with no default, so it stays null until set.
     */
    @Schema(description = "数量")
    private Integer count;
}
