package com.valdanix.zhsw.xcgl.dto.custom.repair.greening;

import lombok.Data;

import java.io.Serializable;

/**
 * MaintainRepairGreeningSaveOrUpdateDTO
 */
@Data
public class MaintainRepairGreeningSaveOrUpdateDTO implements Serializable {


}
