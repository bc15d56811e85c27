package com.valdanix.zhsw.device.life.circle.dto.response.basic;

import java.math.BigDecimal;
import lombok.Data;

/**
 * 
 */
@Data
public class DeviceMaintenanceBudgetStatistics {
    private BigDecimal useCost;
    private BigDecimal planCost;
    private BigDecimal surplusCost;
    private String costRate;
}
