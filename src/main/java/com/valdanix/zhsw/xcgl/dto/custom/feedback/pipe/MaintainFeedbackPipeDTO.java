/*
 * Carries one pipe maintenance feedback record for reading. It adds maintenance scope, content,
 * workload, staff, four gas readings, media and a memo to the fields inherited from
 * MaintainFeedbackDTO. Lombok @Data generates the accessors, and @Schema supplies the OpenAPI
 * descriptions.
 */
package com.valdanix.zhsw.xcgl.dto.custom.feedback.pipe;

import com.valdanix.zhsw.xcgl.dto.custom.feedback.MaintainFeedbackDTO;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.math.BigDecimal;

/**
 * 管道养护反馈 DTO
 */

@Data
public class MaintainFeedbackPipeDTO extends MaintainFeedbackDTO {
    @Schema(description = "保养范围")
    private String maintainRange;

    @Schema(description = "保养内容")
    private String maintainContent;

    /**
     * Shares its schema description with maintainContent, and the save-or-update DTO has no
     * matching field.
     */
    @Schema(description = "保养内容")
    private String maintainContentStr;

    @Schema(description = "完成工作量")
    private String completeWorkload;

    @Schema(description = "养护作业人员")
    private String maintainStaffIds;

    @Schema(description = "养护作业人员")
    private String maintainStaffNames;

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
