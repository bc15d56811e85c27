/*
 * Holds the bridge-specific fields submitted when saving or updating maintenance feedback,
 * extending the shared save/update payload; Lombok's equals and hashCode use only the fields
 * declared here, not the inherited ones.
 */
package com.valdanix.zhsw.xcgl.dto.custom.feedback.bridge;

import com.valdanix.zhsw.xcgl.dto.custom.feedback.MaintainFeedbackSaveOrUpdateDTO;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.math.BigDecimal;

/**
 * 桥梁
 */
@Getter
@Setter
@EqualsAndHashCode(callSuper = false)
@ToString
public class MaintainFeedbackBridgeSaveOrUpdateDTO extends MaintainFeedbackSaveOrUpdateDTO {

    @Schema(description = "桩号")
    private String pileNumber;

    @Schema(description = "单位")
    private String unit;

    @Schema(description = "数量")
    private BigDecimal count;

    @Schema(description = "修复方案")
    private String repairPlan;

    /**
     * Kept as free text, so no date format is checked or parsed at this layer.
     */
    @Schema(description = "完成时限")
    private String completionDeadline;

    /**
     * Paired with maintainStaffNames below, which carries the same schema description.
     */
    @Schema(description = "养护作业人员")
    private String maintainStaffIds;

    @Schema(description = "养护作业人员")
    private String maintainStaffNames;

    @Schema(description = "照片")
    private String photos;

    @Schema(description = "整改前照片")
    private String beforePhotos;

    @Schema(description = "整改后照片")
    private String afterPhotos;

    @Schema(description = "描述")
    private String memo;
}
