/*
 * Carries the request body for creating or editing a drainage maintenance feedback record, adding
 * drainage-specific fields to the inherited common feedback fields. Lombok's @Data generates the
 * accessors, and its generated equals and hashCode compare only the fields declared here, not the
 * inherited ones.
 */
package com.valdanix.zhsw.xcgl.dto.custom.feedback.drainage;

import com.valdanix.zhsw.xcgl.dto.custom.feedback.MaintainFeedbackSaveOrUpdateDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

import java.math.BigDecimal;

/**
 * @descrption 新增编辑参数
 */
@Data
public class MaintainFeedbackDrainageSaveOrUpdateDTO extends MaintainFeedbackSaveOrUpdateDTO {

    @Schema(description = "小类-作业对象id-多选")
    private String subJobObjectIds;

    @Schema(description = "养护作业类别")
    private String feedbackType;

    /**
     * The three drainage workload amounts use BigDecimal, so fractional quantities keep exact
     * decimal precision.
     */
    @Schema(description = "雨水清掏")
    private BigDecimal rainCleaning;

    @Schema(description = "污水清淤")
    private BigDecimal sewageDredging;

    @Schema(description = "管网维修")
    private BigDecimal pipeMaintenance;

    @Schema(description = "数量")
    private Integer count;

    @Schema(description = "现场安全员")
    private String safetyOfficerIds;

    @Schema(description = "养护作业人员")
    private String maintainStaffIds;

    @Schema(description = "投入人员")
    private String inputStaffIds;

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
