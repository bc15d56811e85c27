/*
 * Progress summary for one patrol target, pairing a total count with a completed count.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class PatrolTargetCompletionScheduleDTO {
    @Schema(description = "目标Id")
    private String targetId;
    @Schema(description = "总数")
    private Integer totalNum;
    @Schema(description = "完成数量")
    private Integer completeNum;

    /**
     * Starts both counts at zero rather than null, so callers can add to them directly; targetId
     * stays null.
     */
    public PatrolTargetCompletionScheduleDTO() {
        this.totalNum = 0;
        this.completeNum = 0;
    }
}
