/*
 * Mirrors DeviceMaintenanceAmount's type and money on top of the base fields.
 */
package com.valdanix.zhsw.device.life.circle.dto.response.basic;

import com.valdanix.zhsw.device.life.circle.dto.BaseDTO;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 维保金额配置
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class DeviceMaintenanceAmountDTO extends BaseDTO {
    private Integer type;
    /**
     * A double, the same as in the entity.
     */
    private Double money;
}
