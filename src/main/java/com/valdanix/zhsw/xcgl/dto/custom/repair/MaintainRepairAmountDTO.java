/*
 * Repair amount attached to one record id, as a BigDecimal.
 */
package com.valdanix.zhsw.xcgl.dto.custom.repair;

import java.math.BigDecimal;
import lombok.Data;

import java.io.Serializable;

/**
 * MaintainRepairAmountDTO
 */
@Data
public class MaintainRepairAmountDTO implements Serializable {

    private String id;
    private BigDecimal amount;
}
