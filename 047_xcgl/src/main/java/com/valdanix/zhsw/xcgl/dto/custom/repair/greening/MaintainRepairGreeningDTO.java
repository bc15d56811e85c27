package com.valdanix.zhsw.xcgl.dto.custom.repair.greening;

import lombok.Data;

import java.io.Serializable;

/**
 * MaintainRepairGreeningDTO
 */
@Data
public class MaintainRepairGreeningDTO implements Serializable {

    private String inputStaffIds;
    private String inputStaffNames;
    private String maintainType;
    private String maintainTypeStr;
}
