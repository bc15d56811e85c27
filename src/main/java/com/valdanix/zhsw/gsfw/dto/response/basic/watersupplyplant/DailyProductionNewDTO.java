/*
 * Carries one response's daily summary for a water supply plant, with intake and production
 * volumes plus counts of alarms, events, inspections and tasks, and its Swagger descriptions
 * document each field in the generated OpenAPI schema.
 */
package com.valdanix.zhsw.gsfw.dto.response.basic.watersupplyplant;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

/**
 * Lombok generates getters, setters, equals, hashCode and toString, so fields are filled through
 * setters after the no-argument constructor.
 */
@Data
public class DailyProductionNewDTO {
    @Schema(description = "今日进水量")
    private String inWater;
    @Schema(description = "今日制水量")
    private String waterMaking;

    @Schema(description = "报警数量")
    private String warnCount;

    @Schema(description = "已解除数量")
    private String hasCancel;

    @Schema(description = "未解除数量")
    private String noCancel;

    @Schema(description = "设备故障报警")
    private String deviceFaultWarn;
    @Schema(description = "设备离线报警")
    private String deviceOfflineWarn;
    @Schema(description = "数据阈值报警")
    private String dataWarn;

    @Schema(description = "事件数量")
    private String eventCount;

    @Schema(description = "巡查事件")
    private String patrolEvent;
    @Schema(description = "预警事件")
    private String warnEvent;

    @Schema(description = "已结案事件数量")
    private String eventHasClosed;

    @Schema(description = "未结案事件数量")
    private String eventNoClosed;

    @Schema(description = "巡检数量")
    private String patrolCount;

    /**
     * The two comparison ratios are the only Double fields, so they stay null until set, while
     * every count field is a String.
     */
    @Schema(description = "巡检数量同比")
    private Double patrolCountCom;

    @Schema(description = "巡检数量环比")
    private Double patrolCountChain;

    //均是任务
    @Schema(description = "周期任务")
    private String cycleTask;

    @Schema(description = "日常任务")
    private String normalTask;

    @Schema(description = "临时任务")
    private String temTask;

    @Schema(description = "已完成任务数量")
    private String taskHasFinish;

    @Schema(description = "未完成任务数量")
    private String taskNoFinish;

}
