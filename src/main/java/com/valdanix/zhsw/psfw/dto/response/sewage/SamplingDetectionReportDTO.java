/*
 * The report of one sampling detection. The staff member and the standard are each given both by
 * id and by name, and the results for each item are nested in items.
 */
package com.valdanix.zhsw.psfw.dto.response.sewage;

import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.LocalDateTime;
import java.util.List;

import lombok.Data;

import org.springframework.format.annotation.DateTimeFormat;

@Data
@Schema(description = "取样检测报告")
public class SamplingDetectionReportDTO {

    @Schema(description = "取样检测id")
    private String id;

    @Schema(description = "租户id")
    private String tenantId;

    @Schema(description = "检测报告id")
    private String detectionReportId;

    @Schema(description = "检测时间")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime detectionTime;

    @Schema(description = "检测人员id")
    private String detectionPersonnel;

    @Schema(description = "检测人员")
    private String detectionPersonnelName;

    @Schema(description = "检测标准id")
    private String detectionStandardId;

    @Schema(description = "检测标准")
    private String detectionStandardName;

    @Schema(description = "性状描述")
    private String characterDescription;

    /**
     * The result text for the whole report, kept separate from the per-item results below.
     */
    @Schema(description = "检测结果")
    private String qualifiedName;

    @Schema(description = "检测项结果")
    private List<SamplingDetectionReportItemDTO> items;
}
