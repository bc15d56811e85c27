/*
 * Holds one day's production report as a response object: water intake and water made, alarms,
 * events, and inspection and maintenance tasks. Most totals sit beside a weekly and a daily
 * comparison ratio. Lombok @Data generates the accessors, equals, hashCode and toString. The
 * Schema annotations supply each field's description to the OpenAPI documentation.
 */
package com.valdanix.zhsw.gsfw.dto.response.basic.watersupplyplant;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

/**
 * 生产日报
 *
 */
@Data
public class DailyProductionDTO {

    @Schema(description = "进水量")
    private String inWater;

    @Schema(description = "进水量周同比")
    private Double inWaterCom;

    @Schema(description = "进水量日环比")
    private Double inWaterChain;

    @Schema(description = "制水量")
    private String waterMaking;

    @Schema(description = "制水量周同比")
    private Double waterMakingCom;

    @Schema(description = "制水量日环比")
    private Double waterMakingChain;

    @Schema(description = "报警数量")
    private String warnCount;

    @Schema(description = "报警数量同比")
    private Double warnCountCom;

    @Schema(description = "报警数量环比")
    private Double warnCountChain;

    /**
     * hasCancel and noCancel break warnCount down by whether the alarm was cleared. The three
     * alarm-type fields after them break it down by cause.
     */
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

    @Schema(description = "事件数量同比")
    private Double eventCountCom;

    @Schema(description = "事件数量环比数量")
    private Double eventCountChain;

    @Schema(description = "直接上报")
    private String reportEvent;

    @Schema(description = "维修事件")
    private String patrolEvent;

    @Schema(description = "预警事件")
    private String warnEvent;

    @Schema(description = "已结案事件数量")
    private String eventHasClosed;

    @Schema(description = "未结案事件数量")
    private String eventNoClosed;

    @Schema(description = "巡检数量")
    private String patrolCount;

    @Schema(description = "巡检数量同比")
    private Double patrolCountCom;

    @Schema(description = "巡检数量环比")
    private Double patrolCountChain;

    @Schema(description = "周期任务")
    private String cycleTask;

    @Schema(description = "日常任务")
    private String normalTask;

    @Schema(description = "临时任务")
    private String temTask;

    /**
     * Unlike the String counts, inspectionCount and cureCount are Integer, so they stay numeric
     * and default to null.
     */
    @Schema(description = "巡检数量")
    private Integer inspectionCount;

    @Schema(description = "养护数量")
    private Integer cureCount;

    @Schema(description = "已完成任务数量")
    private String taskHasFinish;

    @Schema(description = "未完成任务数量")
    private String taskNoFinish;
}
