/*
 * Ledger DTO that carries only a display name for the expenditure type.
 */
package com.valdanix.zhsw.device.life.circle.dto.response.basic;

import com.valdanix.zhsw.device.life.circle.dto.BaseDTO;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 资本性支出台账
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class DeviceExpensesDTO extends BaseDTO {
    /**
     * Label text; the entity holds comma-separated reasons instead.
     */
    private String typeName;
}
