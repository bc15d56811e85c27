package com.valdanix.zhsw.xcgl.dto.custom.repair.greening;

import com.valdanix.zhsw.xcgl.dto.custom.repair.MaintainRepairFeedbackDTO;

import lombok.Data;

/**
 * 绿化维修反馈DTO
 *
 */
@Data
public class MaintainRepairGreeningFeedbackDTO extends MaintainRepairFeedbackDTO {
}
