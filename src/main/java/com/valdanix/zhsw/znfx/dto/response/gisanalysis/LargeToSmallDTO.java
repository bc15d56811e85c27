/*
 * Describes one pairing of a larger pipe with a smaller pipe, holding each side's code, map
 * geometry, type, length, diameter, facility id and flow direction.
 */
package com.valdanix.zhsw.znfx.dto.response.gisanalysis;

import com.valdanix.cloud.sdk.api.dto.jcss.reborn.GeometryInfoDTO;
import com.valdanix.tool.waterpipe.PipeDirection;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.io.Serializable;

@Data
public class LargeToSmallDTO implements Serializable {

    @Schema(description = "大管编号")
    private String largeCode;
    @Schema(description = "大管地图信息")
    private GeometryInfoDTO largeGeometryInfo;
    @Schema(description = "小管编号")
    private String smallCode;

    @Schema(description = "小管地图信息")
    private GeometryInfoDTO smallGeometryInfo;

    @Schema(description = "大管道类型")
    private String largeType;

    @Schema(description = "小管道类型")
    private String smallType;

    /**
     * Single length for the pair, kept apart from the per-pipe bigLength and smallLength.
     */
    @Schema(description = "管线长度")
    private Double length;

    @Schema(description = "大管长度")
    private Double bigLength;
    @Schema(description = "小管长度")
    private Double smallLength;

    /**
     * Diameters are boxed Double, so an absent value stays null rather than zero.
     */
    @Schema(description = "大管管径")
    private Double bigDs;

    @Schema(description = "小管管径")
    private Double smallDs;

    @Schema(description = "大管设施id")
    private String largeFacilityId;

    /**
     * Each pipe's flow direction is held as a PipeDirection value.
     */
    @Schema(description = "大管流向")
    private PipeDirection largeFlowDirection;

    @Schema(description = "小管设施id")
    private String smallFacilityId;
    @Schema(description = "小管流向")
    private PipeDirection smallFlowDirection;
}
