/*
 * Response data for one point on the flood risk map: its code, submerged area, water depth, time
 * and flooded polygon. Lombok's @Data generates the accessors, equals, hashCode and toString.
 */
package com.valdanix.zhsw.znfx.dto.response.stormwatermodel;

import com.valdanix.zhsw.znfx.dto.response.gis.GeometryInfoDTO;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

/**
  * @Description:风险图-点
  */
@Data
public class PointRiskDTO {

    @Schema(description = "编号")
    private String code;

    @Schema(description = "淹没面积")
    private Double submergedArea;

    @Schema(description = "积水深度")
    private Double depth;

    /**
     * The time is kept as a plain String, so its format depends on whoever fills it in.
     */
    @Schema(description = "时间")
    private String time;

    @Schema(description = "淹没面多边形")
    private GeometryInfoDTO submergedPolygon;


}
