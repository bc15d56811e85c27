/*
 * Extends the repair feedback payload with safety officer, input staff, machinery and material
 * strings. Unlike the query and save objects, it has no count or maintenance staff fields.
 */
package com.valdanix.zhsw.xcgl.dto.custom.repair.bridge;

import com.valdanix.zhsw.xcgl.dto.custom.repair.MaintainRepairFeedbackDTO;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

/**
 * 简单反馈
 */
@Data
public class MaintainRepairBridgeFeedbackDTO extends MaintainRepairFeedbackDTO {

    /**
     * Each person group is a pair of plain strings, ids and names, with no check that they match.
     */
    @Schema(description= "现场安全员")
    private String safetyOfficerIds;
    @Schema(description= "现场安全员")
    private String safetyOfficerNames;
    @Schema(description= "投入人员")
    private String inputStaffIds;
    @Schema(description= "投入人员")
    private String inputStaffNames;
    @Schema(description= "机械")
    private String machinery;
    @Schema(description= "材料")
    private String material;

}
