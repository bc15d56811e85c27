/*
 * Carries one water balance analysis row for a record date and district through the API: supply
 * and drainage volumes, the balance coefficient, its gap from the clear-weather average, and a
 * status label with a display colour. Lombok @Data generates the accessors, equals, hashCode and
 * toString.
 */
package com.valdanix.zhsw.psfw.dto.waterbalanceanalysis;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.valdanix.cloud.vfs.lite.base.dto.AbstractBaseTenantDTO;

import io.swagger.annotations.ApiModel;
import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;

import lombok.Data;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * 水平衡分析
 *
 */
@Data
@ApiModel(value = "水平衡分析", description = "水平衡分析")
public class WaterBalanceAnalysisVo extends AbstractBaseTenantDTO<Object> {

    @Schema(description = "记录日期")
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd", timezone = "GMT+8")
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    private Date recordDate;

    /**
     * Set separately from recordDate; nothing in this class derives one from the other.
     */
    @Schema(description = "记录日期")
    private String recordDateStr;

    /**
     * 0 means no and 1 means yes; as an Integer it may also be null.
     */
    @Schema(description = "是否晴天 0否 1是")
    private Integer clearWeatherStatus;

    @Schema(description = "分区id")
    private String districtId;

    /**
     * A String, unlike the Double volume fields, so numeric use needs parsing first.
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
