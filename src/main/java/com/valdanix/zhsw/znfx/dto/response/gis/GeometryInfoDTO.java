/*
 * Holds one map geometry as three plain strings; Lombok @Data generates accessors, equals,
 * hashCode and toString.
 */
package com.valdanix.zhsw.znfx.dto.response.gis;

import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

@Data
@Schema(description = "地图信息")
public class GeometryInfoDTO {

	@Schema(description = "地图类型")
	@Parameter(description = "地图类型", required = true)
    private String cordType;

	/**
	 * Required in the API docs, like cordType; no format check happens here.
	 */
	@Schema(description = "经纬度")
	@Parameter(description = "经纬度", required = true)
    private String lngLats;

	@Schema(description = "点，线，面类型")
	@Parameter(description = "点，线，面类型")
    private String type;
    
    
}
