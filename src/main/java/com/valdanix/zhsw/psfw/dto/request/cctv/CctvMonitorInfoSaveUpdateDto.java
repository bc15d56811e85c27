/*
 * Carries the fields of a CCTV inspection report to save or update: the road, the units involved,
 * project name, pipe material, segment count, length, inspection goal, report name and number.
 */
package com.valdanix.zhsw.psfw.dto.request.cctv;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.LocalDate;
import java.util.List;

import lombok.Data;

/**
 * CCTV检测报告修改
 */
@Data
public class CctvMonitorInfoSaveUpdateDto {

    private String id;
    private String tenantId;
    @Schema(description = "道路id")
    private String roadId;
    @Schema(description = "检测单位")
    private String monitorUnit;
    @Schema(description = "检测日期")
    private LocalDate monitorTime;
    @Schema(description = "工程名称")
    private String projectName;
    @Schema(description = "建设单位")
    private String buildUnit;
    @Schema(description = "设计单位")
    private String designUnit;
    @Schema(description = "监理单位")
    private String conControlUnit;
    @Schema(description = "委托单位")
    private String clientUnit;
    @Schema(description = "施工单位")
    private String constructionUnit;
    @Schema(description = "管材")
    private String texture;
    /**
     * ds and length are strings, so whatever format or unit the caller sends is passed on
     * unparsed.
     */
    @Schema(description = "管径")
    private String ds;
    /**
     * A boxed Integer, so a missing count arrives as null rather than 0.
     */
    @Schema(description = "管段数")
    private Integer pipeCount;
    @Schema(description = "长度")
    private String length;
    @Schema(description = "检测目的")
    private String monitorGoal;
    @Schema(description = "报告名称")
    private String reportName;
    @Schema(description = "编号")
    private String code;
    /**
     * A list of network type codes, unlike the single Integer used by the report query.
     */
    @Schema(description = "管网类型")
    private List<Integer> netType;
}
