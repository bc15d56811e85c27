/*
 * Holds the fields submitted to save an inspection theme, with bean-validation limits on name,
 * object type, mode and description.
 */
package com.valdanix.zhsw.xcgl.dto.inspect;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.Size;

@Data
public class InspectThemeSaveDTO {
    private String id;
    private String tenantId;

    /**
     * Must hold a non-whitespace character and at most 30 characters, enforced only when
     * validation runs.
     */
    @Schema(description = "主题名称")
    @NotBlank
    @Size(max = 30)
    private String name;

    @Schema(description = "巡检对象类型")
    @NotBlank
    private String objectTypeId;

    @Schema(description = "模式选择")
    @NotBlank
    private String modelType;

    /**
     * Boxed Boolean, so a request may leave it null instead of false.
     */
    @Schema(description = "备注")
    private Boolean showRemarks;

    @Schema(description = "备注")
    private Boolean requiredRemarks;

    @Schema(description = "照片")
    private Boolean showPhotos;

    @Schema(description = "照片")
    private Boolean requiredPhotos;

    /**
     * No NotBlank here, so null passes; only length over 300 fails.
     */
    @Schema(description = "描述")
    @Size(max = 300)
    private String description;

    @Schema(description = "排序号")
    private Integer orderIndex;

}
