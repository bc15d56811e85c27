/*
 * Maintenance dashboard response: per-period chart entries plus the overall repair-order count,
 * repair hours and repair cost.
 */
package com.valdanix.zhsw.chengfa.dto.response.basic;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

import lombok.Data;

@Schema(description = "设备维修保养看板")
@Data
public class KanbanMaintainDTO implements Serializable {

    @Schema(description = "图表")
    private List<KanbanMaintainExtendDTO> chart;

    @Schema(description = "总维修单")
    private Integer total;

    /**
     * BigDecimal keeps the hour and money totals exact, with no floating-point rounding when they
     * are summed.
     */
    @Schema(description = "总维修工时")
    private BigDecimal repairHour;

    @Schema(description = "总维修金额")
    private BigDecimal repairMoney;
}
