package com.valdanix.zhsw.xcgl.dto.custom.repair.bus;

import lombok.Data;

import java.io.Serializable;

/**
 * MaintainRepairBusDTO
 */
@Data
public class MaintainRepairBusDTO implements Serializable {

    private String inputStaffIds;
    private String inputStaffNames;
    private String maintainType;
    private String maintainTypeStr;
}
