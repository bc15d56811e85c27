/*
 * Plain data object for one district shown on a large screen, holding its identifiers, parent
 * link, related pump station and sewage plant, item and device references, and aggregate figures
 * such as pipe length, user and pump counts, and water volumes; wrapper types let any figure stay
 * null when unknown.
 */
package com.valdanix.zhsw.gcgl.dto.response.district;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

/**
 * Lombok supplies getters, setters, equals, hashCode and toString; with no superclass, equality
 * covers only fields declared here.
 */
@Data
@Schema(description = "大屏feign对象")
public class DistrictApiScreenDTO {

    /**
     * The district's own key, kept separate from facilityId below.
     */
    @Schema(description = "片区id")
    private String id;

    /**
     * The district's identifier within the infrastructure facility records, distinct from id.
     */
    @Schema(description = "基础设施片区id")
    private String facilityId;

    @Schema(description = "片区名称")
    private String name;

    /**
     * 片区等级
     */
    @Schema(description = "片区等级")
    private Integer level;

    /**
     * 父级索引
     */
    @Schema(description = "父级索引")
    private String parentIndex;

    /**
     * 父级片区ID
     */
    @Schema(description = "父级片区id")
    private String parentId;

    /**
     * 父级片区名称
     */
    @Schema(description = "父级片区名称")
    private String parentName;

    /**
     * Pump station id and name are carried as a pair.
     */
    @Schema(description = "泵站id")
    private String pumpId;

    @Schema(description = "泵站名称")
    private String pumpName;

    /**
     * Linked sewage plant; the ending sewage plant is held separately in endFacilityId and
     * endFacilityName.
     */
    @Schema(description = "污水厂id")
    private String sewagePlantId;

    @Schema(description = "污水厂name")
    private String sewagePlantName;

    /**
     * Drainage item ids are held as one String, not a list.
     */
    @Schema(description = "排水itemIds")
    private String psItems;

    /**
     * Supply item ids likewise share one String.
     */
    @Schema(description = "供水itemIds")
    private String gsItems;

    /**
     * Device references are one String; no format is enforced here.
     */
    @Schema(description = "设备id")
    private String devices;

    /**
     * Facility references are also one unparsed String.
     */
    @Schema(description = "设施id")
    private String facilitys;

    /**
     * 2级子片区数量
     */
    @Schema(description = "2级子片区数量")
    private Integer childCount;

    /**
     * 管网长度
     */
    @Schema(description = "管网长度")
    private Double lineLength;

    /**
     * 排水户数量
     */
    @Schema(description = "排水户数量")
    private Integer sewerageUsers;

    /**
     * 泵站数量
     */
    @Schema(description = "泵站数量")
    private Integer pumpCount;

    /**
     * 水平衡系数
     */
    @Schema(description = "水平衡系数")
    private Double waterBalance;

    /**
     * 排水量
     */
    @Schema(description = "排水量")
    private Double displacementHour;

    /**
     * 供水量
     */
    @Schema(description = "供水量")
    private Double waterSupply;

    /**
     * 结束污水厂id
     */
    @Schema(description = "结束污水厂id")
    private String endFacilityId;

    /**
     * 结束污水厂名称
     */
    @Schema(description = "结束污水厂名称")
    private String endFacilityName;


}
