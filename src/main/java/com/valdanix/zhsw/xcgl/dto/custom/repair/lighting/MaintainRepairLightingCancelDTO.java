package com.valdanix.zhsw.xcgl.dto.custom.repair.lighting;

import com.valdanix.zhsw.xcgl.dto.custom.repair.MaintainRepairCancelDTO;

import lombok.Data;

/**
 * 路灯维修申请做废DTO
 *
 */
@Data
public class MaintainRepairLightingCancelDTO extends MaintainRepairCancelDTO {
}
