/*
 * Response shape for a water balance record of one district on one monitoring date, with supply
 * and drainage volumes, the balance coefficient, its status and a data status; it has no logic,
 * and Lombok generates accessors, equality and toString over every field.
 */
package com.valdanix.zhsw.znfx.dto.response.analysis;

import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.v3.oas.annotations.media.Schema;

import java.math.BigDecimal;
import java.util.Date;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.springframework.format.annotation.DateTimeFormat;

@Setter
@Getter
@EqualsAndHashCode
@ToString
public class WaterBalanceDto {

    @Schema(description = "id")
    private String id;

    @Schema(description = "片区id")
    private String districtId;

    @Schema(description = "片区名称")
    private String districtName;

    @Schema(description = "片区等级")
    private Integer districtLevel;

    @Schema(description = "片区等级名称")
    private String districtLevelName;

    /**
     * Division ids and names are each carried as one string, not as lists; this class does not
     * split or join them.
     */
    @Schema(description = "行政区划ids")
    private String divisionIds;

    @Schema(description = "行政区划名称")
    private String divisionNames;

    /**
     * Serialized as a date-only string in GMT+8 and bound from request parameters with the same
     * pattern, so any time of day is dropped in JSON output.
     */
    @Schema(description = "监测日期")
    @JsonFormat(pattern = "yyyy-MM-dd" , timezone = "GMT+8")
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    private Date monitorDate;

    @Schema(description = "供水量（m³）")
    private Double supplyWater;

    @Schema(description = "排水量（m³）")
    private Double drainageWater;

    /**
     * The percent and decimal forms of the coefficient are separate fields; nothing here derives
     * one from the other.
     */
    @Schema(description = "水平衡系数百分比")
    private BigDecimal balanceRatePercent;

    @Schema(description = "水平衡系数-小数")
    private BigDecimal balanceRate;

    @Schema(description = "水平衡状态")
    private String balanceStatus;

    @Schema(description = "水平衡状态颜色")
    private String balanceStatusColor;

    @Schema(description = "数据状态")
    private Integer dataStatus;

    @Schema(description = "数据状态")
    private String dataStatusName;

}
