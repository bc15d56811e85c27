/*
 * Response record linking a job object to a task record, with the work classification and the most
 * recent completion time; Lombok @Data generates its accessors.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol.task;

import com.alibaba.fastjson.annotation.JSONField;
import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.time.LocalDateTime;

@Data
public class TaskObjectRecordDTO{
    @Schema(description = "工作分类，XJ-巡检 YH-养护")
    private String jobClass;
    @Schema(description = "工作分类，XJ-巡检 YH-养护")
    private String jobClassName;

    /**
     * Jackson and fastjson are given the same pattern, so the timestamp has one format whichever
     * library writes it; only the Jackson annotation names a time zone.
     */
    @Parameter(description = "最近记录完成时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss" ,timezone = "GMT+8")
    @JSONField(format = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime latestOverTime;

    @Schema(description = "任务记录id")
    private String taskRecordId;

    @Schema(description = "作业对象id")
    private String jobObjectId;
}
