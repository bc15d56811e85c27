package com.valdanix.zhsw.xcgl.dto.custom.repair.drainage;

import com.valdanix.zhsw.xcgl.dto.custom.repair.MaintainRepairFeedbackDTO;

import lombok.Data;

/**
 * 排水维修反馈DTO
 *
 */
@Data
public class MaintainRepairDrainageFeedbackDTO extends MaintainRepairFeedbackDTO {
}
