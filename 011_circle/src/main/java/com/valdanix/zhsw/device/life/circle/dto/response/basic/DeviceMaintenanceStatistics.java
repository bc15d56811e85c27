package com.valdanix.zhsw.device.life.circle.dto.response.basic;

import java.math.BigDecimal;
import lombok.Data;

/**
 * 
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
    private BigDecimal completeRate;
}
