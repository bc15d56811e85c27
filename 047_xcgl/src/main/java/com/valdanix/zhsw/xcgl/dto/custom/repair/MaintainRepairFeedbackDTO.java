package com.valdanix.zhsw.xcgl.dto.custom.repair;

import lombok.Data;

import java.io.Serializable;

/**
 * MaintainRepairFeedbackDTO
 */
@Data
public class MaintainRepairFeedbackDTO implements Serializable {


}
