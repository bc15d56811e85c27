/*
 * Budget totals: used, planned and surplus cost as BigDecimal.
 */
package com.valdanix.zhsw.device.life.circle.dto.response.basic;

import java.math.BigDecimal;
import lombok.Data;

/**
 * 维保预算统计：已用、计划、剩余费用及使用率
 */
@Data
public class DeviceMaintenanceBudgetStatistics {
    private BigDecimal useCost;
    private BigDecimal planCost;
    private BigDecimal surplusCost;
    /**
     * Usage rate held as text, not as a number.
     */
    private String costRate;
}
