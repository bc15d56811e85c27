/*
 * Carries the pipe maintenance fields a client sends when saving or updating, on top of those of
 * MaintainFeedbackSaveOrUpdateDTO, with Lombok @Data supplying the accessors.
 */
package com.valdanix.zhsw.xcgl.dto.custom.feedback.pipe;

import com.valdanix.zhsw.xcgl.dto.custom.feedback.MaintainFeedbackSaveOrUpdateDTO;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.math.BigDecimal;

@Data
public class MaintainFeedbackPipeSaveOrUpdateDTO extends MaintainFeedbackSaveOrUpdateDTO {
    @Schema(description = "保养范围")
    private String maintainRange;

    @Schema(description = "保养内容")
    private String maintainContent;

    @Schema(description = "完成工作量")
    private String completeWorkload;

    /**
     * Only staff ids come in here; unlike the read DTO, there is no names field.
     */
    @Schema(description = "养护作业人员")
    private String maintainStaffIds;

    /**
     * The gas readings use BigDecimal, so decimal values are held exactly rather than as binary
     * floating point.
     */
    @Schema(description = "氧气")
    private BigDecimal oxygen;

    @Schema(description = "甲烷")
    private BigDecimal methane;

    @Schema(description = "氯化氢")
    private BigDecimal hydrogenChloride;

    @Schema(description = "一氧化碳")
    private BigDecimal carbonMonoxide;

    @Schema(description = "音像资料")
    private String photos;

    @Schema(description = "备注")
    private String memo;
}
