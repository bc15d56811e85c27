/*
 * Response DTO that relates a district to a feature by id, with the feature kind stored as an
 * integer code; equality includes BaseDTO fields.
 */
package com.valdanix.zhsw.gcgl.dto.response.district;

import com.valdanix.zhsw.gcgl.dto.BaseDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * @description: 片区特征dto
 **/
@Data
@EqualsAndHashCode(callSuper = true)
@Schema(description = "片区特征dto")
public class DistrictFeatureRelationDTO extends BaseDTO {

    @Schema(description = "片区id")
    private String districtId;

    @Schema(description = "特征类型枚举")
    private Integer featureEnum;

    @Schema(description = "特征id")
    private String featureId;
}
