/*
 * Carries input for saving or updating one rainfall-impact record, which ties a historical
 * rainfall record to an affected district and a waterlogging point, with the measured depth,
 * flooded area and affected population. Lombok's equals and hashCode include BaseDTO's fields.
 */
package com.valdanix.zhsw.znfx.dto.request.stormwatermodel;

import com.valdanix.zhsw.znfx.dto.BaseDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;

import javax.validation.constraints.NotNull;

/**
 * 降雨影响维护dto
 */
@Data
@EqualsAndHashCode(callSuper = true)
@Schema(description = "降雨影响维护dto")
public class RainfallEffectSaveUpdateDTO extends BaseDTO {

    @Schema(description = "租户id")
    private String tenantId;

    @Schema(description = "历史降雨记录id")
    @NotNull(message = "历史降雨记录id不能为空")
    private String historicalRainfallId;

    @Schema(description = "影响片区id")
    @NotNull(message = "影响片区不能为空")
    private String districtId;

    @Schema(description = "积水点id")
    @NotNull(message = "积水点不能为空")
    private String waterlogId;

    @Schema(description = "积水深度（cm）")
    @NotNull(message = "积水深度不能为空")
    private Double waterDepth;

    @Schema(description = "淹没面积（㎡）")
    @NotNull(message = "淹没面积不能为空")
    private Double submergedArea;

    /**
     * The unit is ten thousand people, so a value of 0.5 means 5,000 people.
     */
    @Schema(description = "影响人口（万人）")
    @NotNull(message = "影响人口不能为空")
    private Double influencePopulation;
}
