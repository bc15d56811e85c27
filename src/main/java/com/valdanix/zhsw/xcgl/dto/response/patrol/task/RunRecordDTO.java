/*
 * Describes one patrol task run for a response: its record id, job object info, task detail,
 * patrol type and state, and the distance and duration of a patrol not yet ended. It also names
 * the object or object set the task is bound to.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol.task;

import com.valdanix.zhsw.xcgl.dto.response.patrol.config.JobObjectInfoDTO;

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

    @Schema(description = "巡查状态 1进行中 2.暂停 3.结束")
    private Integer patrolRecordState;

    @Schema(description = "未结束巡查的里程")
    private Double distance;

    /**
     * Long here, while the statistics DTO holds duration as Integer, so copying between them needs
     * a narrowing conversion.
     */
    @Schema(description = "未结束巡查的时长")
    private Long duration;

    @Schema(description = "绑定对象类型：对象、对象集")
    private String bindObjectType;

    @Schema(description = "作业对象集ID")
    private String jobObjectSetId;

    @Schema(description = "作业对象集NAME")
    private String jobObjectSetName;

}
