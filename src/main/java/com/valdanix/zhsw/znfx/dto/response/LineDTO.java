/*
 * Carries one drainage pipe's details to API clients as a response body, serialized to JSON by
 * Jackson and documented for OpenAPI through the @Schema descriptions. Lombok generates the
 * accessors and toString, plus equals/hashCode that also compare the BaseDTO fields. Most coded
 * attributes come in pairs: an Integer or Boolean code plus a String label for display. Nothing in
 * the class derives one from the other, so code that fills it must set both.
 */
package com.valdanix.zhsw.znfx.dto.response;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.GeometryInfoDTO;
import com.valdanix.zhsw.znfx.dto.BaseDTO;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import java.time.LocalDate;

/**
 * @Description 管线详情dto
 */
@Schema(description = "管线详情dto")
@EqualsAndHashCode(callSuper = true)
@Data
@ToString
public class LineDTO extends BaseDTO {

    @Schema(description = "片区id")
    private String districtId;

    @Schema(description = "管道编码")
    private String code;

    @Schema(description = "起点窨井编码")
    private String startPoint;

    @Schema(description = "终点窨井编码")
    private String endPoint;

    /**
     * Nested details of the start manhole, kept apart from the startPoint code; this class does
     * not check that the two refer to the same manhole.
     */
    @Schema(description = "起点窨井信息")
    private PointDTO startPointDto;

    @Schema(description = "终点窨井信息")
    private PointDTO endPointDto;

    @Schema(description = "管道类别 1-雨水管网 2-污水管网 3-雨污合流")
    private Integer networkType;

    /**
     * Display label matching networkType; for example, a networkType of 2 pairs with the
     * sewage-network label.
     */
    @Schema(description = "管道类别 1-雨水管网 2-污水管网 3-雨污合流")
    private String networkTypeStr;

    @Schema(description = "管网长度(m)")
    private Double lineLength;

    @Schema(description = "起点管底标高")
    private Double startZ;

    @Schema(description = "终点管底标高")
    private Double endZ;

    @Schema(description = "管道断面形式 1圆形 2矩形 3三角形 4椭圆形 5梯形 6不规则形状")
    private Integer sectionForm;

    @Schema(description = "管道断面形式 1圆形 2矩形 3三角形 4椭圆形 5梯形 6不规则形状")
    private String sectionFormStr;

    /**
     * Diameter is in millimetres while lineLength, depths and elevations are in metres, so divide
     * by 1000 before combining them.
     */
    @Schema(description = "管径(mm)")
    private Double ds;

    @Schema(description = "起点埋深(m)")
    private Double startDeep;

    @Schema(description = "终点埋深(m)")
    private Double endDeep;

    @Schema(description = "管网流向 0-正向 1-反向")
    private Integer flowDirection;

    @Schema(description = "管网流向 0-正向 1-反向")
    private String flowDirectionStr;

    @Schema(description = "管道材质  1-混凝土管；2-钢筋混凝土管；3-陶土管；4-PE（聚乙烯）管；5-HDPE（高密度聚乙烯）管；6-UPVC管；7-铸铁管；8-玻璃钢夹砂管；9-钢管；10-石棉水泥管；11-其他")
    private Integer lineTexture;

    @Schema(description = "管道材质  1-混凝土管；2-钢筋混凝土管；3-陶土管；4-PE（聚乙烯）管；5-HDPE（高密度聚乙烯）管；6-UPVC管；7-铸铁管；8-玻璃钢夹砂管；9-钢管；10-石棉水泥管；11-其他")
    private String lineTextureStr;

    @Schema(description = "压力类型 1-压力 2-重力 3-尾水管")
    private Integer pressureType;

    @Schema(description = "压力类型 1-压力 2-重力 3-尾水管")
    private String pressureTypeStr;

    @Schema(description = "管道糙率")
    private Double roughness;

    @Schema(description = "道路id")
    private String roadId;

    @Schema(description = "所在道路")
    private String roadName;

    /**
     * Boolean although the description speaks of 0 and 1, so JSON carries true or false here and
     * the 0/1 wording fits only isInvertedSiphonStr.
     */
    @Schema(description = "是否倒虹管 0-否 1-是")
    private Boolean isInvertedSiphon;

    @Schema(description = "是否倒虹管 0-否 1-是")
    private String isInvertedSiphonStr;

    private Boolean isBackbone;

    @Schema(description = "是否主干管 0-否 1-是")
    private String isBackboneStr;

    @Schema(description = "埋设方式0-直埋；1-矩形管沟；2-圆形管沟；3-拱形管沟；4-人防；5-管块；6-套管（管埋）；7-其他（架空）。牵引、顶管")
    private Integer layWay;

    @Schema(description = "埋设方式0-直埋；1-矩形管沟；2-圆形管沟；3-拱形管沟；4-人防；5-管块；6-套管（管埋）；7-其他（架空）。牵引、顶管")
    private String layWayStr;

    @Schema(description = "权属单位")
    private String ownershipUnit;

    @Schema(description = "地图信息")
    private GeometryInfoDTO geometryInfo;

    /**
     * Kept as free text, so unlike infoTime no date format is applied or checked.
     */
    @Schema(description = "建设时间")
    private String buildTime;

    @Schema(description = "备注")
    private String remark;

    @Schema(description = "地址")
    private String address;

    @Schema(description = "基础设施id")
    private String facilityId;

    @Schema(description = "行政区划名称")
    private String divisionName;

    @Schema(description = "管理单位id")
    private String orgId;

    @Schema(description = "管理单位名称")
    private String orgName;

    /**
     * Written and read as a year-month-day string through the pattern below, with no time part.
     */
    @Schema(description = "数据获取时间")
    @JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
    private LocalDate infoTime;

    /**
     * Code 2 marks a deleted record; statusName holds the matching label.
     */
    @Schema(description = "状态 1.正常 2.已删除")
    private Integer status;

    @Schema(description = "状态 1.正常 2.已删除")
    private String statusName;

    @Schema(description = "版本")
    private Double version;

    /**
     * Undocumented and not computed in this class; whoever fills the DTO supplies it.
     */
    private Integer lineAge;
}
