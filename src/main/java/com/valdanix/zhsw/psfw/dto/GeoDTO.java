/*
 * Holds a map shape as three text columns, with accessors from Lombok @Data and Excel columns
 * matched by title.
 */
package com.valdanix.zhsw.psfw.dto;

import com.github.liaochong.myexcel.core.annotation.ExcelColumn;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

@Data
public class GeoDTO {

    @Schema(description = "地图形状", example = "point/line/polyline/polygon")
    @ExcelColumn(title = "地图形状")
    private String shapeType;

    @Schema(description = "坐标类型", example = "wgs84/bd09/gcj02")
    @ExcelColumn(title = "坐标类型")
    private String coordinateType;

    /**
     * Two points would be written as '120.1,30.2;120.3,30.4'.
     */
    @Schema(description = "经纬度集合", example = "单个点格式为'经度,纬度'，多个点格式为'经度,纬度;经度,纬度'，不要以分号结尾")
    @ExcelColumn(title = "经纬度集合")
    private String lngLats;

}
