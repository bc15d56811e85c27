package com.valdanix.zhsw.xcgl.dto.custom.repair.garden;

import lombok.Data;

import java.io.Serializable;

/**
 * MaintainRepairGardenDTO
 */
@Data
public class MaintainRepairGardenDTO implements Serializable {

    private String inputStaffIds;
    private String inputStaffNames;
    private String maintainType;
    private String maintainTypeStr;
}
