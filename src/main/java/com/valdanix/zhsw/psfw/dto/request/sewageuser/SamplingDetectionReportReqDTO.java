/*
 * Carries a detection report sent back for one sampling detection. When it is validated, the
 * constraints reject a missing id, time, description, result or item list, and @Valid cascades
 * into the files and items.
 */
package com.valdanix.zhsw.psfw.dto.request.sewageuser;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.valdanix.zhsw.psfw.dto.BaseDTO;
import com.valdanix.zhsw.psfw.dto.response.sewage.SamplingDetectionReportItemDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import javax.validation.Valid;
import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

import java.time.LocalDateTime;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * 检测报告回传
 */
@Data
@EqualsAndHashCode(callSuper = true)
@Schema(description = "检测报告回传")
public class SamplingDetectionReportReqDTO extends BaseDTO {

    @Schema(description = "取样检测id")
    @NotEmpty(message = "取样检测id不为空")
    private String samplingDetectionId;

    @Schema(description = "检测时间")
    @NotNull(message = "检测时间不为空")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime detectionTime;

    @Schema(description = "检测人员id")
    @NotEmpty(message = "检测人员id不为空")
    private String detectionPersonnel;

    @Schema(description = "检测标准id")
    @NotEmpty(message = "检测标准id不为空")
    private String detectionStandardId;

    @Schema(description = "性状描述")
    @NotEmpty(message = "性状描述不为空")
    private String characterDescription;

    @Schema(description = "检测结果")
    @NotNull(message = "检测结果不为空")
    private Boolean qualified;

    @Schema(description = "备注")
    private String memo;

    /**
     * No size constraint applies, so null or an empty list passes, yet each file that is present
     * must pass BusinessFileRequestDTO's own checks.
     */
    @Schema(description = "文件")
    @Valid
    private List<BusinessFileRequestDTO> files;

    /**
     * Must hold at least one item, and each item is validated in turn.
     */
    @Schema(description = "关联检测项")
    @Valid
    @NotEmpty(message = "关联检测项不可为空")
    private List<SamplingDetectionReportItemDTO> items;
}
