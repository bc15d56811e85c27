/*
 * Holds the values sent when a maintenance feedback is stored temporarily or submitted. It extends
 * the tenant base DTO typed on itself and, unlike the returned feedback DTO, has no name or
 * display fields.
 */
package com.valdanix.zhsw.xcgl.dto.custom.feedback;

import com.valdanix.cloud.vfs.lite.base.dto.AbstractBaseTenantDTO;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.time.LocalDate;

/**
 * @Description 养护提交/暂存数据
 */
@Data
public class MaintainFeedbackSaveOrUpdateDTO extends AbstractBaseTenantDTO<MaintainFeedbackSaveOrUpdateDTO> {

    @Schema(description ="任务记录Id")
    private String taskRecordId;

    @Schema(description ="任务对象记录表id")
    private String taskObjectId;

    @Schema(description ="作业对象id")
    private String jobObjectId;

    @Schema(description ="养护作业类别")
    private String feedbackType;

    /**
     * Its schema label says this one field tells a temporary save from a submit.
     */
    @Schema(description ="状态--暂存/提交")
    private String submitStatus;

    @Schema(description ="操作人")
    private String operatorUserId;

    @Schema(description = "日期")
    private LocalDate date;
}
