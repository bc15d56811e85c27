package com.valdanix.zhsw.xcgl.dto.custom.repair;

import lombok.Data;

import java.io.Serializable;

/**
 * MaintainRepairStatusStatisticSearchDTO
 */
@Data
public class MaintainRepairStatusStatisticSearchDTO implements Serializable {

    private String tenantId;
    private Object planRepairDateStart;
    private Object planRepairDateEnd;
    private CharSequence gridId;
}
