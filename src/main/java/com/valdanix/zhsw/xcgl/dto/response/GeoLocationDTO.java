/*
 * Response payload for one geometry: its coordinate system type, a longitude/latitude string, and
 * whether it is a point, line or polygon.
 */
package com.valdanix.zhsw.xcgl.dto.response;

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
