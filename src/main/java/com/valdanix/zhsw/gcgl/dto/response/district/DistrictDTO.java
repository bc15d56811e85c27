/*
 * Response data for one district, holding its own attributes plus links to administrative
 * divisions, facilities, a department and map geometry. The children list holds more DistrictDTO
 * objects, so districts can nest into a tree, with parentId, level and parentIndex giving each
 * node's place in it.
 */
package com.valdanix.zhsw.gcgl.dto.response.district;

import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.GeometryInfoDTO;
import com.valdanix.cloud.sdk.api.dto.ums.DeptOrgDTO;
import com.valdanix.zhsw.gcgl.dto.BaseDTO;

import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;
import java.util.Map;

/**
 * Lombok generates accessors, equals, hashCode and toString; callSuper = true makes equality and
 * hashing include the fields inherited from BaseDTO.
 */
@Schema(description = "片区详情dto")
@Data
@EqualsAndHashCode(callSuper = true)
public class DistrictDTO extends BaseDTO {

    @Schema(description = "行政区划名称")
    private String divisionName;

    @Schema(description = "行政区划id列表")
    private List<DistrictDivisionRelationDTO> relationDTOList;

    @Schema(description = "片区编号")
    private String code;

    @Schema(description = "片区名称")
    private String name;

    @Schema(description = "片区面积")
    private Double area;

    @Schema(description = "片区类型")
    private Integer type;

    @Schema(description = "片区类型名称")
    private String typeStr;

    @Schema(description = "备注")
    private String remark;

    @Schema(description = "颜色")
    private String color;

    @Schema(description = "关联基础设施信息")
    private List<FacilityDTO> facilityRelatioins;

    @Schema(description = "部门id")
    private String depId;

    @Schema(description = "部门信息")
    private DeptOrgDTO dept;


    @Parameter(description = "地图信息")
    @Schema(description = "地图信息")
    private GeometryInfoDTO geometryInfo;

    /**
     * The element type is this class, so each child can carry its own children to any depth.
     */
    @Schema(description = "片区子菜单列表")
    private List<DistrictDTO> children;


    @Schema(description = "基础设施id")
    private String facilityId;

    /**
     * Feature relations are grouped into lists under Integer keys.
     */
    @Schema(description = "基础设施id")
    private Map<Integer, List<DistrictFeatureRelationDTO>> features;

    @Schema(description = "父级id")
    private String parentId;

    @Schema(description = "层级")
    private Integer level;

    @Schema(description = "父级索引")
    private String parentIndex;

    @Schema(description = "能否选中1不可选中 其他都可以")
    private Integer disabled;


}
