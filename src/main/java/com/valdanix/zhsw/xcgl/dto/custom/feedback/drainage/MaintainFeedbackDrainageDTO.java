/*
 * Carries the feedback payload of a drainage maintenance work order, adding drainage-specific work
 * amounts, staff, resources, photos and notes to the fields inherited from MaintainFeedbackDTO;
 * Lombok's @Data generates the accessors and the Swagger annotations describe each field in the
 * API schema.
 */
package com.valdanix.zhsw.xcgl.dto.custom.feedback.drainage;

import com.valdanix.zhsw.xcgl.dto.custom.feedback.MaintainFeedbackDTO;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.math.BigDecimal;

/**
 * 排水维护工单反馈dto
 */
@Data
public class MaintainFeedbackDrainageDTO extends MaintainFeedbackDTO {

    @Schema(description = "小类-作业对象id")
    private String subJobObjectIds;

    @Schema(description = "小类-作业对象Name")
    private String subJobObjectNames;

    /**
     * The three BigDecimal work amounts and the Integer count are wrapper types, so each stays
     * null when the client omits it.
     */
    @Schema(description = "雨水清掏")
    private BigDecimal rainCleaning;

    @Schema(description = "污水清淤")
    private BigDecimal sewageDredging;

    @Schema(description = "管网维修")
    private BigDecimal pipeMaintenance;

    @Schema(description = "数量")
    private Integer count;

    /**
     * Each staff role is held as a pair of plain strings, one for ids and one for names, rather
     * than as a list.
     */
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
