/*
 * Lombok @Data value object holding one inspection theme's settings: its name, its object type and
 * mode (each as an id plus a display name), flags for remarks and photos, a description and a sort
 * number.
 */
package com.valdanix.zhsw.xcgl.vo.inspect;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

@Data
public class InspectThemeVO {


    private String id;
    private String tenantId;

    @Schema(description = "主题名称")
    private String name;

    @Schema(description = "巡检对象类型")
    private String objectTypeId;

    @Schema(description = "巡检对象类型")
    private String objectTypeName;

    @Schema(description = "模式选择")
    private String modelType;

    @Schema(description = "模式选择")
    private String modelTypeName;

    /**
     * Remarks and photos each have a show flag and a required flag; as Boolean wrappers, any of
     * them may be null.
     */
    @Schema(description = "备注")
    private Boolean showRemarks;

    @Schema(description = "备注")
    private Boolean requiredRemarks;

    @Schema(description = "照片")
    private Boolean showPhotos;

    @Schema(description = "照片")
    private Boolean requiredPhotos;

    @Schema(description = "描述")
    private String description;

    @Schema(description = "排序号")
    private Integer orderIndex;
}
