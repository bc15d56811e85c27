/*
 * Carries one pipe segment's data for a longitudinal profile: its code, network category, length,
 * size, material as a code plus a name, managing unit and road as an id plus a name, data date,
 * laying method, and the bottom and top elevations at its start and end. Lombok's @Data generates
 * the getters and setters, and Jackson maps the fields to JSON.
 */
package com.valdanix.zhsw.znfx.dto.response.gisanalysis;

import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

import java.time.LocalDate;

@Data
public class LineLongitudinalDTO {

    @Schema(description = "管段编号")
    private String code;

    @Schema(description = "管道类别")
    private Integer netType;

    @Schema(description = "管道长度")
    private Double lineLength;

    @Schema(description = "规格")
    private Double ds;

    @Schema(description = "材质")
    private Integer lineTexture;

    @Schema(description = "材质(名称)")
    private String lineTextureStr;

    @Schema(description = "管道起终点间距")
    private Double space;

    @Schema(description = "管理单位ID")
    private String manageUnitId;

    @Schema(description = "管理单位名称")
    private String manageUnitName;

    @Schema(description = "道路id")
    private String roadId;

    @Schema(description = "所在道路")
    private String roadName;

    /**
     * Jackson writes this date as year-month-day text, using the GMT+8 timezone from the
     * annotation.
     */
    @Schema(description = "数据获取时间")
    @JsonFormat(pattern = "yyyy-MM-dd",timezone="GMT+8")
    private LocalDate infoTime;

    @Schema(description = "埋设方式0-直埋；1-矩形管沟；2-圆形管沟；3-拱形管沟；4-人防；5-管块；6-套管（管埋）；7-其他（架空）。牵引、顶管")
    private String layWayStr;

    @Schema(description = "起点管底高程")
    private Double startZ;

    @Schema(description = "终点管底高程")
    private Double endZ;

    @Schema(description = "起点管顶高程")
    private Double startTopZ;

    @Schema(description = "终点管底高程")
    private Double endTopZ;
}
