package com.valdanix.zhsw.xcgl.dto.custom.repair.garden;

import lombok.Data;

import java.io.Serializable;

/**
 * MaintainRepairGardenSaveOrUpdateDTO
 */
@Data
public class MaintainRepairGardenSaveOrUpdateDTO implements Serializable {


}
