/*
 * Carries one maintenance feedback record back to the caller, joining task, job object and
 * maintaining-unit ids with matching names. It extends the tenant base DTO typed on itself, and
 * Lombok's @Data adds accessors.
 */
package com.valdanix.zhsw.xcgl.dto.custom.feedback;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.valdanix.cloud.vfs.lite.base.dto.AbstractBaseTenantDTO;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.time.LocalDate;

/**
 * @Description 返回反馈数据
 */
@Data
public class MaintainFeedbackDTO extends AbstractBaseTenantDTO<MaintainFeedbackDTO> {

    @Schema(description ="任务记录Id")
    private String taskRecordId;

    @Schema(description ="任务对象记录表id")
    private String taskObjectId;

    @Schema(description ="作业对象类型id")
    private String jobObjectTypeId;

    @Schema(description ="作业对象类型名称")
    private String jobObjectTypeName;

    @Schema(description ="作业对象id")
    private String jobObjectId;

    @Schema(description ="作业对象Name")
    private String jobObjectName;

    @Schema(description ="养护单位Id")
    private String maintainUnitId;

    @Schema(description ="养护单位名称")
    private String maintainUnitName;

    /**
     * Shares its schema label with feedbackTypeStr; both are plain strings, filled separately.
     */
    @Schema(description ="养护作业类别")
    private String feedbackType;

    @Schema(description ="养护作业类别")
    private String feedbackTypeStr;

    /**
     * Shares its schema label with submitStatusStr; both are plain strings, filled separately.
     */
    @Schema(description ="状态")
    private String submitStatus;

    @Schema(description ="状态")
    private String submitStatusStr;

    /**
     * Jackson reads and writes this as a yyyy-MM-dd string; the GMT+8 timezone has no effect on
     * the value, since LocalDate holds no time.
     */
    @Schema(description = "日期")
    @JsonFormat(pattern="yyyy-MM-dd",timezone = "GMT+8")
    private LocalDate date;
}
