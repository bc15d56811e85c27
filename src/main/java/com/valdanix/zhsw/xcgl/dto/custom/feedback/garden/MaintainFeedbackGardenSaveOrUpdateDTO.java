package com.valdanix.zhsw.xcgl.dto.custom.feedback.garden;

import com.valdanix.zhsw.xcgl.dto.custom.feedback.greening.MaintainFeedbackGreeningSaveOrUpdateDTO;

/**
 * @ClassName: MaintainFeedbackGardenSaveOrUpdateDTO
 * The garden feedback's save form: the fields of the greening feedback's.
 */
public class MaintainFeedbackGardenSaveOrUpdateDTO extends MaintainFeedbackGreeningSaveOrUpdateDTO {
}
