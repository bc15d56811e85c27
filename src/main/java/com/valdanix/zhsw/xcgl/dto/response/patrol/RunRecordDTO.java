/*
 * Response describing one patrol run: its record id, job object and task details, plus the
 * distance and duration so far for a patrol that has not ended.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

@Data
public class RunRecordDTO {

    @Schema(description = "任务id")
    private String recordId;

    @Schema(description = "作业对象信息")
    private JobObjectInfoDTO jobInfos;

    @Schema(description = "状态")
    private Integer isOver;

    @Schema(description = "任务详情")
    private TaskDetailDTO recordInfo;

    @Schema(description = "巡检类型")
    private Integer patroType;

    /**
     * Separate from isOver: this tracks whether the patrol is running, paused or ended, not
     * whether it is complete.
     */
    @Schema(description = "巡查状态 1进行中 2.暂停 3.结束")
    private Integer patrolRecordState;

    @Schema(description = "未结束巡查的里程")
    private Double distance;

    @Schema(description = "未结束巡查的时长")
    private Long duration;
}
