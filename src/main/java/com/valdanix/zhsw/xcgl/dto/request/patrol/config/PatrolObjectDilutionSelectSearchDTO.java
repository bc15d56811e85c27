/*
 * Carries search filters for patrol objects as a Lombok data holder on top of BaseQuery; the
 * generated equals and hashCode compare only the fields declared here, not inherited ones.
 */
package com.valdanix.zhsw.xcgl.dto.request.patrol.config;

import com.valdanix.cloud.lbs.enums.CoordtypeEnum;
import com.valdanix.zhsw.xcgl.dto.query.BaseQuery;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;
import java.util.Set;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 巡查对象表 搜索
 */
@EqualsAndHashCode(callSuper = false)
@Data
public class PatrolObjectDilutionSelectSearchDTO extends BaseQuery {

    @Schema(description = "对象Ids")
    private List<String> objectIds;

    @Schema(description = "类型Ids")
    private Set<String> smallTypeIds;

    @Schema(description = "名称")
    private String name;

    @Schema(description = "行政区划Id")
    private String divisionId;

    @Schema(description = "目标区域Ids")
    private Set<String> inspectionAreas;

    /**
     * Defaults to the key of the gps constant in CoordtypeEnum, so a request without a map type
     * still carries a non-null value.
     */
    @Schema(description = "地图类型")
    private String coordType = CoordtypeEnum.gps.getKey();

    /**
     * The four bounds are boxed Doubles, so each stays null when the request omits it.
     */
    @Schema(description = "最小经度")
    private Double minLng;

    @Schema(description = "最大经度")
    private Double maxLng;

    @Schema(description = "最小纬度")
    private Double minLat;

    @Schema(description = "最大纬度")
    private Double maxLat;

    @Schema(description = "大类id")
    private String bigTypeId;

    @Schema(description = "小类id")
    private String smallTypeId;

    @Schema(description = "启用状态 0禁用1启用")
    private Integer state;

    @Schema(description = "框选经纬度")
    private String boxLocation;

    @Schema(description = "道路Ids")
    private Set<String> roadIds;


}
