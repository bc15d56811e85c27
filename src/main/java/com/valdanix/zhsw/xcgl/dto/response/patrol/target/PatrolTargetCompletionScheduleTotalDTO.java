/*
 * An overall patrol completion summary: total and completed counts with a rate, the set of covered
 * target ids, and a list of nested per-target rows that each carry their own counts and rate.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol.target;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.AllArgsConstructor;
import lombok.Data;

import java.math.BigDecimal;
import java.util.List;
import java.util.Set;

/**
 * 巡检目标完成情况
 */
@Data
@AllArgsConstructor
public class PatrolTargetCompletionScheduleTotalDTO {

    /**
     * The no-argument constructor sets the three numeric summary fields to zero instead of null;
     * targetIds and the schedule list stay null until they are set.
     */
    public PatrolTargetCompletionScheduleTotalDTO() {
        this.totalNum = 0;
        this.completeNum = 0;
        this.completeRate = BigDecimal.ZERO;
    }

    @Schema(description = "总数")
    private Integer totalNum;

    @Schema(description = "完成数量")
    private Integer completeNum;

    @Schema(description = "完成度")
    private BigDecimal completeRate;

    /**
     * Being a Set, a target id given twice is kept once.
     */
    @Schema(description = "目标Ids")
    private Set<String> targetIds;

    @Schema(description = "目标进度")
    private List<TargetCompletionSchedule> targetCompletionSchedules;

    @Data
    public static class TargetCompletionSchedule {
        @Schema(description = "目标Id")
        private String targetId;

        @Schema(description = "目标名称")
        private String targetName;

        @Schema(description = "总数")
        private Integer totalNum = 0;

        @Schema(description = "完成数量")
        private Integer completeNum = 0;

        /**
         * Nothing here computes the rate from the counts; it stays zero until a caller sets it.
         */
        @Schema(description = "完成度")
        private BigDecimal completeRate = BigDecimal.ZERO;
    }

}
