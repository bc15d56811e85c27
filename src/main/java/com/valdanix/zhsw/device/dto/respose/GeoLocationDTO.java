/*
 * Holds a shape's coordinates as one text value, tagged with its map coordinate type and its shape
 * kind.
 */
package com.valdanix.zhsw.device.dto.respose;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 位置信息
 */
@Data
public class GeoLocationDTO {
    @ApiModelProperty("地图类型")
    private String coordinateType;
    @ApiModelProperty("经纬度")
    private String lngLats;
    @ApiModelProperty("点，线，面类型")
    private String shapeType;
}
