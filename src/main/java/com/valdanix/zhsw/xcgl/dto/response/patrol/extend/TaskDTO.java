/*
 * Serializable response holder for task completion counts, split into on-time, overdue and
 * unfinished, each with a percentage rate; Lombok's @Data supplies accessors, equals and hashCode.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol.extend;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.io.Serializable;

@Data
public class TaskDTO implements Serializable {

    @Schema(description = "任务总数")
    private Integer totalTaskNum;

    @Schema(description = "按时完成数")
    private Integer onTimeFinishTaskNum;

    @Schema(description = "超时完成数")
    private Integer overTimeFinishTaskNum;

    @Schema(description = "未完成数")
    private Integer unFinishTaskNum;

    /**
     * This rate and the two below are strings, not numbers.
     */
    @Schema(description = "按时完成率（%）")
    private String onTimeFinishRate;

    @Schema(description = "超时完成率（%）")
    private String overTimeFinishRate;

    @Schema(description = "未完成率（%）")
    private String unFinishRate;

}
