/*
 * Describes a job object type for patrol configuration: its id, name and source code, whether a
 * map layer is shown and where, and its shape type code with display name.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol.config;

import io.swagger.v3.oas.annotations.media.Schema;

import javax.validation.constraints.NotNull;

import lombok.Data;

/**
 * @description:作业对象类型
 */
@Data
public class JobObjectSubTypeDTO {
    @Schema(description = "作业对象类型id")
    @NotNull(message = "作业对象类型id不能为空")
    private String jobObjectTypeId;
    @Schema(description = "作业对象类型id")
    private String jobObjectTypeName;
    @Schema(description = "作业对象类型来源类型编码")
    private String fromCode;
    @Schema(description = "是否开启图层")
    private Boolean openLayer;
    @Schema(description = "图层地址")
    private String layerUrl;
    @Schema(description = "经纬度类型")
    private String shapeType;
    @Schema(description = "经纬度类型")
    private String shapeTypeName;
}
