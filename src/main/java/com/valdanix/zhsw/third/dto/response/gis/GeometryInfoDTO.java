/*
 * Describes one map geometry: its map type, its longitude/latitude text and whether it is a point,
 * line or area, with Lombok @Data generating the accessors.
 */
package com.valdanix.zhsw.third.dto.response.gis;

import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

/**
 * @desc   地图信息
 */
@Data
@Schema(description = "地图信息")
public class GeometryInfoDTO {

    @Parameter(description = "地图类型", required = true)
    @Schema(description = "地图类型")
    private String cordType;

    @Parameter(description = "经纬度", required = true)
    @Schema(description = "经纬度")
    private String lngLats;


    @Parameter(description = "点，线，面类型")
    @Schema(description = "点，线，面类型")
    private String type;
}
