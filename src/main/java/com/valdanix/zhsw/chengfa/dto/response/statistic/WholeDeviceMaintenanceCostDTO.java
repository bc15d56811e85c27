/*
 * Holds maintenance-cost statistics for one response: chart and percentage series of
 * DeviceMaintenanceCostDTO, budget totals as BigDecimal and an execution rate as text, with Lombok
 * @Data generating the accessors.
 */
package com.valdanix.zhsw.chengfa.dto.response.statistic;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

import lombok.Data;

@Data
@Schema(description = "维修金额")
public class WholeDeviceMaintenanceCostDTO implements Serializable {


    @Schema(description = "图表")
    private List<DeviceMaintenanceCostDTO> list;

    @Schema(description = "百分比列表")
    private List<DeviceMaintenanceCostDTO> rateList;

    @Schema(description = "总预算")
    private BigDecimal totalCost;

    @Schema(description = "执行预算")
    private BigDecimal executiveBudget;

    @Schema(description = "计划内预算")
    private BigDecimal inPlanCost;

    @Schema(description = "计划外预算")
    private BigDecimal outPlanCost;

    /**
     * Typed as String rather than a number, so whatever code fills it decides the exact text
     * clients see.
     */
    @Schema(description = "执行率")
    private String rate;
}
