/*
 * Carries three per-state counts of patrol task records; each starts at 0, so a count that is
 * never set serializes as zero rather than null.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol.task;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

@Data
public class PatrolTaskRecordStateCountDTO {

    @Schema(description = "待完成数量")
    private Integer dwcNum = 0;

    @Schema(description = "审批中数量")
    private Integer spzNum = 0;

    @Schema(description = "已完成数量")
    private Integer ywcNum = 0;
}
