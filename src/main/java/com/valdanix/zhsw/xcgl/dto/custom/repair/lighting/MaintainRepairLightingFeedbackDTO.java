/*
 * Holds the lighting-specific part of a repair feedback, adding safety officers, input staff,
 * machinery and material to the inherited feedback fields; Lombok generates accessors for them.
 */
package com.valdanix.zhsw.xcgl.dto.custom.repair.lighting;

import com.valdanix.zhsw.xcgl.dto.custom.repair.MaintainRepairFeedbackDTO;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

/**
 * 照明维修反馈
 */
@Data
public class MaintainRepairLightingFeedbackDTO extends MaintainRepairFeedbackDTO {

    /**
     * Ids and names are two separate strings under one schema description, so nothing here checks
     * that they match each other.
     */
    @Schema(description = "现场安全员")
    private String safetyOfficerIds;

    @Schema(description = "现场安全员")
    private String safetyOfficerNames;

    @Schema(description = "投入人员")
    private String inputStaffIds;

    @Schema(description = "投入人员")
    private String inputStaffNames;

    @Schema(description = "机械")
    private String machinery;

    @Schema(description = "材料")
    private String material;
}
