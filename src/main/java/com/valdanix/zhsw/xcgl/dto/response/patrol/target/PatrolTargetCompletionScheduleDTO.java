/*
 * Holds per-target progress for a patrol target as a total count and a completed count.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol.target;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class PatrolTargetCompletionScheduleDTO {

    @Schema(description = "目标Id")
    private String targetId;

    @Schema(description = "目标名称")
    private String targetName;


    /**
     * Both counters start at 0 only through the no-argument constructor; the all-args constructor
     * overwrites them, so null arguments leave them null.
     */
    @Schema(description = "总数")
    private Integer totalNum = 0;

    @Schema(description = "完成数量")
    private Integer completeNum = 0;

}
