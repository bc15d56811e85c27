package com.valdanix.zhsw.xcgl.dto.custom.repair.garden;

import com.valdanix.zhsw.xcgl.dto.custom.repair.MaintainRepairFeedbackDTO;

import lombok.Data;

/**
 * 园林绿化维修反馈DTO
 *
 */
@Data
public class MaintainRepairGardenFeedbackDTO extends MaintainRepairFeedbackDTO {
}
