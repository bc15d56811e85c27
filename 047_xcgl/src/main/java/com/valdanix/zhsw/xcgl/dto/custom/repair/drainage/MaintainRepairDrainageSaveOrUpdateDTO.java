package com.valdanix.zhsw.xcgl.dto.custom.repair.drainage;

import lombok.Data;

import java.io.Serializable;

/**
 * MaintainRepairDrainageSaveOrUpdateDTO
 */
@Data
public class MaintainRepairDrainageSaveOrUpdateDTO implements Serializable {

    private String subJobObjects;
}
