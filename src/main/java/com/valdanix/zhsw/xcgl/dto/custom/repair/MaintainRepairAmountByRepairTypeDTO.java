/*
 * Total repair amount for one repair type code, as a BigDecimal.
 */
package com.valdanix.zhsw.xcgl.dto.custom.repair;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * MaintainRepairAmountByRepairTypeDTO
 */
@Data
public class MaintainRepairAmountByRepairTypeDTO implements Serializable {

    private String code;
    private BigDecimal amount;
}
