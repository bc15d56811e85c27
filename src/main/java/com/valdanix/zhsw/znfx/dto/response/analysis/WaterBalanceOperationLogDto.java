/*
 * Response shape for one operation-log entry on a water balance work order, recording who acted,
 * when, the supply, drainage and coefficient values, and a flag for each of the three values
 * saying whether it was changed; it has no logic and relies on Lombok for accessors, equality and
 * toString.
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

/**
 * Equality and hashing cover all fields, including the timestamp and the three change flags.
 */
@Getter
@Setter
@EqualsAndHashCode
@ToString
public class WaterBalanceOperationLogDto {

    /**
     * Written to JSON as date and time to the second in GMT+8, and parsed from request parameters
     * with the same pattern.
     */
    @Schema(description = "操作时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss" , timezone = "GMT+8")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private Date createTime;

    /**
     * id
     */
    @Schema(description = "id")
    private String id;

    /**
     * 水平衡工单id
     */
    @Schema(description = "水平衡工单id")
    private String waterBalanceId;

    /**
     * 操作人
     */
    @Schema(description = "操作人")
    private String userId;

    /**
     * 操作人
     */
    @Schema(description = "操作人")
    private String userStaffName;

    /**
     * 供水量
     */
    @Schema(description = "供水量（m³）")
    private Double supplyWater;
    /**
     * 排水量
     */
    @Schema(description = "排水量（m³）")
    private Double drainageWater;

    /**
     * 水平衡系数-小数
     */
    @Schema(description = "水平衡系数")
    private BigDecimal balanceRate;

    /**
     * 水平衡系数是否更改
     */
    @Schema(description = "水平衡系数是否更改")
    private Boolean balanceRateChanged;

    /**
     * 排水量是否更改
     */
    @Schema(description = "排水量是否更改")
    private Boolean drainageWaterChanged;

    /**
     * 供水量是否更改
     */
    @Schema(description = "供水量是否更改")
    private Boolean supplyWaterChanged;

}
