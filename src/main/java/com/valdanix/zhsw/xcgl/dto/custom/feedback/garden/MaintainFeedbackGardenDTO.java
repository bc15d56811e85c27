/*
 * Returns a garden maintenance feedback record to the client, extending the common feedback
 * response with garden-specific fields. Each person role appears twice, once as the stored ids and
 * once as display names, so a single response carries both.
 */
package com.valdanix.zhsw.xcgl.dto.custom.feedback.garden;

import com.valdanix.zhsw.xcgl.dto.custom.feedback.MaintainFeedbackDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

/**
 * @descrption 返回参数
 */
@Data
public class MaintainFeedbackGardenDTO extends MaintainFeedbackDTO {

    /**
     * Despite its name, this field holds the sub-category job object ids. The matching names are
     * in subJobObjectNames.
     */
    @Schema(description = "小类-作业对象id")
    private String subJobObjects;

    @Schema(description = "小类-作业对象Name")
    private String subJobObjectNames;

    @Schema(description = "数量")
    private Integer count;

    @Schema(description = "现场安全员")
    private String safetyOfficerIds;

    @Schema(description = "现场安全员")
    private String safetyOfficerNames;

    @Schema(description = "养护作业人员")
    private String maintainStaffIds;

    @Schema(description = "养护作业人员")
    private String maintainStaffNames;

    @Schema(description = "投入人员")
    private String inputStaffIds;

    @Schema(description = "投入人员")
    private String inputStaffNames;

    @Schema(description = "机械")
    private String machinery;

    @Schema(description = "材料")
    private String material;

    @Schema(description = "整改前照片")
    private String beforePhotos;

    @Schema(description = "整改后照片")
    private String afterPhotos;

    @Schema(description = "描述")
    private String description;
}
