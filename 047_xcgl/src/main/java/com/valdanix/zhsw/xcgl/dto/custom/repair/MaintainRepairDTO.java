package com.valdanix.zhsw.xcgl.dto.custom.repair;

import lombok.Data;

import java.io.Serializable;

/**
 * MaintainRepairDTO
 */
@Data
public class MaintainRepairDTO implements Serializable {

    private String inputStaffIds;
    private String inputStaffNames;
    private String maintainType;
    private String maintainTypeStr;
}
