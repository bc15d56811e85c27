package com.valdanix.zhsw.xcgl.dto.custom.feedback.greening;

import lombok.Data;

import java.io.Serializable;

/**
 * MaintainFeedbackGreeningDTO
 */
@Data
public class MaintainFeedbackGreeningDTO implements Serializable {

    private String maintainStaffIds;
    private String maintainStaffNames;
    private String inputStaffIds;
    private String inputStaffNames;
    private String safetyOfficerIds;
    private String safetyOfficerNames;
}
