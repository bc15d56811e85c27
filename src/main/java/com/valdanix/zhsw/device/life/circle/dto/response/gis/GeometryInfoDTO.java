/*
 * Carries one map geometry as three plain strings: the coordinate type, the coordinates and the
 * shape kind. Lombok @Data generates its accessors, equals, hashCode and toString.
 */
package com.valdanix.zhsw.device.life.circle.dto.response.gis;

import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

@Data
@Schema(description = "地图信息")
public class GeometryInfoDTO {

    /**
     * 地图类型
     **/
    @Parameter(description = "地图类型", required = true)
    @Schema(description = "地图类型")
    private String coordType;

    /**
     * The coordinates stay one unparsed string, so nothing here checks their format.
     */
    @Parameter(description = "经纬度", required = true)
    @Schema(description = "经纬度")
    private String lngLats;

    @Parameter(description = "点，线，面类型")
    @Schema(description = "点，线，面类型")
    private String type;
}
