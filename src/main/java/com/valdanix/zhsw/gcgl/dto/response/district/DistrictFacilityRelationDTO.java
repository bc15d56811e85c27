/*
 * Flat record that pairs a district with one facility, its division, type, code, appendage count
 * and pipe length; unlike the sibling DTOs it does not extend BaseDTO, so Lombok equality covers
 * only these fields.
 */
package com.valdanix.zhsw.gcgl.dto.response.district;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

/**
 * @description: 大屏feign对象
 **/
@Data
@Schema(description = "大屏feign对象")
public class DistrictFacilityRelationDTO {

    @Schema(description = "片区id")
    private String districtId;

    @Schema(description = "索引")
    private String districtIndex;

    @Schema(description = "基础设施id")
    private String facilityId;

    @Schema(description = "行政区划")
    private String divisionId;

    @Schema(description = "类型")
    private String facilityType;

    @Schema(description = "编码")
    private String code;

    @Schema(description = "附属物")
    private Integer appendage;

    @Schema(description = "管长")
    private Double lineLength;

    /**
     * This is a boxed Boolean, so it may be null, and Lombok names its getter getIsBackbone.
     */
    @Schema(description = "是否主干")
    private Boolean isBackbone;
}
