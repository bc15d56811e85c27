package com.valdanix.zhsw.xcgl.dto.custom.feedback.greening;

import lombok.Data;

import java.io.Serializable;

/**
 * MaintainFeedbackGreeningDTO
 */
@Data
public class MaintainFeedbackGreeningDTO implements Serializable {

    private CharSequence maintainStaffIds;
    private String maintainStaffNames;
    private CharSequence inputStaffIds;
    private String inputStaffNames;
    private CharSequence safetyOfficerIds;
    private String safetyOfficerNames;
}
