/*
 * One endpoint of a pipe segment on a longitudinal profile, with its ground and well-bottom
 * elevations; deep is stored as given and is not computed from them.
 */
package com.valdanix.zhsw.znfx.dto.response.gisanalysis;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

/**
 * 纵截面上管段的端点
 */
@Data
public class PointLongitudinalDTO {

    @Schema(description = "管点编号")
    private String code;

    @Schema(description = "地面高程")
    private Double groundElevation;

    @Schema(description = "井底高程")
    private Double bottomElevation;

    @Schema(description = "深度（地面高程-井底高程）")
    private Double deep;
}
