/*
 * Carries the input for saving a patrol standard configuration. Lombok generates its accessors,
 * equals, hashCode and toString, and the annotations bound the text fields when a validator runs.
 */
package com.valdanix.zhsw.xcgl.dto.request.patrol.config;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.Size;

@Data
public class PatrolStandardConfigSaveDTO {
    private String id;
    private String tenantId;

    /**
     * A null, empty or whitespace-only name fails, as does one over 30 characters.
     */
    @Schema(description = "名称")
    @NotBlank
    @Size(max = 30)
    private String name;

    @Schema(description = "业务类型Id")
    @NotBlank
    private String businessTypeId;

    @Schema(description = "模式选择")
    @NotBlank
    private String modelType;

    /**
     * Each attachment kind has a show flag and a required flag, and as Boolean wrappers these may
     * also be null.
     */
    @Schema(description = "备注")
    private Boolean showRemarks;

    @Schema(description = "备注")
    private Boolean requiredRemarks;

    @Schema(description = "照片")
    private Boolean showPhotos;

    @Schema(description = "照片")
    private Boolean requiredPhotos;

    @Schema(description = "视频")
    private Boolean showVideos;

    @Schema(description = "视频")
    private Boolean requiredVideos;

    @Schema(description = "描述")
    @Size(max = 300)
    private String description;

    @Schema(description = "排序号")
    private Integer orderIndex;
}
