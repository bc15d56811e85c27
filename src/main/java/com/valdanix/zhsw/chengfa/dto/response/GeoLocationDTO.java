/*
 * Carries one map shape as three strings: the map type, the longitude-latitude text, and whether
 * it is a point, line or area.
 */
package com.valdanix.zhsw.chengfa.dto.response;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

@Data
public class GeoLocationDTO {
    @ApiModelProperty("地图类型")
    private String coordinateType;
    @ApiModelProperty("经纬度")
    private String lngLats;
    @ApiModelProperty("点，线，面类型")
    private String shapeType;
}
