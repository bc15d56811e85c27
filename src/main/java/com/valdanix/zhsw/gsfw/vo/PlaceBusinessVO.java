/*
 * Describes a business place with its company, responsible person, phone and sort order, and nests
 * the communities bound to it as PlaceBusinessCommunityVO entries; Lombok @Data generates
 * accessors, equals, hashCode and toString.
 */
package com.valdanix.zhsw.gsfw.vo;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.util.List;

@Data
public class PlaceBusinessVO {

    private String id;

    @Schema(description = "名称")
    private String placeOfBusiness;

    @Schema(description = "编码")
    private String code;

    @Schema(description = "水司id")
    private String companyId;

    @Schema(description = "水司名称")
    private String companyName;

    @Schema(description = "负责人id")
    private String dutyPeopleUserId;

    @Schema(description = "负责人名称")
    private String dutyPeopleUserName;

    @Schema(description = "联系方式")
    private String phone;

    @Schema(description = "排序")
    private Integer orderIndex;

    @Schema(description = "营销水司id")
    private Integer branchNumber;

    @Schema(description = "dma片区id")
    private String partitionedId;

    /**
     * Because this is a nested list, the bound communities are serialized inline with the place
     * itself.
     */
    @Schema(description = "绑定供水小区")
    private List<PlaceBusinessCommunityVO> communityList;

}
