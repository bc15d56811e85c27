/*
 * Per-object counts across several work categories, one object per instance. Every counter starts
 * at 0, so a category with no data reads as zero rather than null. The Schema annotations carry
 * the OpenAPI descriptions.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol.statistic;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.io.Serializable;

/**
 * PipeYearStatisticDTO
 */
@Data
public class PipeYearStatisticDTO implements Serializable {

    /**
     * Unlike the counters, the object id and name have no default and stay null until set.
     */
    private String jobObjectId;
    private String jobObjectName;
    @Schema(description = "保洁(次)")
    private Integer cleaning = 0;
    @Schema(description = "土建(次)")
    private Integer building = 0;
    @Schema(description = "供配电(次)")
    private Integer power = 0;
    @Schema(description = "通风(次)")
    private Integer ventilate = 0;
    @Schema(description = "排水(次)")
    private Integer drainage = 0;
    @Schema(description = "监控(次)")
    private Integer monitor = 0;
    @Schema(description = "消防(次)")
    private Integer fire = 0;
    @Schema(description = "照明(次)")
    private Integer lighting = 0;
    @Schema(description = "信访件处置(个)")
    private Integer complaintHandleCount = 0;
}
