package com.valdanix.zhsw.xcgl.dto.custom.repair;

import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObjectType;
import java.util.List;
import lombok.Data;

import java.io.Serializable;

/**
 * MaintainRepairAmountByRepairTypeDTO
 */
@Data
public class MaintainRepairAmountByRepairTypeDTO implements Serializable {

    private List<PatrolJobObjectType> code;
    private Object amount;
}
