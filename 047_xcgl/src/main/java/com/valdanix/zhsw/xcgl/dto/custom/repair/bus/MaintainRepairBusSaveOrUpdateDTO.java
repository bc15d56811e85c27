package com.valdanix.zhsw.xcgl.dto.custom.repair.bus;

import lombok.Data;

import java.io.Serializable;

/**
 * MaintainRepairBusSaveOrUpdateDTO
 */
@Data
public class MaintainRepairBusSaveOrUpdateDTO implements Serializable {

    private String subJobObjects;
}
