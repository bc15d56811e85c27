/*
 * Holds aggregate patrol statistics for a response; Lombok @Data generates accessors, equals,
 * hashCode and toString, and the Schema annotations document each field for OpenAPI.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol.statistic;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.io.Serializable;

/**
 * Fields use boxed types, so any statistic left unset stays null rather than zero in the response.
 */
@Data
public class PatrolBaseInfoStatisticsDTO implements Serializable {

    @Schema(description = "巡查任务数")
    private Integer taskCount;

    @Schema(description = "巡查人数")
    private Integer peopleCount;

    @Schema(description = "巡查里程数")
    private Double distances;

    @Schema(description = "巡查历时")
    private Double duration;

    @Schema(description = "巡查对象数量")
    private Integer jobObjectCount;

    @Schema(description = "事件数量")
    private Integer eventCount;

    @Schema(description = "周期任务数量")
    private Integer cycleTaskCount;

    @Schema(description = "临时任务数量")
    private Integer tempTaskCount;

    @Schema(description = "已完成任务数量")
    private Integer overCount;

    @Schema(description = "按时完成任务数量")
    private Integer onTimeOverCount;

    /**
     * Neither rate is derived from the counts here; whoever fills the object sets them, and no
     * range is enforced.
     */
    @Schema(description = "完成任务率")
    private Double overRate;

    @Schema(description = "按时完成任务率")
    private Double onTimeOverRate;

    @Schema(description = "巡查区域次数")
    private Integer areaCount;
}
