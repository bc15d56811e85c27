/*
 * Carries bridge-specific maintenance feedback fields on top of the inherited feedback data, with
 * Lombok generating accessors, toString, equals and hashCode; because callSuper is false, two
 * instances compare equal when these bridge fields match, whatever their inherited fields hold.
 */
package com.valdanix.zhsw.xcgl.dto.custom.feedback.bridge;

import com.valdanix.zhsw.xcgl.dto.custom.feedback.MaintainFeedbackDTO;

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
public class MaintainFeedbackBridgeDTO extends MaintainFeedbackDTO {

    @Schema(description = "桩号")
    private String pileNumber;

    @Schema(description = "单位")
    private String unit;

    /**
     * BigDecimal keeps fractional quantities exact; the measure the quantity is counted in is held
     * separately in unit.
     */
    @Schema(description = "数量")
    private BigDecimal count;

    @Schema(description = "修复方案")
    private String repairPlan;

    @Schema(description = "完成时限")
    private String completionDeadline;

    @Schema(description = "养护作业人员")
    private String maintainStaffIds;

    @Schema(description = "养护作业人员")
    private String maintainStaffNames;

    @Schema(description = "音像资料")
    private String photos;

    @Schema(description = "整改前照片")
    private String beforePhotos;

    @Schema(description = "整改后照片")
    private String afterPhotos;

    @Schema(description = "备注")
    private String memo;
}
