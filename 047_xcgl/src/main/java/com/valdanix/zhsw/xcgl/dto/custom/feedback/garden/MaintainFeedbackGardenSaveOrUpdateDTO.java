package com.valdanix.zhsw.xcgl.dto.custom.feedback.garden;

import lombok.Data;

import java.io.Serializable;

/**
 * MaintainFeedbackGardenSaveOrUpdateDTO
 */
@Data
public class MaintainFeedbackGardenSaveOrUpdateDTO implements Serializable {

    private String operatorUserId;
}
