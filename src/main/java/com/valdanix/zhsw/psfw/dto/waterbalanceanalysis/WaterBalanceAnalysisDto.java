/*
 * One day's water balance for a district. It holds supply, discharge, a balance coefficient, the
 * clear-weather average of that coefficient and the difference from it, plus a status text and
 * color for display.
 */
package com.valdanix.zhsw.psfw.dto.waterbalanceanalysis;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;

import lombok.Data;

/**
 * 水平衡分析
 */
@Data
@Schema(description = "水平衡分析")
public class WaterBalanceAnalysisDto {
    private String id;
    private String tenantId;
    @Schema(description = "记录日期")
    private Date recordDate;
    /**
     * Uses the same keys as YesNoEnum: 0 for no and 1 for yes.
     */
    @Schema(description = "是否晴天 0否 1是")
    private Integer clearWeatherStatus;
    @Schema(description = "分区id")
    private String districtId;
    /**
     * Rainfall is a String here, while WeatherDayDataVo keeps rainfall as a Double.
     */
    @Schema(description = "雨量")
    private String rainfall;
    @Schema(description = "供水量")
    private Double waterSupply;
    @Schema(description = "排水量")
    private Double displacement;
    @Schema(description = "水平衡系数")
    private Double coefficient;
    @Schema(description = "晴天水平衡系数均值")
    private Double clearWeatherCoefficientAvg;
    @Schema(description = "较均值差异")
    private Double avgDiscrepancy;
    @Schema(description = "水平衡状态")
    private String statusValue;
    @Schema(description = "水平衡状态颜色")
    private String statusColor;
}
