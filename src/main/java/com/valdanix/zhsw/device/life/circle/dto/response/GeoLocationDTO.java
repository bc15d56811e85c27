/*
 * Geographic shape held as plain strings for the coordinate system, coordinate text and shape
 * kind, with Lombok accessors.
 */
package com.valdanix.zhsw.device.life.circle.dto.response;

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
