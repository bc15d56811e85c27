/*
 * Holds one row of the enterprise tracing list: the enterprise, its workshop, the manhole it
 * connects through, contact details, an alarm factor reading and a pollution contribution degree.
 * Lombok @Data generates the accessors. Jackson serializes all fields except the two JTS geometry
 * ones, so clients receive position only through the GeometryInfoDTO fields.
 */
package com.valdanix.zhsw.znfx.dto.response.analysis;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.GeometryInfoDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

import java.time.LocalDateTime;
import java.util.List;

import org.locationtech.jts.geom.Geometry;

/**
 * @ClassName DrainageEnterpriseTracingDTO
 * @Description 企业溯源分析列表
 */
@Data
@Schema(description = "企业溯源分析列表")
public class DrainageEnterpriseTracingDTO {
    @Schema(description = "ID")
    private String id;

    @Schema(description = "租户ID")
    private String tenantId;

    @Schema(description = "设施ID")
    private String facilityId;

    @Schema(description = "企业名称")
    private String enterpriseName;

    @Schema(description = "厂房id")
    private String workshopId;

    @Schema(description = "厂房名称")
    private String workshopName;

    @Schema(description = "接入窨井ID")
    private String pointId;

    @Schema(description = "接入窨井编码")
    private String pointCode;

    @Schema(description = "企业联系人")
    private String linkman;

    @Schema(description = "企业联系电话")
    private String linkmanPhone;

    /**
     * JTS geometry kept out of the JSON output; geometryInfo is the serialized position field.
     */
    @JsonIgnore
    private Geometry location;

    @Schema(description = "设施位置")
    private GeometryInfoDTO geometryInfo;

    /**
     * Excluded from JSON like location; geometryInfoList is the serialized list of workshop
     * positions.
     */
    @JsonIgnore
    private List<Geometry> locationList;

    @Schema(description = "企业多厂房位置")
    private List<GeometryInfoDTO> geometryInfoList;

    /**
     * Jackson writes and parses this value as text in the yyyy-MM-dd HH:mm:ss pattern.
     */
    @Schema(description = "赋码时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime assignTime;

    @Schema(description = "监测项目Code")
    private String monitorItemCode;

    @Schema(description = "报警因子编码")
    private String factorCode;

    @Schema(description = "报警因子名称")
    private String factorName;

    @Schema(description = "报警因子值")
    private String formatValue;

    @Schema(description = "报警因子单位")
    private String unit;

    @Schema(description = "污染贡献度")
    private String pollutionContributionDegree;

}
