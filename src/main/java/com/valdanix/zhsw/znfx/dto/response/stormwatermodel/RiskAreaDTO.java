/*
 * Pairs a count of grid cells with the submerged-area polygon, whose geometry type comes from this
 * project's gis DTO package.
 */
package com.valdanix.zhsw.znfx.dto.response.stormwatermodel;

import com.valdanix.zhsw.znfx.dto.response.gis.GeometryInfoDTO;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

@Data
public class RiskAreaDTO {

    @Schema(description = "网格数")
    private Integer areaCount;

    @Schema(description = "淹没面多边形")
    private GeometryInfoDTO submergedPolygon;

}
