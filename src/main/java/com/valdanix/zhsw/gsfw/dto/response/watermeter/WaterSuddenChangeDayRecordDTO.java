/*
 * Holds one customer's daily water-usage record for sudden-change reporting: the day's usage,
 * yesterday's usage, usage in the same period last year and last month's daily average, with
 * percentage changes and a change type. Lombok generates the accessors, equals, hashCode and
 * toString.
 */
package com.valdanix.zhsw.gsfw.dto.response.watermeter;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.valdanix.zhsw.gsfw.dto.BaseDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * Because callSuper is false, equals and hashCode ignore any fields inherited from BaseDTO.
 */
@EqualsAndHashCode(callSuper = false)
@ToString
@Data
public class WaterSuddenChangeDayRecordDTO extends BaseDTO {
    @Schema(description = "户号")
    private Long userId;
    @Schema(description = "户名")
    private String userName;
    /**
     * When serialised to JSON, the date is written as text in this pattern using the GMT+8 zone.
     */
    @Schema(description = "费用月份")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date feeDay;
    /**
     * Kept separately from feeDay; nothing in this class derives one from the other.
     */
    @Schema(description = "费用月份")
    private String feeDayStr;
    @Schema(description = "用水量")
    private Double waterYield;
    @Schema(description = "昨日用水量")
    private Double yesterDayWaterYield;
    @Schema(description = "去年同期用水量")
    private Double lastSamePeriodWaterYield;
    @Schema(description = "去年同期用水量变化百分比")
    private Double lastSamePeriodWaterYieldPercentChange;
    @Schema(description = "同比值")
    private Double compareValue;
    @Schema(description = "环比值")
    private Double chainValue;
    @Schema(description = "上月日均用水量（吨）")
    private Double lastMonthAvg;
    @Schema(description = "上月日均用水量变化百分比")
    private Double lastMonthAvgPercentChange;
    @Schema(description = "水量变化类型 1骤减2骤增")
    private Integer waterChangeType;
    @Schema(description = "分公司编号")
    private String branchNumber;
    @Schema(description = "用水状态")
    private String waterUsageStatus;

    @Schema(description = "水司id")
    private String waterCompanyId;
    @Schema(description = "水司名称")
    private String waterCompanyName;
}
