/*
 * Response model for a pipe point: its identifiers, place, category, attachment and feature codes
 * with their display names, and the lines that begin or end there. Lombok generates the accessors,
 * and equals and hashCode also compare the inherited BaseDTO fields.
 */
package com.valdanix.zhsw.znfx.dto.response;

import com.valdanix.cloud.sdk.api.dto.jcss.reborn.GeometryInfoDTO;
import com.valdanix.zhsw.znfx.dto.BaseDTO;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

/**
 * 管点
 */
@Data
@EqualsAndHashCode(callSuper = true)
@Schema(description = "管点")
public class PointDTO extends BaseDTO {

    @Schema(description = "基础设施id")
    private String facilityId;

    @Schema(description = "片区id")
    private String districtId;

    @Schema(description = "片区名称")
    private String districtName;

    @Schema(description = "管点编码")
    private String code;

    /**
     * Codes 1 to 4 mean rain, sewage, combined and water supply.
     */
    @Schema(description = "管点类别 1-雨水 2-污水 3-合流 4-供水")
    private Integer category;

    /**
     * Display text for category, filled separately, since nothing in this class keeps the two
     * aligned.
     */
    @Schema(description = "管点类别 1-雨水 2-污水 3-合流 4-供水")
    private String categoryStr;

    @Schema(description = "地面高程(m)")
    private Double groundElevation;

    @Schema(description = "地图信息")
    private GeometryInfoDTO geometryInfo;

    @Schema(description = "道路id")
    private String roadId;

    @Schema(description = "所在道路")
    private String roadName;

    @Schema(description = "具体位置")
    private String address;

    /**
     * Connecting lines are split by direction; together with asStartPointLines they give every
     * line touching this point.
     */
    @Schema(description = "以该点作为终点的线")
    private List<LineDTO> asEndPointLines;

    @Schema(description = "以该点作为起始点的线")
    private List<LineDTO> asStartPointLines;

    /**
     * Coordinates as plain text, held apart from geometryInfo.
     */
    @Schema(description = "经纬度")
    private String lngLats;

    @Schema(description = "管理单位id")
    private String orgId;

    @Schema(description = "管理单位名称")
    private String orgName;

    @Schema(description = "行政区划名称")
    private String divisionName;

    /**
     * Integer code whose readable name travels in appendantStr.
     */
    @Schema(description = "附属物")
    private Integer appendant;

    @Schema(description = "附属物名称")
    private String appendantStr;

    @Schema(description = "特征点")
    private Integer feature;

    @Schema(description = "特征点名称")
    private String featureStr;

    @Schema(description = "关联设施ID")
    private String relationFacilityId;
}
