/*
 * Holds one facility entry of a direction-analysis response: identity, type, flow direction,
 * location, administrative division, managing unit and parent facility. Lombok generates accessors
 * and value equality over every field.
 */
package com.valdanix.zhsw.znfx.dto.response.analysis;

import com.valdanix.cloud.sdk.api.dto.jcss.reborn.GeometryInfoDTO;
import com.valdanix.tool.waterpipe.WaterType;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

/**
 * Equality covers every field, so any duplicate check through equals also depends on
 * GeometryInfoDTO's own equals.
 */
@Data
@Schema(description = "去向分析返回dto")
public class DirectionAnalysisDTO {
    @Schema(description = "对应基础设施id")
    private String facilityId;
    @Schema(description = "设施类型")
    private Integer facilityType;
    @Schema(description = "管点管线类型")
    private WaterType waterType;
    /**
     * A plain Integer code, so nothing here limits it to 0 or 1, and null is allowed.
     */
    @Schema(description = "管线流向 0-正向 1-反向")
    private Integer flowDirection;
    @Schema(description = "设施类型名称")
    private String facilityTypeName;
    @Schema(description = "名称")
    private String name;
    @Schema(description = "编码")
    private String code;
    @Schema(description = "位置描述")
    private String address;
    @Schema(description = "位置信息")
    private GeometryInfoDTO geometryInfo;
    @Schema(description = "窨井关联的泵站  排水户  污水厂的关联的基础设施表 id")
    private String relationFacilityId;
    @Schema(description = "附属物")
    private Integer append;
    @Schema(description = "附属物名称")
    private String appendName;
    @Schema(description = "所在道路")
    private String roadName;
    @Schema(description = "开始管点")
    private String startNo;
    @Schema(description = "结束管点")
    private String endNo;
    @Schema(description = "行政区划名称")
    private String divisionName;
    @Schema(description = "管理单位ID")
    private String manageUnitId;
    @Schema(description = "管理单位名称")
    private String manageUnitName;
    /**
     * Holds another facility's id rather than an object, so entries stay flat when serialized.
     */
    @Schema(description = "父节点基础设施id")
    private String parentFacilityId;

}
