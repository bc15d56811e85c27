/*
 * Repair/upkeep summary figures, with hours, durations, costs and rates as BigDecimal and counts
 * as Integer.
 */
package com.valdanix.zhsw.device.life.circle.dto.response.basic;

import java.math.BigDecimal;
import lombok.Data;

/**
 * 维修保养统计：停机时长、工时、计划内外数量、费用、完成数及完成率
 */
@Data
public class DeviceMaintenanceStatistics {
    private BigDecimal shutdownDuration;
    private BigDecimal repairHour;
    private BigDecimal onPlanRepairHour;
    private BigDecimal outPlanRepairHour;
    private Integer onPlanTotal;
    private Integer outPlanTotal;
    private Integer total;
    private BigDecimal cost;
    private Integer completeTotal;
    /**
     * A BigDecimal here, while WorkOrderStatistics holds its completion rate as a Double.
     */
    private BigDecimal completeRate;
}
