package com.valdanix.zhsw.xcgl.dto.custom.repair;

import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObjectType;
import java.math.BigDecimal;
import java.util.List;
import lombok.Data;

import java.io.Serializable;

/**
 * MaintainRepairAmountDTO
 */
@Data
public class MaintainRepairAmountDTO implements Serializable {

    private List<PatrolJobObjectType> id;
    private BigDecimal amount;
}
