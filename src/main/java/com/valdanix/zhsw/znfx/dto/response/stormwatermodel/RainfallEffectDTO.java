/*
 * Response data for one rainfall's effect on one waterlogging point in a district. Lombok
 * generates the accessors and an equality check that also compares the fields inherited from
 * BaseDTO.
 */
package com.valdanix.zhsw.znfx.dto.response.stormwatermodel;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.GeometryInfoDTO;
import com.valdanix.zhsw.znfx.dto.BaseDTO;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.time.LocalDateTime;

/**
 * 降雨影响详情dto
 */
@Schema(description = "降雨影响详情dto")
@Data
@EqualsAndHashCode(callSuper = true)
public class RainfallEffectDTO extends BaseDTO {

    /**
     * Id of the historical rainfall this effect belongs to; the district and waterlog fields below
     * identify where it was felt.
     */
    @Schema(description = "历史降雨记录id")
    private String historicalRainfallId;

    @Schema(description = "影响片区id")
    private String districtId;

    @Schema(description = "影响片区名称")
    private String districtName;

    @Schema(description = "积水点id")
    private String waterlogId;


    @Schema(description = "积水点名称")
    private String waterlogName;


    /**
     * Uses the cloud SDK geometry type, not the gis package type that RiskAreaDTO uses for its
     * polygon.
     */
    @Schema(description = "积水点空间信息")
    private GeometryInfoDTO waterlogGeometryInfo;

    /**
     * Units differ by field: depth is in centimetres, area in square metres, population in units
     * of ten thousand people and duration in minutes.
     */
    @Schema(description = "积水深度（cm）")
    private Double waterDepth;

    @Schema(description = "淹没面积（㎡）")
    private Double submergedArea;

    @Schema(description = "影响人口（万人）")
    private Double influencePopulation;

    @Schema(description = "历时（分钟）")
    private Integer duration;

    /**
     * Both times are written and read as text in the year-month-day hour:minute:second pattern,
     * and the value itself carries no zone.
     */
    @Schema(description = "降雨开始时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime startTime;

    @Schema(description = "降雨结束时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime endTime;


}
