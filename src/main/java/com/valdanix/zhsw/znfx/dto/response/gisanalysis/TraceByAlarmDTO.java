/*
 * Carries the outcome of tracing an alarm back toward its cause: the alarm and monitored item, the
 * topology result, suspected polluting pipes and dischargers, suggested handling, and the pipes
 * before the alarm point.
 */
package com.valdanix.zhsw.znfx.dto.response.gisanalysis;

import com.valdanix.zhsw.znfx.dto.response.analysis.DrainagePollutionSourceResultDto;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.io.Serializable;
import java.util.List;
import java.util.Set;

/**
 * 报警溯源结果Dto
 */
@Data
public class TraceByAlarmDTO implements Serializable {

    @Schema(description = "记录id")
    private String sourceId;

    @Schema(description = "报警记录id")
    private String alarmId;

    @Schema(description = "监测项目编码")
    private String monitorItemCode;

    /**
     * The wildcard type argument lets a topology result with any payload type be assigned here.
     */
    @Schema(description = "拓扑结果")
    private DrainagePollutionSourceResultDto<?> result;

    @Schema(description = "疑似污染管网")
    private List<ProblemTraceDTO> lineList;

    /**
     * As a Set, this field stores dischargers that are equal under their equals method only once.
     */
    @Schema(description = "疑似污染排水户")
    private Set<FactorDataDTO> sewageUsers;

    @Schema(description = "处理措施")
    private String handleMeasure;

    @Schema(description = "报警点之前的管线")
    private List<WaterPipe> travelLines;
}
