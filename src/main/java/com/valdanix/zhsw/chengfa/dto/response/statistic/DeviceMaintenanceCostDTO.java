/*
 * Holds one organization's maintenance spending for a time label: budget, executed budget, actual
 * spend, and in-plan versus out-of-plan amounts, with the ratios kept as preformatted strings;
 * Lombok's @Data supplies accessors, equals, hashCode and toString.
 */
package com.valdanix.zhsw.chengfa.dto.response.statistic;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.Data;

@Data
@Schema(description = "维修金额")
public class DeviceMaintenanceCostDTO implements Serializable {

    @Schema(description = "水司名称")
    private String name; //机构

    @Schema(description = "时间")
    private String time; //时间

    @Schema(description = "预算")
    private BigDecimal totalCost; //预算

    @Schema(description = "执行预算")
    private BigDecimal executiveBudget; //执行预算

    @Schema(description = "执行在总预算占比")
    private String executiveBudgetRate; //执行在总预算占比

    /**
     * Held as a Double while the other amounts are BigDecimal, so combining them needs a
     * conversion.
     */
    @Schema(description = "维修花费金额")
    private Double deviceMaintenanceCost; //维修花费金额

    @Schema(description = "计划内金额")
    private BigDecimal inPlanCost; //计划内金额

    @Schema(description = "计划外金额")
    private BigDecimal outPlanCost; //计划外金额

    /**
     * Defaults to "0", so the execution rate is non-null even when no setter sets it.
     */
    @Schema(description = "执行率")
    private String rate = "0"; //执行率

    public DeviceMaintenanceCostDTO() {
    }
}
