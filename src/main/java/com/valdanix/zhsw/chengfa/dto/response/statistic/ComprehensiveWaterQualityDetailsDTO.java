/*
 * One exceedance detail row stating the company and plant, the date, the indicator with its
 * measured value, whether it raised an alarm, and the standard it was judged against.
 */
package com.valdanix.zhsw.chengfa.dto.response.statistic;

import com.valdanix.zhsw.chengfa.dto.response.basic.WaterPlantStandardExtendDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serializable;

import lombok.Data;

@Data
@Schema(description = "污水处理量分析")
public class ComprehensiveWaterQualityDetailsDTO implements Serializable {

    @Schema(description = "水司id")
    private String waterCompanyId;

    @Schema(description = "水司名称")
    private String name;

    @Schema(description = "水厂名称")
    private String waterWorkName;

    @Schema(description = "日期")
    private String time;

    @Schema(description = "指标名称")
    private String indexName;

    /**
     * Stored as text, so a numeric comparison against the standard has to parse it first.
     */
    @Schema(description = "指标数据")
    private String indexValue;

    /**
     * Defaults to false, so a row built without setting this field reads as not alarming.
     */
    @Schema(description = "是否报警")
    private Boolean isAlarm = false;

    @Schema(description = "指标标准")
    private WaterPlantStandardExtendDTO standard;




}
