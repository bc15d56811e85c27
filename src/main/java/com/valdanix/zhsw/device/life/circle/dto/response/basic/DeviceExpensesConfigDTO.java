/*
 * Transfer object for the expenditure thresholds, adding count and money to the base fields.
 */
package com.valdanix.zhsw.device.life.circle.dto.response.basic;

import com.valdanix.zhsw.device.life.circle.dto.BaseDTO;
import java.math.BigDecimal;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 资本性支出配置
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class DeviceExpensesConfigDTO extends BaseDTO {
    private Integer count;
    /**
     * BigDecimal, matching the decimal(20,4) column of DeviceExpensesConfig.
     */
    private BigDecimal money;
}
