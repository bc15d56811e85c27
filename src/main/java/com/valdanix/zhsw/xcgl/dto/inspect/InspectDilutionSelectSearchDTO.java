/*
 * Filter for picking dilution facilities by a single type id or several, limited to a longitude
 * and latitude box given under a named map coordinate type.
 */
package com.valdanix.zhsw.xcgl.dto.inspect;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

import java.util.Set;

/**
 * 稀释设施选择查询DTO
 */
@Data
public class InspectDilutionSelectSearchDTO {

    @Schema(description = "类型Id")
    private String smallTypeId;

    @Schema(description = "类型Ids")
    private Set<String> smallTypeIds;

    @Schema(description = "地图类型")
    private String coordType;

    /**
     * Each bound is a boxed Double, so it can be null when unset, unlike a primitive double that
     * defaults to zero.
     */
    @Schema(description = "最小经度")
    private Double minLng;

    @Schema(description = "最大经度")
    private Double maxLng;

    @Schema(description = "最小纬度")
    private Double minLat;

    @Schema(description = "最大纬度")
    private Double maxLat;

}
