/*
 * Carries one district record through the API: Lombok @Data generates accessors, equals, hashCode
 * and toString, and each @Schema text becomes that field's OpenAPI description.
 */
package com.valdanix.zhsw.znfx.dto;

import com.valdanix.cloud.sdk.api.dto.jcss.reborn.GeometryInfoDTO;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.io.Serializable;
import java.util.Set;

@Data
public class DistrictDTO implements Serializable {
    @Schema(description = "片区id")
    private String id;

    @Schema(description = "片区jcssreborn id")
    private String facilityId;

    /**
     * Id of the parent district, which links districts into a hierarchy.
     */
    @Schema(description = "上级片区id")
    private String pid;

    @Schema(description = "片区")
    private String name;

    @Schema(description = "片区等级")
    private Integer districtLevel;

    @Schema(description = "片区等级")
    private String districtLevelName;

    @Schema(description = "片区绑定污水厂")
    private String sewagePlantId;

    @Schema(description = "片区绑定污水厂")
    private String sewagePlantName;

    /**
     * Several ids are held in one String; this class sets no format for them.
     */
    @Schema(description = "行政区域ids")
    private String divisionIds;

    @Schema(description = "行政区域ids")
    private String divisionNames;

    @Schema(description = "片区面积(m²)")
    private Double area;

    @Schema(description = "片区人口数")
    private Integer peopleNum;

    /**
     * As Sets, neither factor collection keeps duplicate entries.
     */
    @Schema(description = "片区排水量因子")
    private Set<String> drainageFactors;

    @Schema(description = "片区供水量因子")
    private Set<String> supplyFactors;

    @Schema(description = "片区范围信息")
    private GeometryInfoDTO geometry;
}
