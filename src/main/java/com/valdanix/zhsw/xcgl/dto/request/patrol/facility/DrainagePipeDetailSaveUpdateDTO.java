/*
 * Carries the drainage pipe detail values sent when a facility record is created or updated. Every
 * field is a free-form String, so diameters and materials are neither parsed nor range-checked
 * here. Lombok's @Data generates the accessors, equals, hashCode and toString.
 */
package com.valdanix.zhsw.xcgl.dto.request.patrol.facility;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.io.Serializable;

/**
 * 排水管网详情(新增，修改)
 */
@Data
public class DrainagePipeDetailSaveUpdateDTO implements Serializable {

    /**
     * Rainwater, sewage and recycled water each have their own diameter and material fields, so a
     * value given for one network never fills another's.
     */
    @Schema(description = "雨水管网管径")
    private String rainwaterPipeDiameter;

    @Schema(description = "雨水管网管径材质")
    private String rainwaterPipeDiameterMaterial;

    @Schema(description = "雨水井盖材质")
    private String rainwaterManholeCoverMaterial;

    @Schema(description = "污水管网管径")
    private String sewagePipeDiameter;

    @Schema(description = "污水管网管径材质")
    private String sewagePipeDiameterMaterial;

    @Schema(description = "污水井盖材质")
    private String sewageManholeCoverMaterial;

    @Schema(description = "污水压力管材质")
    private String sewagePressurePipeMaterial;

    @Schema(description = "污水压力管径")
    private String sewagePressurePipeDiameter;

    @Schema(description = "中水管网管材质")
    private String recycledWaterPipeMaterial;

    @Schema(description = "中水管径")
    private String recycledWaterPipeDiameter;
}
