/*
 * Lombok data holder for a map shape, its coordinate system and its point list, stored as strings.
 * Each field is exposed as a titled spreadsheet column and described for the API schema.
 */
package com.valdanix.zhsw.gsfw.dto;

import com.github.liaochong.myexcel.core.annotation.ExcelColumn;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

@Data
public class GeoDTO {
    @Schema(description = "地图形状",example = "point/line/polyline/polygon")
    @ExcelColumn(title = "地图形状")
    private String shapeType;

    @Schema(description = "坐标类型",example = "wgs84/bd09/gcj02")
    @ExcelColumn(title = "坐标类型")
    private String coordinateType;

    /**
     * Two points would look like "116.3,39.9;116.4,39.8", with longitude before latitude in each
     * pair.
     */
    @Schema(description = "经纬度集合",example = "单个点格式为'经度,纬度'，多个点格式为'经度,纬度;经度,纬度'，不要以分号结尾")
    @ExcelColumn(title = "经纬度集合")
    private String lngLats;
}
