package com.valdanix.zhsw.xcgl.dto.custom.repair.bus;

import com.valdanix.zhsw.xcgl.dto.custom.repair.MaintainRepairFeedbackDTO;

import lombok.Data;

/**
 * 公交维修反馈DTO
 *
 */
@Data
public class MaintainRepairBusFeedbackDTO extends MaintainRepairFeedbackDTO {
}
