/*
 * Carries a business office's details, its owning water company and the communities bound to it,
 * which are held as a nested list of link objects.
 */
package com.valdanix.zhsw.gsfw.dto.request.watermeter;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.util.List;

import javax.validation.constraints.NotBlank;

/**
 * <p>
 * 营业所表 DTO
 * </p>
 **/
@Data
public class PlaceBusinessDTO {
    private String id;

    @Schema(description = "编码")
    private String code;

    @Schema(description = "负责人id")
    private String dutyPeopleUserId;

    @Schema(description = "负责人名称")
    private String dutyPeopleUserName;

    @Schema(description = "联系方式")
    private String phone;

    /**
     * These three fields are checked only when the object is validated; a null, empty or
     * whitespace-only value fails with the given message.
     */
    @NotBlank(message = "营业所名称不能为空")
    @Schema(description = "名称")
    private String placeOfBusiness;

    @NotBlank(message = "水司id不能为空")
    @Schema(description = "水司id")
    private String companyId;

    @NotBlank(message = "水司名称不能为空")
    @Schema(description = "水司名称")
    private String companyName;

    @Schema(description = "排序")
    private Integer orderIndex;

    @Schema(description = "营销水司id")
    private Integer branchNumber;

    @Schema(description = "dma片区id")
    private String partitionedId;

    @Schema(description = "绑定供水小区")
    private List<PlaceBusinessCommunityDTO> communityList;
}
