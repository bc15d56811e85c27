/*
 * Carries one map geometry as plain strings: the coordinate type, the longitude/latitude text and
 * whether it is a point, line or polygon.
 */
package com.valdanix.zhsw.chengfa.dto.response.gis;

import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

@Data
@Schema(description = "地图信息")
public class GeometryInfoDTO {

    /**
     * The API documentation marks the coordinate type and coordinates as required, but the
     * geometry kind as optional.
     */
    @Parameter(description = "地图类型", required = true)
    @Schema(description = "地图类型")
    private String coordType;

    /**
     * 经纬度
     */
    @Parameter(description = "经纬度", required = true)
    @Schema(description = "经纬度")
    private String lngLats;

    @Parameter(description = "点，线，面类型")
    @Schema(description = "点，线，面类型")
    private String type;
}
