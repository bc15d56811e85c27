/*
 * Greening feedback response that extends MaintainFeedbackDTO with sub job objects, count, staff
 * groups, machinery, material, before and after photos, and a description.
 */
package com.valdanix.zhsw.xcgl.dto.custom.feedback.greening;

import com.valdanix.zhsw.xcgl.dto.custom.feedback.MaintainFeedbackDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

/**
 * @descrption 返回参数
 */
@Data
public class MaintainFeedbackGreeningDTO extends MaintainFeedbackDTO {

    /**
     * Ids and their display names are kept as two parallel strings, here and in each staff group
     * below, so the two must stay in step when either is changed.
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

    /**
     * Photos are single strings, not lists, so several photos have to be packed into one value.
     */
    @Schema(description = "整改前照片")
    private String beforePhotos;

    @Schema(description = "整改后照片")
    private String afterPhotos;

    @Schema(description = "描述")
    private String description;
}
