/*
 * Describes one pipe crossed by a cross-section: its position along the section, pipe attributes,
 * road, and managing unit. Unlike ConcatAnalyseLineListDto, netType and the size ds are numbers
 * here.
 */
package com.valdanix.zhsw.znfx.dto.response.gisanalysis;

import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.LocalDate;

import lombok.Data;

/**
 * 横截面上相交的一条管道
 */
@Data
public class LineCrossDTO {

    @Schema(description = "距截面起点的距离（km）")
    private Double distance;

    @Schema(description = "管段编号")
    private String code;

    @Schema(description = "管道类别")
    private Integer netType;

    @Schema(description = "管道长度")
    private Double lineLength;

    @Schema(description = "起点地面高程")
    private Double groundElevation;

    @Schema(description = "起点井底高程")
    private Double bottomElevation;

    @Schema(description = "起点埋深")
    private Double startDeep;

    @Schema(description = "规格")
    private Double ds;

    @Schema(description = "材质")
    private Integer lineTexture;

    /**
     * roadId and roadName, like orgId and orgName, come as pairs of an id and a display name.
     */
    @Schema(description = "道路id")
    private String roadId;

    @Schema(description = "所在道路")
    private String roadName;

    @Schema(description = "管理单位ID")
    private String orgId;

    @Schema(description = "管理单位名称")
    private String orgName;

    /**
     * Serialized as yyyy-MM-dd only; the value carries no time of day.
     */
    @Schema(description = "数据获取时间")
    @JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
    private LocalDate infoTime;
}
