package com.valdanix.zhsw.xcgl.dto.custom.repair;

import java.io.Serializable;
import java.math.BigDecimal;
import lombok.Data;

import java.io.Serializable;

/**
 * MaintainRepairAmountDTO
 */
@Data
public class MaintainRepairAmountDTO implements Serializable {

    private Serializable id;
    private BigDecimal amount;
}
